// Stand-in for Vault's Economy (not Vault's code): a player's balance.
package net.milkbowl.vault.economy;

public interface Economy {
    double getBalance(String playerName);
}
