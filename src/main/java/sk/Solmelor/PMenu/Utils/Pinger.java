/*
 * Holds one menu entry for a remote server: its address and port, its slot, its commands and the
 * look of its item for each state. The constructor copies the configuration, creates a server_list
 * for the address, refreshes once, and then starts two timers: updateMaterials on the main thread
 * every 20 ticks, and update asynchronously every Main.update_ping seconds. update copies motd,
 * online and max out of the server_list, and updateMaterials rebuilds item from them and records
 * the chosen look in status. The getters return offline values whenever usePing() is false, and
 * PlayerMenu reads item, status and these getters to draw each player's copy.
 */
package sk.Solmelor.PMenu.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.scheduler.BukkitRunnable;

import sk.Solmelor.PMenu.Main;

public class Pinger {
	public String adress = "";
	public int port = 25565;
	public String name = "";
	public List<String> commands = new ArrayList<String>();
	public List<List<String>> loading_lore = new ArrayList<List<String>>();
	public List<List<String>> offline_lore = new ArrayList<List<String>>();
	public List<String> offline_name = new ArrayList<String>();
	public List<String> online_name = new ArrayList<String>();
	HashMap<Enchantment, Integer> off_enchants = new HashMap<Enchantment, Integer>();
	List<ItemFlag> off_item_flags = new ArrayList<ItemFlag>();
	HashMap<Enchantment, Integer> l_enchants = new HashMap<Enchantment, Integer>();
	List<ItemFlag> l_item_flags = new ArrayList<ItemFlag>();
	public Material load_material = Material.WOOL;
	public Material off_material = Material.WOOL;
	public byte load_data = 5;
	public byte off_data = 14;
	public server_list pinger = null;
	public boolean pinging = false;
	public int slot = 1;
	public boolean join_msg_enabled = true;
	/**
	 * These four indexes are never changed in this class, so the getters below use entry 0 unless
	 * other code sets them.
	 */
	public int display_off_index = 0;
	public int display_on_index = 0;
	public int load_lore_index = 0;
	public int off_lore_index = 0;
	public int online = 0;
	public String motd = "";
	public int max = 0;
	/**
	 * 0 means the offline look, 1 the configured loading look, and 2 an item built from the motd;
	 * PlayerMenu uses it to choose which names and lore to show.
	 */
	public int status;
	public ItemStack item = null;
	/**
	 * Raw amount text, which may hold placeholders; getAmout ignores it, and PlayerMenu resolves
	 * it per player.
	 */
	public String amout = "1";
	
	@SuppressWarnings("deprecation")
	public Pinger(String name, String adress,int port,List<List<String>> loading_lore2,List<List<String>> offline_lore2,List<String> offline_name2,List<String> online_name2,Material off_material,Material load_material,byte load_data,byte off_data, List<String> commands2, boolean join_msg_enabled,boolean pinging,int slot,String amout,HashMap<Enchantment, Integer> off_enchants2,List<ItemFlag> off_item_flags2,HashMap<Enchantment, Integer> l_enchants2,List<ItemFlag> l_item_flags2) {
		this.adress = adress;
		this.port = port;
		this.name = name;
		this.slot = slot;
		this.amout = amout;
		// The server_list must exist before the next three reads, which take its first values.
		pinger = new server_list(adress, port);
		motd = this.pinger.getMotd();
		online = this.pinger.getOnline();
		max = this.pinger.getMax();
		// Each map or flag list is copied only when it has entries, so an empty argument leaves
		// the field empty.
		if(!off_enchants2.isEmpty()){
			this.off_enchants.putAll(off_enchants2);
		}
		if(!l_enchants2.isEmpty()){
			this.l_enchants.putAll(l_enchants2);
		}
		if(!off_item_flags2.isEmpty()){
			this.off_item_flags.addAll(off_item_flags2);
		}
		if(!l_item_flags2.isEmpty()){
			this.l_item_flags.addAll(l_item_flags2);
		}
		// Each lore line gets '&' turned into '§', so "&aReady" becomes "§aReady"; the name lists
		// below are kept as the caller's own lists, untranslated.
		if(!loading_lore2.isEmpty()){
			for(List<String> lore : loading_lore2){
				List<String> loading_lore = new ArrayList<String>();
				for(String text: lore){
					loading_lore.add(text.replace("&","§"));
				}
				this.loading_lore.add(loading_lore);
			}
		}
		if(!offline_lore2.isEmpty()){
			for(List<String> lore : offline_lore2){
				List<String> offline_lore = new ArrayList<String>();
				for(String text: lore){
					offline_lore.add(text.replace("&","§"));
				}
				this.offline_lore.add(offline_lore);
			}
		}
		this.offline_name = offline_name2;
		this.online_name = online_name2;
		// A null material keeps the WOOL default.
		if(off_material != null){
			this.off_material = off_material;
		}
		if(load_material != null){
			this.load_material = load_material;
		}
		this.load_data = load_data;
		this.off_data = off_data;
		this.commands.addAll(commands2);
		this.join_msg_enabled = join_msg_enabled;
		this.pinging = pinging;
		// update runs before updateMaterials so the first item already reflects the first ping.
		update();
		updateMaterials();
		new BukkitRunnable() {
	        @Override
	        public void run() {
	        	updateMaterials();
	        }
	    }.runTaskTimer(Main.getInstance(), 20, 20);
		// The first async refresh runs after 90 ticks, and then every update_ping*20 ticks; for
		// example, update_ping 5 gives 100 ticks. The fields it writes are read by updateMaterials
		// on the main thread.
		Main.getInstance().getServer().getScheduler().runTaskTimerAsynchronously(Main.getInstance(), new Runnable() {
		@Override
			public void run() {
				update();
			}
		},90, Main.update_ping*20L);
	}
	
