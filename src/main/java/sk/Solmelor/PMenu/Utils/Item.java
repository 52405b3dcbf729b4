/*
 * Represents one menu slot bound to a server address, with separate material, data value, names,
 * lore, enchantments and item flags for the offline, online and full states. The constructor
 * copies the configuration, colour-translates the lore, runs one ping and one render, and then
 * starts two timers. An asynchronous timer refreshes the cached MOTD and counts through
 * server_list, and a main-thread timer rebuilds the ItemStack from those cached values every
 * second. status records which state the last render chose, and clicks run the configured commands
 * through Utils.cmd.
 */
package sk.Solmelor.PMenu.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.scheduler.BukkitRunnable;

import sk.Solmelor.PMenu.Main;

public class Item {
    public String name;
    public List<String> commands = new ArrayList<>();
    public String ip;
    public int port;
    public List<List<String>> online_lore = new ArrayList<>();
    public List<List<String>> offline_lore = new ArrayList<>();
    public List<List<String>> full_lore = new ArrayList<>();
    public Material online_material = Material.WOOL;
    public Material offline_material = Material.WOOL;
    public Material full_material = Material.WOOL;
    public HashMap<Enchantment,Integer> off_enchants = new HashMap<>();
    public List<ItemFlag> off_item_flags = new ArrayList<>();
    public HashMap<Enchantment,Integer> on_enchants = new HashMap<>();
    public List<ItemFlag> on_item_flags = new ArrayList<>();
    public HashMap<Enchantment,Integer> full_enchants = new HashMap<>();
    public List<ItemFlag> full_item_flags = new ArrayList<>();
    public List<String> online_name;
    public List<String> offline_name;
    public List<String> full_name;
    public boolean join_msg_enabled = true;
    /**
     * Legacy item data values, passed as the ItemStack damage, for each state; the constructor
     * overwrites these defaults.
     */
    byte online_data = 5;
    byte offline_data = 14;
    byte full_data = 4;
    /**
     * These indices pick which lore and name variant is rendered for each state, and they start at
     * 0.
     */
    public int on_lore_index = 0;
    public int off_lore_index = 0;
    public int  full_lore_index = 0;
    public int on_name_index = 0;
    public int off_name_index = 0;
    public int  full_name_index= 0;
    public int slot;
    public server_list pinger;
    /**
     * Cached ping results, written by update() on the asynchronous timer and read through the
     * getters when updateItem() renders.
     */
    public int online = 0;
    public String motd = "";
    public int max = 0;
    /**
     * When false, no ping is attempted and the item always renders in its offline state.
     */
    public boolean pinging = true;
    public String amout = "1";
    public ItemStack item;
    public int status = 0; //0 offline 1 online 2 full
    public Item(String name,Material on_mat,Material off_mat,Material full_mat,byte on_data,byte off_data,byte full_data,
                List<String> on_name,List<String> off_name,List<String> full_name,List<List<String>> on_lore,
                List<List<String>> off_lore,List<List<String>> full_lore,String ip,int port,boolean ping,
             List<String> commands,boolean join_msg_enabled,int slot,String amout,HashMap<Enchantment,Integer>on_enchants,
                List<ItemFlag> on_item_flags,
                HashMap<Enchantment,Integer>off_enchants, List<ItemFlag> off_item_flags,HashMap<Enchantment,Integer>full_enchants,
                List<ItemFlag> full_item_flags){
        this.name = name;
        this.amout = amout;
        online_material = on_mat;
        offline_material = off_mat;
        full_material = full_mat;
        online_name = on_name;
        offline_name = off_name;
        this.full_name = full_name;
        online_data = on_data;
        offline_data = off_data;
        this.full_data = full_data;
        // Entries are added into this item's own maps and lists, so later changes to the argument
        // collections don't reach it.
        if(!off_enchants.isEmpty()) this.off_enchants.putAll(off_enchants);
        if(!on_enchants.isEmpty()) this.on_enchants.putAll(on_enchants);
        if(!off_item_flags.isEmpty()) this.off_item_flags.addAll(off_item_flags);
        if(!on_item_flags.isEmpty()) this.on_item_flags.addAll(on_item_flags);
        if(!full_enchants.isEmpty()) this.full_enchants.putAll(full_enchants);
        if(!full_item_flags.isEmpty()) this.full_item_flags.addAll(full_item_flags);

        // Each lore variant has its '&' colour codes translated once here; placeholders are filled
        // later in replace().
        if(!on_lore.isEmpty()){
            for(List<String> lore : on_lore){
                List<String> t = new ArrayList<>();
                for(String tx : lore){
                   t.add(ChatColor.translateAlternateColorCodes('&',tx));
                }
                online_lore.add(t);
            }
        }
        if(!off_lore.isEmpty()){
            for(List<String> lore : off_lore){
                List<String> t = new ArrayList<>();
                for(String tx : lore){
                    t.add(ChatColor.translateAlternateColorCodes('&',tx));
                }
                offline_lore.add(t);
            }
        }
        if(!full_lore.isEmpty()){
            for(List<String> lore : full_lore){
                List<String> t = new ArrayList<>();
                for(String tx : lore){
                    t.add(ChatColor.translateAlternateColorCodes('&',tx));
                }
                this.full_lore.add(t);
            }
        }
        this.slot = slot;
        this.ip = ip;
        this.port = port;
        // A server_list is created even when ping is false, because getOnline, getMax and getMotd
        // still call its usePing().
        this.pinger = new server_list(ip,port);
        this.pinging = ping;
        this.commands.addAll(commands);
        this.join_msg_enabled = join_msg_enabled;
        // Running update() and updateItem() once here means getItem() has a stack before either
        // timer first fires.
        update();
        updateItem();
        // Rebuilds the stack on the main thread every 20 ticks (one second), starting after 20
        // ticks.
        new BukkitRunnable() {
            @Override
            public void run() {
              updateItem();
            }
        }.runTaskTimer(Main.getInstance(), 20, 20);
        // Pings off the main thread, first after 90 ticks and then every update_ping seconds;
        // update_ping 3 gives 60 ticks.
        Main.getInstance().getServer().getScheduler().runTaskTimerAsynchronously(Main.getInstance(), new Runnable() {
            @Override
            public void run() {
                update();
            }
        }, 90, Main.update_ping * 20L);
    }
    public ItemStack getItem() {
        return item;
    }
    public int getSlot() {
        return slot;
    }
    public boolean isMsgEnabled() {
        return join_msg_enabled;
    }
    public void runCMD(Player whoClicked) {
        Utils.cmd(commands,whoClicked,this,null);
    }

