/*
 * Holds the same menu data as NMenu, but built from Pinger entries, and instant join chooses among
 * those entries.
 */
package sk.Solmelor.PMenu.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.bukkit.entity.Player;

public class PMenu {
    public List<Pinger> pingers = new ArrayList<>();
    public HashMap<Player, String> lastJoins = new HashMap<>();
    public String name;
    public List<String> title;
    public int size;
    public String command;
    public String permission;
    public boolean updateTitle = false;
    public PMenu(List<Pinger> ps, String name, List<String> title,int size,String command,String perm,boolean update_title) {
        pingers.addAll(ps);
        this.name = name;
        this.title = title;
        this.size = size;
        this.command = command;
        this.permission = perm;
        this.updateTitle = update_title;
    }

    public String getName() {
        return name;
    }

    public List<String> getTitle() {
        return title;
    }
    public boolean isUpdateTitle(){return updateTitle;}
    public int getSize() {
        return size;
    }

    public String getCommand(){return command;}
    public String getPermission() {
        return permission;
    }

    /**
     * Keeps only the Pinger entries with pinging on and a successful ping, takes a snapshot of
     * each count in an Instant, and sorts them from highest to lowest. It returns the first entry
     * after sorting. Counts 5, 11, 11 return the earlier 11 because Collections.sort is stable,
     * and no reachable entry gives null.
     */
    public Pinger getInstantJoin() {
        List<Instant> instants = new ArrayList<>();
        for(Pinger p : pingers){
            if (p.pinging) {
                if (p.pinger.usePing()) {
                    instants.add(new Instant(p, null));
                }
            }
        }
        Collections.sort(instants);
        Pinger s = null;
        for(Instant i : instants){
            if(s==null) s = i.getGame();
        }
        return s;
    }
}