	/**
	 * Passes this entry's commands, the player, null and this entry to Utils.cmd.
	 */
	public void runCMD(Player p){
		Utils.cmd(this.commands, p,null,this);
	}
	
	public boolean isMsgEnabled(){
		return this.join_msg_enabled;
	}
	
	public int getSlot(){
		return this.slot;
	}
	
	@SuppressWarnings("deprecation")
	public void updateMaterials(){
		if(this.pinging){
			// When usePing() is false, the offline look is built. Existing flags and enchants on
			// the new item are cleared before the configured ones are added, and only when any are
			// configured.
			if(!this.pinger.usePing()){
				this.item = new ItemStack(this.off_material, getAmout(), this.off_data);
				ItemMeta itemm = this.item.getItemMeta();
				// Item flags are only touched when Utils.getVersion() returns more than 7.
				if(Utils.getVersion() > 7){
					if(!this.off_item_flags.isEmpty()){
						if(!itemm.getItemFlags().isEmpty()){
							itemm.removeItemFlags(itemm.getItemFlags().toArray(new ItemFlag[0]));
						}
						itemm.addItemFlags(this.off_item_flags.toArray(new ItemFlag[0]));
					}
				}
				if(!this.off_enchants.isEmpty()){
					if(!itemm.getEnchants().isEmpty()){
						for(Enchantment cl: itemm.getEnchants().keySet()){
							itemm.removeEnchant(cl);
						}
					}
					for(Enchantment c: this.off_enchants.keySet()){
						itemm.addEnchant(c, this.off_enchants.get(c), true);
					}
				}
				itemm.setDisplayName(getRestartingName());
				if(!this.offline_lore.isEmpty()){
					itemm.setLore(getOfflineLore());
				}
				this.item.setItemMeta(itemm);
				this.status = 0;
			}else{
				// A motd of the form "material#data#lore" defines the displayed item
				String[] parts = getMotd().split("#");
				// The motd must split into exactly three parts. For example,
				// "STONE#0#Top%newline%Bottom" gives STONE, data 0 and two lore lines, while a
				// motd with more or fewer '#' falls through to the loading look.
				if(parts.length == 3){
					String material = parts[0];
					String data = parts[1];
					String lore = parts[2];
					int id_material = -1;
					Material material2 = null;
					boolean works = false;
					if(isInteger(material)){
						id_material = Integer.valueOf(material);
					}
					// Tries the material name first, then a numeric id. If neither matches, or the
					// data is no byte, the loading look below is shown.
					if(Material.getMaterial(material) != null){
						material2 = Material.getMaterial(material);
						works = true;
					}else if(id_material != -1 && Material.getMaterial(id_material) != null){
						material2 = Material.getMaterial(id_material);
						works = true;
					}
					// The data must parse and fit a byte, from -128 to 127; "300" fails here, and
					// the loading look is used instead.
					if(works && isInteger(data) && Integer.valueOf(data) >= Byte.MIN_VALUE && Integer.valueOf(data) <= Byte.MAX_VALUE){
						this.item = new ItemStack(material2, getAmout(), Byte.valueOf(data));
						ItemMeta itemm = this.item.getItemMeta();
						List<String> lore2 = new ArrayList<String>();
						for(String c: lore.split("%newline%")){
							// Each lore line gets %online% and %max% filled in from the current
							// counts, then '&' turned into '§'.
							String add = c.replace("%online%",String.valueOf(getOnline())).replace("%max%", String.valueOf(getMax())).replace("&", "§");
							lore2.add(add);
						}
						itemm.setDisplayName(getLoadingName());
						if(!lore2.isEmpty()){
							itemm.setLore(lore2);
						}
						if(Utils.getVersion() > 7){
							if(!itemm.getItemFlags().isEmpty()){
								itemm.removeItemFlags(itemm.getItemFlags().toArray(new ItemFlag[0]));
							}
							itemm.addItemFlags(new ItemFlag[]{ItemFlag.HIDE_ATTRIBUTES,ItemFlag.HIDE_DESTROYS,ItemFlag.HIDE_ENCHANTS,ItemFlag.HIDE_PLACED_ON,ItemFlag.HIDE_POTION_EFFECTS,ItemFlag.HIDE_UNBREAKABLE});
						}
						this.item.setItemMeta(itemm);
						this.status = 2;
						// Returning here skips the loading block below, so status stays 2.
						return;
					}
				}
				{
					// Reached when the motd has no usable "material#data#lore" form.
					this.item = new ItemStack(this.load_material, getAmout(), this.load_data);
					ItemMeta itemm = this.item.getItemMeta();
					if(Utils.getVersion() > 7){
						if(!this.l_item_flags.isEmpty()){
							if(!itemm.getItemFlags().isEmpty()){
								itemm.removeItemFlags(itemm.getItemFlags().toArray(new ItemFlag[0]));
							}
							itemm.addItemFlags(this.l_item_flags.toArray(new ItemFlag[0]));
						}
					}
					if(!this.l_enchants.isEmpty()){
						if(!itemm.getEnchants().isEmpty()){
							for(Enchantment cl: itemm.getEnchants().keySet()){
								itemm.removeEnchant(cl);
							}
						}
						for(Enchantment c: this.l_enchants.keySet()){
							itemm.addEnchant(c, this.l_enchants.get(c), true);
						}
					}
					
					itemm.setDisplayName(getLoadingName());
					if(!this.loading_lore.isEmpty()){
						itemm.setLore(getLoadingLore());
					}
					this.item.setItemMeta(itemm);
					this.status = 1;
				}
			}
		}else{
			// Pinging is disabled, so the offline look is always shown; unlike the branch above,
			// nothing is cleared before flags and enchants are added.
			this.item = new ItemStack(this.off_material, getAmout(), this.off_data);
			ItemMeta itemm = this.item.getItemMeta();
			if(Utils.getVersion() > 7){
				if(!this.off_item_flags.isEmpty()){
					itemm.addItemFlags(this.off_item_flags.toArray(new ItemFlag[0]));
				}
			}
			if(!this.off_enchants.isEmpty()){
				for(Enchantment c: this.off_enchants.keySet()){
					itemm.addEnchant(c, this.off_enchants.get(c), true);
				}
			}
			itemm.setDisplayName(getRestartingName());
			if(!this.offline_lore.isEmpty()){
				itemm.setLore(getOfflineLore());
			}
			this.item.setItemMeta(itemm);
			this.status = 0;
		}
	}
	
