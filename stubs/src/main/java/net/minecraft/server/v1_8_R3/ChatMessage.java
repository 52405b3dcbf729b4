// Stand-in for the 1.8 server internals (v1_8_R3) that the plug-in reaches by reflection: a plain replacement, not the game server.
package net.minecraft.server.v1_8_R3;

/** A chat text; the stand-in shows its key as it is. */
public class ChatMessage implements IChatBaseComponent {
    private final String key;

    public ChatMessage(String key, Object... args) {
        this.key = key;
    }

    @Override
    public String getText() {
        return key;
    }
}
