/*
 * Holds an ordered list of Filter2 criteria on top of DebugFlags, and can add, remove, replace and
 * clear them. clone copies each criterion into a new list. The list is shared by reference:
 * getCriteria returns the live list and setCriteria installs the caller's list, so changes made
 * from outside affect this matcher.
 */
package app.matcher;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class CompositeMatcher extends DebugFlags {

    private List<Filter2> criteria = new ArrayList<Filter2>();

    private static final long SERIAL_ID = -8353639906803702136L;

    public CompositeMatcher() {
        super();
    }

    public CompositeMatcher( Filter2... filters ) {
        // Duplicates are kept, and order follows the arguments; a null varargs array makes
        // Arrays.asList throw NullPointerException.
        criteria.addAll( Arrays.asList( filters ) );
    }
         
    public void addCriterion( Filter2 matcher ) {
        criteria.add(matcher);
    }

    public boolean removeCriterion( Filter2 matcher ) {
        return criteria.remove( matcher );
    }

    public List<Filter2> getCriteria() {
        return criteria;
    }

    public void setCriteria( List<Filter2> matchers ) {
        criteria = matchers;
    }
    
    public void clearCriteria() {
        criteria.clear();
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        boolean byp = FilterFactory.bypass;
        // super.clone gives a shallow copy whose criteria field still points at this list until
        // setCriteria replaces it below.
        CompositeMatcher ret = (CompositeMatcher)super.clone();
        List<Filter2> crit = getCriteria();
        List<Filter2> retCrit = new ArrayList<Filter2>();
        for( Filter2 curr : crit ) {
            retCrit.add( (Filter2)curr.clone() );
            // With FilterFactory.bypass set, the copy is returned right after the first criterion
            // is cloned, and it keeps sharing this matcher's list.
            if( byp ) {
                return ret;
            }
        }
        ret.setCriteria( retCrit );
        return ret;
    }

}
