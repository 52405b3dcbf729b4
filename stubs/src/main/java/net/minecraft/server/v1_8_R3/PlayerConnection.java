// Stand-in for the 1.8 server internals (v1_8_R3) that the plug-in reaches by reflection: a plain replacement, not the game server.
package net.minecraft.server.v1_8_R3;

/** The player's client connection: an open-window packet for the open window renames it. */
public class PlayerConnection {
    private final EntityPlayer player;

    public PlayerConnection(EntityPlayer player) {
        this.player = player;
    }

    public void sendPacket(Packet packet) {
        if (packet instanceof PacketPlayOutOpenWindow) {
            PacketPlayOutOpenWindow open = (PacketPlayOutOpenWindow) packet;
            if (open.windowId == player.activeContainer.windowId) {
                player.activeContainer.title = open.title.getText();
            }
        }
    }
}
