// Stand-in for the Stats plug-in, which no registry serves: a plain replacement written from this plug-in's callers, holding the data they read.
package sk.Solmelor.Stats.mysql;

import java.util.HashMap;
import java.util.Map;

/** Each player's statistics, as text; "0" for one never set. */
public class Database {
    private final Map<String, String> values = new HashMap<>();

    public String get(String playerName, Type type) {
        String value = values.get(playerName + "." + type);
        return value == null ? "0" : value;
    }

    public void set(String playerName, Type type, String value) {
        values.put(playerName + "." + type, value);
    }
}
