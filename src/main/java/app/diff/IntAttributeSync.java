/*
 * Requires equal b() integers on zg elements for a match, and the map pass copies bxt's b() into
 * cxt through u().
 */
package app.diff;

import java.util.Hashtable;

import app.sync.ElementSynchronizer;
import model.diagram.Element;
import v.cot.zg;

public class IntAttributeSync extends ElementSynchronizer {
	@Override
	public boolean syncWithFlags( Element cxt, Element bxt, boolean[] c ) {
		boolean matched = super.syncWithFlags( cxt, bxt, c );
		
		if( matched ) {
			// Reset so that a super match survives only if the two integers are equal.
			matched = false; 
			
			zg pr2 = (zg)cxt;
			zg pr1 = (zg)bxt;
			int i2 = pr2.b();
			int i1 = pr1.b();
			
			if( i2 == i1 )
				matched = true;
		}
		
		return matched;
	}

	@Override
	public boolean syncWithMap( Element cxt, Element bxt, Hashtable map ) {
		boolean c = super.syncWithMap( cxt, bxt, map );
		
		zg v1 = (zg)cxt; 
		zg v2 = (zg)bxt;
		
		int i = v2.b();
		
		if( v1.b() != i ) {
			v1.u( i );
			c = true;
		}
		
		return c;
	}

}
