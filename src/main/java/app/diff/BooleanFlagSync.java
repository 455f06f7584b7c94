/*
 * Adds the b() flag of abv elements to the inherited matching, and in the map pass copies the
 * second element's flag onto the first through u().
 */
package app.diff;

import java.util.Hashtable;

import app.sync.ElementSynchronizer;
import model.diagram.Element;
import v.cot.abv;

public class BooleanFlagSync extends ElementSynchronizer {
	@Override
	public boolean syncWithFlags( Element A, Element B, boolean[] c ) {
		abv a = (abv)A;
		abv b = (abv)B;
		
		// The flag test comes first, so super.syncWithFlags runs only when both b() values agree.
		return a.b() == b.b() && super.syncWithFlags( A, B, c );
	}
	
	@Override
	public boolean syncWithMap( Element A, Element B, Hashtable map ) {
		boolean c = super.syncWithMap( A, B, map );
		
		boolean b = ((abv)B).b();
		abv a = (abv)A;
		
		if( b != a.b() ) {
			c = true;
			a.u( b );
		}
		
		return c;
	}

}
