/*
 * Orders project entries by position: a tagged value sorts by its element's index in its parent,
 * and any other entry counts as index 0.
 */
package app.pelviria;

import java.util.Comparator;

import core.model.ProjectEntry;
import core.model.TaggedValue;

final class TaggedValueComparator implements Comparator
{
    public int compare(ProjectEntry tv1, ProjectEntry tv2)
    {
        return getSortIndex(tv1) - getSortIndex(tv2);
    }

    private int getSortIndex(ProjectEntry projectEntry)
    {
        return projectEntry instanceof TaggedValue ? ((TaggedValue)projectEntry).getElement().getIndexInParent(false) : 0;
    }

    @Override
    public int compare(Object o, Object o1)
    {
        return compare((ProjectEntry) o, (ProjectEntry) o1);
    }
}
