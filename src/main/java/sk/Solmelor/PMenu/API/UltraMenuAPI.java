/*
 * Lets other code open a menu for a player and register or look up groups, using the shared state
 * held by Main.getInstance(). Each open method looks the menu up by config name and returns false,
 * leaving the player untouched, when none matches. Otherwise it closes the player's inventory and
 * any menu Utils tracks for them, then builds a new per-player menu from the stored menu's fields.
 * Unlike the command, which always ends the name in .yml, conf is passed unchanged.
 */
package sk.Solmelor.PMenu.API;

import java.util.HashMap;

import org.bukkit.entity.Player;

import sk.Solmelor.PMenu.Main;
import sk.Solmelor.PMenu.Utils.Group;
import sk.Solmelor.PMenu.Utils.NMenu;
import sk.Solmelor.PMenu.Utils.PMenu;
import sk.Solmelor.PMenu.Utils.PlayerMenu;
import sk.Solmelor.PMenu.Utils.PlayerMenu_2;
import sk.Solmelor.PMenu.Utils.Utils;

public class UltraMenuAPI {
	
	public static boolean openNormalMenu(Player p, String conf){
		if(Main.getInstance().getMenuByConfigName(conf) == null){
			return false;
		}
		p.closeInventory();
		NMenu menu = Main.getInstance().getMenuByConfigName(conf);
		if(Utils.getNMenuByPlayer(p) != null){
			Utils.getNMenuByPlayer(p).close();
		}
		if(Utils.getPMenuByPlayer(p) != null){
			Utils.getPMenuByPlayer(p).close();
		}
		new PlayerMenu_2(p, menu.getName(), menu.getTitle(), menu.pingers, menu.getSize(), menu.isUpdateTitle());
		return true;
	}
	
	public static boolean openProfessionalMenu(Player p, String conf){
		if(Main.getInstance().getPMenuByConfigName(conf) == null){
			return false;
		}
		p.closeInventory();
		PMenu menu = Main.getInstance().getPMenuByConfigName(conf);
		if(Utils.getNMenuByPlayer(p) != null){
			Utils.getNMenuByPlayer(p).close();
		}
		if(Utils.getPMenuByPlayer(p) != null){
			Utils.getPMenuByPlayer(p).close();
		}
		new PlayerMenu(p, menu.pingers, menu.getName(), menu.getTitle(), menu.getSize(), menu.isUpdateTitle());
		return true;
	}
	
	public static void addGroup(String name, HashMap<String, String> elements){
		Main.getInstance().groups.add(new Group(name, elements));
	}
	
	/**
	 * Compares names exactly and case-sensitively and returns the first match, so if addGroup
	 * added two groups with the same name the earlier one wins; null when none matches.
	 */
	public static Group getGroupByName(String name){
		for(Group g : Main.getInstance().groups){
			if(g.getName().equals(name)){
				return g;
			}
		}
		return null;
	}
	
}
