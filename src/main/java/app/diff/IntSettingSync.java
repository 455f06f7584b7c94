/*
 * Adds the cW() integer of yt elements to the inherited matching, and copies it from the second
 * element into the first with J() when it differs.
 */
package app.diff;

import java.util.Hashtable;

import app.sync.ElementSynchronizer;
import model.diagram.Element;
import v.cot.yt;

public class IntSettingSync extends ElementSynchronizer {
	@Override
	public boolean syncWithFlags( Element A1, Element B1, boolean[] x ) {
		boolean b = super.syncWithFlags( A1, B1, x );
		
		if( b ) {
			yt A = (yt)A1;
			yt B = (yt)B1;
			b = A.cW() == B.cW();
		}
		
		return b;
	}
		
	@Override
	public boolean syncWithMap( Element A1, Element B1, Hashtable mp ) {
		boolean b = super.syncWithMap( A1, B1, mp );
		
		yt A = (yt)A1;
		
		int w = ((yt)B1).cW();
		int cw = A.cW();
		
		// cw is read only for this comparison; with cw=3 and w=8 the code calls A.J(8) and returns
		// true.
		if( cw != w ) {
			b = true;
			A.J( w );
		}
		
		return b;
	}
}
