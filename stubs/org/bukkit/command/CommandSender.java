// Stand-in for Bukkit's CommandSender (not Bukkit's code): who types a command.
package org.bukkit.command;

public interface CommandSender {
}
