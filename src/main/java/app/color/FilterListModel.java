/*
 * Combo box model that shows a subset of a parent model's rows, hiding each row the filter list
 * matches while filtering is on. Visible rows are held as an index map of parent indices, built in
 * ascending order by rebuildIndex. The parent's list events patch that map in place through
 * insertIndices and removeIndices, which also fire this model's own interval events. Changing the
 * filter list alone does not recompute the map; refresh or setFiltered does.
 */
package app.color;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.ComboBoxModel;
import javax.swing.event.ListDataEvent;

import app.matcher.Filter2;
import app.undo.IndexAwareFilter;
import app.util.InstanceCounter;
import app.util.Verifier;

public class FilterListModel<E> extends FilteredComboBoxModel<E>
{
    private static final long serialVersionUID = 8376246706531869607L;

    /**
     * Order matters: evaluation in matchesFilter stops at the first filter that decides the
     * result.
     */
    protected List<Filter2<E>> filters = new ArrayList<Filter2<E>>();

    /**
     * Off by default, so every parent row is mapped and matchesFilter always returns false.
     */
    protected boolean   filtered    = false;
    /**
     * True means a row counts as matched when any valid filter matches it; false means every valid
     * filter must match.
     */
    private boolean     matchAll    = true;

    /**
     * When true, refresh and setFiltered call ensureValidSelection after rebuilding the map.
     */
    private boolean             autoUpdate  = true;

    // integrity check of the support class; the process exits if it was tampered with
    static
    {
        try
        {
            if (InstanceCounter.class.getDeclaredMethods().length != 29)
            {
                System.err.println("The Lm class is invalid, exiting ...");
                System.exit(-1);
            }
        }
        catch (Exception e)
        {
            System.exit(-1);
        }

        // When Verifier.isValid(4) is false, the class name is registered with InstanceCounter
        // under the same number 4.
        if (!Verifier.isValid(4))
            InstanceCounter.register(FilterListModel.class.getName(), 4);
    }

    public FilterListModel()
    {
        super();
    }

    public FilterListModel(ComboBoxModel<E> parent)
    {
        super(parent);
    }

    @Override
    public void setParentModel(ComboBoxModel<E> parentModel)
    {
        super.setParentModel(parentModel);

        if (getParentModel() != null)
        {
            // Registering as a listener means later parent changes reach the interval and contents
            // callbacks below.
            resetIndices();

            getParentModel().addListDataListener(this);
        }
    }

    @Override
    public void intervalAdded(ListDataEvent e)
    {
        super.intervalAdded(e);

        List<Integer> itemsAdded = new ArrayList<Integer>();
        int startIndex = 0;

        int numIndexes = e.getIndex1() - e.getIndex0() + 1;

        boolean filtered = isFiltered();

        if (filtered)
        {
            List<Filter2<E>> filters = getFilterList();

            for (int x = e.getIndex0(); x <= e.getIndex1(); x++)
            {
                // A matched row is hidden, so only non-matching rows become new map entries.
                int matches = matchesFilter(x, filters) ? 1 : 0;

                if (matches == 0)
                {
                    itemsAdded.add(x);
                }
            }
        }
        else
        {
            for (int x = e.getIndex0(); x <= e.getIndex1(); x++)
            {
                itemsAdded.add(x);
            }
        }

        // shift the mapped indices behind the insertion and find where the new ones go
        for (int x = getIndexMap().length - 1; x >= 0; x--)
        {
            // Entries are ascending, so the scan stops at the first entry below the insertion
            // point. For example, map [0,2,5] with rows 3..4 inserted turns 5 into 7, stops at 2
            // with startIndex 2, and insertIndices gives [0,2,3,4,7].
            if (getIndexMap()[x] < e.getIndex0())
            {
                startIndex = x + 1;
                break;
            }

            getIndexMap()[x] += numIndexes;
        }

        if (itemsAdded.size() != 0)
            insertIndices(startIndex, itemsAdded);
    }

