package sk.Solmelor.PMenu.Events;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * Fired before a professional menu opens; a listener that cancels it keeps the menu closed.
 * getFirstTitle returns the first argument with every ".yml" removed; the menu passes its first
 * title there, colours stripped.
 */
public class PlayerOpenProfMenuEvent extends Event{

	private static final HandlerList handlers = new HandlerList(); 
	
	private Player player = null;
	private String firstTitle = "";
	
	private boolean cancelled = false;
	
	public PlayerOpenProfMenuEvent(String firstTitle, Player p, String menuName) {
		player = p;
		// "servers.yml" becomes "servers"; every ".yml" in the name is removed.
		this.firstTitle = firstTitle.replace(".yml", "");
	}
	
	@Override
	public HandlerList getHandlers() {
		return handlers;
	}
	
	public static HandlerList getHandlerList() {
        return handlers;
    }
	
	public String getFirstTitle(){
		return firstTitle;
	}
	
	public Player getPlayer(){
		return player;
	}
	
	public void setCancelled(boolean s){
		cancelled = s;
	}
	
	public boolean isCancelled(){
		return cancelled;
	}

}
