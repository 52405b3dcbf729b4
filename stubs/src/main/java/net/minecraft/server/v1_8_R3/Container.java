// Stand-in for the 1.8 server internals (v1_8_R3) that the plug-in reaches by reflection: a plain replacement, not the game server.
package net.minecraft.server.v1_8_R3;

import org.bukkit.inventory.Inventory;

/** An open window: its id, the inventory it shows and the title that the player sees. */
public class Container {
    public final int windowId;
    public final Inventory inventory;
    public String title;

    public Container(int windowId, Inventory inventory, String title) {
        this.windowId = windowId;
        this.inventory = inventory;
        this.title = title;
    }
}