    @Override
    public void intervalRemoved(ListDataEvent e)
    {
        List<Integer> itemsRemoved = new ArrayList<Integer>();
        int startIndex = 0;

        int numIndexes = e.getIndex1() - e.getIndex0() + 1;

        boolean filtered = isFiltered();

        if (filtered)
        {
            for (int x=e.getIndex0(); x <= e.getIndex1(); ++x)
            {
                // This check runs before any shifting, while the map still holds the removed rows'
                // old positions.
                int myIndex = toChildIndex(x);

                if (myIndex != -1)
                {
                    itemsRemoved.add(x);
                }
            }
        }
        else
        {
            for (int x=e.getIndex0(); x <= e.getIndex1(); ++x)
            {
                itemsRemoved.add(x);
            }
        }

        // shift the mapped indices behind the removed range and find where the removal starts
        for (int x=getIndexMap().length-1; x >= 0; x--)
        {
            if (getIndexMap()[x] < e.getIndex0())
            {
                startIndex = x + 1;
                break;
            }

            // Entries inside the removed range keep their values; removeIndices drops them next.
            // For example, map [0,2,3,4,7] with rows 3..4 removed becomes [0,2,3,4,5], startIndex
            // is 2, and removing two entries leaves [0,2,5].
            if (getIndexMap()[x] > e.getIndex1())
            {
                getIndexMap()[x] -= numIndexes;
            }
        }

        if (itemsRemoved.size() != 0)
        {
            // Only the count of itemsRemoved is used, so the entries to drop must sit contiguously
            // from startIndex.
            removeIndices(startIndex, itemsRemoved);
        }

        super.intervalRemoved(e);
    }


    @Override
    public void contentsChanged(ListDataEvent e)
    {
        List<Integer> itemsRemoved = new ArrayList<Integer>();
        List<Integer> itemsAdded = new ArrayList<Integer>();
        List<Integer> itemsChanged = new ArrayList<Integer>();

        if (isFiltered())
        {
            List<Filter2<E>> filters = getFilterList();

            // A negative start is clamped to 0 so the parent lookups below are not handed a
            // negative row; an end of -1 skips the loop.
            for (int x = Math.max(e.getIndex0(), 0); x <= e.getIndex1(); x++)
            {
                int myIndex = toChildIndex(x);
                boolean wasFiltered = myIndex != -1;
                boolean matches = matchesFilter(x, filters);

                // A visible row that now matches is hidden, a hidden row that no longer matches is
                // shown, and a row that stays visible is reported as changed.
                if (matches && wasFiltered)
                    itemsRemoved.add(x);
                else if (!matches && !wasFiltered)
                    itemsAdded.add(x);
                else if (!matches && wasFiltered)
                    itemsChanged.add(x);
            }

            int startIndex = 0;

            for (int x = getIndexMap().length - 1; x >= 0; x--)
            {
                if (getIndexMap()[x] < e.getIndex0())
                {
                    startIndex = x + 1;
                    break;
                }
            }

            // Removing from the highest row down means each removal does not move the map
            // positions of rows still waiting to be removed.
            for (int i = itemsRemoved.size() - 1; i >= 0; i--)
            {
                int x = itemsRemoved.get(i);
                removeIndices(toChildIndex(x), Collections.singletonList(x));
            }
            for (int x : itemsAdded)
            {
                int pos = 0;
                // Linear search for the first entry not below x keeps the map in ascending order.
                while (pos < getIndexMap().length && getIndexMap()[pos] < x)
                    pos++;
                insertIndices(pos, Collections.singletonList(x));
            }
            if (itemsChanged.size() != 0)
                fireContentsChanged(this, startIndex, ((startIndex + itemsChanged.size()) - 1));

            super.contentsChanged(e);
        }

        else
        {
            // Without filtering the map mirrors the parent one to one, so the parent's range is
            // forwarded as is.
            fireContentsChanged(this, e.getIndex0(), e.getIndex1());
        }
    }

    public void refresh()
    {
        // The old size is read before rebuilding, so listeners get a removal of the old range
        // followed by an addition of the new one.
        int oldSize = getSize();
        rebuildIndex();

        if (isAutoUpdate())
        {
            ensureValidSelection();
        }

        if (oldSize > 0)
        {
            fireIntervalRemoved(this, 0, oldSize - 1);
        }

        if (getSize() > 0)
        {
            fireIntervalAdded(this, 0, getSize() - 1);
        }
    }

    private void rebuildIndex()
    {
        int size = getParentModel().getSize();

        List<Integer> newIndex = new ArrayList<Integer>();

        boolean  filtered = isFiltered();

        if (filtered)
        {
            List<Filter2<E>> filters = getFilterList();

            for (int x = 0; x < size; ++x)
            {
                // A row is kept only when the filters do not match it, so with no filters every
                // row is kept.
                int matches = matchesFilter(x, filters) ? 1 : 0;

                if (matches == 0)
                {
                    newIndex.add(x);
                }
            }
        }
        else
        {
            for (int currItem = 0; currItem < size; ++currItem)
            {
                newIndex.add(currItem);
            }
        }

        setIndexMap(new int[newIndex.size()]);

        for (int curr = 0; curr < newIndex.size(); ++curr)
        {
            Integer value = newIndex.get(curr).intValue();

            getIndexMap()[curr] = value;
        }
    }


