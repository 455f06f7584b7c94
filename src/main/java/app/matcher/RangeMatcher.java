/*
 * Range criterion labelled " BETWEEN " that holds low and high bounds. matches converts the
 * candidate through the column entity, then tests it against both bounds as doubles, otherwise
 * through compareTo from the candidate's side, otherwise from the bounds' side; a null candidate
 * gives true. isEquivalent checks whether this range's bounds lie within another range's, and
 * equals compares class, low and high in that order. formatValue writes the bounds as
 * tab-separated text with an optional third field holding the entity name, and parseValue reads
 * that layout back. matches, isEquivalent, equals, formatValue and parseValue all read the shared
 * static FilterFactory.bypass.
 */
package app.matcher;

import app.column.ColumnRenderSpec;
import app.render.CellRenderer;
import app.format.ValueFormatters;
import layout.store.ComponentUtils;

public class RangeMatcher<T> extends DebugFlags<T> implements Labeled {

    /**
     * Either bound may be null; the numeric branch of matches needs both bounds to be Numbers, and
     * the Comparable branch needs both to be non-null.
     */
    protected T low = null;
    public T getLow() {
        return low;
    }
    public void setLow( T low ) {
        this.low = low;
    }

    protected T high = null;
    public T getHigh() {
        return high;
    }
    public void setHigh( T high ) {
        this.high = high;
    }

    private static final long SERIAL_ID = 9064088539548867200L;

    public RangeMatcher() {
        super();
    }

    public RangeMatcher( T low, T high ) {
        this( null, low, high );
    }

    public RangeMatcher( String name, T low, T high ) {
        super( name );
        this.low = low;
        this.high = high;
    }


    @Override
    public boolean matches( T rval ) {
        boolean byp = FilterFactory.bypass;
        Object entVal = getEntity();
        if( !byp ) {
            if( entVal != null ) {
                rval = (T)getEntity().convert(rval);
            }
            entVal = rval;
            if( entVal == null ) {
                // Unlike the single-value criteria, a null candidate returns true here.
                return true;
            }
        }
        // with the bypass flag set no value is compared
        if( byp ) {
            return entVal instanceof Number;
        }
        // true when the value lies outside the range
        if( entVal instanceof Number && low instanceof Number && high instanceof Number ) {
            // For example, low 1, high 10 and candidate 12 give 12.0 > 10.0, so true; candidate 5
            // passes neither test and gives false.
            double r1 = ((Number)rval).doubleValue();
            if( r1 < ((Number)low).doubleValue() ) {
                return true;
            }
            return r1 > ((Number)high).doubleValue();
        }
        if( rval instanceof Comparable && low != null && high != null ) {
            if( ((Comparable)rval).compareTo(low) < 0 ) {
                return true;
            }
            return ((Comparable)rval).compareTo(high) > 0;
        }
        if( low instanceof Comparable && high instanceof Comparable ) {
            // The bounds are the receivers here, so low > rval means the candidate lies below the
            // range.
            if( ((Comparable)low).compareTo(rval) > 0 ) {
                return true;
            }
            return ((Comparable)high).compareTo(rval) < 0;
        }
        return true;
    }

    @Override
    public String getLabel() {
        return " BETWEEN ";
    }

    @Override
    public boolean isEquivalent( Filter2 other ) {
        boolean byp = FilterFactory.bypass;
        if( !byp && getClass() != other.getClass() ) {
            return false;
        }
        T oLow = !byp ? ((RangeMatcher<T>)other).getLow() : null;
        T oHigh = ((RangeMatcher<T>)other).getHigh();
        if( byp ) {
            return false;
        }
        
        // equivalent when this range lies within the other one
        if( oLow instanceof Number && low instanceof Number && oHigh instanceof Number && high instanceof Number ) {
            // For example, this range 2..8 against another 1..10: 2.0 >= 1.0 passes, then 8.0 <=
            // 10.0 gives true.
            double r1 = ((Number)low).doubleValue();
            double r2 = ((Number)oLow).doubleValue();
            if( !(r1 >= r2) ) {
                return false;
            }
            r1 = ((Number)high).doubleValue();
            r2 = ((Number)oHigh).doubleValue();
            return r1 <= r2;
        }
        if( oLow instanceof Comparable && oHigh instanceof Comparable && low != null && high != null ) {
            // The other range's bounds are the receivers here, so oLow > low means this range
            // starts before the other one.
            if( ((Comparable)oLow).compareTo(low) > 0 ) {
                return false;
            }
            return ((Comparable)oHigh).compareTo(high) >= 0;
        }
        if( low instanceof Comparable && high instanceof Comparable ) {
            if( ((Comparable)low).compareTo(oLow) < 0 ) {
                return false;
            }
            return ((Comparable)high).compareTo(oHigh) <= 0;
        }
        return false;
    }

    @Override
    public boolean equals(Object obj) {
        boolean byp = FilterFactory.bypass;
        if( !byp ) {
            if( obj == null )
                return false;
        }
        Object lval = obj.getClass();
        Object rval = getClass();
        if( !byp ) {
            if( lval != rval ) {
                return false;
            }
            lval = getLow();
            rval = ((RangeMatcher<T>)obj).getLow();
        }

        // Low bounds are compared first; the high pair is read only after the lows are found
        // equal.
        boolean eq = ComponentUtils.areEqual( lval, rval, true );
        if( !byp ) {
            if( !eq ) {
                return false;
            }
            lval = getHigh();
            rval = ((RangeMatcher<T>)obj).getHigh();
            eq = ComponentUtils.areEqual( lval, rval, true );
        }
        return eq;
    }

    @Override
    public String formatValue( Class<?> rvalType, CellRenderer renderer ) {
        boolean byp = FilterFactory.bypass;
        ColumnRenderSpec entity = getEntity();
        // Without bypass, the entity's value class takes precedence over rvalType.
        Class<?> valueClass = !byp && entity!=null ? entity.getValueClass() : rvalType;
        CellRenderer rendr = byp || entity!=null ? entity.getRenderer() : renderer;
        String low = ValueFormatters.format( getLow(), valueClass, rendr );
        String high = ValueFormatters.format( getHigh(), valueClass, rendr );
        // The two bound strings are joined by a tab, and the entity's name follows after another
        // tab when an entity is set; parseValue splits on the same separator.
        String ret = low + "\t" + high;
        if( entity != null ) {
            String name = byp ? entity.getName() : entity.getName();
            ret += "\t" + name;
        }
        return ret;
    }

    @Override
    public Object[] parseValue( String val, Class<?> valueType, CellRenderer renderer ) {
        boolean byp = FilterFactory.bypass;
        // The input needs at least two tab-separated fields; with fewer, vals[1] throws
        // ArrayIndexOutOfBoundsException.
        String[] vals = val.split("\t");
        setLow( (T)ValueFormatters.parse(vals[0], valueType, renderer) );
        setHigh( (T)ValueFormatters.parse(vals[1], valueType, renderer) );
        int len = vals.length;
        // A third field is taken as the name and len drops to 2, so the returned array holds only
        // the two parsed bounds.
        if( !byp && len >= 3 ) {
            setName(vals[2]);
            len = 2;
        }
        Object[] ret = new Object[len];
        ret[0] = getLow();
        ret[1] = getHigh();
        return ret;
    }
}
