// Plain stand-in for the server's configuration API, written from the plug-in's callers.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** A section of a configuration: a map of values, nested maps for sections, paths split on '.'. */
public class ConfigurationSection {
    protected final Map<String, Object> map;

    public ConfigurationSection() {
        this(new LinkedHashMap<String, Object>());
    }

    protected ConfigurationSection(Map<String, Object> map) {
        this.map = map;
    }

    /** The value at the path, or null; a nested section comes back as a ConfigurationSection. */
    @SuppressWarnings("unchecked")
    public Object get(String path) {
        Map<String, Object> current = map;
        String[] parts = path.split("\\.", -1);
        for (int i = 0; i < parts.length - 1; i++) {
            Object child = current.get(parts[i]);
            if (!(child instanceof Map)) {
                return null;
            }
            current = (Map<String, Object>) child;
        }
        Object value = current.get(parts[parts.length - 1]);
        return value instanceof Map ? new ConfigurationSection((Map<String, Object>) value) : value;
    }

    /** The text of a string, number or boolean at the path; null for anything else. */
    public String getString(String path) {
        Object value = get(path);
        return isScalar(value) ? String.valueOf(value) : null;
    }

    /** The list's string, number and boolean elements as text; an empty list if there is no list. */
    public List<String> getStringList(String path) {
        List<String> out = new ArrayList<String>();
        Object value = get(path);
        if (value instanceof List) {
            for (Object element : (List<?>) value) {
                if (isScalar(element)) {
                    out.add(String.valueOf(element));
                }
            }
        }
        return out;
    }

    public int getInt(String path) {
        return getInt(path, 0);
    }

    public int getInt(String path, int def) {
        Object value = get(path);
        return value instanceof Number ? ((Number) value).intValue() : def;
    }

    public boolean getBoolean(String path) {
        Object value = get(path);
        return value instanceof Boolean && (Boolean) value;
    }

    public boolean isString(String path) {
        return get(path) instanceof String;
    }

    /** A copy of this section's own keys in file order; deep is ignored (the callers pass false). */
    public Set<String> getKeys(boolean deep) {
        return new LinkedHashSet<String>(map.keySet());
    }

    public ConfigurationSection getConfigurationSection(String path) {
        Object value = get(path);
        return value instanceof ConfigurationSection ? (ConfigurationSection) value : null;
    }

    /** Sets the value at the path, creating sections on the way; a null value removes the key. */
    @SuppressWarnings("unchecked")
    public void set(String path, Object value) {
        Map<String, Object> current = map;
        String[] parts = path.split("\\.", -1);
        for (int i = 0; i < parts.length - 1; i++) {
            Object child = current.get(parts[i]);
            if (!(child instanceof Map)) {
                if (value == null) {
                    return;
                }
                child = new LinkedHashMap<String, Object>();
                current.put(parts[i], child);
            }
            current = (Map<String, Object>) child;
        }
        if (value == null) {
            current.remove(parts[parts.length - 1]);
        } else {
            current.put(parts[parts.length - 1], value);
        }
    }

    private static boolean isScalar(Object value) {
        return value instanceof String || value instanceof Number || value instanceof Boolean;
    }
}
