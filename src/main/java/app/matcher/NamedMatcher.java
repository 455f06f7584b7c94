/*
 * LIKE-style pattern criterion on PatternRule. transformText turns a LIKE pattern into
 * WildcardTranslator's output, using a new LikeWildcards for each call. equals compares the
 * pattern text plus the anchor and case flags.
 */
package app.matcher;

import layout.store.ComponentUtils;

public class NamedMatcher<T> extends PatternRule<T> implements Labeled {

    private static final long SERIAL_ID = 69594927367531994L;

    
    public NamedMatcher() {
        super();
    }

    public NamedMatcher( String pattern ) {
        super(pattern);
    }


    @Override
    protected String transformText( String val ) {
        // A null pattern passes through unchanged without creating a translator.
        if( val == null )
            return null;
        // The text is lowercased only when getIgnoreCase is false.
        if( !getIgnoreCase() ) {
            val = val.toLowerCase();
        }
        LikeWildcards wc = new LikeWildcards(this);
        val = wc.translate(val);
        return val;
    }

    @Override
    public String getLabel() {
        return " LIKE ";
    }

    @Override
    public boolean equals( Object obj ) {
        boolean byp = FilterFactory.bypass;
        if( !byp ) {
            if( obj == null )
                return false;
        }
        if( obj.getClass() != getClass() ) {
            return false;
        }
        // The start anchor is always compared; the case flag and end anchor are compared only with
        // bypass clear.
        if( getAnchorStart() != ((NamedMatcher)obj).getAnchorStart() ) {
            return false;
        }
        if( !byp ) {
            if( getIgnoreCase() != ((NamedMatcher)obj).getIgnoreCase() ) {
                return false;
            }
            if( getAnchorEnd() != ((NamedMatcher)obj).getAnchorEnd() ) {
                return false;
            }
        }
        
        // Pattern strings are compared through ComponentUtils.areEqual with its third argument set
        // to true.
        return ComponentUtils.areEqual( getPattern(), ((NamedMatcher)obj).getPattern(), true );
    }
}
