/*
 * Matches agx elements only when super matches, their e() flags agree and sameRectangle accepts
 * their d() rectangles. syncWithMap copies both values from the second element into the first and
 * returns true on any change.
 */
package app.diff;

import java.awt.Rectangle;
import java.util.Hashtable;

import app.sync.ElementSynchronizer;
import model.diagram.Element;
import v.cot.agx;

public class RectangleSync extends ElementSynchronizer {
	@Override
	public boolean syncWithFlags( Element cxt, Element bxt, boolean[] c ) {
		boolean matched = super.syncWithFlags( cxt, bxt, c );
		
		if( matched ) {
			agx m2 = (agx)cxt;
			agx m1 = (agx)bxt;
			
			matched = false;
			
			// The flag is tested first, so sameRectangle is skipped when e() differs.
			if( m2.e() == m1.e() && sameRectangle( m2.d(), m1.d() ) )
				matched = true;			
		}
		
		return matched;
	}
	
	@Override
	public boolean syncWithMap( Element cxt, Element bxt, Hashtable map ) {
		boolean c = super.syncWithMap( cxt, bxt, map );

		agx m2 = (agx)cxt;
		agx m1 = (agx)bxt;
		
		boolean b = m1.e();
		
		if( m2.e() != b ) {
			c = true;
			m2.v( b );
		}
		
		Rectangle r1 = m1.d();
		
		if( !sameRectangle( m2.d(), r1 ) ) {
			c = true;
			// The rectangle is set from its four fields, not by passing the Rectangle object.
			m2.b( r1.x, r1.y, r1.width, r1.height );
		}		

		return c;
	}
}
