// Stand-in for CraftBukkit, only what ClanFox reaches; not the real server.
package org.bukkit.craftbukkit.v1_12_R1.inventory;

import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;
import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_12_R1.CraftServer;
import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.*;

/** Slots holding copies of what is set; getItem gives the stored stack itself, so changes to it write through. */
public class CraftInventory implements Inventory {
    private final InventoryType type;
    private final ItemStack[] items;
    private final String title;
    private final InventoryHolder holder;
    private final List<HumanEntity> viewers = new CopyOnWriteArrayList<HumanEntity>();

    public CraftInventory(InventoryType type, int size, String title, InventoryHolder holder) {
        this.type = type;
        this.items = new ItemStack[size];
        this.title = title;
        this.holder = holder;
    }

    @Override public int getSize() { return items.length; }
    @Override public String getName() { return title; }
    @Override public String getTitle() { return title; }
    @Override public InventoryType getType() { return type; }
    @Override public InventoryHolder getHolder() { return holder; }
    @Override public List<HumanEntity> getViewers() { return viewers; }
    @Override public synchronized ItemStack getItem(int index) { return items[index]; }
    /** An inventory open in a player's view is changed on the main thread only. */
    @Override
    public synchronized void setItem(int index, ItemStack item) {
        // CraftBukkit makes no thread check in setItem; this stub checks whenever someone views
        // the inventory.
        if (!viewers.isEmpty()) ((CraftServer) Bukkit.getServer()).checkPrimaryThread("inventory change");
        items[index] = item == null || item.getType() == Material.AIR ? null : item.clone();
    }
    @Override public synchronized void clear() { Arrays.fill(items, null); }

    @Override
    public synchronized void remove(ItemStack item) {
        for (int i = 0; i < items.length; i++) if (items[i] != null && items[i].equals(item)) items[i] = null;
    }

    @Override
    public synchronized HashMap<Integer, ItemStack> addItem(ItemStack... add) {
        HashMap<Integer, ItemStack> left = new HashMap<Integer, ItemStack>();
        for (int n = 0; n < add.length; n++) {
            int amount = add[n].getAmount();
            // Only the material's stack limit caps a slot here; CraftBukkit also applies the
            // inventory's own limit, and rejects null items with IllegalArgumentException, which
            // here fail with NullPointerException.
            int max = add[n].getType().getMaxStackSize();
            for (int pass = 0; pass < 2; pass++) {
                for (int i = 0; i < items.length && amount > 0; i++) {
                    if (pass == 0 ? items[i] == null || !items[i].isSimilar(add[n]) : items[i] != null) continue;
                    if (items[i] == null) {
                        items[i] = add[n].clone();
                        items[i].setAmount(0);
                    }
                    int moved = Math.max(0, Math.min(amount, max - items[i].getAmount()));
                    items[i].setAmount(items[i].getAmount() + moved);
                    amount -= moved;
                }
            }
            if (amount > 0) {
                ItemStack rest = add[n].clone();
                rest.setAmount(amount);
                left.put(n, rest);
            }
        }
        return left;
    }
}
