// Stand-in for Bukkit's Command (not Bukkit's code): the command handed to onCommand.
package org.bukkit.command;

public class Command {
}
