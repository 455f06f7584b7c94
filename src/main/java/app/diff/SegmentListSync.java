/*
 * Adds to BoundsComparer's matching a positional comparison of the alg arrays that e() returns on
 * aay elements, letting each a() value differ by at most 2. When they don't match, syncWithMap
 * passes the first element's own entries to b(), then the second's to a(). sameSegments serves
 * both passes.
 */
package app.diff;

import java.util.Hashtable;

import model.diagram.Element;
import v.cot.aay;
import v.cot.alg;

public class SegmentListSync extends BoundsComparer {
	@Override
	public boolean syncWithFlags( Element cxt, Element bxt, boolean[] c ) {
		boolean bol = super.syncWithFlags( cxt, bxt, c );

		if( bol ) {
			aay y2 = (aay)cxt;
			aay y1 = (aay)bxt;
			
			bol = sameSegments( y2, y1 );
		}
				
		return bol;
	}

	@Override
	public boolean syncWithMap( Element cxt, Element bxt, Hashtable map ) {
		boolean bol = super.syncWithMap( cxt, bxt, map );

		aay y2 = (aay)cxt;
		aay y1 = (aay)bxt;
		
		bol |= mergeSegments( y2, y1 );
		
		return bol; 
	}

	private boolean mergeSegments( aay y2, aay y1 ) {
		boolean ret = false;
		
		// A merge happens only when sameSegments fails, so lists within tolerance are left as they
		// are and report no change.
		if( !sameSegments( y2, y1 ) ) {
			ret = true;
			
			alg[] A = y2.e();
			
			if( A != null ) {
				for( int i=0; i<A.length; i++ )
					y2.b( A[i] );
			}
			
			alg[] B = y1.e();
			
			if( B != null ) {
				for( int i=0; i<B.length; i++ )
					y2.a( B[i] );
			}
		}
		
		return ret;
	}
	
	private boolean sameSegments( aay y2, aay y1 ) {
		boolean ret = false;
		
		// A null array counts as length 0, and the lengths must be equal before any values are
		// compared.
		alg[] A = y2.e(); int i2 = A==null?0:A.length;
		alg[] B = y1.e(); int i1 = B==null?0:B.length;
		
		if( i2 == i1 ) {
			if( i2 == 0 )
				ret = true;
			else {
				int diff = 0;
				int i = 0;
				
				// Ends at the first position outside tolerance.
				while( i < i2 && diff == 0 )  {
					// values differing by at most 2 count as equal
		            int d = Math.abs( A[i].a() - B[i].a() );
		            // For example, a() values 40 and 42 pass, while 40 and 43 set diff to 1 and
		            // end the loop.
		            if( d > 2 )
		            	diff = 1;
		            i++;
		        }
				
				ret = (diff == 0);
			}
		}
		
		return ret;
	}
}
