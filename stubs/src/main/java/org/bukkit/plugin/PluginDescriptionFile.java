// Stand-in for the Bukkit API, only what ClanFox calls; not the real server.
package org.bukkit.plugin;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.SafeConstructor;

/** plugin.yml: name, main, version and commands (each a map: description, usage, aliases, permission). */
public final class PluginDescriptionFile {
    private final String name;
    private final String main;
    private final String version;
    private final Map<String, Map<?, ?>> commands = new LinkedHashMap<String, Map<?, ?>>();

    public PluginDescriptionFile(String name, String version, String mainClass) {
        this.name = name;
        this.version = version;
        this.main = mainClass;
    }

    public PluginDescriptionFile(InputStream stream) {
        Map<?, ?> map = (Map<?, ?>) new Yaml(new SafeConstructor()).load(new InputStreamReader(stream, StandardCharsets.UTF_8));
        // Bukkit throws InvalidDescriptionException instead and also rejects a name outside
        // letters, digits, spaces, underscores, dots and hyphens.
        if (map == null || map.get("name") == null || map.get("main") == null) throw new IllegalArgumentException("plugin.yml needs name and main");
        name = map.get("name").toString();
        main = map.get("main").toString();
        // Bukkit rejects a missing version; here it becomes the string null.
        version = String.valueOf(map.get("version"));
        if (map.get("commands") instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) map.get("commands")).entrySet()) {
                commands.put(e.getKey().toString(), e.getValue() instanceof Map ? (Map<?, ?>) e.getValue() : new LinkedHashMap<Object, Object>());
            }
        }
    }

    public String getName() { return name; }
    public String getMain() { return main; }
    public String getVersion() { return version; }
    public String getFullName() { return name + " v" + version; }
    public Map<String, Map<?, ?>> getCommands() { return commands; }
}
