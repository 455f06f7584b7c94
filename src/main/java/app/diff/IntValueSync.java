/*
 * For wr elements, a match also needs equal b() values, and syncWithMap copies the second
 * element's b() into the first through u().
 */
package app.diff;

import java.util.Hashtable;

import app.sync.ElementSynchronizer;
import model.diagram.Element;
import v.cot.wr;

public class IntValueSync extends ElementSynchronizer {
	@Override
	public boolean syncWithFlags( Element cxt, Element bxt, boolean[] c ) {
		boolean matched = super.syncWithFlags( cxt, bxt, c );
		
		if( matched ) {
			matched = false; 
			
			wr pr2 = (wr)cxt;
			wr pr1 = (wr)bxt;
			int i2 = pr2.b();
			int i1 = pr1.b();
			
			if( i2 == i1 )
				matched = true;
		}
		
		return matched;
	}

	@Override
	public boolean syncWithMap( Element cxt, Element bxt, Hashtable map ) {
		// super's change flag is kept and can only be turned on here, never cleared.
		boolean c = super.syncWithMap( cxt, bxt, map );
		
		wr v1 = (wr)cxt; 
		wr v2 = (wr)bxt;
		
		int i = v2.b();
		
		if( v1.b() != i ) {
			v1.u( i );
			c = true;
		}
		
		return c;
	}

}
