package app.util;

import java.util.AbstractList;
import java.util.List;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A list over another one that tells its listener of every element added, removed or replaced.
 */
public class ObservableList<E> extends AbstractList<E> {

    private final List<E> list;
    private final ChangeListener listener;

    public ObservableList(List<E> list, ChangeListener listener) {
        this.list = list;
        this.listener = listener;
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
        E old = list.set(index, element);
        changed();
        return old;
    }

    @Override
    public void add(int index, E element) {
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
