/*
 * Compares the yl arrays that c() returns on yo elements, position by position, using equals on
 * a(). When the lists differ, syncWithMap rebuilds the first element's list from the second's
 * through mergeLines. sameLines is the test shared by both passes.
 */
package app.diff;

import java.util.Hashtable;

import app.sync.ElementSynchronizer;
import model.diagram.Element;
import v.cot.yl;
import v.cot.yo;

public class LineListSync extends ElementSynchronizer {
	@Override
	public boolean syncWithFlags( Element cxt, Element bxt, boolean[] c ) {
		boolean bol = super.syncWithFlags( cxt, bxt, c );

		if( bol ) {
			yo y2 = (yo)cxt;
			yo y1 = (yo)bxt;
			
			bol = sameLines( y2, y1 );
		}
				
		return bol;
	}

	@Override
	public boolean syncWithMap( Element cxt, Element bxt, Hashtable map ) {
		boolean bol = super.syncWithMap( cxt, bxt, map );

		yo y2 = (yo)cxt;
		yo y1 = (yo)bxt;
		
		bol |= mergeLines( y2, y1 );
		
		return bol; 
	}

	private boolean mergeLines( yo y2, yo y1 ) {
		boolean ret = false;
		
		// When the lists already match, no element calls are made and the result is false.
		if( !sameLines( y2, y1 ) ) {
			ret = true;
			
			// Each entry of cxt's current array is passed to y2.b(), then each entry of bxt's
			// array to y2.a(), in array order.
			yl[] A = y2.c();
			
			if( A != null ) {
				for( int i=0; i<A.length; i++ )
					y2.b( A[i] );
			}
			
			yl[] B = y1.c();
			
			if( B != null ) {
				for( int i=0; i<B.length; i++ )
					y2.a( B[i] );
			}
		}
		
		return ret;
	}
	
	private boolean sameLines( yo y2, yo y1 ) {
		boolean ret = false;
		
		// A null array counts as length 0, so a null list and an empty list match.
		yl[] A = y2.c(); int i2 = A==null?0:A.length;
		yl[] B = y1.c(); int i1 = B==null?0:B.length;
		
		if( i2 == i1 ) {
			if( i2 == 0 )
				ret = true;
			else {
				int diff = 0;
				int i = 0;
				
				// Stops at the first differing position; order matters, so the same lines in
				// another order do not match.
				while( i < i2 && diff == 0 ) {
					try {
						if( !A[i].a().equals( B[i].a() ) )
							diff = 1;
					} catch( Throwable x ) {
						v.AppLog.ErrorLogger.log( x );
					}
					
					i++;
				}
				
				ret = (diff == 0);
			}
		}
		
		return ret;
	}
}
