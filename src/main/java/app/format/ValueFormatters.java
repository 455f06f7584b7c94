package app.format;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.function.Function;

import app.cache.ComponentCache;
import app.render.CellRenderer;

/**
 * Formats and parses values through the formatter known for their type and context. Numbers,
 * booleans, characters and strings have formatters of their own; any other value is shown by its
 * toString() and parsed as text only when its type is String or Object.
 */
public final class ValueFormatters {

    private static final ComponentCache<ValueFormatter, CellRenderer> formatters =
            new ComponentCache<>(CellRenderer.DEFAULT);

    static {
        plain(String.class, s -> s);
        plain(Integer.class, Integer::valueOf);
        plain(Integer.TYPE, Integer::valueOf);
        plain(Long.class, Long::valueOf);
        plain(Long.TYPE, Long::valueOf);
        plain(Short.class, Short::valueOf);
        plain(Short.TYPE, Short::valueOf);
        plain(Byte.class, Byte::valueOf);
        plain(Byte.TYPE, Byte::valueOf);
        plain(Double.class, Double::valueOf);
        plain(Double.TYPE, Double::valueOf);
        plain(Float.class, Float::valueOf);
        plain(Float.TYPE, Float::valueOf);
        plain(BigDecimal.class, BigDecimal::new);
        plain(BigInteger.class, BigInteger::new);
        plain(Boolean.class, ValueFormatters::bool);
        plain(Boolean.TYPE, ValueFormatters::bool);
        plain(Character.class, ValueFormatters::character);
        plain(Character.TYPE, ValueFormatters::character);
    }

    private ValueFormatters() {
    }

    /** The formatter for the type in the context, or null when the type has none. */
    public static ValueFormatter forType(Class<?> type, CellRenderer renderer) {
        return type == null ? null : formatters.get(type, renderer);
    }

    public static String format(Object value, Class<?> type) {
        return format(value, type, null);
    }

    public static String format(Object value, Class<?> type, CellRenderer renderer) {
        if (type == null && value != null) type = value.getClass();
        ValueFormatter f = forType(type, renderer);
        if (f != null && f.accepts(value, renderer)) return f.format(value, renderer);
        return value == null ? "" : value.toString();
    }

    /** The value the text stands for; null when it is empty or can't be parsed as the type. */
    public static Object parse(String text, Class<?> type, CellRenderer renderer) {
        ValueFormatter f = forType(type, renderer);
        if (f != null) return f.isParsable(text, renderer) ? f.parse(text, renderer) : null;
        return type == null || type == Object.class ? text : null;
    }

    private static Boolean bool(String s) {
        if ("true".equalsIgnoreCase(s)) return Boolean.TRUE;
        if ("false".equalsIgnoreCase(s)) return Boolean.FALSE;
        throw new IllegalArgumentException(s);
    }

    private static Character character(String s) {
        if (s.length() != 1) throw new IllegalArgumentException(s);
        return s.charAt(0);
    }

    private static void plain(Class<?> type, Function<String, Object> parser) {
        formatters.put(type, new ValueFormatter() {
            @Override
            public String format(Object value, CellRenderer renderer) {
                return value == null ? "" : value.toString();
            }

            @Override
            public boolean accepts(Object value, CellRenderer renderer) {
                return true;
            }

            @Override
            public Object parse(String text, CellRenderer renderer) {
                if (text == null) return null;
                String t = type == String.class ? text : text.trim();
                if (t.isEmpty() && type != String.class) return null;
                return parser.apply(t);
            }

            @Override
            public boolean isParsable(String text, CellRenderer renderer) {
                try {
                    parse(text, renderer);
                    return true;
                } catch (RuntimeException e) {
                    return false;
                }
            }
        }, CellRenderer.DEFAULT);
    }
}
