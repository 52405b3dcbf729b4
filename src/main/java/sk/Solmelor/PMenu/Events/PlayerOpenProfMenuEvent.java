package sk.Solmelor.PMenu.Events;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * Carries the player and the menu config name with ".yml" removed. getFirstTitle returns that
 * name, not a displayed title.
 */
public class PlayerOpenProfMenuEvent extends Event{

	private static final HandlerList handlers = new HandlerList(); 
	
	private Player player = null;
	private String firstName = "";
	
	private boolean cancelled = false;
	
	public PlayerOpenProfMenuEvent(String menuConfigName, Player p, String whichPlayer) {
		player = p;
		// "servers.yml" becomes "servers"; every ".yml" in the name is removed.
		firstName = menuConfigName.replace(".yml", "");
	}
	
	@Override
	public HandlerList getHandlers() {
		return handlers;
	}
	
	public static HandlerList getHandlerList() {
        return handlers;
    }
	
	public String getFirstTitle(){
		return firstName;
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
