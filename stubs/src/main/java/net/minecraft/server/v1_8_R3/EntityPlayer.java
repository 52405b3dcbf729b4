// Stand-in for the 1.8 server internals (v1_8_R3) that the plug-in reaches by reflection: a plain replacement, not the game server.
package net.minecraft.server.v1_8_R3;

public class EntityPlayer {
    public final Container defaultContainer = new Container(0, null, null);
    public final PlayerConnection playerConnection = new PlayerConnection(this);
    public Container activeContainer = defaultContainer;
    public int ping;

    /** Sends the window's slots to the client again; the stand-in has no client, so nothing is left to do. */
    public void updateInventory(Container container) {
    }
}
