/*
 * Matches an input when at least one stored criterion matches it, checking them in list order, and
 * compares two OrMatchers for equivalence position by position.
 */
package app.matcher;

import java.util.List;

/**
 * A composite criterion that matches when any of its criteria matches.
 */
public class OrMatcher extends CompositeMatcher {

    private static final long serialVersionUID = 7241304424726934641L;

    public OrMatcher() {}
  
    public OrMatcher(Filter2... criteria) {
        super(criteria);
    }

    @Override
    public boolean matches(Object input) {
        for (Filter2 criterion : getCriteria())
        {
            // Stops at the first matching criterion, so later criteria are not evaluated; with no
            // criteria the method returns false.
            if (criterion.matches(input)) return true;
        }
        return false;
    }

    @Override
    public boolean isEquivalent(Filter2 criterion) {
        if (getClass() != criterion.getClass()) return false;

        List<Filter2> otherCriteria = getCriteria();
        List<Filter2> currentCriteria = ((OrMatcher) criterion).getCriteria();

        // Equivalent only if this matcher has at least as many criteria as the argument; each of
        // the argument's criteria must then be equivalent to this one's at the same index. For
        // example, [a,b,c] against [a,b] passes.
        if (otherCriteria.size() < currentCriteria.size()) return false;

        for (int i = 0; i < currentCriteria.size(); i++)
        {
            if (!otherCriteria.get(i).isEquivalent(currentCriteria.get(i)))
                return false;
        }
        return true;
    }
}
