package app.sync;

import java.util.Hashtable;

import model.diagram.Element;
import model.diagram.Rect;

/**
 * Compares two elements and copies the attributes of the second into the first.
 */
public interface Sync {

    /**
     * Return true if this synchronizer may have no effect on the state of any element.
     */
    boolean isIdentity();

    /**
     * Return true if two elements are considered equal by this synchronizer. The first
     * entry of the array receives an additional result of the comparison.
     */
    boolean syncWithFlags(Element e1, Element e2, boolean[] changeSet);

    /**
     * Replace attribute values of first element with those of second element, remapping
     * references to other elements through the map.
     *
     * @return true if any attribute of the first element was modified
     */
    boolean syncWithMap(Element e1, Element e2, Hashtable map);

    /**
     * Replace attribute values of the first rect with those of the second rect.
     *
     * @return true if the first rect was modified
     */
    boolean syncEdge(Rect r1, Rect r2);
}
