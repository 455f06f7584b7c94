package app.matcher;

/**
 * A criterion that matches no object.
 */
public class NoneMatcher<T> extends DebugFlags<T> {

    private static final long serialVersionUID = 2677943219446534071L;

    @Override
    public boolean matches(T object) {
        return false;
    }

    @Override
    public boolean isEquivalent(Filter2 criterion) {
        // Equivalent exactly when equal: another instance of this same class.
        return equals(criterion);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) return false;
        // Exact class check: all instances of this class are equal, while subclasses are not.
        if (obj.getClass() == getClass()) return true;
        return false;
    }
}
