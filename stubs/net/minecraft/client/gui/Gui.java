// Stand-in for Minecraft 1.20.1: Gui. Plain; only what MivaTix uses.
package net.minecraft.client.gui;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import net.minecraft.network.chat.Component;

/** The chat and the action bar: every line the player receives, the action bar's marked as such. */
public class Gui {
    public static final String ACTION_BAR = "[action bar] ";

    private final List<String> messages = new CopyOnWriteArrayList<>();
    private final List<Consumer<String>> listeners = new CopyOnWriteArrayList<>();
    private String overlay = "";

    public void receive(Component message, boolean actionBar) {
        String text = message.getString();
        if (actionBar) overlay = text;
        String line = actionBar ? ACTION_BAR + text : text;
        messages.add(line);
        listeners.forEach(l -> l.accept(line));
    }

    public List<String> getMessages() { return messages; }

    public String getOverlay() { return overlay; }

    public void addListener(Consumer<String> listener) { listeners.add(listener); }
}
