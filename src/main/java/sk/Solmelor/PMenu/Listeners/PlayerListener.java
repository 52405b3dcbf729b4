/*
 * Routes a player's inventory clicks, typed commands, inventory closes and quits to the menus
 * Utils tracks for that player. One click handler serves professional menus (PlayerMenu) and one
 * serves normal menus (PlayerMenu_2). Both cancel clicks on any other inventory while the menu is
 * open, and run the entry bound to a clicked menu slot. onCmd opens a menu whose configured
 * command matches what the player typed, after a permission check, and cancels the typed command.
 * Closing the inventory or quitting closes any tracked menu.
 */
package sk.Solmelor.PMenu.Listeners;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerQuitEvent;

import sk.Solmelor.PMenu.Main;
import sk.Solmelor.PMenu.Utils.Debug;
import sk.Solmelor.PMenu.Utils.NMenu;
import sk.Solmelor.PMenu.Utils.PMenu;
import sk.Solmelor.PMenu.Utils.PlayerMenu;
import sk.Solmelor.PMenu.Utils.PlayerMenu_2;
import sk.Solmelor.PMenu.Utils.Utils;

public class PlayerListener implements Listener{
	
	public Main plugin;

	public PlayerListener(Main pl) {
		plugin = pl;
	}
	
	@EventHandler(priority=EventPriority.MONITOR)
	public void onClickP(InventoryClickEvent e){
		if(e.getInventory() != null){
			Player p = (Player)e.getWhoClicked();
			if(Utils.getPMenuByPlayer(p) != null){
				PlayerMenu menu = Utils.getPMenuByPlayer(p);
				Debug.info("[PMenu] Inventory name not null!");
				if(e.getClickedInventory() != null){
					Debug.info("[PMenu] Clicked Inventory not null!");
					// A click in the player's own inventory while the menu is open goes to the
					// else branch and is cancelled.
					if(e.getClickedInventory().equals(menu.inv)){
						Debug.info("[PMenu] Inventory "+menu.title+" is exist!");
						if(e.getCurrentItem() != null){
							Debug.info("[PMenu] Current item not null!");
							if(e.getCurrentItem().getType() == Material.AIR){
								e.setCancelled(true);
							}
							if(!e.getClickedInventory().equals(menu.inv)){
								Debug.info("[PMenu] Menu "+menu.title+" is null!");
								e.setCancelled(true);
							}
						}
						// getSlot is the index in the clicked inventory, counting from 0, and the
						// debug line prints it plus one, so slot 0 logs as 1. A bound slot always
						// cancels the click before its command runs for the clicker.
						if(menu.getPinger(e.getSlot()) != null){
							Debug.info("[PMenu] Slot "+(e.getSlot()+1)+" is not null!");
							e.setCancelled(true);
							menu.getPinger(e.getSlot()).runCMD(p);
						}
					}else{
						e.setCancelled(true);
					}
				}
			}
		}
	}
	
	@EventHandler(priority=EventPriority.MONITOR)
	public void onClickM(InventoryClickEvent e){
		if(e.getInventory() != null){
			Player p = (Player)e.getWhoClicked();
			if(Utils.getNMenuByPlayer(p) != null){
				Debug.info("[NMenu] Inventory name not null!");
				PlayerMenu_2 menu = Utils.getNMenuByPlayer(p);
				if(e.getClickedInventory() != null){
					Debug.info("[NMenu] Clicked Inventory not null!");
					if(e.getClickedInventory().equals(menu.inv)){
						Debug.info("[NMenu] Inventory "+menu.title+" is exist!");
						if(e.getCurrentItem() != null){
							Debug.info("[NMenu] Current item not null!");
							if(e.getCurrentItem().getType() == Material.AIR){
								e.setCancelled(true);
							}
						}
						// Same flow as the professional handler: an item bound to the slot cancels
						// the click and runs its command for the clicker.
						if(menu.getItem(e.getSlot()) != null){
							Debug.info("[NMenu] Slot "+(e.getSlot()+1)+" is not null!");
							e.setCancelled(true);
							menu.getItem(e.getSlot()).runCMD(p);
						}
					}else{
						e.setCancelled(true);
					}
				}
			}
		}
	}
	
