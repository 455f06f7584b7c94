/*
 * Compares two diagram shapes and makes the first equal to the second, on top of what
 * ElementComparer handles. syncWithMap first lets the base class copy its part, then copies
 * points, anchors, margins, position, source and target shapes, layer, corner radius, dash style
 * and the filled and closed flags, and reports whether anything changed. syncWithFlags runs the
 * base comparison first and then tests the same attributes without modifying either shape. Anchor
 * and shape references are compared by id; when they are copied, each id is resolved through the
 * caller's map, falling back to the second shape's own object. Points match within two units, and
 * the remaining shape attributes must be exactly equal.
 */
package app.sync;

import java.awt.Point;
import java.util.Hashtable;

import model.diagram.Anchor;
import model.diagram.Element;
import model.diagram.Rect;
import model.diagram.Shape;

/**
 * Compares two shapes and copies the attributes of one into the other.
 */
public class ShapeSync extends ElementComparer {

    /**
     * Shapes compare their bounds only when the flag is set; otherwise the bounds
     * always count as equal.
     */
    protected boolean nearlyEqualBounds(Element e1, Element e2, boolean edge) {
        // With edge false the base class is not consulted at all, so this bounds check never fails
        // for a shape.
        return edge ? super.nearlyEqualBounds(e1, e2, true) : true;
    }

    /**
     * Return true if both rects have the same type and their centers lie within one
     * unit of each other.
     */
    protected boolean sameCenter(Rect rect1, Rect rect2) {
        boolean match = false;
        // Rects of different types never match, whatever their position. Example: x 0 with width
        // 10 gives center x 5, and x 1 with width 9 gives 5.5; the gap of 0.5 is within one unit,
        // so if the y centers also agree the rects match.
        if (rect1.getType() == rect2.getType()) {
            // The division is done in double, so the half unit of an odd width is kept rather than
            // cut off.
            double cx = rect1.getX() + rect1.getWidth() / 2.0;
            double cy = rect1.getY() + rect1.getHeight() / 2.0;
            double cx2 = rect2.getX() + rect2.getWidth() / 2.0;
            double cy2 = rect2.getY() + rect2.getHeight() / 2.0;
            match = Math.abs(cx - cx2) <= 1 && Math.abs(cy - cy2) <= 1;
        }
        return match;
    }

    private boolean syncStartAnchor(Shape e1, Shape e2, Hashtable map) {
        boolean changed = false;
        Anchor a1 = e1.getStartAnchor();
        Anchor a2 = e2.getStartAnchor();
        // References are compared by id only, so the same anchor held as a different object in
        // another model counts as unchanged and is left alone.
        if (!sameElementId(a1, a2)) {
            changed = true;
            // A missing anchor on the second shape clears the first shape's anchor, and the map
            // lookup is skipped.
            if (a2 == null) {
                e1.setStartAnchor((Anchor)null);
            } else {
                String smid = a2.getId();
                // The second shape's anchor id is resolved through the map. With no entry, the
                // second shape's own anchor object is set on the first shape.
                Anchor map2 = (Anchor)map.get(smid);
                if (map2 == null)
                    map2 = a2;
                e1.setStartAnchor(map2);
            }
        }
        return changed;
    }

    private boolean syncSource(Shape e1, Shape e2, Hashtable map) {
        boolean changed = false;
        Shape s1 = e1.getSource();
        Shape s2 = e2.getSource();
        // Same id comparison, null handling and map lookup as for the start anchor, applied here
        // to the source shape.
        if (!sameElementId(s1, s2)) {
            changed = true;
            if (s2 == null) {
                e1.setSource((Shape)null);
            } else {
                String smid = s2.getId();
                Shape map2 = (Shape)map.get(smid);
                if (map2 == null)
                    map2 = s2;
                e1.setSource(map2);
            }
        }
        return changed;
    }

