/*
 * Tracks player kill and death counts in the plugin's config and awards three one-time
 * achievements, each announced in chat. On enable it seeds the threshold keys Richman, Pro and
 * Noob, saves the config, and looks up a Vault economy provider into the static econ field. If no
 * provider is found, the plugin disables itself. The join handler creates a player's record on
 * their first play, and the death handler raises counts and checks them against the thresholds.
 * The /ach command reads the same "Players.<name>." keys to show a player's status, the
 * achievement list or the help text.
 */
package me.WelsaRa.Achievements;

import java.util.logging.Logger;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public class MainClass extends JavaPlugin implements Listener{
	
  /**
   * Used for the enable and disable messages, while the Vault failure is logged through
   * getLogger() instead.
   */
  public final Logger logger = Logger.getLogger("Minecraft");
  /**
   * Set only by setupEconomy and null until it succeeds; onPlayerDeath reads it for the Richman
   * balance check.
   */
  public static Economy econ = null;

    /**
     * Returns true only when three checks pass in order: the Vault plugin is loaded, an Economy
     * service is registered, and that registration has a non-null provider. An installed Vault
     * with no economy plugin behind it fails at the second check.
     */
    private boolean setupEconomy() {
        if (getServer().getPluginManager().getPlugin("Vault") == null) {
            return false;
        }
        RegisteredServiceProvider<Economy> rsp = getServer().getServicesManager().getRegistration(Economy.class);
        if (rsp == null) {
            return false;
        }
        econ = rsp.getProvider();
        return econ != null;
    }

	/**
	 * Registers the event handlers first, then prepares and saves the config, and checks the
	 * economy last, so the config is written even when the plugin then disables itself.
	 */
	@Override 
	public void onEnable() {
		//Plugin startup logic 
		logger.info("[Achievements] Has Been Enabled");
		getServer().getPluginManager().registerEvents(this, this);
		//Copies this stuff from config.yml file
		
		if (getConfig().getBoolean("SetNormalPrice")){
			// Runs only while SetNormalPrice is true, and it overwrites all three thresholds with
			// 100. For example, Pro at 100 means a killer earns Pro on their 100th counted kill.
			getConfig().options().copyDefaults(true);
			getConfig().set("Richman", 100);
			getConfig().set("Pro", 100);
			getConfig().set("Noob", 100);
			// Turn the flag off so the default prices are only applied once
			getConfig().set("SetNormalPrice", false);
		}
		
		//Final Step Saves It All!
		getConfig().options().copyDefaults(true);
		// Writes the thresholds set above, plus any defaults copied from the bundled config.yml
		// that the file on disk lacks.
		saveConfig();
		
		//Depend Vault
    if (!setupEconomy() ) {
    // Without an economy provider, the plugin disables itself and returns, so nothing after this
    // point in onEnable runs.
    getLogger().severe(String.format("[%s] - Disabled due to no Vault dependency found!", getDescription().getName()));
    getServer().getPluginManager().disablePlugin(this);
    return;
    }
   }
	
  /**
   * Acts only on a player's first-ever join, writing all three achievement flags as false and both
   * counters as 0, then saving at once. Returning players keep their stored record unchanged.
   */
  @EventHandler
  public void onPlayerJoin(PlayerJoinEvent e){
	  Player p = e.getPlayer();
	  
	  if (!p.hasPlayedBefore()){
			getConfig().set("Players." + p.getName() + ".Richman", false);
			getConfig().set("Players." + p.getName() + ".Noob", false);
			getConfig().set("Players." + p.getName() + ".Pro", false);
			getConfig().set("Players." + p.getName() + ".kills", 0);
			getConfig().set("Players." + p.getName() + ".deaths", 0);
			saveConfig();
	  }
  }
 /**
  * Counts only deaths that have a player killer. A fall or mob death gives a null getKiller(), so
  * that death is skipped entirely and the victim's death count is not raised.
  */
 @EventHandler
  public void onPlayerDeath(PlayerDeathEvent e){
      Player player = e.getEntity();
      Player killer = player.getKiller();
      if(player instanceof Player && killer != null){
      // A player with no stored record reads as 0 here, because getInt returns 0 for a missing
      // key.
      int playerDeath = getConfig().getInt("Players."+ player.getName() + ".deaths");
      int killerKills = getConfig().getInt("Players."+ killer.getName() + ".kills");
           
      // Both counts are raised before any threshold check, so the kill or death that reaches a
      // threshold is the one that triggers the award.
      playerDeath ++;
      killerKills++;
           
      getConfig().set("Players." + killer.getName() + ".kills", killerKills);
      getConfig().set("Players." + player.getName() + ".deaths", playerDeath);
      
      // Compares with equality, so Pro is awarded only when the kill count lands exactly on the
      // threshold. For example, with Pro at 100, going from 99 to 100 kills awards it. The flag
      // check stops the message from repeating once the flag is true.
      if (killerKills == getConfig().getInt("Pro") && !getConfig().getBoolean("Players." + killer.getName() + ".Pro")){
      killer.sendMessage(ChatColor.GOLD + "[Achievements] " + ChatColor.GREEN + "✔" + ChatColor.BLUE + " You got the Pro Achievement " + ChatColor.GREEN + "✔");
      getConfig().set("Players." + killer.getName() +".Pro", true);
      }
      // Applies the same exact-match rule to the victim's death count against the Noob threshold.
      if (playerDeath == getConfig().getInt("Noob") && !getConfig().getBoolean("Players." + player.getName() + ".Noob")){
      player.sendMessage(ChatColor.GOLD + "[Achievements] " + ChatColor.GREEN + "✔" + ChatColor.BLUE + " You got the Noob Achievement " + ChatColor.GREEN + "✔");
      getConfig().set("Players." + player.getName() + ".Noob", true);	
      }
      // Compares the killer's Vault balance, looked up by name, with >= against Richman. The check
      // runs only when that player kills someone, so a balance that rises in other ways is not
      // noticed until their next kill.
      if (econ.getBalance(killer.getName()) >= getConfig().getInt("Richman") && !getConfig().getBoolean("Players." + killer.getName() + ".Richman")){
  	  killer.sendMessage(ChatColor.GOLD + "[Achievements] " + ChatColor.GREEN + "✔" + ChatColor.BLUE + " You got the Richman Achievement " + ChatColor.GREEN + "✔");
      getConfig().set("Players." + killer.getName()+ ".Richman", true);
      }
      // Saves the counters and any new flags in a single write after all three checks.
      saveConfig();
      }
      
 }
 // Plugin shutdown logic
 public void onDisable() {
   // Logs through the same "Minecraft" logger that onEnable uses for its startup message.
   logger.info("[Achievements] Has Been Disabled");
 }
 
 /**
  * Handles three subcommands of the ach label: me, list and help. Each one needs exactly one
  * argument, so a call such as "/ach me extra" matches none of them. The method returns false in
  * every case, including after it has sent output.
  */
 public boolean onCommand(CommandSender sender,Command cmd,String CommandLabel, String args[])
 {
 //Shows Your Step By Step Achievements
 if ((CommandLabel.equalsIgnoreCase("ach")) && (args.length == 1) && (args[0].equalsIgnoreCase("me"))) {
      Player p = (Player) sender;
      // A player without Achievements.me gets no output from this branch.
      if(p.hasPermission("Achievements.me")){

                          // The eight branches below cover all eight combinations of the Richman,
                          // Noob and Pro flags. Each branch sends three lines, marking an earned
                          // achievement with a green check and an unearned one with a red cross,
                          // and each line shows the current threshold read from config.
                          if (!getConfig().getBoolean("Players." + p.getName() + ".Richman") && !getConfig().getBoolean("Players." + p.getName() + ".Noob") && !getConfig().getBoolean("Players." + p.getName() + ".Pro")){
  			p.sendMessage(ChatColor.GOLD + "[Achievements] " + ChatColor.RED + "✘" + ChatColor.BLUE + " Richman - Get "+ ChatColor.BLUE + getConfig().getInt("Richman") + ChatColor.BLUE + " Credits " + ChatColor.RED + "✘");
  			p.sendMessage(ChatColor.GOLD + "[Achievements] " + ChatColor.RED + "✘" + ChatColor.BLUE + " Noob - Die " + ChatColor.BLUE + getConfig().getInt("Noob") + ChatColor.BLUE  +  " Times " + ChatColor.RED + "✘");
  			p.sendMessage(ChatColor.GOLD + "[Achievements] " + ChatColor.RED + "✘" + ChatColor.BLUE + " Pro - Kill " + ChatColor.BLUE + getConfig().getInt("Pro") + ChatColor.BLUE + " People " + ChatColor.RED + "✘");
			    
			
}
		else if(getConfig().getBoolean("Players." + p.getName() + ".Richman") && getConfig().getBoolean("Players." + p.getName() + ".Noob") && getConfig().getBoolean("Players." + p.getName() + ".Pro")){
  			// Reached only when all three flags are true.
  			p.sendMessage(ChatColor.GOLD + "[Achievements] " + ChatColor.GREEN + "✔" + ChatColor.BLUE + " Richman - Get "+ ChatColor.BLUE + getConfig().getInt("Richman") + ChatColor.BLUE + " Credits " + ChatColor.GREEN + "✔");
  			p.sendMessage(ChatColor.GOLD + "[Achievements] " + ChatColor.GREEN + "✔" + ChatColor.BLUE + " Noob - Die " + ChatColor.BLUE + getConfig().getInt("Noob") + ChatColor.BLUE  +  " Times " + ChatColor.GREEN + "✔");
  			p.sendMessage(ChatColor.GOLD + "[Achievements] " + ChatColor.GREEN + "✔" + ChatColor.BLUE + " Pro - Kill " + ChatColor.BLUE + getConfig().getInt("Pro") + ChatColor.BLUE + " People " + ChatColor.GREEN + "✔");
			    
		}
		else if(getConfig().getBoolean("Players." + p.getName() + ".Richman") && !getConfig().getBoolean("Players." + p.getName() + ".Noob") && !getConfig().getBoolean("Players." + p.getName() + ".Pro")){
  			// From here on, each branch has exactly one or two flags true, and the order of the
  			// three lines stays Richman, Noob, Pro.
  			p.sendMessage(ChatColor.GOLD + "[Achievements] " + ChatColor.GREEN + "✔" + ChatColor.BLUE + " Richman - Get "+ ChatColor.BLUE +getConfig().getInt("Richman") + ChatColor.BLUE +  " Credits " + ChatColor.GREEN + "✔");
  			p.sendMessage(ChatColor.GOLD + "[Achievements] " + ChatColor.RED + "✘" + ChatColor.BLUE + " Noob - Die " + ChatColor.BLUE + getConfig().getInt("Noob") + ChatColor.BLUE  +  " Times " + ChatColor.RED + "✘");
  			p.sendMessage(ChatColor.GOLD + "[Achievements] " + ChatColor.RED + "✘" + ChatColor.BLUE + " Pro - Kill " + ChatColor.BLUE + getConfig().getInt("Pro") + ChatColor.BLUE + " People " + ChatColor.RED + "✘");
			    }
		else if(getConfig().getBoolean("Players." + p.getName() + ".Richman") && getConfig().getBoolean("Players." + p.getName() + ".Noob") && !getConfig().getBoolean("Players." + p.getName() + ".Pro")){
  			p.sendMessage(ChatColor.GOLD + "[Achievements] " + ChatColor.GREEN + "✔" + ChatColor.BLUE + " Richman - Get "+ ChatColor.BLUE +getConfig().getInt("Richman") + ChatColor.BLUE +  " Credits " + ChatColor.GREEN + "✔");
  			p.sendMessage(ChatColor.GOLD + "[Achievements] " + ChatColor.GREEN + "✔" + ChatColor.BLUE + " Noob - Die " + ChatColor.BLUE + getConfig().getInt("Noob") + ChatColor.BLUE  +  " Times " + ChatColor.GREEN + "✔");
  			p.sendMessage(ChatColor.GOLD + "[Achievements] " + ChatColor.RED + "✘" + ChatColor.BLUE + " Pro - Kill " + ChatColor.BLUE + getConfig().getInt("Pro") + ChatColor.BLUE + " People " + ChatColor.RED + "✘");
			    }		
		else if(getConfig().getBoolean("Players." + p.getName() + ".Richman") && !getConfig().getBoolean("Players." + p.getName() + ".Noob") && getConfig().getBoolean("Players." + p.getName() + ".Pro")){
  			p.sendMessage(ChatColor.GOLD + "[Achievements] " + ChatColor.GREEN + "✔" + ChatColor.BLUE + " Richman - Get "+ ChatColor.BLUE +getConfig().getInt("Richman") + ChatColor.BLUE +  " Credits " + ChatColor.GREEN + "✔");
  			p.sendMessage(ChatColor.GOLD + "[Achievements] " + ChatColor.RED + "✘" + ChatColor.BLUE + " Noob - Die " + ChatColor.BLUE + getConfig().getInt("Noob") + ChatColor.BLUE  +  " Times " + ChatColor.RED + "✘");
  			p.sendMessage(ChatColor.GOLD + "[Achievements] " + ChatColor.GREEN + "✔" + ChatColor.BLUE + " Pro - Kill " + ChatColor.BLUE + getConfig().getInt("Pro") + ChatColor.BLUE + " People " + ChatColor.GREEN + "✔");
			    }
		
		else if(!getConfig().getBoolean("Players." + p.getName() + ".Richman") && getConfig().getBoolean("Players." + p.getName() + ".Noob") && getConfig().getBoolean("Players." + p.getName() + ".Pro")){
  			p.sendMessage(ChatColor.GOLD + "[Achievements] " + ChatColor.RED + "✘" + ChatColor.BLUE + " Richman - Get "+ ChatColor.BLUE +getConfig().getInt("Richman") + ChatColor.BLUE +  " Credits " + ChatColor.RED + "✘");
  			p.sendMessage(ChatColor.GOLD + "[Achievements] " + ChatColor.GREEN + "✔" + ChatColor.BLUE + " Noob - Die " + ChatColor.BLUE + getConfig().getInt("Noob") + ChatColor.BLUE  +  " Times " + ChatColor.GREEN + "✔");
  			p.sendMessage(ChatColor.GOLD + "[Achievements] " + ChatColor.GREEN + "✔" + ChatColor.BLUE + " Pro - Kill " + ChatColor.BLUE + getConfig().getInt("Pro") + ChatColor.BLUE + " People " + ChatColor.GREEN + "✔");
			    }
		
		else if(!getConfig().getBoolean("Players." + p.getName() + ".Richman") && !getConfig().getBoolean("Players." + p.getName() + ".Noob") && getConfig().getBoolean("Players." + p.getName() + ".Pro")){
  			p.sendMessage(ChatColor.GOLD + "[Achievements] " + ChatColor.RED + "✘" + ChatColor.BLUE + " Richman - Get "+ ChatColor.BLUE +getConfig().getInt("Richman") + ChatColor.BLUE +  " Credits " + ChatColor.RED + "✘");
  			p.sendMessage(ChatColor.GOLD + "[Achievements] " + ChatColor.RED + "✘" + ChatColor.BLUE + " Noob - Die " + ChatColor.BLUE + getConfig().getInt("Noob") + ChatColor.BLUE  +  " Times " + ChatColor.RED + "✘");
  			p.sendMessage(ChatColor.GOLD + "[Achievements] " + ChatColor.GREEN + "✔" + ChatColor.BLUE + " Pro - Kill " + ChatColor.BLUE + getConfig().getInt("Pro") + ChatColor.BLUE + " People " + ChatColor.GREEN + "✔");
			    }
		
		else if(!getConfig().getBoolean("Players." + p.getName() + ".Richman") && getConfig().getBoolean("Players." + p.getName() + ".Noob") && !getConfig().getBoolean("Players." + p.getName() + ".Pro")){
  			p.sendMessage(ChatColor.GOLD + "[Achievements] " + ChatColor.RED + "✘" + ChatColor.BLUE + " Richman - Get "+ ChatColor.BLUE +getConfig().getInt("Richman") + ChatColor.BLUE +  " Credits " + ChatColor.RED + "✘");
  			p.sendMessage(ChatColor.GOLD + "[Achievements] " + ChatColor.GREEN + "✔" + ChatColor.BLUE + " Noob - Die " + ChatColor.BLUE + getConfig().getInt("Noob") + ChatColor.BLUE  +  " Times " + ChatColor.GREEN + "✔");
  			p.sendMessage(ChatColor.GOLD + "[Achievements] " + ChatColor.RED + "✘" + ChatColor.BLUE + " Pro - Kill " + ChatColor.BLUE + getConfig().getInt("Pro") + ChatColor.BLUE + " People " + ChatColor.RED + "✘");
			    }	
		
				    }
    	}

 //Shows List Of Achievements
  if ((CommandLabel.equalsIgnoreCase("ach")) && (args.length == 1) && (args[0].equalsIgnoreCase("list"))) {
      Player p = (Player) sender;
      // Needs Achievements.list and shows only the configured thresholds, with no per-player
      // state.
      if(p.hasPermission("Achievements.list")){
      // The empty strings force string concatenation between the ChatColor values, so their codes
      // are joined into one formatted heading.
      p.sendMessage(ChatColor.DARK_GREEN +""+ ChatColor.ITALIC +""+  ChatColor.BOLD + "Achievements Page List");
      p.sendMessage(ChatColor.GOLD + "[Achievements] " + ChatColor.BLUE + " Richman - Get "+ ChatColor.BLUE + getConfig().getInt("Richman") + ChatColor.BLUE + " Credits!");
      p.sendMessage(ChatColor.GOLD + "[Achievements] " + ChatColor.BLUE + " Noob - Die " + ChatColor.BLUE + getConfig().getInt("Noob") + ChatColor.BLUE +  " Times!");
      p.sendMessage(ChatColor.GOLD + "[Achievements] " + ChatColor.BLUE + " Pro - Kill " + ChatColor.BLUE + getConfig().getInt("Pro") + ChatColor.BLUE + " People!");
      p.sendMessage(ChatColor.DARK_GREEN +""+  ChatColor.ITALIC + "Have Another Idea For Achievement? Tell Us! - Want A Custom Plugin? Skype: sample_contact42");
      }
    }
  //HELP PAGE
  if ((CommandLabel.equalsIgnoreCase("ach")) && (args.length == 1) && (args[0].equalsIgnoreCase("help"))) {
      // Unlike me and list, the help branch checks no permission, so any sender who reaches this
      // point gets the help lines.
      Player p = (Player) sender;
      p.sendMessage(ChatColor.DARK_GREEN +""+  ChatColor.ITALIC + "" + ChatColor.BOLD + "Achievements Help Page");
      p.sendMessage(ChatColor.GOLD + "[Achievements] " + ChatColor.BLUE + "/ach me - Shows you your achievements");
      p.sendMessage(ChatColor.GOLD + "[Achievements] " + ChatColor.BLUE + "/ach help - Shows you list of commands for Achievements");
      p.sendMessage(ChatColor.GOLD + "[Achievements] " + ChatColor.BLUE + "/ach list - Shows you the list of the achievements");
      p.sendMessage(ChatColor.DARK_GREEN +""+  ChatColor.ITALIC + "Have Another Idea For Achievement? Tell Us! - Want A Custom Plugin? Skype: sample_contact42");
    }
	// Bukkit treats a false return as the command not having completed successfully.
	return false;
  }
}
