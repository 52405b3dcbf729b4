// Stand-in for the 1.8 server internals (v1_8_R3) that the plug-in reaches by reflection: a plain replacement, not the game server.
package net.minecraft.server.v1_8_R3;

public class PacketPlayOutOpenWindow implements Packet {
    final int windowId;
    final String type;
    final IChatBaseComponent title;
    final int slots;

    public PacketPlayOutOpenWindow(int windowId, String type, IChatBaseComponent title, int slots) {
        this.windowId = windowId;
        this.type = type;
        this.title = title;
        this.slots = slots;
    }
}
