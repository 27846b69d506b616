// Stand-in for CraftBukkit, only what ClanFox reaches; not the real server.
package org.bukkit.craftbukkit.v1_12_R1.inventory;

import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.InventoryHolder;

/** Slots: 0 and 1 the inputs, 2 the result. */
public class CraftInventoryAnvil extends CraftInventory implements org.bukkit.inventory.AnvilInventory {
    private volatile String renameText;

    public CraftInventoryAnvil(String title, InventoryHolder holder) { super(InventoryType.ANVIL, InventoryType.ANVIL.getDefaultSize(), title, holder); }

    @Override public String getRenameText() { return renameText; }
    public void setRenameText(String text) { renameText = text; }
}
