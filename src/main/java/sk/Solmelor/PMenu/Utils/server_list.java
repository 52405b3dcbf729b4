/*
 * Caches one Minecraft server's status for display: its MOTD, online and maximum player counts,
 * and whether the last ping worked. The constructor binds a pinger to the host and port, and each
 * update() call overwrites all four cached values, either from a fresh reply or with offline
 * defaults when fetching or parsing fails. Getters only read the cache.
 */
package sk.Solmelor.PMenu.Utils;

import java.io.IOException;
import java.net.InetSocketAddress;

import sk.Solmelor.PMenu.Pinger.InvalidResponseException;
import sk.Solmelor.PMenu.Pinger.MinecraftServerPinger;
import sk.Solmelor.PMenu.Pinger.StatusResponse;

public class server_list {
	/**
	 * Shown until the first update() call succeeds.
	 */
	private String motd = "§cOffline";
    private int online = 0;
    private int max = 0;
    /**
     * True only after a successful fetch; read through usePing().
     */
    private boolean use_motd = false;
    /**
     * Stays null until setName is called, and update() never changes it.
     */
    private String name = null;
    
    private MinecraftServerPinger pinger = null;
    
    public server_list(String host, int port) {
        this.pinger = new MinecraftServerPinger(new InetSocketAddress(host, port));
	}
    
    public String getName() {
    	return this.name;
    }
    
    public void setName(String name) {
    	this.name = name;
    }
    
    public String getMotd() {
        return this.motd;
    }
    
    public int getOnline() {
        return this.online;
    }
    
    public int getMax() {
        return this.max;
    }
    
    public boolean usePing() {
        return this.use_motd;
    }
    
    public void update() {
		StatusResponse response = null;
		try {
			response = this.pinger.fetchData();
	    	this.max = response.getPlayerMax();
	        this.online = response.getPlayerOnline();
	        this.motd = response.getMotd();
	        // The flag is set last, so it is only true once every field holds reply data.
	        this.use_motd = true;
		} catch (IOException | InvalidResponseException e) {
			// Server unreachable or bad reply: show it as offline
			this.max = 0;
	        this.online = 0;
	        this.motd = "§cOffline...";
	        this.use_motd = false;
		}
    }
}
