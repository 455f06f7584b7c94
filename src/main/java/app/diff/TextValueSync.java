/*
 * Adds the b() string of afn elements, compared with sameText, to the inherited matching;
 * syncWithMap writes bxt's string into cxt through A() when they differ.
 */
package app.diff;

import java.util.Hashtable;

import app.sync.ElementSynchronizer;
import model.diagram.Element;
import v.cot.afn;

public class TextValueSync extends ElementSynchronizer {
	@Override
	public boolean syncWithFlags( Element cxt, Element bxt, boolean[] c ) {
		boolean matched = super.syncWithFlags( cxt, bxt, c );
		
		if( matched ) {
			String s2 = ((afn)cxt).b();
			String s1 = ((afn)bxt).b();
			matched = sameText( s2, s1 );
		}
		
		return matched;
	}

	@Override
	public boolean syncWithMap( Element cxt, Element bxt, Hashtable map ) {
		boolean c = super.syncWithMap( cxt, bxt, map );
		
		afn v2 = (afn)cxt; 
		String s = ((afn)bxt).b();
		
		// The test uses sameText rather than equals, so strings that sameText accepts as equal are
		// not copied.
		if( !sameText( v2.b(), s ) ) {
			c = true;
			v2.A( s );
		}
		
		return c;
	}

}
