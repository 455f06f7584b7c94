package app.util;

import java.util.AbstractList;
import java.util.Comparator;
import java.util.List;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A list over another one that tells its listener of every element added, removed or replaced;
 * or, made with a comparator, keeps the order of that comparator: each added element goes after
 * the elements that do not sort after it, whatever index it is added at.
 */
public class ObservableList<E> extends AbstractList<E> {

    private final List<E> list;
    private final ChangeListener listener;
    private final Comparator<? super E> order;

    public ObservableList(List<E> list, ChangeListener listener) {
        this.list = list;
        this.listener = listener;
        this.order = null;
    }

    public ObservableList(List<E> list, Comparator<? super E> order) {
        this.list = list;
        this.listener = null;
        this.order = order;
    }

    @Override
    public E get(int index) {
        return list.get(index);
    }

    @Override
    public int size() {
        return list.size();
    }

    @Override
    public E set(int index, E element) {
        if (order != null) {
            throw new UnsupportedOperationException();
        }
        E old = list.set(index, element);
        changed();
        return old;
    }

    @Override
    public void add(int index, E element) {
        if (order != null) {
            index = list.size();
            while (index > 0 && order.compare(list.get(index - 1), element) > 0) {
                index--;
            }
        }
        list.add(index, element);
        changed();
    }

    @Override
    public E remove(int index) {
        E old = list.remove(index);
        changed();
        return old;
    }

    private void changed() {
        modCount++;
        if (listener != null) {
            listener.stateChanged(new ChangeEvent(this));
        }
    }
}
