/*
 * Replaces the inherited bounds test with a tolerance check on each of getX, getY and getZ.
 */
package app.diff;

import app.sync.ElementSynchronizer;
import model.diagram.Element;

public class PointDistanceSync extends ElementSynchronizer {
	@Override
	protected boolean nearlyEqualBounds( Element r1, Element r2, boolean min ) {
		// each coordinate may differ by at most 2
		boolean ok = Math.abs( r1.getX() - r2.getX() ) <= 2
			&& Math.abs( r1.getY() - r2.getY() ) <= 2
			&& Math.abs( r1.getZ() - r2.getZ() ) <= 2;
		// For example (10, 5, 0) and (12, 3, 1) pass, but an x of 10 against 13 fails.
		return ok;
    }
}
