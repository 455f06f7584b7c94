/*
 * Adds a fixed set of extra property checks and copies to the base ElementSynchronizer behaviour
 * for two diagram elements. syncWithFlags needs the superclass to match first, then needs every
 * listed getter to be equal on both elements. syncWithMap lets the superclass run, then copies
 * each differing value from bxt into cxt and reports whether anything changed.
 */
package app.diff;

import java.util.Hashtable;

import app.sync.ElementSynchronizer;
import model.diagram.Element;
import v.cot.zj;

public class MultiPropertySync extends ElementSynchronizer {
	@Override
	public boolean syncWithFlags( Element cxt, Element bxt, boolean[] map ) {
		// If the base check fails, the casts below never run and false is returned.
		boolean matched = super.syncWithFlags( cxt, bxt, map );
		
		if( matched ) {
			zj v2 = (zj)cxt; 
			zj v1 = (zj)bxt;
			
			// Reset, so the result is true only when the base check and every comparison below
			// succeed.
			matched = false;
						
			// The match checks twenty getters, the same ones that the copy below reads, cX
			// included.
			if( v2.ib_() == v1.ib_() 
			    && v2.ia_() == v1.ia_()
			    && v2.dj() == v1.dj()
			    && v2.dk() == v1.dk()
			    && v2.hZ_() == v1.hZ_()
			    && v2.dn() == v1.dn()
			    && v2.do__2() == v1.do__2()
			    && v2.cX() == v1.cX()
			    && v2.dg() == v1.dg()
			    && v2.dd() == v1.dd()
			    && v2.da() == v1.da()
			    && v2.dc() == v1.dc()
			    && v2.cY() == v1.cY()
			    && v2.cZ() == v1.cZ()
			    && v2.a() == v1.a()
			    && v2.cW() == v1.cW()
			    && v2.dp() == v1.dp()
			    && v2.dw() == v1.dw() 
			    && v2.di() == v1.di() 
			    && v2.df() == v1.df() )
			{
				matched = true;
			}
		}
		
		return matched;
	}

	@Override
	public boolean syncWithMap( Element cxt, Element bxt, Hashtable map ) {
		// The superclass result is kept, so a change it reports still yields true even when every
		// property below already matches; map is only passed on to it.
		boolean c = super.syncWithMap( cxt, bxt, map );
		
		// Unlike syncWithFlags, these casts run whatever the base result is, so elements that are
		// not zj throw ClassCastException here.
		zj v2 = (zj)cxt; 
		zj v1 = (zj)bxt;
		
		// Each block writes bxt's value into cxt only when it differs; e.g. if only dk differs, 3
		// on bxt against 5 on cxt, J(3) is the only setter called and true is returned.
		int i = v1.ib_();
		
		if( v2.ib_() != i ) {
			c = true;
			v2.v( i ); 
		}
		
		i = v1.ia_();
		
		if( v2.ia_() != i ) {
			c = true;
			v2.E( i );
		}

		i = v1.dj();
		
		if( v2.dj() != i ) {
			c = true;
			v2.I( i );
		}

		i = v1.dk();
		
		if( v2.dk() != i ) {
			c = true;
			v2.J( i );
		}
		
		i = v1.hZ_();
		
		if( v2.hZ_() != i ) {
			c = true;
			v2.u( i );
		}

		i = v1.dw();
		
		if( v2.dw() != i ) {
			c = true;
			v2.S( i );
		}
				
		boolean b = v1.dn();
		
		if( v2.dn() != b ) {
			c = true;
			v2.G( b );
		}
		
		b = v1.do__2();
		
		if( v2.do__2() != b ) {
			c = true;
			v2.H( b );
		}
		
		b = v1.di();
		
		if( v2.di() != b ) {
			c = true;
			v2.F( b );
		}
		
		// The setters are overloaded, and passing the int i or the boolean b picks which one runs,
		// so H(i) here is a different method from H(b) above.
		i = v1.cX();
		
		if( v2.cX() != i ) {
			c = true;
			v2.H( i );
		}
		
		b = v1.da();
		
		if( v2.da() != b ) {
			c = true;
			v2.x( b );
		}

		b = v1.dd();
		
		if( v2.dd() != b ) {
			c = true;
			v2.A( b );
		}

		b = v1.dg();
		
		if( v2.dg() != b ) {
			c = true;
			v2.D( b );
		}
		
		b = v1.dc();
		
		if( v2.dc() != b ) {
			c = true;
			v2.z( b );
		}
		
		b = v1.cY();
		
		if( v2.cY() != b ) {
			c = true;
			v2.v( b );
		}
		
		b = v1.cZ();
		
		if( v2.cZ() != b ) {
			c = true;
			v2.w( b );
		}
		
		b = v1.a();
		
		if( v2.a() != b ) {
			c = true;
			v2.a( b );
		}

		b = v1.cW();
		
		if( v2.cW() != b ) {
			c = true;
			v2.u( b );
		}
		
		b = v1.df();
		
		if( v2.df() != b ) {
			c = true;
			v2.C( b );
		}
		
		b = v1.dp();
		
		if( v2.dp() != b ) {
			c = true;
			v2.I( b );
		}

		return c;
	}

}
