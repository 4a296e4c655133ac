// Stand-in for Brigadier: CommandNode. Plain; only what MivaTix uses.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Predicate;

public abstract class CommandNode<S> {
    private final String name;
    private final Command<S> command;
    private final Predicate<S> requirement;
    private final Map<String, CommandNode<S>> children = new LinkedHashMap<>();

    protected CommandNode(String name, Command<S> command, Predicate<S> requirement) {
        this.name = name;
        this.command = command;
        this.requirement = requirement;
    }

    public String getName() { return name; }
    public Command<S> getCommand() { return command; }
    public boolean canUse(S source) { return requirement.test(source); }

    public Collection<CommandNode<S>> getChildren() {
        return Collections.unmodifiableCollection(children.values());
    }

    // A child with the same name and kind is replaced by the new one, which keeps
    // any older sub-branches it does not define itself (so re-registering is safe).
    public void addChild(CommandNode<S> node) {
        CommandNode<S> old = children.get(node.getName());
        if (old != null && old.getClass() == node.getClass()) {
            for (CommandNode<S> oldChild : old.children.values()) node.keepOlder(oldChild);
        }
        children.put(node.getName(), node);
    }

    private void keepOlder(CommandNode<S> oldChild) {
        CommandNode<S> mine = children.get(oldChild.getName());
        if (mine == null) {
            children.put(oldChild.getName(), oldChild);
        } else if (mine.getClass() == oldChild.getClass()) {
            for (CommandNode<S> c : oldChild.children.values()) mine.keepOlder(c);
        }
    }
}
