/*
 * For ys elements, the flags pass accepts b() values within 2 of each other, while syncWithMap
 * copies b() on any difference.
 */
package app.diff;

import java.util.Hashtable;

import app.sync.ElementSynchronizer;
import model.diagram.Element;
import v.cot.ys;

public class RangeSync extends ElementSynchronizer {
	@Override
	public boolean syncWithFlags( Element cxt, Element bxt, boolean[] c ) {
		boolean matched = super.syncWithFlags( cxt, bxt, c );
		
		if( matched ) {
			ys v2 = (ys)cxt;
			ys v1 = (ys)bxt;
			
			int i2 = v2.b();
			int i1 = v1.b();
			// Example: 7 and 9 give d=2 and still match; 7 and 10 give d=3 and fail.
			int d = Math.abs( i2 - i1 );
			
			// values differing by at most 2 count as equal
			if( d > 2 )
				 matched = false;
		}
		
		return matched;
	}

	@Override
	public boolean syncWithMap( Element cxt, Element bxt, Hashtable map ) {
		boolean c = super.syncWithMap( cxt, bxt, map );
		
		ys v2 = (ys)cxt; 
		int i = ((ys)bxt).b();
		
		// Exact comparison: 7 against 9 still copies 9 into cxt and reports a change, although the
		// flags pass treats them as matching.
		if( v2.b() != i ) {
			c = true;
			v2.u( i );
		}
		
		return c;
	}

}
