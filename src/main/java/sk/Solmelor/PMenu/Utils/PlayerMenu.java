/*
 * Renders one player's inventory from a list of shared Pinger entries. The constructor fires
 * PlayerOpenProfMenuEvent and, only if it is not cancelled, copies titles and each entry's names
 * and lore into this menu's ItemData, builds and opens the inventory, registers in Utils.pPlayers
 * and starts its own timer. Each run advances the per-player name and lore indexes, then rewrites
 * every slot from the entry's current item and status, so each player rotates through the text
 * independently. close stops both tasks and unregisters, and the lookups map a slot, item or entry
 * back to its data.
 */
package sk.Solmelor.PMenu.Utils;

import java.util.ArrayList;
import java.util.List;

import me.clip.placeholderapi.PlaceholderAPI;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;

import sk.Solmelor.PMenu.Events.PlayerOpenProfMenuEvent;
import sk.Solmelor.PMenu.Main;

/**
 * A menu for one player. It runs as a repeating task on the main thread every Main.update_menu
 * ticks, rotating titles, names and lore, and rewriting each slot.
 */
public class PlayerMenu extends BukkitRunnable{
	/**
	 * The same Pinger objects the caller passed, not copies; their item and status change under
	 * the menu.
	 */
	public List<Pinger> games = new ArrayList<Pinger>();
	public String name;
	public List<String> title = new ArrayList<String>();
	public int slots = 9;
	public Player player = null;
	public Inventory inv = null;
	public BukkitTask task = null;
	public boolean updateTitle = false;
	
	/**
	 * title needs at least one entry, because the event and the first inventory title use
	 * title.get(0). If the event is cancelled, nothing is copied, opened, registered or scheduled.
	 */
	public PlayerMenu(Player player,List<Pinger> pingers,String name,List<String> title,int slots,boolean updateTitle) {
		this.updateTitle = updateTitle;
		PlayerOpenProfMenuEvent event = new PlayerOpenProfMenuEvent(ChatColor.stripColor(ChatColor.translateAlternateColorCodes('&', title.get(0))),player,name);
		Main.getInstance().getServer().getPluginManager().callEvent(event);
		if(!event.isCancelled()){
			this.name = name;
			this.player = player;
			for(String text: title){
				this.title.add(ChatColor.translateAlternateColorCodes('&', text));
			}
			this.slots = slots;
			for(Pinger pinger: pingers){
				this.games.add(pinger);
				// Names and lore are copied into ItemData, with each lore set as a new inner list,
				// so rotating indexes here never touches the Pinger's own lists.
				ItemData data = new ItemData();
				data.item = pinger;
				this.itemData.add(data);
				for(String text: pinger.offline_name){
					data.offline_name.add(text);
				}
				for(String text: pinger.online_name){
					data.online_name.add(text);
				}
				for(List<String> lore: pinger.offline_lore){
					List<String> copy = new ArrayList<String>();
					for(String line: lore){
						copy.add(line);
					}
					data.offline_lore.add(copy);
				}
				for(List<String> lore: pinger.loading_lore){
					List<String> copy = new ArrayList<String>();
					for(String line: lore){
						copy.add(line);
					}
					data.loading_lore.add(copy);
				}
			}
			build();
			Utils.pPlayers.add(this);
			// The first run comes 20 ticks after creation, and then one every Main.update_menu
			// ticks.
			this.runTaskTimer(Main.getInstance(), 20, Main.update_menu);
		}
		
	}
	
	public void setInventoryName(String invName){
		Main.getInstance().setIventoryTitle(player,invName,inv);
	}
	
	/**
	 * Starts at 0, which build uses for the first title.
	 */
	public int TitleIndex = 0;
	
	public String getTitle(){
		return this.title.get(this.TitleIndex);
	}
	
	/**
	 * Advances before rendering and wraps from the last title to 0: with three titles the index
	 * goes 0, 1, 2, 0. Text then passes through player, plugin and character replacements, then
	 * PlaceholderAPI when enabled.
	 */
	public void updateTitle(){
		if(!this.title.isEmpty()){
			if(this.TitleIndex == this.title.size()-1){
				this.TitleIndex = 0;
			}else{
				this.TitleIndex++;
			}
		}
		String text = Utils.charactersReplacements(Main.getInstance().replacements(Utils.playerReplacements(getTitle(), player)));
		if(Main.placeholders){
			text = PlaceholderAPI.setPlaceholders(player, text);
		}
		setInventoryName(ChatColor.translateAlternateColorCodes('&', ChatColor.translateAlternateColorCodes('&', text)));
	}
		
