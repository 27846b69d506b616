// Stand-in for the Bukkit API, only what ClanFox calls; not the real server.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.*;
import java.util.logging.Level;
import org.bukkit.Bukkit;
import org.bukkit.configuration.InvalidConfigurationException;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.SafeConstructor;

public class YamlConfiguration extends FileConfiguration {

    @Override
    public String saveToString() {
        DumperOptions options = new DumperOptions();
        options.setIndent(2);
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        options.setAllowUnicode(true);
        // Dumps the root as it is, with a fixed indent of two and no header, unlike Bukkit, which
        // prepends the header and takes the indent from its options.
        String dump = new Yaml(options).dump(root);
        return dump.equals("{}\n") ? "" : dump;
    }

    @Override
    public void loadFromString(String contents) throws InvalidConfigurationException {
        Object loaded;
        try {
            // Header comments are dropped here, whereas Bukkit keeps them as the header.
            loaded = new Yaml(new SafeConstructor()).load(contents);
        } catch (RuntimeException e) {
            throw new InvalidConfigurationException("Invalid YAML: " + e.getMessage(), e);
        }
        if (loaded != null && !(loaded instanceof Map)) throw new InvalidConfigurationException("Top level is not a Map.", null);
        root.clear();
        if (loaded != null) root.putAll(section((Map<?, ?>) loaded));
    }

    /** Nested maps with string keys. */
    private static Map<String, Object> section(Map<?, ?> map) {
        Map<String, Object> out = new LinkedHashMap<String, Object>();
        for (Map.Entry<?, ?> e : map.entrySet()) out.put(String.valueOf(e.getKey()), value(e.getValue()));
        return out;
    }

    private static Object value(Object v) {
        if (v instanceof Map) return section((Map<?, ?>) v);
        if (v instanceof List) {
            List<Object> list = new ArrayList<Object>();
            for (Object o : (List<?>) v) list.add(value(o));
            return list;
        }
        return v;
    }

    /** The file's values, or none if it is missing or can't be read (logged). */
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        try {
            config.load(file);
        } catch (FileNotFoundException | java.nio.file.NoSuchFileException e) {
            // a missing file is an empty configuration
        } catch (Exception e) {
            if (Bukkit.getServer() != null) Bukkit.getLogger().log(Level.SEVERE, "Cannot load " + file, e);
        }
        return config;
    }
}
