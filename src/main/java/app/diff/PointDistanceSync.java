package app.diff;

import app.sync.ElementSynchronizer;
import v.cnx.gs;

public class PointDistanceSync extends ElementSynchronizer {
	@Override
	protected boolean nearlyEqualBounds( gs r1, gs r2, boolean min ) {
		// each coordinate may differ by at most 2
		boolean ok = Math.abs( r1.O() - r2.O() ) <= 2
			&& Math.abs( r1.P() - r2.P() ) <= 2
			&& Math.abs( r1.R() - r2.R() ) <= 2;
		return ok;
    }
}
