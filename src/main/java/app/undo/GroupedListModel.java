/*
 * Presents an IndexedListModel grouped by each row's delegate value, with a header row before each
 * group. rebuildGroups() builds an index table in which -1 marks a header and every other entry is
 * a source row. It hands that table to the Config held in indexedModel and records each header
 * position with its group value. Element lookups, the size and index conversions then go through
 * that Config. GroupChangeListener is registered on the wrapped model and calls rebuildGroups()
 * before forwarding each change.
 */
package app.undo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ListModel;

class GroupedListModel extends AbstractGroupModel implements GroupingModel {

    /**
     * Holds the wrapped model and the index table from rebuildGroups(); GroupChangeListener reads
     * it directly to map indexes.
     */
    protected Config indexedModel;

    /**
     * Maps each group value to the elements in that group, in group order.
     */
    protected Map<Object, List> groupsByValue;
    /**
     * Maps the view index of each header row to its group value. It is filled in ascending index
     * order, which headerIndexFor and nextHeaderAfter rely on when they scan the keys.
     */
    protected Map<Integer, Object> headers;

    /**
     * Initialised with the field, before the constructor body runs, so setModel can register it on
     * the first call.
     */
    private GroupChangeListener listener = new GroupChangeListener(this);

    public GroupedListModel(IndexedListModel indexedListModel) {
        // Must exist before setModel, which reads the current model from it.
        indexedModel = new Config();
        setModel(indexedListModel);
    }

    @Override
    public void setModel(ListModel model) {
        // Detaches from the previous model so that its changes no longer trigger rebuilds here.
        if (indexedModel.getModel() != null) {
            if (indexedModel.getModel() instanceof IndexedListModel) {
                ((IndexedListModel) indexedModel.getModel()).removeWrapperListener(listener);
            }
            indexedModel.getModel()
                    .removeListDataListener(listener);
        }

        indexedModel.setModel(model);

        if (model != null) {
            if (model instanceof IndexedListModel) {
                ((IndexedListModel) model).addWrapperListener(listener);
            }
            model.addListDataListener(listener);
        }

        rebuildGroups();
    }

    @Override
    public ListModel getModel() {
        return indexedModel.getModel();
    }

    final void rebuildGroups() {
        if (groupsByValue == null) {
            groupsByValue = new LinkedHashMap<>();
        } else {
            groupsByValue.clear();
        }
        if (headers == null) {
            headers = new LinkedHashMap<>();
        } else {
            headers.clear();
        }

        // With any other model, the maps stay empty and no new index table is set.
        if (!(indexedModel.getModel() instanceof IndexedListModel)) {
            return;
        }
        IndexedListModel indexedListModel = (IndexedListModel) indexedModel.getModel();

        final Object[] values = indexedListModel.toArray();
        // Insertion order fixes group order: values reported by toArray() come first, then any
        // value first met while scanning rows.
        Map<Object, List<Integer>> indexesByValue = new LinkedHashMap<>();
        if (values != null) {
            // Pre-seeding from toArray() yields a header even for a value with no rows, so such
            // a group shows as a header alone.
            for (Object value : values) {
                groupsByValue.put(value, new ArrayList());
                indexesByValue.put(value, new ArrayList<Integer>());
            }
        }

        for (int i = 0; i < indexedListModel.getSize(); i++) {
            Object value = indexedListModel.getDelegateElementAt(i);

            List group = groupsByValue.get(value);
            if (group == null) {
                group = new ArrayList();
                groupsByValue.put(value, group);
            }
            group.add(indexedListModel.getElementAt(i));

            group = indexesByValue.get(value);
            if (group == null) {
                group = new ArrayList<Integer>();
                indexesByValue.put(value, group);
            }
            group.add(i);
        }

        // One slot for each row plus one for each group header.
        int[] indexes = new int[indexedListModel.getSize() + groupsByValue.size()];

        int index = 0;
        // For example, delegate values A, B, A in rows 0 to 2, with toArray() returning null, give
        // the table [-1, 0, 2, -1, 1] and headers {0: A, 3: B}.
        for (Map.Entry<Object, List<Integer>> sub : indexesByValue.entrySet()) {
            headers.put(index, sub.getKey());
            indexes[index] = -1;
            index++;
            for (Integer i : sub.getValue()) {
                indexes[index] = i;
                index++;
            }
        }

        indexedModel.setIndexes(indexes);
    }

    @Override
    public Object getElementAt(int index) {
        // Header rows return the group value instead of an element.
        return isHeader(index)
                ? headers.get(index)
                : indexedModel.getElementAt(index);
    }

    @Override
    public int getSize() {
        return indexedModel.getSize();
    }

    @Override
    public int headerIndexFor(int index) {
        if (isHeader(index)) {
            return index;
        }

        // Returns the last header at or before index, or -1 when none precedes it; with headers
        // {0, 3}, index 4 gives 3.
        int header = -1;
        for (Integer i : headers.keySet()) {
            if (i > index) {
                break;
            }
            header = i;
        }
        return header;
    }

    @Override
    public int nextHeaderAfter(int index) {
        // Returns the first header after index, or getSize() when index is in the last group; an
        // index outside 0..size-1 throws.
        if (0 <= index && index < getSize()) {
            for (Integer i : headers.keySet()) {
                if (i > index) {
                    return i;
                }
            }
            return getSize();
        }
        throw new IllegalArgumentException(indexErrorMessage(index));
    }

    @Override
    public boolean isHeader(int index) {
        if (0 <= index && index < getSize()) {
            return headers.containsKey(index);
        }
        return false;
    }

    @Override
    public int[] getHeaderIndexes() {
        int[] indexes = new int[headers.size()];
        int i = 0;
        for (Integer index : headers.keySet()) {
            indexes[i] = index;
            i++;
        }
        return indexes;
    }

    private String indexErrorMessage(int index) {
        return String.format("index must be between 0(inclusive) && size(%d, exclusive), but it is %d",
                getSize(), index);
    }

    @Override
    public int toModelIndex(int index) {
        return indexedModel.toModelIndex(index);
    }

    @Override
    public int toSourceIndex(int index) {
        return indexedModel.toSourceIndex(index);
    }

    @Override
    public int[] getIndexes() {
        return indexedModel.getIndexes();
    }

    @Override
    public void setIndexes(int[] indexes) {
        // The table is derived only by rebuildGroups(), so callers cannot replace it.
        throw new UnsupportedOperationException("setIndexes(int[]) is not supported");
    }

}