	public void build(){
		// The first title is used as stored, already '&'-translated but with no replacements or
		// placeholders.
		this.inv = Bukkit.createInventory(null, this.slots, getTitle());
		// The slots are filled on a task on the next tick, so the inventory opens before any items
		// appear; close() cancels the task if it has not run yet.
		this.task = new BukkitRunnable() {
	        @Override
	        public void run() {
	        	for(Pinger g: games){
	    			int slot = g.getSlot();
	    			// Works on a copy, so per-player name, amount and lore never change the shared
	    			// Pinger item.
	    			ItemStack item = new ItemStack(g.getItem());
	    			ItemMeta im = item.getItemMeta();
	    			String name = "";
	    			List<String> lore = new ArrayList<String>();
	    			// Status 0 takes offline text, and status 1 takes loading text; any other
	    			// status uses the loading name but keeps the lore built from the motd.
	    			if(g.getStatus() == 0){
	    				name = getRestartingName(g);
	    				lore = getOfflineLore(g);
	    			}else if(g.getStatus() == 1){
	    				name = getLoadingName(g);
	    				lore = getLoadingLore(g);
	    			}else{
	    				name = getLoadingName(g);
	    				if(im.getLore() != null){
	    					lore = im.getLore();
	    				}
	    			}
	    			// Player and plugin replacements run first, then {ONLINE}, {MAX_PLAYERS} and
	    			// {MOTD} are filled from the Pinger.
	    			String displayName = Main.getInstance().replacements(Utils.playerReplacements(name, player))
	    					.replace("{ONLINE}",String.valueOf(g.getOnline()))
	    					.replace("{MAX_PLAYERS}", String.valueOf(g.getMax()))
	    					.replace("{MOTD}", String.valueOf(g.getMotd()));
	    			String amount = g.getStringAmout();
	    			if(Main.placeholders){
	    				displayName = PlaceholderAPI.setPlaceholders(player, displayName);
	    				// The placeholder result is used only if it is an integer; otherwise the
	    				// raw text is kept for the steps below.
	    				if(Utils.isInteger(PlaceholderAPI.setPlaceholders(player, g.getStringAmout()))){
	    					amount = PlaceholderAPI.setPlaceholders(player, g.getStringAmout());
	    				}
	    			}
	    			amount = amount.replace("{ONLINE}",String.valueOf(g.getOnline())).replace("{MAX_PLAYERS}", String.valueOf(g.getMax()));
	    			if(Main.getInstance().enabled_groups){
	    				amount = Main.getInstance().replacements(amount);
	    			}
	    			// Counts below 1 become 1, and text that is not an integer gives 1. For
	    			// example, "{ONLINE}" with 12 players sets 12, while 0 players gives 1.
	    			if(Utils.isInteger(amount)){
	    				if(Integer.valueOf(amount)<1){
	    					amount ="1";
	    				}
	    				item.setAmount(Integer.valueOf(amount));
	    			}else{
	    				item.setAmount(1);
	    			}
	    			im.setDisplayName(displayName);
	    			// An empty lore leaves whatever lore the copied item already had.
	    			if(!lore.isEmpty()){
	    				List<String> filledLore = new ArrayList<String>();
	    				for(String line: lore){
	    					String filledLine = Main.getInstance().replacements(Utils.playerReplacements(line, player));
	    					if(Main.placeholders){
	    						filledLine = PlaceholderAPI.setPlaceholders(player, filledLine);
	    					}
	    					filledLore.add(filledLine);
	    				}
	    				im.setLore(filledLore);
	    			}
	    			item.setItemMeta(im);
	    			inv.setItem(slot, item);
	        	}
	        }
	    }.runTask(Main.getInstance());
		// Opens at once; the slot fill above runs on a later tick.
		player.openInventory(inv);
	}
	
	/**
	 * Does the same per-slot rendering as the task in build, on every timer run.
	 */
	public void updateMenu(){
		for(Pinger g: games){
			int slot = g.getSlot();
			ItemStack item = new ItemStack(g.getItem());
			ItemMeta im = item.getItemMeta();
			String name = "";
			List<String> lore = new ArrayList<String>();
			if(g.getStatus() == 0){
				name = getRestartingName(g);
				lore = getOfflineLore(g);
			}else if(g.getStatus() == 1){
				name = getLoadingName(g);
				lore = getLoadingLore(g);
			}else{
				name = getLoadingName(g);
				if(im.getLore() != null){
					lore = im.getLore();
				}
			}
			String displayName = Main.getInstance().replacements(Utils.playerReplacements(name, player))
					.replace("{ONLINE}",String.valueOf(g.getOnline()))
					.replace("{MAX_PLAYERS}", String.valueOf(g.getMax()))
					.replace("{MOTD}", String.valueOf(g.getMotd()));
			String amount = g.getStringAmout();
			if(Main.placeholders){
				displayName = PlaceholderAPI.setPlaceholders(player, displayName);
				if(Utils.isInteger(PlaceholderAPI.setPlaceholders(player, g.getStringAmout()))){
					amount = PlaceholderAPI.setPlaceholders(player, g.getStringAmout());
				}
			}
			amount = amount.replace("{ONLINE}",String.valueOf(g.getOnline())).replace("{MAX_PLAYERS}", String.valueOf(g.getMax()));
			if(Main.getInstance().enabled_groups){
				amount = Main.getInstance().replacements(amount);
			}
			if(Utils.isInteger(amount)){
				if(Integer.valueOf(amount)<1){
					amount ="1";
				}
				item.setAmount(Integer.valueOf(amount));
			}else{
				item.setAmount(1);
			}
			im.setDisplayName(displayName);
			if(!lore.isEmpty()){
				List<String> filledLore = new ArrayList<String>();
				for(String line: lore){
					String filledLine = Main.getInstance().replacements(Utils.playerReplacements(line, player));
					if(Main.placeholders){
						filledLine = PlaceholderAPI.setPlaceholders(player, filledLine);
					}
					filledLore.add(filledLine);
				}
				im.setLore(filledLore);
			}
			item.setItemMeta(im);
			inv.setItem(slot, item);
		}	
	}
	
