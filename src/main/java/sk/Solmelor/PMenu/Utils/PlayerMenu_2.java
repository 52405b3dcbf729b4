/*
 * Shows one player a chest menu built from a list of Item entries and keeps it animated by cycling
 * titles, names and lore. The constructor fires PlayerOpenNormalMenuEvent and stops early if a
 * listener cancels it. Otherwise it copies every Item's name and lore variants into an ItemData,
 * builds and opens the inventory, adds itself to Utils.nPlayers and schedules itself as a
 * repeating task. Each run moves the per-item cursors and the title cursor forward, then redraws
 * every slot from the Item's status and the selected variants. close() cancels both scheduled
 * tasks and removes the menu from Utils.nPlayers.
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

import sk.Solmelor.PMenu.Events.PlayerOpenNormalMenuEvent;
import sk.Solmelor.PMenu.Main;

public class PlayerMenu_2 extends BukkitRunnable {

    public String name;
    /**
     * Title frames with & colour codes already translated; TitleIndex picks the frame in use.
     */
    public List<String> title = new ArrayList<>();
    public int inv_size = 9;
    public List<Item> items = new ArrayList<>();

    public Inventory inv = null;
    public Player player = null;
    public BukkitTask task = null;
    public boolean update_title = false;
    /**
     * One ItemData per Item, in the same order as items, holding this menu's copies of the variant
     * lists and the cursors into them.
     */
    public List<ItemData> itemData = new ArrayList<>();

    public PlayerMenu_2(Player player, String name, List<String> title, List<Item> pItems, int inv_size, boolean update_title) {
        this.update_title = update_title;
        // The event gets the first title frame with colour codes translated and then stripped, so
        // listeners see plain text; title.get(0) fails on an empty title list.
        PlayerOpenNormalMenuEvent event = new PlayerOpenNormalMenuEvent(ChatColor.stripColor(ChatColor.translateAlternateColorCodes('&', title.get(0))), player, name);
        Main.getInstance().getServer().getPluginManager().callEvent(event);
        // On cancel the constructor returns before name, player and the inventory are set, and the
        // menu is neither registered nor scheduled.
        if (event.isCancelled()) {
            return;
        }
        this.name = name;
        this.player = player;

        for (String s : title) {
            this.title.add(ChatColor.translateAlternateColorCodes('&', s));
        }
        this.inv_size = inv_size;
        // Each menu keeps its own copies of the item names and lores to cycle through
        for (Item i : pItems) {
            this.items.add(i);
            ItemData item_data = new ItemData();
            item_data.item = i;
            itemData.add(item_data);
            for (String f : i.offline_name) {
                item_data.offline_name.add(f);
            }
            for (String f : i.online_name) {
                item_data.online_name.add(f);
            }
            for (String f : i.full_name) {
                item_data.full_name.add(f);
            }
            for (List<String> f : i.offline_lore) {
                List<String> copy = new ArrayList<>();
                for (String c : f) {
                    copy.add(c);
                }
                item_data.offline_lore.add(copy);
            }
            for (List<String> f : i.online_lore) {
                List<String> copy = new ArrayList<>();
                for (String c : f) {
                    copy.add(c);
                }
                item_data.online_lore.add(copy);
            }
            for (List<String> f : i.full_lore) {
                List<String> copy = new ArrayList<>();
                for (String c : f) {
                    copy.add(c);
                }
                item_data.full_lore.add(copy);
            }
        }
        // build has to come after itemData is filled, because its fill task looks up each Item's
        // ItemData through getData.
        build();
        Utils.nPlayers.add(this);
        // The first run comes 20 ticks after opening, then every Main.update_menu ticks, on the
        // main thread.
        this.runTaskTimer(Main.getInstance(), 20, Main.update_menu);
    }

    public void setInventoryName(Player p, String name) {
        Main.getInstance().setIventoryTitle(p, name, inv);
    }

    /**
     * Starts at 0 so build shows the first frame; updateTitle moves it forward before reading it.
     */
    public int TitleIndex = 0;

    public String getTitle() {
        return this.title.get(this.TitleIndex);
    }

    /**
     * The cursor wraps at the last frame, e.g. with three frames it goes 0, 1, 2, 0, and the new
     * title passes through player, plugin, character and placeholder substitutions before being
     * applied.
     */
    public void updateTitle() {
        if (!title.isEmpty()) {
            if (TitleIndex == title.size() - 1) {
                TitleIndex = 0;
            } else {
                TitleIndex++;
            }
        }
        String s = getTitle();
        s = Utils.playerReplacements(s, player);
        s = Utils.charactersReplacements(Main.getInstance().replacements(s));
        if (Main.placeholders) {
            s = PlaceholderAPI.setPlaceholders(player, s);
        }
        // Translating after PlaceholderAPI lets & codes returned by placeholders become colours as
        // well.
        s = ChatColor.translateAlternateColorCodes('&', s);
        setInventoryName(player, ChatColor.translateAlternateColorCodes('&', s));
    }

    public void build() {
        inv = Bukkit.createInventory(null, inv_size, getTitle());
        // The slots are filled by this separate task on the next tick, but the inventory is opened
        // at once below. Items can therefore appear just after the player sees the menu; close()
        // cancels the task if it has not run yet.
        task = new BukkitRunnable() {

            @Override
            public void run() {

                for (Item i : items) {

                    // Works on a copy of the Item's template stack, so the amount and meta set
                    // below leave the template unchanged.
                    ItemStack Is = new ItemStack(i.getItem());

                    ItemMeta im = Is.getItemMeta();
                    String displayname = "";
                    List<String> lore_text = new ArrayList<>();

                    // Status 0 selects the offline name and lore lists, 1 the online lists, and
                    // any other value the full lists.
                    if (i.getStatus() == 0) {
                        displayname = getOffDisplayName(i);
                        lore_text = getOffLore(i);
                    } else if (i.getStatus() == 1) {
                        displayname = getOnDisplayName(i);
                        lore_text = getOnLore(i);
                    } else {
                        displayname = getFullDisplayName(i);
                        lore_text = getFullLore(i);
                    }

                    List<String> lore = i.replace(lore_text);
                    {
                        displayname = Utils.playerReplacements(displayname, player);
                        displayname = Main.getInstance().replacements(displayname);
                        displayname = displayname.replace("{MOTD}", String.valueOf(i.getMotd()));
                        displayname = displayname.replace("{ONLINE}", String.valueOf(i.getOnline()));
                        displayname = displayname.replace("{MAX_PLAYERS}", String.valueOf(i.getMax()));

                        // A placeholder result is used only if it parses as an int; otherwise the
                        // raw amount string is kept and gets {ONLINE} and {MAX_PLAYERS}
                        // substituted, e.g. "{ONLINE}" with 5 online becomes "5".
                        String amount = i.getStringAmout();
                        if (Main.placeholders) {
                            displayname = PlaceholderAPI.setPlaceholders(player, displayname);
                            String temp = PlaceholderAPI.setPlaceholders(player, i.getStringAmout());
                            if (Utils.isInteger(temp)) {
                                amount = temp;
                            }
                        }

                        amount = amount.replace("{ONLINE}", String.valueOf(i.getOnline()));
                        amount = amount.replace("{MAX_PLAYERS}", String.valueOf(i.getMax()));
                        if (Main.getInstance().enabled_groups) {
                            amount = Main.getInstance().replacements(amount);
                        }

                        // Anything that is not an int gives a stack of 1, and values below 1 are
                        // raised to 1, e.g. "0" or "-3" become 1.
                        if (Utils.isInteger(amount)) {
                            if (Integer.valueOf(amount) < 1) {
                                amount = "1";
                            }
                            Is.setAmount(Integer.valueOf(amount));

                        } else {
                            Is.setAmount(1);
                        }

                        im.setDisplayName(displayname);
                    }

                    // An empty lore list leaves whatever lore the copied template already had.
                    if (!lore.isEmpty()) {
                        List<String> im_lore = new ArrayList<>();
                        for (String s : lore) {
                            s = Utils.playerReplacements(s, player);
                            s = Main.getInstance().replacements(s);
                            if (Main.placeholders) {
                                s = PlaceholderAPI.setPlaceholders(player, s);
                            }
                            im_lore.add(s);
                        }
                        im.setLore(im_lore);
                    }
                    Is.setItemMeta(im);

                    int slot = i.getSlot();

                    // Two Items with the same slot overwrite each other, the later one in the list
                    // winning.
                    inv.setItem(slot, Is);

                }
            }
        }.runTask(Main.getInstance());
        player.openInventory(inv);
    }

    /**
     * Tears the menu down; after this the object holds no player or inventory and should not be
     * reused.
     */
    public void close() {
        // BukkitRunnable.cancel throws IllegalStateException when the runnable was never
        // scheduled, as happens after a cancelled open event, so the exception is swallowed.
        try {
            this.cancel();
        } catch (Exception e) {

        }
        if (task != null) {
            task.cancel();
            task = null;
        }
        // Clears items but not itemData, so any later redraw finds nothing to render.
        items.clear();
        Utils.nPlayers.remove(this);
        inv = null;
        player = null;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the first Item whose slot matches, or null if no Item uses that slot.
     */
    public Item getItem(int slot) {
        for (Item i : items) {
            if (i.getSlot() == slot) {
                return i;
            }
        }
        return null;
    }

    /**
     * Compares against each Item's template stack; ItemStack equality includes amount and meta, so
     * a stack as rendered here, with substituted name or changed amount, may not match.
     */
    public boolean isItem(ItemStack item) {
        for (Item i : items) {
            if (i.getItem().equals(item)) {
                return true;
            }
        }
        return false;
    }

    public Item getItem(ItemStack item) {
        for (Item i : items) {
            if (i.getItem().equals(item)) {
                return i;
            }
        }
        return null;
    }

    /**
     * False for null, non-numeric text and values outside int range, e.g. "3000000000"; rendering
     * in this class uses Utils.isInteger instead.
     */
    public boolean isInteger(String s) {
        try {
            Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return false;
        } catch (NullPointerException e) {
            return false;
        }
        return true;
    }

    /**
     * Does the same rendering as the task in build, but on the calling thread. run calls it on
     * the main thread.
     */
    public void updateMenu() {

        // Writes into the existing inventory, so a player who already has the menu open sees the
        // new items without reopening it.
        for (Item i : items) {
            ItemStack Is = new ItemStack(i.getItem());

            ItemMeta im = Is.getItemMeta();
            String displayname = "";
            List<String> lore_text = new ArrayList<>();

            if (i.getStatus() == 0) {
                displayname = getOffDisplayName(i);
                lore_text = getOffLore(i);
            } else if (i.getStatus() == 1) {
                displayname = getOnDisplayName(i);
                lore_text = getOnLore(i);
            } else {
                displayname = getFullDisplayName(i);
                lore_text = getFullLore(i);
            }

            List<String> lore = i.replace(lore_text);

            displayname = Utils.playerReplacements(displayname, player);
            displayname = Main.getInstance().replacements(displayname);
            displayname = displayname.replace("{MOTD}", String.valueOf(i.getMotd()));
            displayname = displayname.replace("{ONLINE}", String.valueOf(i.getOnline()));
            displayname = displayname.replace("{MAX_PLAYERS}", String.valueOf(i.getMax()));

            String amount = i.getStringAmout();
            if (Main.placeholders) {
                displayname = PlaceholderAPI.setPlaceholders(player, displayname);
                String temp = PlaceholderAPI.setPlaceholders(player, i.getStringAmout());
                if (Utils.isInteger(temp)) {
                    amount = temp;
                }
            }

            amount = amount.replace("{ONLINE}", String.valueOf(i.getOnline()));
            amount = amount.replace("{MAX_PLAYERS}", String.valueOf(i.getMax()));
            if (Main.getInstance().enabled_groups) {
                amount = Main.getInstance().replacements(amount);
            }

            if (Utils.isInteger(amount)) {
                if (Integer.valueOf(amount) < 1) {
                    amount = "1";
                }
                Is.setAmount(Integer.valueOf(amount));

            } else {
                Is.setAmount(1);
            }

            im.setDisplayName(displayname);

            if (!lore.isEmpty()) {
                List<String> im_lore = new ArrayList<>();
                for (String s : lore) {
                    s = Utils.playerReplacements(s, player);
                    s = Main.getInstance().replacements(s);
                    if (Main.placeholders) {
                        s = PlaceholderAPI.setPlaceholders(player, s);
                    }
                    im_lore.add(s);
                }
                im.setLore(im_lore);
            }
            Is.setItemMeta(im);

            int slot = i.getSlot();

            inv.setItem(slot, Is);
        }

    }

    /**
     * Unlike the lore getters these do not check for an empty list, so every Item needs at least
     * one name variant per status.
     */
    public String getOnDisplayName(Item item) {

        return Utils.charactersReplacements(getData(item).online_name.get(getData(item).on_name_index));
    }

    public String getOffDisplayName(Item item) {

        return Utils.charactersReplacements(getData(item).offline_name.get(getData(item).off_name_index));
    }

    public String getFullDisplayName(Item item) {

        return Utils.charactersReplacements(getData(item).full_name.get(getData(item).full_name_index));
    }

    /**
     * Inner class holding one Item's per-menu variant lists and the cursor into each list.
     */
    public class ItemData {

        public Item item = null;

        /**
         * Each cursor indexes the matching list below and is moved forward by updateLore or
         * updateDisplayName.
         */
        public int on_lore_index = 0;
        public int off_lore_index = 0;
        public int full_lore_index = 0;
        public int on_name_index = 0;
        public int off_name_index = 0;
        public int full_name_index = 0;

        public List<List<String>> online_lore = new ArrayList<>();
        public List<List<String>> offline_lore = new ArrayList<>();
        public List<List<String>> full_lore = new ArrayList<>();

        public List<String> online_name = new ArrayList<>();
        public List<String> offline_name = new ArrayList<>();
        public List<String> full_name = new ArrayList<>();
    }

    /**
     * Returns a fresh empty list when no lore variants exist, which makes the redraw skip setLore.
     */
    public List<String> getOnLore(Item item) {
        if (!getData(item).online_lore.isEmpty()) {
            return getData(item).online_lore.get(getData(item).on_lore_index);
        } else {
            return new ArrayList<>();
        }
    }

    public List<String> getOffLore(Item item) {
        if (!getData(item).offline_lore.isEmpty()) {
            return getData(item).offline_lore.get(getData(item).off_lore_index);
        } else {
            return new ArrayList<>();
        }
    }

    public List<String> getFullLore(Item item) {
        if (!getData(item).full_lore.isEmpty()) {
            return getData(item).full_lore.get(getData(item).full_lore_index);
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * Linear search by equals that returns the first match; if two Items are equal, both use the
     * first ItemData and its cursors.
     */
    public ItemData getData(Item item) {
        for (ItemData i : itemData) {
            if (i.item.equals(item)) {
                return i;
            }
        }
        return null;
    }

    /**
     * Each lore cursor wraps at its last variant, e.g. two variants go 0, 1, 0; empty lists are
     * skipped and their cursor stays 0.
     */
    public void updateLore() {
        for (ItemData data : itemData) {
            if (data.online_lore.size() > 0) {
                if (data.on_lore_index == data.online_lore.size() - 1) {
                    data.on_lore_index = 0;
                } else {
                    data.on_lore_index += 1;
                }
            }
            if (data.offline_lore.size() > 0) {
                if (data.off_lore_index == data.offline_lore.size() - 1) {
                    data.off_lore_index = 0;
                } else {
                    data.off_lore_index += 1;
                }
            }
            if (data.full_lore.size() > 0) {
                if (data.full_lore_index == data.full_lore.size() - 1) {
                    data.full_lore_index = 0;
                } else {
                    data.full_lore_index += 1;
                }
            }
        }
    }

    /**
     * Same wrapping for names, without an empty-list check; with a single variant the cursor is
     * reset to 0 on every call, so the name never changes.
     */
    public void updateDisplayName() {
        for (ItemData data : itemData) {

            if (data.on_name_index == data.online_name.size() - 1) {
                data.on_name_index = 0;
            } else {
                data.on_name_index += 1;
            }
            if (data.off_name_index == data.offline_name.size() - 1) {
                data.off_name_index = 0;
            } else {
                data.off_name_index += 1;
            }
            if (data.full_name_index == data.full_name.size() - 1) {
                data.full_name_index = 0;
            } else {
                data.full_name_index += 1;
            }
        }
    }

    /**
     * Cursors move forward before the redraw, so the first timer run already shows the second
     * variant of each name and lore, and the title is updated last.
     */
    public void run() {
        updateDisplayName();
        updateLore();
        updateMenu();
        if (update_title) {
            updateTitle();
        }
    }
}
