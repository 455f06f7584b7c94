/*
 * Extends the inherited match with two boolean accessors, d() and e(), and two rectangles, f() and
 * g(), on v.cnz.gs elements. The map pass copies each of the four values from the second element
 * to the first when they differ. It returns true when super or any of the four copies made a
 * change.
 */
package app.diff;

import java.awt.Rectangle;
import java.util.Hashtable;

import app.sync.ElementSynchronizer;
import model.diagram.Element;

public class BoundsSync extends ElementSynchronizer {
	@Override
	public boolean syncWithFlags( Element cxt, Element bxt, boolean[] c ) {
		boolean matched = super.syncWithFlags( cxt, bxt, c );
		
		if( matched ) {
			matched = false;
			
			v.cnz.gs icxt = (v.cnz.gs)cxt;
			v.cnz.gs ibxt = (v.cnz.gs)bxt;
			
			// The booleans are checked before the rectangles, so sameRectangle is only called when
			// d() and e() both agree.
			if( icxt.d() == ibxt.d() && icxt.e() == ibxt.e() ) {
				if( sameRectangle( icxt.f(), ibxt.f() ) && sameRectangle( icxt.g(), ibxt.g() ) )
					matched = true;				
			}	
		}
		
		return matched;
	}		
	
	@Override
	public boolean syncWithMap( Element cxt, Element bxt, Hashtable map ) {
		boolean c = super.syncWithMap( cxt, bxt, map );
		
		v.cnz.gs icxt = (v.cnz.gs)cxt; 
		v.cnz.gs ibxt = (v.cnz.gs)bxt;
		
		boolean b = ibxt.d();
		
		if( icxt.d() != b ) {
			c = true;
			icxt.j( b );
		}

		b = ibxt.e();
		
		if( icxt.e() != b ) {
			c = true;
			icxt.r( b );
		}

		Rectangle r1 = ibxt.f();
		
		if( !sameRectangle( icxt.f(), r1 ) ) {
			c = true;
			// The rectangle is copied field by field through b(x, y, width, height), and g() goes
			// through c() the same way.
			icxt.b( r1.x, r1.y, r1.width, r1.height );
		}

		r1 = ibxt.g();

		if( !sameRectangle( icxt.g(), r1 ) ) {
			c = true;
			icxt.c( r1.x, r1.y, r1.width, r1.height );
		}
		
		return c;
	}
			
}
