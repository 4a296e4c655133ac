// Stand-in for Brigadier: StringReader. Plain; only what MivaTix uses.
package com.mojang.brigadier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class StringReader {
    private static final String NUMBER = "[-+]?(\\d+\\.?\\d*|\\.\\d+)";

    private final String string;
    private int cursor;

    public StringReader(String string) {
        this.string = string;
    }

    public boolean canRead() { return cursor < string.length(); }
    public char peek() { return string.charAt(cursor); }
    public void skip() { cursor++; }

    // Reads up to the next whitespace (or the end).
    public String readUnquotedString() {
        int start = cursor;
        while (canRead() && !Character.isWhitespace(peek())) skip();
        return string.substring(start, cursor);
    }

    // Plain decimal only (no exponent, NaN or Infinity); the cursor is left unmoved on failure.
    public double readDouble() throws CommandSyntaxException {
        int start = cursor;
        String token = readUnquotedString();
        if (!token.matches(NUMBER)) {
            cursor = start;
            throw new CommandSyntaxException("Expected double");
        }
        return Double.parseDouble(token);
    }
}