    private boolean syncTarget(Shape e1, Shape e2, Hashtable map) {
        boolean changed = false;
        Shape t1 = e1.getTarget();
        Shape t2 = e2.getTarget();
        // Same pattern again, for the target shape.
        if (!sameElementId(t1, t2)) {
            changed = true;
            if (t2 == null) {
                e1.setTarget((Shape)null);
            } else {
                String smid = t2.getId();
                Shape map2 = (Shape)map.get(smid);
                if (map2 == null)
                    map2 = t2;
                e1.setTarget(map2);
            }
        }
        return changed;
    }

    private boolean syncEndAnchor(Shape e1, Shape e2, Hashtable map) {
        boolean changed = false;
        Anchor a1 = e1.getEndAnchor();
        Anchor a2 = e2.getEndAnchor();
        if (!sameElementId(a1, a2)) {
            changed = true;
            if (a2 == null) {
                e1.setEndAnchor((Anchor)null);
            } else {
                String smid = a2.getId();
                Anchor map2 = (Anchor)map.get(smid);
                if (map2 == null)
                    map2 = a2;
                e1.setEndAnchor(map2);
            }
        }
        return changed;
    }

    private boolean syncPoints(Shape e1, Shape e2) {
        boolean changed = false;
        if (!samePoints(e1, e2)) {
            changed = true;

            // The old points are cleared before copying, so if the second shape's array is null,
            // the first shape ends up with no points.
            e1.clearPoints();
            Point[] items = e2.getPoints();
            if (items != null) {
                for (int i = 0; i < items.length; ++i)
                    e1.addPoint(items[i]);
            }
        }
        return changed;
    }

    private boolean sameElementId(Element e1, Element e2) {
        // A null element is treated as a null id, so references can be compared without
        // dereferencing null.
        String id1 = e1 == null
                ? null : e1.getId();
        String id2 = e2 == null
                ? null : e2.getId();
        return sameValue(id1, id2);
    }

    private boolean copyPosition(Shape e1, Shape e2) {
        boolean changed = false;
        // All four position values are copied together when any one of them differs, and a single
        // true covers the whole group.
        if (!samePosition(e1, e2)) {
            changed = true;
            e1.setOffsetX(e2.getOffsetX());
            e1.setOffsetY(e2.getOffsetY());
            e1.setOrigin(e2.getOrigin());
            e1.setExtent(e2.getExtent());
        }
        return changed;
    }

    private boolean samePosition(Shape e1, Shape e2) {
        boolean same =
            (e1.getOffsetX() == e2.getOffsetX()
                && e1.getOffsetY() == e2.getOffsetY()
                && sameValue(e1.getOrigin(), e2.getOrigin())
                && sameValue(e1.getExtent(), e2.getExtent()));
        return same;
    }

    private boolean copyMargins(Shape e1, Shape e2) {
        boolean changed = false;
        // As with position, the four margins are copied as one group.
        if (!sameMargins(e1, e2)) {
            changed = true;
            e1.setMarginLeft(e2.getMarginLeft());
            e1.setMarginTop(e2.getMarginTop());
            e1.setMarginRight(e2.getMarginRight());
            e1.setMarginBottom(e2.getMarginBottom());
        }
        return changed;
    }

    private boolean sameMargins(Shape e1, Shape e2) {
        return (e1.getMarginLeft() == e2.getMarginLeft()
            && e1.getMarginTop() == e2.getMarginTop()
            && e1.getMarginRight() == e2.getMarginRight()
            && e1.getMarginBottom() == e2.getMarginBottom());
    }

