/*
 * Adds the c() flag of agm elements to the inherited matching and copies it from the second
 * element into the first; the first argument is the one written.
 */
package app.diff;

import java.util.Hashtable;

import app.sync.ElementSynchronizer;
import model.diagram.Element;
import v.cot.agm;

public class BooleanStateSync extends ElementSynchronizer {
	@Override
	public boolean syncWithFlags( Element cxt, Element bxt, boolean[] c ) {
		// super runs first, and the c() check can only narrow its result.
		boolean matched = super.syncWithFlags( cxt, bxt, c );
		
		if( matched ) {
			agm t2 = (agm)cxt;
			agm t1 = (agm)bxt;
		
			matched = false;

			if( t2.c() == t1.c() )
				matched = true;			
		}
		
		return matched;
	}
	
	@Override
	public boolean syncWithMap( Element cxt, Element bxt, Hashtable map ) {
		// Returns true if either the inherited pass or the c() copy changed anything.
		boolean c = super.syncWithMap( cxt, bxt, map );
		
		agm t1 = (agm)cxt;
		boolean b = ((agm)bxt).c();
		
		if( t1.c() != b ) {
			c = true;
			t1.u( b );
		}

		return c;
	}
}
