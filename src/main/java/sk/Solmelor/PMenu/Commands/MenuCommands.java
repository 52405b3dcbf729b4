/*
 * Handles /ultramenu for players; console senders get a message and false, and every player path
 * returns true. No arguments shows help to admins or operators, one argument handles reload, and
 * three arguments open a menu by type and config name. Any other count, or an unknown word, points
 * the player back to the help. Opening a menu follows the same order as the API and the command
 * listener: close the inventory, close any tracked menu, then build the new per-player menu.
 */
package sk.Solmelor.PMenu.Commands;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import sk.Solmelor.PMenu.Main;
import sk.Solmelor.PMenu.Utils.NMenu;
import sk.Solmelor.PMenu.Utils.PMenu;
import sk.Solmelor.PMenu.Utils.PlayerMenu;
import sk.Solmelor.PMenu.Utils.PlayerMenu_2;
import sk.Solmelor.PMenu.Utils.Utils;

public class MenuCommands implements CommandExecutor{

	public Main plugin;
	
	public MenuCommands(Main pl) {
		plugin = pl;
	}
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if(!(sender instanceof Player)){
			sender.sendMessage("[UltraMenu] You dont send command to console!");
			return false;
		}
		Player p = (Player)sender;
		if(args.length == 0){
			// Operators see the help even without the admin permission, while reload below checks
			// only the permission.
			if(p.hasPermission("ultramenu.cmd.admin") || p.isOp()){
				p.sendMessage("§8=-=-=-=-=-= §eHELP §8=-=-=-=-=-=");
				p.sendMessage("§r ");
				p.sendMessage("§r §e/ultramenu reload §8- §7Reload all configs and menus!");
				p.sendMessage("§r ");
				p.sendMessage("§r §e/ultramenu open <type> <config_name> §8- §7Open the menu!");
				p.sendMessage("§r §7Types: §eprofessional§7, §enormal");
				p.sendMessage("§r §7Example: §e/ultramenu open normal servers");
				p.sendMessage("§r ");
				p.sendMessage("§8============§c----§8============");
			}else{
				p.sendMessage(plugin.no_perm.replace("&", "§"));
			}
			return true;
		}
		if(args.length == 1){
			if(args[0].equalsIgnoreCase("reload")){
				if(p.hasPermission("ultramenu.cmd.admin")){
					plugin.reloadConfigs();
					p.sendMessage("§aConfig and menus reloaded!");
				}else{
					p.sendMessage(plugin.no_perm.replace("&", "§"));
				}
			}else{
				p.sendMessage("§7Use: §e/ultramenu §7for help!");
			}
			return true;
		}
		if(args.length == 3){
			if(args[0].equalsIgnoreCase("open")){
				if(args[1].equalsIgnoreCase("professional")){
					if(p.hasPermission("ultramenu.cmd.open.professional") || p.isOp()){
						// Normalises the name to end in one .yml: "servers" and "servers.yml" both
						// become "servers.yml". Every .yml is removed first, so "a.yml.yml" also
						// becomes "a.yml".
						String conf = args[2].replace(".yml", "");
						conf = conf+".yml";
						if(plugin.getPMenuByConfigName(conf) != null){
							p.closeInventory();
							// Stripping and appending .yml again gives back the same name that was
							// checked above.
							PMenu menu = Main.getInstance().getPMenuByConfigName(conf.replace(".yml", "")+".yml");
							if(Utils.getNMenuByPlayer(p) != null){
								Utils.getNMenuByPlayer(p).close();
							}
							if(Utils.getPMenuByPlayer(p) != null){
								Utils.getPMenuByPlayer(p).close();
							}
							// The menu is built from the stored menu's slot entries, name, title,
							// size and title-update flag.
							new PlayerMenu(p, menu.pingers, menu.getName(), menu.getTitle(), menu.getSize(), menu.isUpdateTitle());
						}else{
							p.sendMessage(plugin.no_exist.replace("&", "§"));
						}
					}else{
						p.sendMessage(plugin.no_perm.replace("&", "§"));
					}
				}else if(args[1].equalsIgnoreCase("normal")){
					if(p.hasPermission("ultramenu.cmd.open.normal") || p.isOp()){
						String conf = args[2].replace(".yml", "");
						conf = conf+".yml";
						if(plugin.getMenuByConfigName(conf) != null){
							p.closeInventory();
							NMenu menu = Main.getInstance().getMenuByConfigName(conf.replace(".yml", "")+".yml");
							if(Utils.getNMenuByPlayer(p) != null){
								Utils.getNMenuByPlayer(p).close();
							}
							if(Utils.getPMenuByPlayer(p) != null){
								Utils.getPMenuByPlayer(p).close();
							}
							new PlayerMenu_2(p, menu.getName(), menu.getTitle(), menu.pingers, menu.getSize(), menu.isUpdateTitle());
						}else{
							p.sendMessage(plugin.no_exist.replace("&", "§"));
						}
					}else{
						p.sendMessage(plugin.no_perm.replace("&", "§"));
					}
				}else{
					// An unknown type such as "big" lands here; the usage text omits the open
					// word.
					p.sendMessage("§7Use: §e/ultramenu <type> <config_name>§7!");
				}
			}else{
				// Three arguments whose first word is not open land here.
				p.sendMessage("§7Use: §e/ultramenu §7for help!");
			}
			return true;
		}
		// Two arguments, or four or more, land here.
		p.sendMessage("§7Use: §e/ultramenu §7for help!");
		return true;
	}
	
}
