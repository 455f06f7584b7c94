/*
 * Pairs the acs entries of two act elements by looking up each entry's e() value in the other
 * element with A(). A match needs each entry of the first element to have a partner whose b() and
 * c() texts are equal after trimming, and each entry of the second to have a partner in the first.
 * syncWithMap updates the texts of paired entries, passes unpaired entries of the first element to
 * b(entry, true), and adds copies of unpaired entries of the second.
 */
package app.diff;

import java.util.Hashtable;

import app.sync.ElementSynchronizer;
import app.project.TextUtil;
import model.diagram.Element;
import v.cot.acs;
import v.cot.act;

public class ShapeSync extends ElementSynchronizer {
	@Override
	public boolean syncWithFlags( Element cxt, Element bxt, boolean[] c ) {
		boolean matched = super.syncWithFlags( cxt, bxt, c );

		if( matched ) {
			act a2 = (act)cxt;
			act a1 = (act)bxt;
			matched = true;

			acs[] A = a2.c();
			int I = A==null ? 0 : A.length;

			// matched is part of the loop condition, so the loop ends at the first mismatch.
			for( int i=0; matched && i<I; i++ ) {
				acs p2 = A[i];
				acs p1 = a1.A( p2.e() );

				if( p1 != null ) {
					if( !TextUtil.equalsTrimmed( p2.b(), p1.b() ) || !TextUtil.equalsTrimmed( p2.c(), p1.c() ) )
						matched = false;
				}
				else
					matched = false;
			}

			// This reverse pass catches entries that exist only in bxt, which the first loop
			// cannot find.
			if( matched ) {
				acs[] b = a1.c();
				int h = b==null ? 0 : b.length;

				for( int j=0; matched && j<h; j++ ) {
					acs s1 = b[ j ];

					if( a2.A( s1.e() ) == null )
						matched = false;
				}
			}
		}

		return matched;
	}

	@Override
	public boolean syncWithMap( Element cxt, Element bxt, Hashtable map ) {
		boolean c = super.syncWithMap( cxt, bxt, map );

		act a2 = (act)cxt; 
		act a1 = (act)bxt;
		acs[] A = a2.c();
		int I = A==null ? 0 : A.length;

		for( int i=0; i<I; i++ ) {
			acs p2 = A[i];
			acs p1 = a1.A( p2.e() );

			if( p1 == null ) {
				a2.b( p2, true );
				c = true;
			}
			else {
				// p1.b() is written with p2.a(), and p1.c() with p2.b() below.
				String s = p1.b();
				if( !TextUtil.equalsTrimmed( p2.b(), s ) ) {
					p2.a( s );
					c = true;
				}

				s = p1.c();
				if( !TextUtil.equalsTrimmed( p2.c(), s ) ) {
					p2.b( s );
					c = true;
				}
			}
		}

		acs[] b = a1.c();
		int h = b==null ? 0 : b.length;

		for( int j=0; j<h; j++ ) {
			acs p1 = b[ j ];
			acs po = a2.A( p1.e() );

			if( po == null ) {
				// The new entry gets a2 as its constructor argument and is given bxt's lookup
				// value, b() and c() before a2.a(co, true) is called.
				acs co = new acs( a2 );

				co.d( p1.e() );
				co.a( p1.b() );
				co.b( p1.c() );

				a2.a( co, true );

				c = true;
			}
		}
				
		return c;
	}

}
