// Stand-in for Brigadier: RootCommandNode. Plain; only what MivaTix uses.
package com.mojang.brigadier.tree;

public class RootCommandNode<S> extends CommandNode<S> {
    public RootCommandNode() {
        super("", null, source -> true);
    }
}
