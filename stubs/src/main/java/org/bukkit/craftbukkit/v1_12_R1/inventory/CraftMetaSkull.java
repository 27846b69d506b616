// Stand-in for CraftBukkit, only what ClanFox reaches; not the real server.
package org.bukkit.craftbukkit.v1_12_R1.inventory;

import java.util.Objects;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;
import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;

/** Head meta; the skin is the "textures" property of the private field profile (plug-ins set it by reflection). */
public class CraftMetaSkull extends CraftMetaItem implements SkullMeta {
    private GameProfile profile;

    @Override boolean isEmpty() { return super.isEmpty() && profile == null; }
    @Override public CraftMetaSkull clone() { return (CraftMetaSkull) super.clone(); }
    @Override public boolean equals(Object o) { return super.equals(o) && Objects.equals(profile, ((CraftMetaSkull) o).profile); }
    @Override public int hashCode() { return 31 * super.hashCode() + Objects.hashCode(profile); }

    /** The "textures" value of a head item's profile, or null. */
    public static String texture(ItemStack item) {
        ItemMeta meta = item == null ? null : item.getItemMeta();
        GameProfile p = meta instanceof CraftMetaSkull ? ((CraftMetaSkull) meta).profile : null;
        if (p != null) for (Property t : p.getProperties().get("textures")) return t.getValue();
        return null;
    }
}
