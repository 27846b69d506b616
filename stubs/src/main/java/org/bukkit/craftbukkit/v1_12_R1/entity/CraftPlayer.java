// Stand-in for CraftBukkit, only what ClanFox reaches; not the real server.
package org.bukkit.craftbukkit.v1_12_R1.entity;

import java.nio.charset.StandardCharsets;
import java.util.*;
import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_12_R1.CraftServer;
import org.bukkit.craftbukkit.v1_12_R1.inventory.CraftInventory;
import org.bukkit.craftbukkit.v1_12_R1.inventory.CraftInventoryPlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.*;
import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;

/** An online player without a client: what it is sent is kept in getMessages(). */
public class CraftPlayer extends CraftEntity implements Player {
    private final CraftServer server;
    private final String name;
    private final GameProfile profile;
    private final CraftInventoryPlayer inventory = new CraftInventoryPlayer(this);
    private final InventoryView ownView = new InventoryView(this, new CraftInventory(InventoryType.CRAFTING, InventoryType.CRAFTING.getDefaultSize(), "container.crafting", this), inventory);
    private final List<String> messages = new ArrayList<String>();
    private volatile InventoryView view;
    private volatile ItemStack cursor;
    private volatile int level;
    private volatile Player killer;
    private volatile boolean online = true;

    /** An offline-mode player (id from "OfflinePlayer:" + name) whose profile carries the skin texture. */
    public CraftPlayer(CraftServer server, String name, String texture) {
        super(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)));
        this.server = server;
        this.name = name;
        this.profile = new GameProfile(getUniqueId(), name);
        profile.getProperties().put("textures", new Property("textures", texture));
    }

    public GameProfile getProfile() { return profile; }

    /** Every message sent to this player, oldest first, colour codes kept. */
    public List<String> getMessages() { synchronized (messages) { return new ArrayList<String>(messages); } }
    public void clearMessages() { synchronized (messages) { messages.clear(); } }
    @Override public void sendMessage(String message) { synchronized (messages) { messages.add(message); } }
    @Override public void sendMessage(String[] lines) { for (String line : lines) sendMessage(line); }
    @Override public CraftServer getServer() { return server; }
    @Override public String getName() { return name; }
    @Override public String getDisplayName() { return name; }
    @Override public boolean isOp() { return server.isOp(name); }
    @Override public void setOp(boolean op) { server.setOp(name, op); }

    /** A permission set for the player has its value, else operators have it (as undeclared permissions default to op). */
    @Override
    public boolean hasPermission(String node) { Boolean set = server.getPermission(name, node); return set != null ? set : isOp(); }

    @Override public boolean isPermissionSet(String node) { return server.hasPermissionSet(name, node); }
    @Override public boolean isOnline() { return online; }
    public void setOnline(boolean online) { this.online = online; }
    @Override public Player getPlayer() { return online ? this : null; }
    @Override public Player getKiller() { return killer; }
    public void setKiller(Player killer) { this.killer = killer; }
    @Override public int getLevel() { return level; }
    @Override public void setLevel(int level) { this.level = level; }
    @Override public void updateInventory() { }
    @Override public PlayerInventory getInventory() { return inventory; }
    @Override public InventoryView getOpenInventory() { InventoryView v = view; return v != null ? v : ownView; }
    @Override public ItemStack getItemOnCursor() { ItemStack c = cursor; return c == null ? new ItemStack(Material.AIR, 0) : c; }
    @Override public void setItemOnCursor(ItemStack item) { cursor = item == null || item.getType() == Material.AIR ? null : item.clone(); }

    /** Closes the open inventory first (InventoryCloseEvent), as the server does. */
    @Override
    public InventoryView openInventory(Inventory top) {
        server.checkPrimaryThread("inventory open");
        closeInventory();
        InventoryView v = new InventoryView(this, top, inventory);
        top.getViewers().add(this);
        view = v;
        return v;
    }

    /** Fires InventoryCloseEvent if something is open, then puts the cursor item back into the player's inventory. */
    @Override
    public void closeInventory() {
        server.checkPrimaryThread("inventory close");
        InventoryView v = view;
        if (v == null) return;
        view = null;
        server.getPluginManager().callEvent(new InventoryCloseEvent(v));
        v.getTopInventory().getViewers().remove(this);
        ItemStack c = cursor;
        cursor = null;
        if (c != null) inventory.addItem(c);
    }

    @Override
    public String toString() { return "CraftPlayer{name=" + name + "}"; }
}
