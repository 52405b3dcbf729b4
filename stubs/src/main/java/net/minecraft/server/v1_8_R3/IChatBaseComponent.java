// Stand-in for the 1.8 server internals (v1_8_R3) that the plug-in reaches by reflection: a plain replacement, not the game server.
package net.minecraft.server.v1_8_R3;

public interface IChatBaseComponent {
    String getText();
}
