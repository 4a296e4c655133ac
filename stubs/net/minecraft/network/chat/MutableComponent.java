// Stand-in for Minecraft 1.20.1: MutableComponent. Plain; only what MivaTix uses.
package net.minecraft.network.chat;

import java.util.IllegalFormatException;
import java.util.function.UnaryOperator;
import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

public class MutableComponent implements Component {
    private final String literal;   // set for a literal
    private final String key;       // set for a translatable
    private final Object[] args;
    private Style style = Style.EMPTY;

    MutableComponent(String literal, String key, Object[] args) {
        this.literal = literal;
        this.key = key;
        this.args = args;
    }

    /** withStyle(ChatFormatting) */
    public MutableComponent m_130940_(ChatFormatting format) {
        style = style.applyFormat(format);
        return this;
    }

    /** withStyle(UnaryOperator<Style>) */
    public MutableComponent m_130938_(UnaryOperator<Style> op) {
        style = op.apply(style);
        return this;
    }

    public Style getStyle() { return style; }

    public String getString() {
        if (key == null) return literal;
        String text = format(Language.getInstance().getOrDefault(key));
        return text != null ? text : key;
    }

    /** The template with args filled in (a Component as its text), or null when they do not fit it. */
    private String format(String template) {
        Object[] plain = new Object[args.length];
        for (int i = 0; i < args.length; i++) plain[i] = args[i] instanceof Component c ? c.getString() : args[i];
        try {
            return String.format(template, plain);
        } catch (IllegalFormatException e) {
            return null;
        }
    }
}
