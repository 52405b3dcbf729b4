/*
 * Builds a named set of Arena pollers from a map of arena name to "host" or "host:port" text, and
 * each Arena starts its own timer as soon as it is created. The group's totals add up the latest
 * cached counts of its arenas. Removing an arena cancels its timer before dropping it from both
 * the list and the name-to-address map.
 */
package sk.Solmelor.PMenu.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.bukkit.Bukkit;

public class Group {
    private List<Arena> pingers = new ArrayList<>();
     private HashMap<String,String> arenas = new HashMap<>();
      private String name;
    public Group(String name,HashMap<String,String> arenas){
               this.name = name;
               for(String arena : arenas.keySet()) {
                   int port;
                   // The number of parts after splitting on ":" picks the case. One part uses port
                   // 25565, and two parts use the parsed port, or 25565 if it isn't an integer.
                   // Any other count is logged and skipped, so "host:1:2" registers nothing.
                   String[] txt = arenas.get(arena).split(":");
                   if(txt.length ==1) {
                       String ip = txt[0];
                       port = 25565;
                       Bukkit.getLogger().info("Group: " + name + " | Port not exist in arena: " + arena + "! Set to default 25565...");
                       Bukkit.getLogger().info("Group: " + name + " | Arena: " + arena + " registered!");
                       addArena(ip, port, arena);
                       this.arenas.put(arena, arenas.get(arena));
                   }else if(txt.length==2){
                       String port_txt = txt[1];
                       if (Utils.isInteger(port_txt)) {
                           port = Integer.valueOf(port_txt);
                       } else {
                           port = 25565;
                           Bukkit.getLogger().info("Group: " + name + " | Port not valid in arena: " + arena + "! Set to default 25565...");
                       }
                       String ip = txt[0];
                       Bukkit.getLogger().info("Group: " + name + " | Arena: "+arena+" registered!");
                       addArena(ip,port,arena);
                       this.arenas.put(arena,arenas.get(arena));
                   }else  Bukkit.getLogger().info("Group: " + name + " | Arena " + arena + " may contain only two arguments the IP and port!");
               }
    }

    public String getName() {
        return name;
    }

    /**
     * Sums cached values, so the total can lag the servers by up to one polling period.
     */
    public int getOnlinePlayers(){
        int online = 0;
        for(Arena a : pingers) online+=a.getOnline();
        return online;
    }
    public int getMaxPlayers(){
        int max = 0;
        for(Arena a : pingers) max+=a.getMax();
        return max;
    }




    public  List<Arena> getArenas() {
        return pingers;
    }
    public void addArena(String host,int port,String name ) {
        Arena p = new Arena(name,host,port);
        pingers.add(p);
    }

    /**
     * Cancels the Arena's timer first so it stops polling, and returns false when no arena with
     * that name is in the list.
     */
    public boolean removeArena(String name) {
        if(getArena(name)!=null){
            getArena(name).cancel();
            pingers.remove(getArena(name));
            arenas.remove(name);
            return true;
        } return false;
    }

    /**
     * Searches the list in order and returns the first arena whose name matches exactly, or null
     * if none does.
     */
    public Arena getArena(String name) {
        for(Arena p : pingers) {
            if(p.getName().equals(name)) {
                return p;
            }
        }
        return null;
    }
}
