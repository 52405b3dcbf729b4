// Stand-in for the Bukkit server API, which no registry serves: a plain replacement written from the plug-in's callers.
package org.bukkit.entity;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.server.v1_8_R3.Container;
import net.minecraft.server.v1_8_R3.EntityPlayer;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.plugin.Plugin;

/** A joined player, standing in the spawn of "world", who prints what reaches it. */
public class Player implements HumanEntity, CommandSender {
    public final List<String> messages = new ArrayList<>();
    public final List<String> pluginMessages = new ArrayList<>();
    private final String name;
    private final UUID uuid;
    private final Set<String> permissions = new HashSet<>();
    private final EntityPlayer handle = new EntityPlayer();
    private final Location location = new Location(new World("world"), 0.5, 64, 0.5, 0, 0);
    private boolean op;
    private int lastWindowId;

    public Player(String name) {
        this.name = name;
        this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public String getName() {
        return name;
    }

    public String getDisplayName() {
        return name;
    }

    /**
     * Level, health, food, speeds and experience are fixed here, whereas Bukkit reports the
     * player's current values.
     */
    public int getLevel() {
        return 0;
    }

    public double getHealth() {
        return 20.0;
    }

    public int getFoodLevel() {
        return 20;
    }

    public float getFlySpeed() {
        return 0.1f;
    }

    public float getWalkSpeed() {
        return 0.2f;
    }

    public float getExp() {
        return 0f;
    }

    public Location getLocation() {
        return location;
    }

    public InetSocketAddress getAddress() {
        return new InetSocketAddress(InetAddress.getLoopbackAddress(), 50000);
    }

    public GameMode getGameMode() {
        return GameMode.SURVIVAL;
    }

    public UUID getUniqueId() {
        return uuid;
    }

    @Override
    public boolean isOp() {
        return op;
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    public void addPermission(String permission) {
        permissions.add(permission);
    }

    /** No plug-in declares its permissions here, so an op holds every one. */
    @Override
    public boolean hasPermission(String permission) {
        return op || permissions.contains(permission);
    }

    @Override
    public void sendMessage(String message) {
        messages.add(message);
        System.out.println("[to " + name + "] " + message);
    }

    /** A "/" line is a command: PlayerCommandPreprocessEvent first, then, unless cancelled, the command itself. */
    public void chat(String message) {
        if (!message.startsWith("/")) {
            System.out.println("<" + name + "> " + message);
            return;
        }
        PlayerCommandPreprocessEvent event = new PlayerCommandPreprocessEvent(this, message);
        Bukkit.getServer().getPluginManager().callEvent(event);
        if (!event.isCancelled()) {
            Bukkit.getServer().dispatchCommand(this, event.getMessage().substring(1));
        }
    }

    @Override
    public void openInventory(Inventory inventory) {
        // Unlike Bukkit, no InventoryOpenEvent is called here and nothing is returned; a window
        // already open is closed first, with its close event.
        closeInventory();
        handle.activeContainer = new Container(++lastWindowId, inventory, inventory.getTitle());
    }

    @Override
    public void closeInventory() {
        if (getOpenInventory() != null) {
            Bukkit.getServer().getPluginManager().callEvent(new InventoryCloseEvent(this));
            handle.activeContainer = handle.defaultContainer;
        }
    }

    /** The inventory of the open window, or null. */
    public Inventory getOpenInventory() {
        // Bukkit returns an InventoryView instead and never null: with no window open, it is the
        // player's own crafting view.
        return handle.activeContainer.inventory;
    }

    /** Clicks a slot (counted from 0) of the open window, and gives the event as the plug-ins left it. */
    public InventoryClickEvent click(int slot) {
        InventoryClickEvent event = new InventoryClickEvent(this, getOpenInventory(), slot);
        Bukkit.getServer().getPluginManager().callEvent(event);
        return event;
    }

    /** Refused unless the plug-in registered the outgoing channel; the proxy reads the message as strings. */
    public void sendPluginMessage(Plugin source, String channel, byte[] message) {
        // An unregistered channel throws IllegalArgumentException here, where Bukkit's messenger
        // check throws ChannelNotRegisteredException.
        if (!Bukkit.getServer().getMessenger().isOutgoingChannelRegistered(source, channel)) {
            throw new IllegalArgumentException("Plugin " + source.getName() + " has not registered the outgoing channel " + channel);
        }
        StringBuilder text = new StringBuilder(channel);
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(message));
        try {
            while (in.available() > 0) {
                text.append(' ').append(in.readUTF());
            }
        } catch (IOException e) {
            text.append(" (").append(message.length).append(" bytes)");
        }
        pluginMessages.add(text.toString());
        System.out.println("[plugin message] " + text);
    }

    public EntityPlayer getHandle() {
        return handle;
    }
}
