/*
 * For afy elements, a match also needs equal e() and f() integers and three strings, b(), d() and
 * c(), that sameText judges equal. syncWithMap copies each of the five from the second element
 * into the first and returns true if super or any copy changed something.
 */
package app.diff;

import java.util.Hashtable;

import app.sync.ElementSynchronizer;
import model.diagram.Element;
import v.cot.afy;

public class TextFieldsSync extends ElementSynchronizer {
	@Override
	public boolean syncWithFlags( Element cxt, Element bxt, boolean[] c ) {
		boolean matched = super.syncWithFlags( cxt, bxt, c );
		
		if( matched ) {
			afy d2 = (afy)cxt;
			afy d1 = (afy)bxt;
			
			// Integers are compared before strings, and a single difference clears matched.
			if( d2.e() != d1.e()
			    || d2.f() != d1.f()
			    || !sameText( d2.b(), d1.b() )
			    || !sameText( d2.d(), d1.d() )
			    || !sameText( d2.c(), d1.c() ) )
				matched = false;
		}
		
		return matched;
	}

	@Override
	public boolean syncWithMap( Element cxt, Element bxt, Hashtable map ) {
		boolean c = super.syncWithMap( cxt, bxt, map );
		
		afy v1 = (afy)cxt; 
		afy v2 = (afy)bxt;
		
		int i = v2.e();
		
		if( i != v1.e() ) {
			v1.u( i );
			c = true;
		}

		i = v2.f();
		
		if( i != v1.f() ) {
			v1.v( i );
			c = true;
		}
		
		// b(), d() and c() are written with A, C and B respectively, and only when sameText
		// reports a difference.
		String s = v2.b();
		
		if( !sameText( s, v1.b() ) ) {
			c = true;
			v1.A( s );
		}
		
		s = v2.d();
		
		if( !sameText( s, v1.d() ) ) {
			c = true;
			v1.C( s );
		}
		
		s = v2.c();
		
		if( !sameText( s, v1.c() ) ) {
			c = true;
			v1.B( s );
		}
		
		return c;
	}

}
