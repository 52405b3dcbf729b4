/*
 * Holds one menu's Item entries, title lines, size, opening command and permission, and chooses an
 * Item for instant join by online count.
 */
package sk.Solmelor.PMenu.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.bukkit.entity.Player;

public class NMenu {
    public List<Item> pingers = new ArrayList<>();
    public HashMap<Player, String> lastJoins = new HashMap<>();
    public String name;
    public List<String> title;
    public int size;
    public String command;
    public String permission;
    public boolean update_title = false;
    public NMenu(List<Item> ps, String name, List<String> title,int size,String command,String perm,boolean update_title) {
        this.update_title = update_title;
        pingers.addAll(ps);
        this.name = name;
        this.title = title;
        this.size = size;
        this.command = command;
        this.permission = perm;
    }

    public String getName() {
        return name;
    }

    public List<String> getTitle() {
        return title;
    }

    public int getSize() {
        return size;
    }

    public String getCommand(){return command;}
    public String getPermission() {
        return permission;
    }
    public boolean isUpdateTitle(){return update_title;}

    /**
     * Collects only the items that are pinging and whose last ping succeeded, and sorts them
     * through Instant so the highest online count comes first. It returns that first item, since
     * the loop keeps only the first one it sees. With counts 4, 9 and 2 it returns the item with
     * 9, and with no reachable item it returns null. Ties keep list order because Collections.sort
     * is stable.
     */
    public Item getInstantJoin() {
        List<Instant> instants = new ArrayList<>();
        for(Item p : pingers){
            if (p.pinging) {
                if (p.pinger.usePing()) {
                    instants.add(new Instant(null, p));
                }
            }
        }
        Collections.sort(instants);
        Item s = null;
        for(Instant i : instants){
            if(s==null) s = i.getServer();
        }
        return s;
    }
}
