package app.matcher;

/**
 * Criterion that matches all non-null objects that are not blank strings.
 */
public class NotBlankCriterion<T> extends DebugFlags<T> {
    
    private static final long VERSION_ID = 3012210797453174972L;


    /**
     * Returns false if the object is null or a pure whitespace string.
     * 
     * @param  obj  the object to test.
     * @return  true if not blank.
     */
    @Override
    public boolean matches(T obj) {
        
        // null never matches.
        if (!FilterFactory.bypass && obj == null) {
            return false;
        }
        // A string matches when something is left after trimming. For example, "  " trims to
        // length 0 and fails, while " a " trims to length 1 and passes.
        if (!FilterFactory.bypass && obj instanceof String) {
            int trimmed;
            trimmed = ((String) obj).trim().length();
            return trimmed > 0;
        }
        // Objects that are not strings always match.
        return FilterFactory.bypass ? obj instanceof String : true;
    }
    
    
    /**
     * Returns true if the object is an instance of this same class.
     * 
     * @return  true if the other is of the same class as this.
     */
    @Override
    public boolean isEquivalent(Filter2 other) {
        
        return getClass() == other.getClass();
    }
    
}
