/*
 * Animates numeric properties of one target object. Properties are described through chained
 * Property builders and collected in a list. a() records the start time and hands the timeline to
 * the shared engine at, whose thread then calls pulse with the current time until it returns true.
 * Each pulse turns the elapsed time into a fraction from 0 to 1, and every property writes its
 * interpolated value through a listener, an accessor or a reflected setter, in that order of
 * preference.
 */
package s.dh;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * A timeline: interpolates numeric properties of a target object from a start to an end value
 * over a duration, writing each step through the bean's setter, a listener or an accessor.
 */
public class a {
    private final Object target;
    private final List<Property<?>> properties = new ArrayList<Property<?>>();
    /**
     * In milliseconds, 500 unless a(long) changes it; zero or less makes the first pulse write the
     * end values at once.
     */
    private long duration = 500L;
    /**
     * Set to -1 until a() runs; pulse measures elapsed time from this value.
     */
    private long start = -1L;

    public a(Object target) {
        this.target = target;
    }

    /** Starts describing the property with the given name. */
    public static <T> Property<T> a(String propertyName) {
        return new Property<T>(propertyName);
    }

    public void a(Property<?> property) {
        properties.add(property);
    }

    /** Adds a float property interpolated from {@code from} to {@code to}. */
    public void a(String propertyName, float from, float to) {
        // The interpolated type follows the end value, so this property always writes Float
        // values.
        properties.add(a(propertyName).a((Object) Float.valueOf(from)).b(Float.valueOf(to)));
    }

    /** Sets the duration in milliseconds. */
    public void a(long millis) {
        this.duration = millis;
    }

    /** Plays the timeline. */
    public void a() {
        // Properties marked to start from the current value read it now, before the clock starts,
        // through the accessor or getter; the others keep the value given to Property.a(T).
        for (Property<?> p : properties) {
            if (p.fromCurrent) {
                p.from = p.read(target);
            }
        }
        start = System.currentTimeMillis();
        // Playing a timeline that is already playing only restarts its clock, because the engine
        // keeps one entry per timeline.
        at.a().play(this);
    }

    /** Advances to the given time; true once the end has been written. */
    boolean pulse(long now) {
        // Example: with a duration of 500, 125 ms elapsed gives 0.25, and 600 ms elapsed gives
        // 1.2, which is clamped to 1.
        float fraction = duration <= 0 ? 1f : Math.min(1f, (now - start) / (float) duration);
        for (Property<?> p : properties) {
            // This runs on the engine's thread, so every setter, listener and accessor is called
            // from that thread.
            p.write(target, fraction);
        }
        // The last call writes fraction 1, which is the end values themselves; returning true
        // makes the engine drop the timeline.
        return fraction >= 1f;
    }

    public static final class Property<T> {
        final String name;
        Object from;
        Object to;
        boolean fromCurrent;
        ai<T> listener;
        ag accessor;

        Property(String name) {
            this.name = name;
        }

        public Property<T> a(T value) {
            this.from = value;
            return this;
        }

        /** Starts from the property's value at the time the timeline plays. */
        public Property<T> a() {
            this.fromCurrent = true;
            return this;
        }

        public Property<T> b(T value) {
            this.to = value;
            return this;
        }

        public Property<T> a(ai<T> listener) {
            this.listener = listener;
            return this;
        }

        public Property<T> a(ag accessor) {
            this.accessor = accessor;
            return this;
        }

        /**
         * When an accessor is set it replaces the getter; a listener plays no part in reading.
         */
        Object read(Object target) {
            if (accessor != null) {
                return accessor.a(target, name);
            }
            try {
                return findMethod(target.getClass(), "get", 0).invoke(target);
            } catch (Exception e) {
                throw new IllegalStateException("cannot read " + name, e);
            }
        }

        @SuppressWarnings("unchecked")
        void write(Object target, float fraction) {
            // Both ends must be set Numbers, or this line fails, so a start value must come from
            // a(T) or from a() before play.
            Object value = interpolate((Number) from, (Number) to, fraction);
            // Order of preference: the listener, then the accessor, then the bean's setter.
            if (listener != null) {
                listener.a(target, name, (T) value);
            } else if (accessor != null) {
                accessor.a(target, name, value);
            } else {
                try {
                    // Reflection unboxes the value for a primitive parameter; a setter whose
                    // parameter does not accept the value's type fails, and that failure is
                    // wrapped below.
                    findMethod(target.getClass(), "set", 1).invoke(target, value);
                } catch (Exception e) {
                    throw new IllegalStateException("cannot write " + name, e);
                }
            }
        }

        private Method findMethod(Class<?> type, String prefix, int params) throws NoSuchMethodException {
            // Example: the name "alpha" with prefix "set" gives setAlpha; the name must not be
            // empty.
            String wanted = prefix + Character.toUpperCase(name.charAt(0)) + name.substring(1);
            // Walks from the class up through its superclasses, over declared methods of any
            // visibility, and takes the first one with the wanted name and parameter count;
            // interfaces are not searched.
            for (Class<?> c = type; c != null; c = c.getSuperclass()) {
                for (Method m : c.getDeclaredMethods()) {
                    if (m.getName().equals(wanted) && m.getParameterCount() == params) {
                        // Needed so that a non-public getter or setter can be called.
                        m.setAccessible(true);
                        return m;
                    }
                }
            }
            throw new NoSuchMethodException(wanted);
        }

        private static Object interpolate(Number from, Number to, float fraction) {
            // Computed in double. Example: from 0 to Integer 10 at fraction 0.25 gives 2.5, which
            // Math.round turns into 3.
            double v = from.doubleValue() + (to.doubleValue() - from.doubleValue()) * fraction;
            if (to instanceof Float) {
                return Float.valueOf((float) v);
            }
            if (to instanceof Integer) {
                return Integer.valueOf((int) Math.round(v));
            }
            if (to instanceof Long) {
                return Long.valueOf(Math.round(v));
            }
            // An end value of any other Number type gives a Double.
            return Double.valueOf(v);
        }
    }
}
