// Stand-in for the Bukkit server API: a configuration read from YAML.
package org.bukkit.configuration.file;

import java.io.IOException;
import java.io.File;
import java.io.Reader;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {

    /** A missing file gives an empty configuration, as on a server. */
    public static YamlConfiguration loadConfiguration(File file) {
        try (Reader reader = Files.newBufferedReader(file.toPath())) {
            return loadConfiguration(reader);
        } catch (IOException e) {
            return new YamlConfiguration();
        }
    }

    public static YamlConfiguration loadConfiguration(Reader reader) {
        YamlConfiguration config = new YamlConfiguration();
        // Bad YAML throws here, while Bukkit logs it and gives an empty configuration.
        if (new Yaml().load(reader) instanceof Map<?, ?> map) {
            config.root.putAll(sections(map));
        }
        return config;
    }

    /** Keys are read as text, so a key such as 123 is found under the path "123". */
    private static Map<String, Object> sections(Map<?, ?> map) {
        Map<String, Object> section = new LinkedHashMap<>();
        map.forEach((key, value) -> section.put(String.valueOf(key), value instanceof Map<?, ?> child ? sections(child) : value));
        return section;
    }
}
