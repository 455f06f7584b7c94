/*
 * Adds the b() flag of aae elements to the inherited matching, and the map pass writes the second
 * element's flag into the first through u().
 */
package app.diff;

import java.util.Hashtable;

import app.sync.ElementSynchronizer;
import model.diagram.Element;
import v.cot.aae;

public class BooleanValueSync extends ElementSynchronizer {
	@Override
	public boolean syncWithFlags( Element cxt, Element bxt, boolean[] y ) {
		boolean f = super.syncWithFlags( cxt, bxt, y );
		
		if( f ) {
			aae Y = (aae)cxt;
			aae X = (aae)bxt;
			f = Y.b() == X.b();
		}
		
		return f;
	}
	
	@Override
	public boolean syncWithMap( Element cxt, Element bxt, Hashtable y ) {
		// c keeps super's change flag, and a differing flag also sets it: false on cxt and true on
		// bxt calls a.u(true).
		boolean c = super.syncWithMap( cxt, bxt, y );
		
		aae a = (aae)cxt;
		boolean b = ((aae)bxt).b();
		
		if( a.b() != b ) {
			c = true;
			a.u( b );
		}
		
		return c;
	}
}
