// Stand-in for Bukkit's Player (not Bukkit's code): a player on the stand-in server, whose messages go to its console.
package org.bukkit.entity;

import java.io.PrintStream;
import java.util.function.Predicate;

import org.bukkit.command.CommandSender;

public class Player implements CommandSender {
    private final String name;
    private final boolean playedBefore;
    private final PrintStream console;
    private final Predicate<String> permissions;
    private Player killer;

    public Player(String name, boolean playedBefore, PrintStream console, Predicate<String> permissions) {
        this.name = name;
        this.playedBefore = playedBefore;
        this.console = console;
        this.permissions = permissions;
    }

    public String getName() {
        return name;
    }

    public boolean hasPlayedBefore() {
        return playedBefore;
    }

    public Player getKiller() {
        return killer;
    }

    public void setKiller(Player killer) {
        this.killer = killer;
    }

    public void sendMessage(String message) {
        console.println("[" + name + "] " + message);
    }

    public boolean hasPermission(String permission) {
        // Reads only the boolean default in plugin.yml, so a default of op gives false here, while
        // Bukkit grants it to operators.
        return permissions.test(permission);
    }
}
