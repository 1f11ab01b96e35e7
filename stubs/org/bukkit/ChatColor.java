// Stand-in for Bukkit's ChatColor (not Bukkit's code): the colours and formats the plug-in writes.
package org.bukkit;

public enum ChatColor {
    DARK_GREEN('2'), BLUE('9'), GREEN('a'), RED('c'), GOLD('6'), BOLD('l'), ITALIC('o');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "\u00a7" + code;
    }
}
