package app.ui.theme;

/**
 * Creates a look-and-feel value (a border, colour or painter) from the arguments it was
 * registered with.
 */
public interface ValueFactory {

    Object create(Object[] args);
}