    protected boolean matchesFilter(int row, List<Filter2<E>> filters)
    {
        boolean filtered = isFiltered();

        if (filtered)
        {
            // Out-of-range rows count as not matched, so callers may pass stale indices without an
            // exception here.
            if (row >= getParentModel().getSize())
                return false;
            if (row < 0)
                return false;

            E element = getParentModel().getElementAt(row);

            if (filters != null)
            {
                boolean match = true;

                if (isMatchAll())
                {
                    match = false;

                    for (Filter2<E> f : filters)
                    {
                        if (f.isValid())
                        {
                            // Index-aware filters learn the parent row before matching, so they
                            // can decide on position as well as the element.
                            if (f instanceof IndexAwareFilter)
                                ((IndexAwareFilter)f).setIndex(row);

                            if (f.matches(element))
                            {
                                match = true;
                                break;
                            }
                        }
                    }
                }
                else
                {
                    match = true;

                    for (Filter2<E> f : filters)
                    {
                        if (f.isValid())
                        {
                            if (f instanceof IndexAwareFilter)
                                ((IndexAwareFilter)f).setIndex(row);

                            if (!f.matches(element))
                            {
                                match = false;
                                break;
                            }
                        }
                    }
                }

                // An empty filter list returns false even though match starts as true in the
                // all-match branch, so no filters means nothing is hidden.
                int size = filters.size();

                if (size > 0)
                    return match;
            }
        }

        return false;
    }

    /**
     * Filters are appended only; the map is not recomputed until refresh or setFiltered.
     */
    public void addFilters(List<Filter2<E>> filter)
    {
        for (Filter2<E> f : filter)
        {
            filters.add(f);
        }
    }


    public void addFilter(Filter2<E> filter)
    {
        filters.add(filter);
    }


    /**
     * List.remove removes only the first equal filter.
     */
    public void removeFilter(Filter2 filter)
    {
        filters.remove(filter);
    }


    public void clearFilters()
    {
        filters.clear();
    }


    public Filter2<E>[] getFilters()
    {
        List<Filter2<E>> matches = getFilterList();

        // The filters are copied into a new array, so callers cannot change the list through it.
        if (matches != null)
            return matches.toArray(new Filter2[matches.size()]);
        else
            return new Filter2[0];
    }


    private List<Filter2<E>> getFilterList()
    {
        return filters;
    }

    public void setFiltered(boolean filtered)
    {
        this.filtered = filtered;

        rebuildIndex();

        if (isAutoUpdate())
        {
            ensureValidSelection();
        }

        // With an empty map this fires the range 0 to -1.
        fireContentsChanged(this, 0, (getSize() - 1));  // redraw the combobox dropdown list
    }

    public boolean isFiltered()
    {
        return filtered;
    }

    public boolean isMatchAll()
    {
        return matchAll;
    }

    public void setMatchAll(boolean matchAll)
    {
        this.matchAll = matchAll;
    }

    /**
     * index0 must lie between 0 and the map length. For example, map [0,2,7] with index0 2 and
     * indices [3,4] gives [0,2,3,4,7] and fires an added range of 2..3.
     */
    private void insertIndices(final int index0, List<Integer> indices)
    {
        int[] oldIndex = getIndexMap().clone();
        setIndexMap(new int[oldIndex.length + indices.size()]);
        System.arraycopy(oldIndex, 0, getIndexMap(), 0, index0);

        for (int curr = 0; curr < indices.size(); ++curr)
        {
            Integer value = indices.get(curr);
            getIndexMap()[index0 + curr] = value;
        }

        System.arraycopy(oldIndex, index0, getIndexMap(), index0 + indices.size(), getIndexMap().length - index0
                - indices.size());

        fireIntervalAdded(this, index0, (index0 + indices.size() - 1));
    }

    private void removeIndices(int startIndex, List<Integer> indices)
    {
        int numIndexes = indices.size();
        int[] oldIndex = getIndexMap().clone();
        setIndexMap(new int[oldIndex.length - numIndexes]);
        System.arraycopy(oldIndex, 0, getIndexMap(), 0, startIndex);
        // The tail after the removed block moves down by numIndexes, and the removed child range
        // is then reported as startIndex..startIndex+numIndexes-1.
        System.arraycopy(oldIndex, startIndex + numIndexes, getIndexMap(), startIndex, getIndexMap().length - startIndex);

        fireIntervalRemoved(this, startIndex, (startIndex + numIndexes - 1));
    }

    public boolean isAutoUpdate()
    {
        return autoUpdate;
    }


    public void setAutoUpdate(boolean autoUpdate)
    {
        this.autoUpdate = autoUpdate;
    }
}
