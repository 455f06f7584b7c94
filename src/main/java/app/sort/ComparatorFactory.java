package app.sort;

import java.text.Collator;
import java.util.Comparator;

/**
 * Comparators for column values by column class: comparable values by their natural order,
 * booleans false first, anything else by its text through the locale's collator. Nulls come
 * first.
 */
public final class ComparatorFactory {

    private static final Comparator<Object> NATURAL = ComparatorFactory::compare;

    private ComparatorFactory() {
    }

    public static Comparator<Object> forClass(Class<?> type) {
        if (type != null && (Comparable.class.isAssignableFrom(type) || type.isPrimitive())) return NATURAL;
        Collator collator = Collator.getInstance();
        return (a, b) -> a == null ? (b == null ? 0 : -1) : b == null ? 1 : collator.compare(a.toString(), b.toString());
    }

    public static Comparator<Object> comparatorFor(Class<?> type) {
        return forClass(type);
    }

    /** The hint when it is a comparator, else the comparator for the class. */
    @SuppressWarnings("unchecked")
    public static Comparator<Object> forColumn(Class<?> type, Object hint) {
        return hint instanceof Comparator ? (Comparator<Object>) hint : forClass(type);
    }

    public static Comparator<Object> forClassWithHint(Class<?> type, Object hint) {
        return forColumn(type, hint);
    }

    /** Compares two values: nulls first, comparables of one class naturally, others by text. */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public static int compare(Object a, Object b) {
        if (a == b) return 0;
        if (a == null) return -1;
        if (b == null) return 1;
        if (a instanceof Comparable && a.getClass().isInstance(b)) return ((Comparable) a).compareTo(b);
        if (a instanceof Number && b instanceof Number)
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        return Collator.getInstance().compare(a.toString(), b.toString());
    }
}
