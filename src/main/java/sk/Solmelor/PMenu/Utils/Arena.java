/*
 * Polls one host and port on a repeating asynchronous task through a server_list and caches its
 * player count, maximum and MOTD. When the ping fails, the cache is reset to zero with a red
 * "Restarting..." MOTD.
 */
package sk.Solmelor.PMenu.Utils;

import org.bukkit.scheduler.BukkitRunnable;

import sk.Solmelor.PMenu.Main;

public class Arena extends BukkitRunnable {
    private server_list s_list = null;
    /**
     * These are volatile because run() writes them on an async thread while the getters are read
     * from other threads.
     */
    private volatile int online = 0;
    private volatile int max = 0;
    private volatile String motd = "";
    private String name = "";
    public Arena(String n, String host, int port){
        s_list = new server_list(host, port);
        s_list.setName(n);
        name = n;
        // The first run comes 90 ticks after construction and then repeats every update_groups
        // seconds, because Bukkit counts 20 ticks per second; update_groups 5 gives 100 ticks.
        runTaskTimerAsynchronously(Main.getInstance(),90,Main.update_groups*20L);
    }

    @Override
    public void run() {
    s_list.update();
    if(s_list.usePing()){
        online = s_list.getOnline();
        max = s_list.getMax();
        motd = s_list.getMotd();
    }else{
        online = 0;
        max = 0;
        motd = "§cRestarting...";
    }


    }

    public int getOnline() {
        return online;
    }

    public int getMax() {
        return max;
    }

    public String getMotd() {
        return motd;
    }

    public String getName() {
        return name;
    }
}
