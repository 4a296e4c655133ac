// Stand-in for Minecraft 1.20.1: MutableComponent. Plain; only what MivaTix uses.
package net.minecraft.network.chat;

import java.util.function.UnaryOperator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

public class MutableComponent implements Component {
    /** Minecraft's marker pattern: %s, %1$s, %% (and anything else, or a trailing %, is a format error). */
    private static final Pattern MARKER = Pattern.compile("%(?:(\\d+)\\$)?([A-Za-z%]|$)");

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

    /** The template with args filled in, or null on a format error. */
    private String format(String template) {
        StringBuilder sb = new StringBuilder();
        Matcher m = MARKER.matcher(template);
        int pos = 0, next = 0;
        while (m.find(pos)) {
            sb.append(template, pos, m.start());
            pos = m.end();
            String type = m.group(2);
            if (type.equals("%") && m.group(1) == null) {
                sb.append('%');
                continue;
            }
            if (!type.equals("s")) return null;
            int index;
            if (m.group(1) != null) {
                try {
                    index = Integer.parseInt(m.group(1)) - 1;
                } catch (NumberFormatException e) {
                    return null;
                }
            } else {
                index = next++;
            }
            if (index < 0 || index >= args.length) return null;
            Object arg = args[index];
            sb.append(arg instanceof Component c ? c.getString() : String.valueOf(arg));
        }
        return sb.append(template, pos, template.length()).toString();
    }
}
