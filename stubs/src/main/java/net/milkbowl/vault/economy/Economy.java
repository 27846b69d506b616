// Stand-in for the Vault API, only what ClanFox calls; not the real library.
package net.milkbowl.vault.economy;

public interface Economy {
    boolean isEnabled();
    String getName();
    double getBalance(String playerName);
    EconomyResponse withdrawPlayer(String playerName, double amount);
}
