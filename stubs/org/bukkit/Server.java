// Stand-in for the Bukkit server (not Bukkit's code): it enables the plug-in that plugin.yml names, holds Vault
// and its Economy, and plays the console lines join, money, death, NAME /COMMAND and stop.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.milkbowl.vault.economy.Economy;
import org.bspfsystems.yamlconfiguration.file.YamlConfiguration;
import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {
    private final PluginManager pluginManager = new PluginManager();
    private final ServicesManager servicesManager = new ServicesManager();
    private final Map<String, Double> balances = new HashMap<>();
    private final Map<String, Player> online = new HashMap<>();
    private final File playersFile;
    private final PrintStream console;
    private final YamlConfiguration pluginYml;
    private final JavaPlugin plugin;

    /** Runs the server in server/, without Vault when the argument novault is given. */
    public static void main(String[] args) throws Exception {
        PrintStream console = new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8);
        Server server = new Server(new File("server"), !Arrays.asList(args).contains("novault"), console);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null && server.console(line)) {
        }
        server.stop();
    }

    /** Enables the plug-in that plugin.yml names, its data in folder/plugins/NAME. */
    public Server(File folder, boolean vault, PrintStream console) throws Exception {
        this.console = console;
        folder.mkdirs();
        playersFile = new File(folder, "players.txt");
        if (vault) {
            pluginManager.addPlugin("Vault", new JavaPlugin() {
            });
            servicesManager.register(Economy.class, name -> balances.getOrDefault(name, 0.0));
        }
        pluginYml = YamlConfiguration.loadConfiguration(
                new InputStreamReader(Server.class.getResourceAsStream("/plugin.yml"), StandardCharsets.UTF_8));
        String name = pluginYml.getString("name");
        plugin = (JavaPlugin) Class.forName(pluginYml.getString("main")).getConstructor().newInstance();
        plugin.init(this, new PluginDescriptionFile(name), new File(folder, "plugins/" + name));
        pluginManager.addPlugin(name, plugin);
        plugin.onEnable();
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public ServicesManager getServicesManager() {
        return servicesManager;
    }

    /** Plays one console line; false when it is stop. */
    public boolean console(String line) throws Exception {
        String[] words = line.trim().split("\\s+");
        switch (words[0]) {
            case "stop":
                return false;
            case "join":
                join(words[1]);
                break;
            case "money":
                if (player(words[1]) != null) {
                    balances.put(words[1], Double.parseDouble(words[2]));
                }
                break;
            case "death":
                Player victim = player(words[1]);
                Player killer = words.length > 2 ? player(words[2]) : null;
                if (victim != null && (killer != null || words.length == 2)) {
                    victim.setKiller(killer);
                    pluginManager.callEvent(new PlayerDeathEvent(victim));
                }
                break;
            default:
                Player sender = player(words[0]);
                if (sender != null) {
                    command(sender, words[1].substring(1), Arrays.copyOfRange(words, 2, words.length));
                }
        }
        return true;
    }

    public void stop() {
        pluginManager.disablePlugin(plugin);
    }

    private Player player(String name) {
        Player player = online.get(name);
        if (player == null) {
            console.println(name + " is not online");
        }
        return player;
    }

    private void join(String name) throws Exception {
        List<String> known = playersFile.exists() ? Files.readAllLines(playersFile.toPath()) : new ArrayList<>();
        boolean playedBefore = known.contains(name);
        if (!playedBefore) {
            Files.write(playersFile.toPath(), List.of(name), StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        }
        Player player = new Player(name, playedBefore, console,
                permission -> pluginYml.getBoolean("permissions." + permission + ".default"));
        online.put(name, player);
        pluginManager.callEvent(new PlayerJoinEvent(player));
    }

    /** Hands the command to the enabled plug-in whose plugin.yml declares it; its usage line when it returns false. */
    private void command(Player sender, String label, String[] args) {
        // A plug-in no longer in the manager gives Unknown command here. In Bukkit, a disabled
        // plug-in's command throws a CommandException and the sender gets an internal-error
        // message.
        if (!pluginYml.contains("commands." + label) || pluginManager.getPlugin(plugin.getDescription().getName()) == null) {
            sender.sendMessage("Unknown command");
        } else if (!plugin.onCommand(sender, new Command(), label, args)) {
            // Sends the usage exactly as written, whereas Bukkit replaces <command> with the label
            // typed, sends each line separately and sends nothing when no usage is set.
            sender.sendMessage(pluginYml.getString("commands." + label + ".usage"));
        }
    }
}