    /**
     * Chooses a state from pinging and server_list.usePing(), then builds a new ItemStack with
     * that state's material, data value, display name, lore, flags and enchantments. The server
     * counts as full when online is at least max, so a reachable server reporting 0 of 0 renders
     * as full with status 2.
     */
    public void updateItem() {
        ItemMeta meta;
        if(pinging) {
            if (pinger.usePing()) {
                if (getOnline() >= getMax()) {
                    item = new ItemStack(full_material, getAmout(), full_data);
                    meta = item.getItemMeta();
                    meta.setDisplayName(getFullDisplayName());
                    if (!full_lore.isEmpty()) {
                      meta.setLore(replace(getFullLore()));
                    }
                    // Item flags are applied only when Utils.getVersion() is above 7. Any flags
                    // already on the meta are removed first, so only the configured set remains.
                    if (Utils.getVersion() > 7 && !full_item_flags.isEmpty()) {
                        if (!meta.getItemFlags().isEmpty())
                            meta.removeItemFlags(meta.getItemFlags().toArray(new ItemFlag[0]));
                        meta.addItemFlags(full_item_flags.toArray(new ItemFlag[0]));
                    }
                    // Existing enchantments are stripped before the configured ones are added, and
                    // the true argument lets a level go past the enchantment's normal maximum.
                    if (!full_enchants.isEmpty()) {
                        if (!meta.getEnchants().isEmpty()) {
                            for (Enchantment old : meta.getEnchants().keySet())
                                meta.removeEnchant(old);
                        }
                        for (Enchantment ench : full_enchants.keySet()) {
                            meta.addEnchant(ench, full_enchants.get(ench), true);
                           }

                    }
                    status = 2;
                    item.setItemMeta(meta);

                } else {
                    item = new ItemStack(online_material, getAmout(), online_data);
                    meta = item.getItemMeta();
                    meta.setDisplayName(getOnDisplayName());
                    if (!online_lore.isEmpty()) {
                        meta.setLore(replace(getOnLore()));
                    }
                    if (Utils.getVersion() > 7 && !on_item_flags.isEmpty()) {
                        if (!meta.getItemFlags().isEmpty())

                            meta.removeItemFlags(meta.getItemFlags().toArray(new ItemFlag[0]));
                        meta.addItemFlags(on_item_flags.toArray(new ItemFlag[0]));
                    }
                    if(!on_enchants.isEmpty()){
                        if (!meta.getEnchants().isEmpty()) {
                            for (Enchantment old : meta.getEnchants().keySet())
                                meta.removeEnchant(old);
                        }
                        for(Enchantment ench : on_enchants.keySet()){
                            meta.addEnchant(ench, on_enchants.get(ench), true);
                        }
                    }
                    status = 1;
                    item.setItemMeta(meta);
                }

            } else {
                // Ping is enabled but the server is unreachable, so the item gets the same offline
                // rendering as when pinging is off.
                status = 0;
                item = new ItemStack(offline_material, getAmout(), offline_data);
                meta = item.getItemMeta();
                meta.setDisplayName(getOffDisplayName());
                if (!offline_lore.isEmpty()) {
                    meta.setLore(replace(getOffLore()));
                }
                if (Utils.getVersion() > 7 && !off_item_flags.isEmpty()) {
                  if (!meta.getItemFlags().isEmpty())
                        meta.removeItemFlags(meta.getItemFlags().toArray(new ItemFlag[0]));
                    meta.addItemFlags(off_item_flags.toArray(new ItemFlag[0]));
                }
                if(!off_enchants.isEmpty()){
                   if (!meta.getEnchants().isEmpty()) {
                       for (Enchantment old : meta.getEnchants().keySet())
                           meta.removeEnchant(old);
                   }
                   for(Enchantment ench : off_enchants.keySet()){
                       meta.addEnchant(ench, off_enchants.get(ench), true);
                   }
                }
                item.setItemMeta(meta);

            }
        }else{
            // Pinging is disabled, so the item always gets the offline look with status 0.
            item = new ItemStack(offline_material,getAmout(),offline_data);
            meta = item.getItemMeta();
            meta.setDisplayName(getOffDisplayName());
            if(!offline_lore.isEmpty()) {
                meta.setLore(replace(getOffLore()));
            }
            if(Utils.getVersion()>7) if(!off_item_flags.isEmpty()) {
                if (!meta.getItemFlags().isEmpty())
                    meta.removeItemFlags(meta.getItemFlags().toArray(new ItemFlag[0]));
                meta.addItemFlags(off_item_flags.toArray(new ItemFlag[0]));
            }
            if(!off_enchants.isEmpty()){
                if (!meta.getEnchants().isEmpty()) {
                    for (Enchantment old : meta.getEnchants().keySet())
                        meta.removeEnchant(old);
                }
                for(Enchantment ench : off_enchants.keySet()){
                    meta.addEnchant(ench, off_enchants.get(ench), true);
                }
            }
            item.setItemMeta(meta);
            status = 0;

        }
    }

