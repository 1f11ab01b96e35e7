/*
 * Drives the plug-in through the stub Server in a JUnit temporary folder, feeding console lines
 * such as join, money, death and NAME /COMMAND, then checks two things: the text players received,
 * captured as "[Name] message" lines, and the config.yml the plug-in saved. Within one test, each
 * call to run starts a new server over the same folder, so config.yml and players.txt written by
 * one run are read by the next. That is why tests first run once to create config.yml, then edit
 * prices, then run again.
 */
package me.WelsaRa.Achievements;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Pattern;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;
import java.util.logging.StreamHandler;

import org.bspfsystems.yamlconfiguration.file.YamlConfiguration;
import org.bukkit.Server;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MainClassTest {
    /**
     * JUnit gives each test method a fresh folder, so no test sees another's players or prices.
     */
    @TempDir
    File folder;

    /** Starts the server in the temporary folder, plays the lines, stops it and returns what the players got. */
    private String run(boolean vault, String... lines) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The constructor already enables the plug-in, so onEnable has run before the first line
        // is played. The auto-flushing UTF-8 stream keeps § and the tick and cross marks intact in
        // the captured text.
        Server server = new Server(folder, vault, new PrintStream(out, true, StandardCharsets.UTF_8));
        for (String line : lines) {
            server.console(line);
        }
        // stop calls onDisable, so anything the plug-in saves there is on disk before config()
        // reads it.
        server.stop();
        return out.toString(StandardCharsets.UTF_8);
    }

    private YamlConfiguration config() {
        // Loads the file anew on every call, so each assertion sees what the plug-in last saved.
        return YamlConfiguration.loadConfiguration(new File(folder, "plugins/Achievements/config.yml"));
    }

    /**
     * Loads the existing file and rewrites one key, so the other prices and player data saved by
     * an earlier run stay as they were.
     */
    private void setPrice(String achievement, int price) throws Exception {
        YamlConfiguration config = config();
        config.set(achievement, price);
        config.save(new File(folder, "plugins/Achievements/config.yml"));
    }

    private static int count(String text, String part) {
        // Counts matches by splitting. For example, count("a-b-a", "a") splits into "", "-b-" and
        // "", giving 3 - 1 = 2. The limit of -1 keeps trailing empty strings, without which a
        // match at the very end would be lost.
        return text.split(Pattern.quote(part), -1).length - 1;
    }

    @Test
    void enableSetsThePricesOnceAndNeedsVault() throws Exception {
        // Run without a config.yml, enable writes 100 for each price and turns SetNormalPrice off.
        // The second run keeps the edited 7, so the prices are only written while that flag allows
        // it.
        run(true);
        assertEquals(100, config().getInt("Richman"));
        assertEquals(100, config().getInt("Pro"));
        assertEquals(100, config().getInt("Noob"));
        assertFalse(config().getBoolean("SetNormalPrice"));
        setPrice("Pro", 7);
        run(true);
        assertEquals(7, config().getInt("Pro"));

        ByteArrayOutputStream log = new ByteArrayOutputStream();
        StreamHandler handler = new StreamHandler(log, new SimpleFormatter());
        // The stub's getLogger uses the plugin.yml name, so this handler sees the plug-in's
        // messages. StreamHandler buffers, hence the flush before reading.
        Logger.getLogger("Achievements").addHandler(handler);
        String out = run(false, "join Carol", "Carol /ach help");
        Logger.getLogger("Achievements").removeHandler(handler);
        handler.flush();
        assertTrue(log.toString().contains("[Achievements] - Disabled due to no Vault dependency found!"));
        assertFalse(config().contains("Players.Carol"));
        // The stub answers Unknown command once the plug-in is gone from the plugin manager. The
        // carriage return is stripped because println uses the platform line separator.
        assertEquals("[Carol] Unknown command\n", out.replace("\r", ""));
    }

    @Test
    void firstJoinWritesThePlayerAndReturningPlayerKeepsCounts() throws Exception {
        // A default of true makes a missing key fail the next three checks rather than pass as
        // false.
        run(true, "join Alice", "join Bob", "death Alice Bob");
        assertFalse(config().getBoolean("Players.Alice.Richman", true));
        assertFalse(config().getBoolean("Players.Alice.Noob", true));
        assertFalse(config().getBoolean("Players.Alice.Pro", true));
        assertEquals(0, config().getInt("Players.Alice.kills", -1));
        // Both names are now in players.txt, so the join counts as a return and the counts from
        // the first run survive.
        run(true, "join Alice", "join Bob");
        assertEquals(1, config().getInt("Players.Alice.deaths"));
        assertEquals(1, config().getInt("Players.Bob.kills"));
    }

    @Test
    void killsAndDeathsGrantProAndNoobAtTheirPriceOnce() throws Exception {
        run(true);
        setPrice("Pro", 2);
        setPrice("Noob", 2);
        // With both prices at 2, Bob's kills go 1, 1, 2, 3, since the killerless death gives him
        // none. The test expects Alice's deaths to end at 3 as well, and each achievement to be
        // announced only once even after the count passes its price.
        String out = run(true, "join Alice", "join Bob", "death Alice Bob", "death Alice",
                "death Alice Bob", "death Alice Bob");
        assertEquals(3, config().getInt("Players.Bob.kills"));
        assertEquals(3, config().getInt("Players.Alice.deaths"));
        assertEquals(1, count(out, "[Bob] §6[Achievements] §a✔§9 You got the Pro Achievement"));
        assertEquals(1, count(out, "[Alice] §6[Achievements] §a✔§9 You got the Noob Achievement"));
        assertTrue(config().getBoolean("Players.Bob.Pro"));
        assertTrue(config().getBoolean("Players.Alice.Noob"));
    }

    @Test
    void richmanNeedsABalanceOfAtLeastThePrice() throws Exception {
        // 99.99 is below the price of 100, so nothing is granted. The second run shows a balance
        // exactly equal to the price is enough for the killer, and that a later death does not
        // announce it again.
        run(true, "join Alice", "join Bob", "money Bob 99.99", "death Alice Bob");
        assertFalse(config().getBoolean("Players.Bob.Richman"));
        String out = run(true, "join Alice", "join Bob", "money Bob 100", "death Alice Bob", "death Alice Bob");
        assertEquals(1, count(out, "[Bob] §6[Achievements] §a✔§9 You got the Richman Achievement"));
        assertTrue(config().getBoolean("Players.Bob.Richman"));
        assertFalse(config().getBoolean("Players.Alice.Richman"));
    }

    @Test
    void achMeShowsEachAchievement() throws Exception {
        String none = run(true, "join Alice", "Alice /ach me");
        assertTrue(none.contains("[Alice] §6[Achievements] §c✘§9 Richman - Get §9100§9 Credits §c✘\n"));
        assertTrue(none.contains("[Alice] §6[Achievements] §c✘§9 Noob - Die §9100§9 Times §c✘\n"));
        assertTrue(none.contains("[Alice] §6[Achievements] §c✘§9 Pro - Kill §9100§9 People §c✘\n"));
        setPrice("Noob", 1);
        // Lowering Noob to 1 makes one death enough, so only that line switches from the cross to
        // the tick and shows the new price.
        String some = run(true, "join Alice", "join Bob", "death Alice Bob", "Alice /ach me");
        assertTrue(some.contains("[Alice] §6[Achievements] §c✘§9 Richman - Get §9100§9 Credits §c✘\n"));
        assertTrue(some.contains("[Alice] §6[Achievements] §a✔§9 Noob - Die §91§9 Times §a✔\n"));
        assertTrue(some.contains("[Alice] §6[Achievements] §c✘§9 Pro - Kill §9100§9 People §c✘\n"));
    }

    @Test
    void achListHelpAndUsage() throws Exception {
        run(true);
        setPrice("Richman", 250);
        String out = run(true, "join Alice", "Alice /ach list", "Alice /ach help", "Alice /ach", "Alice /ach foo");
        assertTrue(out.contains("[Alice] §6[Achievements] §9 Richman - Get §9250§9 Credits!\n"));
        assertTrue(out.contains("[Alice] §6[Achievements] §9 Noob - Die §9100§9 Times!\n"));
        assertTrue(out.contains("[Alice] §6[Achievements] §9 Pro - Kill §9100§9 People!\n"));
        assertTrue(out.contains("[Alice] §2§o§lAchievements Help Page\n"
                + "[Alice] §6[Achievements] §9/ach me - Shows you your achievements\n"
                + "[Alice] §6[Achievements] §9/ach help - Shows you list of commands for Achievements\n"
                + "[Alice] §6[Achievements] §9/ach list - Shows you the list of the achievements\n"
                + "[Alice] §2§oHave Another Idea For Achievement? Tell Us! - Want A Custom Plugin? Skype: sample_contact42\n"));
        // The stub prints plugin.yml's usage line each time onCommand returns false, and the
        // output must end with three such lines after the help page.
        assertTrue(out.endsWith("[Alice] /ach <me|list|help>\n[Alice] /ach <me|list|help>\n[Alice] /ach <me|list|help>\n"));
    }
}
