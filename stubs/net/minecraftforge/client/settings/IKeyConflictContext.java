// Stand-in for Forge 47: IKeyConflictContext. Plain; only what MivaTix uses.
package net.minecraftforge.client.settings;

public interface IKeyConflictContext {
}