	public ItemStack getItem(){
		return this.item;
	}
	
	/**
	 * Always returns 1; the configured amount is applied later by PlayerMenu.
	 */
	public int getAmout(){
		return 1;
	}
	
	public String getStringAmout(){
		return amout;
	}
	
	/**
	 * An empty lore set gives a new empty list; otherwise it returns the stored list itself, not a
	 * copy.
	 */
	public List<String> getLoadingLore() {
		if(!this.loading_lore.isEmpty()){
			return this.loading_lore.get(this.load_lore_index);
		}else{
			return new ArrayList<String>();
		}
	}
	public List<String> getOfflineLore() {
		if(!this.offline_lore.isEmpty()){
			return this.offline_lore.get(this.off_lore_index);
		}else{
			return new ArrayList<String>();
		}
	}
	/**
	 * online_name needs an entry at display_on_index, or get throws.
	 */
	public String getLoadingName() {
		return this.online_name.get(this.display_on_index);
	}
	
	public String getRestartingName() {
		return this.offline_name.get(this.display_off_index);
	}
	
	public int getStatus(){
		return this.status;
		
	}
	
	/**
	 * Asks the server_list to refresh, then copies its values, or stores "§cOffline", 0 and 0 when
	 * usePing() is false or pinging is off.
	 */
	public void update(){
		if(this.pinging){
			this.pinger.update();
			if(this.pinger.usePing()){
				this.motd = this.pinger.getMotd();
				this.online = this.pinger.getOnline();
				this.max = this.pinger.getMax();
			}else{
				this.motd = "§cOffline";
				this.online = 0;
				this.max = 0;
			}
		}else{
			this.motd = "§cOffline";
			this.online = 0;
			this.max = 0;
		}
	}
	
	/**
	 * Checks usePing() at call time, so the offline values show even before the next update run
	 * writes them.
	 */
	public String getMotd(){
		if(!this.pinger.usePing()){
			return "§cOffline";
		}
		return this.motd;
	}
	public int getOnline(){
		if(!this.pinger.usePing()){
			return 0;
		}
		return this.online;
	}
	public int getMax(){
		if(!this.pinger.usePing()){
			return 0;
		}
		return this.max;
	}
	
	public String getName(){
		return this.name;
	}
	
	/**
	 * False for null, for non-numeric text and for numbers outside the int range.
	 */
	public boolean isInteger(String input) {
        try {
            Integer.parseInt(input);
            return true;
        } catch (NumberFormatException e) {
            return false;
        } catch (NullPointerException e) {
            return false;
        }
    }
}
