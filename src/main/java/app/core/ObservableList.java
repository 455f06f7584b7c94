package app.core;

import java.util.AbstractList;
import java.util.Comparator;
import java.util.List;

/**
 * A list kept in the order of its comparator: each added element goes after the elements that
 * do not sort after it, whatever index it is added at. The elements live in the given list.
 */
public class ObservableList<E> extends AbstractList<E> {

	private final List<E> items;
	private final Comparator<? super E> order;

	public ObservableList(List<E> items, Comparator<? super E> order) {
		this.items = items;
		this.order = order;
	}

	@Override
	public E get(int index) {
		return items.get(index);
	}

	@Override
	public int size() {
		return items.size();
	}

	@Override
	public void add(int index, E element) {
		int at = items.size();
		while (at > 0 && order.compare(items.get(at - 1), element) > 0) {
			at--;
		}
		items.add(at, element);
		modCount++;
	}

	@Override
	public E remove(int index) {
		modCount++;
		return items.remove(index);
	}
}
