/*
 * For acu elements, syncWithFlags adds an exact equality test on b(), and syncWithMap overwrites
 * the first element's b() with the second's through u().
 */
package app.diff;

import java.util.Hashtable;

import app.sync.ElementSynchronizer;
import model.diagram.Element;
import v.cot.acu;

public class IntFieldSync extends ElementSynchronizer {
	@Override
	public boolean syncWithFlags( Element cxt, Element bxt, boolean[] c ) {
		boolean matched = super.syncWithFlags( cxt, bxt, c );
		
		if( matched ) {
			matched = false; 
			
			acu pr2 = (acu)cxt;
			acu pr1 = (acu)bxt;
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
		
		acu v1 = (acu)cxt; 
		acu v2 = (acu)bxt;
		
		int i = v2.b();
		
		// Exact comparison: 4 against 5 calls v1.u(5) and returns true even when super reported no
		// change.
		if( v1.b() != i ) {
			v1.u( i );
			c = true;
		}
		
		return c;
	}

}
