/*
 * Adds an exact b() integer check for agr elements on top of RectangleSync, so both passes handle
 * the agx flag and rectangle in super first and the integer after. Elements passed in must cast to
 * both agx and agr.
 */
package app.diff;

import java.util.Hashtable;

import model.diagram.Element;
import v.cot.agr;

public class RectangleIntSync extends RectangleSync {
	@Override
	public boolean syncWithFlags( Element cxt, Element bxt, boolean[] c ) {
		boolean matched = super.syncWithFlags( cxt, bxt, c );
		
		if( matched ) {
			matched = false; 
			
			agr pr2 = (agr)cxt;
			agr pr1 = (agr)bxt;
			int i2 = pr2.b();
			int i1 = pr1.b();
			
			if( i2 == i1 )
				matched = true;
		}
		
		return matched;
	}

	@Override
	public boolean syncWithMap( Element cxt, Element bxt, Hashtable map ) {
		// The flag and rectangle copies in super happen before the integer copy.
		boolean c = super.syncWithMap( cxt, bxt, map );
		
		agr v1 = (agr)cxt; 
		agr v2 = (agr)bxt;
		
		int i = v2.b();
		
		if( v1.b() != i ) {
			v1.u( i );
			c = true;
		}
		
		return c;
	}

}