    private boolean samePoints(Shape e1, Shape e2) {
        boolean same = false;
        Point[] p1 = e1.getPoints();
        // A null array counts as zero points, so a null array and an empty one match.
        int np1 = p1 == null ? 0 : p1.length;
        Point[] p2 = e2.getPoints();
        int np2 = p2 == null ? 0 : p2.length;
        // Different counts never match, even if the points they share agree.
        if (np1 == np2) {
            if (np1 == 0) {
                same = true;
            } else {
                boolean differ = false;
                int i1 = 0;
                int i2 = 0;
                // Both indexes advance together, so points are paired by position, and the loop
                // stops at the first pair that differs. Example: (10, 10) against (12, 9) is
                // within two units on both axes and matches, while (10, 10) against (13, 10) is
                // three apart in x and differs.
                while (!differ && i1 < np1) {
                    Point a = p1[i1++];
                    Point b = p2[i2++];
                    // points within two units of each other count as the same
                    differ = Math.abs(a.x - b.x) > 2 || Math.abs(a.y - b.y) > 2;
                }
                same = !differ;
            }
        }
        return same;
    }

    /**
     * Modify the first shape so that it is equal to the second one. Referenced anchors
     * and shapes are looked up by id in the map; if no entry is found the reference of
     * the second shape is used.
     *
     * @return true if any attribute of the first shape was modified
     */
    public boolean syncWithMap(Element e, Element e2, Hashtable map) {
        // Both elements must be Shapes; otherwise these casts throw ClassCastException.
        Shape s = (Shape)e;
        Shape s2 = (Shape)e2;

        // The base attributes are copied first. Unlike ||, the |= operator evaluates every step,
        // so each later group is still copied after an earlier one has changed something.
        boolean changed = super.syncWithMap(e, e2, map);
        changed |= syncPoints(s, s2);
        changed |= syncEndAnchor(s, s2, map);
        changed |= syncStartAnchor(s, s2, map);

        changed |= copyMargins(s, s2);
        changed |= copyPosition(s, s2);
        changed |= syncSource(s, s2, map);
        changed |= syncTarget(s, s2, map);

        int val2 = s2.getLayer();
        if (s.getLayer() != val2) {
            changed = true;
            s.setLayer(val2);
        }
        val2 = s2.getCornerRadius();
        if (s.getCornerRadius() != val2) {
            changed = true;
            s.setCornerRadius(val2);
        }
        val2 = s2.getDashStyle();
        if (s.getDashStyle() != val2) {
            changed = true;
            s.setDashStyle(val2);
        }
        boolean filled = s2.isFilled();
        if (s.isFilled() != filled) {
            changed = true;
            s.setFilled(filled);
        }

        // The filled variable is reused here to hold the closed flag.
        filled = s2.isClosed();
        if (s.isClosed() != filled) {
            changed = true;
            s.setClosed(filled);
        }
        return changed;
    }

    /**
     * Return true if the base comparison matches and all shape attributes, including
     * the ids of referenced anchors and shapes, are equal.
     */
    public boolean syncWithFlags(Element e1, Element e2, boolean[] changeSet) {
        // If the base comparison already fails, the shape attributes are never examined. changeSet
        // is handed only to the base call, and the shape checks below do not record anything in
        // it.
        boolean same = super.syncWithFlags(e1, e2, changeSet);
        if (same) {
            same = false;

            Shape shp1 = (Shape)e1;
            Shape shp2 = (Shape)e2;

            // Only points are allowed a tolerance here. Anchors, source and target are compared by
            // id, and margins, layer, corner radius, dash style, position and the two flags must
            // be exactly equal.
            if (samePoints(shp1, shp2)
                && (sameElementId(shp1.getEndAnchor(), shp2.getEndAnchor())
                && sameElementId(shp1.getStartAnchor(), shp2.getStartAnchor())
                && sameMargins(shp1, shp2)
                && (shp1.getLayer() == shp2.getLayer()
                    && shp1.getCornerRadius() == shp2.getCornerRadius()
                    && shp1.getDashStyle() == shp2.getDashStyle())
                && samePosition(shp1, shp2)
                && (shp1.isFilled() == shp2.isFilled()
                    && shp1.isClosed() == shp2.isClosed())
                && (sameElementId(shp1.getSource(), shp2.getSource()))
                && sameElementId(shp1.getTarget(), shp2.getTarget())))
            {
                same = true;
            }
        }
        return same;
    }
}