	@EventHandler(priority=EventPriority.HIGHEST, ignoreCancelled=true)
	public void onCmd(PlayerCommandPreprocessEvent e){
		Player p = e.getPlayer();
		if(e.isCancelled()){
			return;
		}
		if(!e.getMessage().startsWith("/")){
			return;
		}
		// Removes every slash, not only the leading one, and keeps any arguments: "/menu open"
		// becomes "menu open", and that whole text is looked up.
		String command = e.getMessage().replace("/", "");
		// "none" is the value used below to mark a menu with no command, so typing /none opens
		// nothing.
		if(command.equalsIgnoreCase("none")){
			return;
		}
		// When a professional and a normal menu both claim the command, neither opens; the player
		// gets an error and the command is cancelled.
		if(plugin.getPMenuByCMD(command) != null && plugin.getMenuByCMD(command) != null){
			p.sendMessage("§cError! 2 offers can not include same command!");
			e.setCancelled(true);
			return;
		}
		if(plugin.getPMenuByCMD(command) != null){
			if(!plugin.getPMenuByCMD(command).command.equalsIgnoreCase("none")){
				// Access is refused only when all three hold: the player lacks the permission, the
				// permission is not the literal "none", and the player is not an operator. With
				// permission "none", every player gets in.
				if(!p.hasPermission(plugin.getPMenuByCMD(command).permission) && !plugin.getPMenuByCMD(command).permission.equalsIgnoreCase("none") && !p.isOp()){
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.no_perm));
					e.setCancelled(true);
					return;
				}
				p.closeInventory();
				PMenu menu = plugin.getPMenuByCMD(command);
				if(Utils.getNMenuByPlayer(p) != null){
					Utils.getNMenuByPlayer(p).close();
				}
				if(Utils.getPMenuByPlayer(p) != null){
					Utils.getPMenuByPlayer(p).close();
				}
				new PlayerMenu(p, menu.pingers, menu.getName(), menu.getTitle(), menu.getSize(), menu.isUpdateTitle());
				// Cancelling stops the typed text from being handled as an ordinary command once
				// the menu is built.
				e.setCancelled(true);
				return;
			}
		}else if(plugin.getMenuByCMD(command) != null){
			if(!plugin.getMenuByCMD(command).command.equalsIgnoreCase("none")){
				if(!p.hasPermission(plugin.getMenuByCMD(command).permission) && !plugin.getMenuByCMD(command).permission.equalsIgnoreCase("none") && !p.isOp()){
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.no_perm));
					e.setCancelled(true);
					return;
				}
				p.closeInventory();
				NMenu menu = plugin.getMenuByCMD(command);
				if(Utils.getNMenuByPlayer(p) != null){
					Utils.getNMenuByPlayer(p).close();
				}
				if(Utils.getPMenuByPlayer(p) != null){
					Utils.getPMenuByPlayer(p).close();
				}
				new PlayerMenu_2(p, menu.getName(), menu.getTitle(), menu.pingers, menu.getSize(), menu.isUpdateTitle());
				e.setCancelled(true);
				return;
			}
		}
	}
	
	@EventHandler(priority=EventPriority.HIGHEST)
	public void invClose(InventoryCloseEvent e){
		if(e.getPlayer() instanceof Player){
			Player p = (Player)e.getPlayer();
			if(Utils.getNMenuByPlayer(p) != null){
				// Clears the title-update flag and calls cancel() before close(); the quit handler
				// below calls only close().
				Utils.getNMenuByPlayer(p).update_title = false;
				Utils.getNMenuByPlayer(p).cancel();
				Utils.getNMenuByPlayer(p).close();
			}
			if(Utils.getPMenuByPlayer(p) != null){
				Utils.getPMenuByPlayer(p).updateTitle = false;
				Utils.getPMenuByPlayer(p).cancel();
				Utils.getPMenuByPlayer(p).close();
			}
		}
	}
	
	@EventHandler(priority=EventPriority.HIGHEST)
	public void onQuit(PlayerQuitEvent e){
		if(e.getPlayer() instanceof Player){
			Player p = (Player)e.getPlayer();
			if(Utils.getNMenuByPlayer(p) != null){
				Utils.getNMenuByPlayer(p).close();
			}
			if(Utils.getPMenuByPlayer(p) != null){
				Utils.getPMenuByPlayer(p).close();
			}
		}
	}
}
