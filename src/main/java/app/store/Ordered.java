package app.store;

/**
 * Something painted in layers: the higher the z order, the later (on top) it is painted.
 */
public interface Ordered {

    int getZOrder();
}
