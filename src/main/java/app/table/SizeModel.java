/*
 * Keeps per-entry sizes in a SizeSequence plus an entry count, and sends a RowRangeEvent to
 * registered SizeListeners after changes. Every constructor goes through the no-argument one, then
 * fills entries through insertEntries or setSizes. Those initial events reach no one, since no
 * listener can be registered yet. Of the mutators, only setSize checks the notifying flag.
 */
package app.table;

import javax.swing.SizeSequence;
import javax.swing.event.EventListenerList;

/**
 * Wraps a SizeSequence of per-entry sizes and tells SizeListeners of every change; total counts
 * the entries given to setSizes plus those added minus removed.
 */
public class SizeModel {

    protected EventListenerList listeners  =  new EventListenerList();
    protected SizeSequence sizes;
    protected int total = 0;
    /**
     * Gates only the events from setSize; setSizes, insertEntries and removeEntries fire
     * regardless.
     */
    private boolean notifying = true;

    public SizeModel() {
        sizes  =  new SizeSequence();
    }

    public SizeModel(int count) {
        this(count, 0);
    }

    /**
     * Inserts count entries of equal size at index 0, so total starts at count.
     */
    public SizeModel(int count, int size) {

        this();

        insertEntries(0, count, size);

    }

    public SizeModel(int[] sizes) {

        this();

        setSizes(sizes);

    }

    public void setSizes(int[] sizes) {

        this.sizes.setSizes(sizes);
        // Resets total to the array length, discarding counts from earlier inserts and removals.
        total = sizes.length;

        fireSizeChanged(new RowRangeEvent(this));

    }

    public int[] getSizes() {
        return sizes.getSizes();
    }

    public int getPosition(int index) {
        return sizes.getPosition(index);
    }

    public int getIndex(int position) {
        return sizes.getIndex(position);
    }

    public int getSize(int index) {
        return sizes.getSize(index);
    }

    public void setSize(int index, int size) {

        sizes.setSize(index, size);

        if(isNotifying()) {
            fireSizeChanged(new RowRangeEvent(this, index));
        }

    }

    public void insertEntries(int index, int count, int size) {

        total+=count;
        sizes.insertEntries(index, count, size);

        // 1 marks inserted entries
        fireSizeChanged(new RowRangeEvent(this, index, index + count - 1,
                1));

    }

    public void removeEntries(int index, int count) {

        // An index outside the current entries makes the call a no-op with no event.
        if(index < 0 || index >= sizes.getSizes().length) {
            return;
        }

        // Clamps count to the entries left after index; e.g. with 5 entries, index 3 and count 10,
        // two entries are removed and the event covers 3 to 4.
        count  = Math.min(count, sizes.getSizes().length - index);
        total-= count;
        sizes.removeEntries(index, count);
        // -1 marks removed entries
        fireSizeChanged(new RowRangeEvent(this, index, index + count - 1,
                -1));

    }

    public void addSizeListener(SizeListener listener) {
        listeners.add(SizeListener.class, listener);
    }

    public void removeSizeListener(SizeListener listener) {
        listeners.remove(SizeListener.class, listener);
    }

    public SizeListener[] getSizeListeners() {
        return listeners.getListeners(SizeListener.class);
    }

    public void fireSizeChanged(RowRangeEvent e) {
        Object[] listenerList = listeners.getListenerList();
        // Walks the pair list (class, listener) backwards, so the most recently added listener is
        // told first.
        for (int i =  listenerList.length-2; 0 <= i; i-=2) {
            if (listenerList[i] == SizeListener.class) {
                ((SizeListener)listenerList[i+1]).sizeChanged(e);
            }
        }
    }

    boolean isNotifying() {
        return notifying;
    }

    void setNotifying(boolean notifying) {
        this.notifying = notifying;
    }

    int getTotal() {
        return total;
    }

}
