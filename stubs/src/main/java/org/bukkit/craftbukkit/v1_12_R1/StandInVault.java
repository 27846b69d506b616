// Stand-in for CraftBukkit, only what ClanFox reaches; not the real server.
package org.bukkit.craftbukkit.v1_12_R1;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import org.bukkit.plugin.java.JavaPlugin;
import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;
import net.milkbowl.vault.economy.EconomyResponse.ResponseType;

/** The plug-in named "Vault" and the in-memory economy it provides; balances by player name, ignoring case. */
public final class StandInVault extends JavaPlugin implements Economy {
    /**
     * Balances live only in this map; the real Vault keeps none and passes economy calls to a
     * separate provider plug-in.
     */
    private final Map<String, Double> balances = new ConcurrentHashMap<String, Double>();

    @Override
    public double getBalance(String playerName) {
        Double b = balances.get(playerName.toLowerCase(Locale.ROOT));
        return b == null ? 0 : b;
    }

    public void setBalance(String playerName, double amount) { balances.put(playerName.toLowerCase(Locale.ROOT), amount); }

    @Override
    public synchronized EconomyResponse withdrawPlayer(String playerName, double amount) {
        double balance = getBalance(playerName);
        if (amount < 0) return new EconomyResponse(0, balance, ResponseType.FAILURE, "Cannot withdraw negative funds");
        if (balance < amount) return new EconomyResponse(0, balance, ResponseType.FAILURE, "Insufficient funds");
        setBalance(playerName, balance - amount);
        return new EconomyResponse(amount, balance - amount, ResponseType.SUCCESS, null);
    }
}