	/**
	 * One entry per Pinger, in the same order as games.
	 */
	public List<ItemData> itemData = new ArrayList<ItemData>();
	
	/**
	 * Per-player rotation state plus private copies of the entry's names and lore.
	 */
	public class ItemData{
		public Pinger item = null;
		public int display_off_index = 0;
		public int display_on_index = 0;
		public int load_lore_index = 0;
		public int off_lore_index = 0;
		public List<List<String>> loading_lore = new ArrayList<List<String>>();
		public List<List<String>> offline_lore = new ArrayList<List<String>>();
		public List<String> offline_name = new ArrayList<String>();
		public List<String> online_name = new ArrayList<String>();
	}
	
	/**
	 * cancel() throws IllegalStateException if this runnable was never scheduled, and the
	 * exception is swallowed here. After close, inv and player are null, so the menu must not be
	 * run again.
	 */
	public void close(){
		try{
			this.cancel();
		}catch(Exception e){
			
		}
		if(this.task != null){
			this.task.cancel();
			this.task = null;
		}
		this.games.clear();
		Utils.pPlayers.remove(this);
		this.inv = null;
		this.player = null;
	}
	
	/**
	 * Returns the first entry whose slot matches, or null.
	 */
	public Pinger getPinger(int slot){
		for(Pinger c: games){
			if(c.getSlot() == slot){
				return c;
			}
		}
		return null;
	}
	
	/**
	 * Compares with each Pinger's base item using ItemStack.equals.
	 */
	public boolean isItem(ItemStack i){
		for(Pinger c: this.games){
			if(c.getItem().equals(i)){
				return true;
			}
		}
		return false;
	}
	
	public Pinger getPinger(ItemStack i){
		for(Pinger c: this.games){
			if(c.getItem().equals(i)){
				return c;
			}
		}
		return null;
	}
	
	/**
	 * Pinger does not override equals, so this matches the same object; callers must pass an entry
	 * of this menu, or the getters below dereference null.
	 */
	public ItemData getData(Pinger pinger){
		for(ItemData c: this.itemData){
			if(c.item.equals(pinger)){
				return c;
			}
		}
		return null;
	}
	
	public List<String> getLoadingLore(Pinger pinger) {
		if(!getData(pinger).loading_lore.isEmpty()){
			return getData(pinger).loading_lore.get(getData(pinger).load_lore_index);
		}else{
			return new ArrayList<String>();
		}
	}
	public List<String> getOfflineLore(Pinger pinger) {
		if(!getData(pinger).offline_lore.isEmpty()){
			return getData(pinger).offline_lore.get(getData(pinger).off_lore_index);
		}else{
			return new ArrayList<String>();
		}
	}
	public String getLoadingName(Pinger pinger) {
		return getData(pinger).online_name.get(getData(pinger).display_on_index);
	}
	
	public String getRestartingName(Pinger pinger) {
		return getData(pinger).offline_name.get(getData(pinger).display_off_index);
	}
	
	/**
	 * Each non-empty lore set advances and wraps; with two sets the index goes 0, 1, 0. Empty sets
	 * are left alone.
	 */
	public void updateLore(){
		for(ItemData data: itemData){
			if(!data.loading_lore.isEmpty()){
				if(data.load_lore_index == (data.loading_lore.size()-1)){
					data.load_lore_index = 0;
				}else{
					data.load_lore_index++;
				}
			}
			if(!data.offline_lore.isEmpty()){
				if(data.off_lore_index == (data.offline_lore.size()-1)){
					data.off_lore_index = 0;
				}else{
					data.off_lore_index++;
				}
			}
		}
	}
	
	/**
	 * Both name indexes advance and wrap the same way, with no check for empty lists.
	 */
	public void updateDisplayName(){
		for(ItemData data: itemData){
			if(data.display_on_index == (data.online_name.size()-1)){
				data.display_on_index = 0;
			}else{
				data.display_on_index++;
			}
			if(data.display_off_index == (data.offline_name.size()-1)){
				data.display_off_index = 0;
			}else{
				data.display_off_index++;
			}
		}
	}
	
	/**
	 * Indexes advance before rendering, so the first run shows entry 1 when there are several,
	 * while the initial fill in build showed entry 0.
	 */
	@Override
	public void run() {
		updateLore();
		updateDisplayName();
		updateMenu();
		if(updateTitle){
			updateTitle();
		}
	}

}
