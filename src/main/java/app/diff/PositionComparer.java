/*
 * Replaces the base nearlyEqualBounds test with a per-axis tolerance: two elements match when x, y
 * and z each differ by at most 2, and the boolean argument is ignored.
 */
package app.diff;

import model.diagram.Element;
import app.sync.ElementSynchronizer;

public class PositionComparer
    extends ElementSynchronizer
{

    @Override
    protected boolean nearlyEqualBounds(Element e1, Element e2, boolean oldOne)
    {
        return Math.abs(e1.getX() - e2.getX()) <= 2
            && Math.abs(e1.getY() - e2.getY()) <= 2
            && Math.abs(e1.getZ() - e2.getZ()) <= 2;
    }

}