    /**
     * Always returns 1, so every stack built by updateItem() holds one item whatever the amout
     * text says; getStringAmout() still returns that text.
     */
    public int getAmout() {
        return 1;
    }
    public String getStringAmout() {
        return amout;
    }
    /**
     * Asks server_list to update, then copies its MOTD and counts if usePing() is true. Otherwise
     * it stores 0, 0 and a red "Offline" MOTD.
     */
    public void update() {
        if(pinging) {
            pinger.update();
            if (pinger.usePing()) {
                motd = pinger.getMotd();
                online = pinger.getOnline();
                max = pinger.getMax();
            } else {
                motd = "§cOffline";
                online = 0;
                max = 0;
            }
        }else{
            online = 0;
            max = 0;
            motd = "§cOffline";
        }

    }
    /**
     * Picks the name variant by index and passes it through Utils.charactersReplacements. An index
     * outside the list throws IndexOutOfBoundsException.
     */
    public String getOnDisplayName() {
        return Utils.charactersReplacements(online_name.get(on_name_index));
    }
    public String getOffDisplayName() {
        return Utils.charactersReplacements(offline_name.get(off_name_index));
    }
    public String getFullDisplayName() {
        return Utils.charactersReplacements(full_name.get(full_name_index));
    }
    public int getStatus(){
        return status;
    }
    /**
     * Returns the selected lore variant, or a new empty list when none is configured.
     */
    public List<String> getOnLore() {
        if(!online_lore.isEmpty()) return online_lore.get(on_lore_index);
        return new ArrayList<>();
    }
    public List<String> getOffLore() {
        if(!offline_lore.isEmpty()){
            return offline_lore.get(off_lore_index);
        }
        return new ArrayList<>();
    }
    public List<String> getFullLore() {
        if(!full_lore.isEmpty()){
            return full_lore.get(full_lore_index);

        }
        return new ArrayList<>();
    }
    /**
     * These getters check usePing() again when read, so after a failed ping they report Offline or
     * 0 even if the cache still holds older values.
     */
    public String getMotd() {
        if(pinger.usePing()){
            return motd;
        }return "§cOffline";
    }
    public int getOnline() {
        if(!pinger.usePing()){
            return 0;
        }
        return online;
    }
    public int getMax() {
        if(!pinger.usePing()){
            return 0;
        }
        return max;
    }

    public String getName() {
        return name;
    }

    //Utils
    public boolean isInteger(final String input) {
        try {
            Integer.parseInt(input);
            return true;
        } catch (NumberFormatException ex) {
            return false;
        }catch (NullPointerException ex){
            return false;
        }
    }

    /**
     * Each line first goes through Utils.charactersReplacements, then {ONLINE}, {MAX_PLAYERS} and
     * {MOTD} are substituted, and last the '&' codes are translated. If charactersReplacements
     * leaves it as is, "&7{ONLINE}/{MAX_PLAYERS}" with 12 of 50 becomes "§712/50".
     */
    public List<String> replace(List<String> oldl) {
        List<String> n = new ArrayList<>();
        for(String t : oldl){
            n.add(ChatColor.translateAlternateColorCodes('&',Utils.charactersReplacements(t).replace("{ONLINE}",String.valueOf(getOnline())).replace("{MAX_PLAYERS}",String.valueOf(getMax())).replace("{MOTD}",getMotd())));
        }


        return n;
    }
}
