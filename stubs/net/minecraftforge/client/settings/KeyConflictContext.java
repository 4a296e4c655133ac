// Stand-in for Forge 47: KeyConflictContext. Plain; only what MivaTix uses.
package net.minecraftforge.client.settings;

public enum KeyConflictContext implements IKeyConflictContext { UNIVERSAL, GUI, IN_GAME }
