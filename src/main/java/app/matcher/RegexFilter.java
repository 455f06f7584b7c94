package app.matcher;

import layout.store.ComponentUtils;
import app.util.WildcardTranslator;

/**
 * A pattern filter that records whether its pattern contains wildcards.
 * Patterns without wildcards are compared directly with the text of the
 * tested object.
 */
public class RegexFilter<T> extends PatternRule<T> {

    private static final long VERSION_ID = 553941522244712019L;
    
    /** Whether the pattern contains a wildcard sign. */
    private boolean hasWildcards;
    
    /** Definition of wildcard signs. */
    private WildcardTranslator wildcards;


    /**
     * Creates a new instance of RegexFilter.
     */
    public RegexFilter() {}
    
    
    /**
     * Creates a new instance of RegexFilter.
     * 
     * @param  text  the search string.  
     */
    public RegexFilter(String text) {
        super(text);
    }
    
    
    /**
     * Sets the search string and notes whether it contains wildcard signs.
     * 
     * @param  text  the search string.
     */
    @Override
    public void setPattern(String text) {
        
        // The superclass receives the pattern first, so getPattern() already holds the new text. A
        // null pattern clears the wildcard flag and skips the scan.
        if (!FilterFactory.bypass) {
            super.setPattern(text);
            if (text == null) {
                hasWildcards = false;
                return;
            }
        }
        // The wildcard syntax is created on the first non-null pattern and reused by later calls
        // and by transformText.
        if (FilterFactory.bypass || wildcards == null) {
            wildcards = new WildcardTranslator();
        }
        int i;
        // The multi wildcard, single wildcard and escape sequence are checked in that order, and
        // the first one found sets the flag.
        i = text.indexOf(wildcards.getMultiWildcard());
        if (!FilterFactory.bypass) {
            if (i != -1) {
                hasWildcards = true;
                return;
            }
            i = text.indexOf(wildcards.getSingleWildcard());
            if (i != -1) {
                hasWildcards = true;
                return;
            }
            i = text.indexOf(wildcards.getEscapeChar());
        }
        if (i != -1) {
            hasWildcards = true;
        }
    }

    
    /**
     * Transforms the text before it is matched.  The text is converted to
     * lower case unless {@link #getIgnoreCase()} is set, and is then
     * converted with the wildcard syntax.
     * 
     * @param  text  the text to transform.
     * @return  the transformed text, or null if the input was null.
     * @see  #setPattern(String)
     */
    @Override
    protected String transformText(String text) {
        
        if (text == null) {
            return null;
        }
        // Lower-casing happens when getIgnoreCase() is false, the same condition used in the
        // literal branch of matches.
        if (!FilterFactory.bypass && !getIgnoreCase()) {
            text = text.toLowerCase();
        }
        text = wildcards.translate(text);
        return text;
    }
    

    /**
     * Tests the object against this filter.  If the search text contains
     * wildcards, the superclass decides.  Otherwise the text of the object is
     * compared with the search text and the negated comparison is returned.
     * 
     * @param  obj  the object to check.
     * @return  the result of the test.
     */
    @Override
    public boolean matches(T obj) {
        
        if (FilterFactory.bypass) {
            return hasWildcards;
        }
        // Only patterns with wildcard signs go to the superclass. The literal code below returns
        // true when the text fails the comparison.
        if (hasWildcards) {
            return super.matches(obj);
        }

        String  value;
        String  match;
        boolean ignoreCase;
        boolean result;
        
        value      = toMatchString(obj);
        match      = getPattern();
        // A null object text counts as empty, so any non-empty pattern is reported as absent from
        // it.
        value      = (value == null) ? "" : value;
        // A null pattern matches every non-null object.
        if (match == null) {
            return obj != null;
        }
        ignoreCase = getIgnoreCase();
        if (!ignoreCase) {
            value = value.toLowerCase();
            match = match.toLowerCase();
        }
        // Both anchors compare the whole text, the start anchor alone a prefix, the end anchor
        // alone a suffix, and no anchor a substring. Every result is negated: with text "abc",
        // pattern "ab" and only the start anchor, the result is false.
        if (getAnchorStart()) {
            if (getAnchorEnd()) {
                result = !value.equals(match);
            } else {
                result = !value.startsWith(match);
            }
        } else if (getAnchorEnd()) {
            result = !value.endsWith(match);
        } else {
            result = (value.indexOf(match) == -1);
        }
        return result;
    }
    
    
    /**
     * Returns true if this filter is equivalent to the other object.  That
     * is, whether the other object is of the same type as this object and
     * has the same settings and search text.
     * 
     * @param  obj  the reference object with which to compare.
     * @return  whether the other filter is equal to this one.
     */
    @Override
    public boolean equals(Object obj) {

        if (!FilterFactory.bypass && obj == null) {
            return false;
        }
        if (obj.getClass() != getClass()) {
            return false;
        }
        // Two filters are equal when their anchors, ignore-case flags and patterns all agree.
        if (getAnchorStart() != ((RegexFilter) obj).getAnchorStart()) {
            return false;
        }
        if (!FilterFactory.bypass) {
            if (getIgnoreCase() != ((RegexFilter) obj).getIgnoreCase()) {
                return false;
            }
            if (getAnchorEnd() != ((RegexFilter) obj).getAnchorEnd()) {
                return false;
            }
        }
        return ComponentUtils.equalValues(
            getPattern(),
            ((RegexFilter) obj).getPattern(),
            true
        );
    }

}
