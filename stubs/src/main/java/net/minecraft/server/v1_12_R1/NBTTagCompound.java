// Stand-in for the Minecraft server classes ClanFox reaches by reflection; not the real server.
package net.minecraft.server.v1_12_R1;

import java.util.LinkedHashMap;
import java.util.Map;

/** String entries only, all the plug-in stores. */
public final class NBTTagCompound {
    private final Map<String, String> map = new LinkedHashMap<String, String>();

    public NBTTagCompound() {
    }

    public void setString(String key, String value) { map.put(key, value); }

    /** "" when absent. */
    public String getString(String key) {
        String v = map.get(key);
        return v == null ? "" : v;
    }

    public boolean hasKey(String key) { return map.containsKey(key); }

    public boolean isEmpty() { return map.isEmpty(); }

    public NBTTagCompound copy() {
        NBTTagCompound c = new NBTTagCompound();
        c.map.putAll(map);
        return c;
    }

    @Override
    public boolean equals(Object o) { return o instanceof NBTTagCompound && map.equals(((NBTTagCompound) o).map); }

    @Override
    public int hashCode() { return map.hashCode(); }

    @Override
    public String toString() { return map.toString(); }
}
