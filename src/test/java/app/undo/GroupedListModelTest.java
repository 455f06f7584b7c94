/*
 * Checks how GroupedListModel lays out rows. Each group value from toArray gets a header row,
 * followed by the rows whose getDelegateElementAt equals it. For groups a, b and c over apple,
 * avocado and banana, the rows are: header a, apple, avocado, header b, banana, header c. The
 * grouped model also follows an interval event from its model.
 */
package app.undo;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractListModel;

import org.junit.jupiter.api.Test;

class GroupedListModelTest {

	/** Fruit grouped by first letter; the letters a to c are the groups, in that order. */
	@SuppressWarnings("rawtypes")
	static class Fruit extends AbstractListModel implements IndexedListModel {
		final List<String> names = new ArrayList<>(List.of("apple", "avocado", "banana"));

		public int getSize() { return names.size(); }
		public Object getElementAt(int i) { return names.get(i); }
		/**
		 * The group key is the name's first letter.
		 */
		public Object getDelegateElementAt(int i) { return names.get(i).substring(0, 1); }
		/**
		 * The groups and their order are fixed, including "c", which has no rows and so has a
		 * header with nothing under it.
		 */
		public Object[] toArray() { return new Object[] { "a", "b", "c" }; }
		public void indicesChanged(int[] oldIndices, int[] newIndices) { }
		public void addWrapperListener(ModelChangeListener l) { listenerList.add(ModelChangeListener.class, l); }
		public void removeWrapperListener(ModelChangeListener l) { listenerList.remove(ModelChangeListener.class, l); }

		void add(String name) {
			names.add(name);
			// Fires an add event for the new last index, which the grouped model uses to rebuild
			// its rows.
			fireIntervalAdded(this, names.size() - 1, names.size() - 1);
		}
	}

	@Test
	void rowsStandUnderAHeaderPerGroupAndFollowTheirModel() {
		Fruit fruit = new Fruit();
		GroupedListModel grouped = new GroupedListModel(fruit);
		// Headers a, b and c stand at rows 0, 3 and 5.
		assertArrayEquals(new int[] { 0, 3, 5 }, grouped.getHeaderIndexes());
		assertEquals("a", grouped.getElementAt(0));
		assertEquals("avocado", grouped.getElementAt(2));
		assertEquals(0, grouped.headerIndexFor(2));
		assertEquals(3, grouped.nextHeaderAfter(1));
		// With no header after row 5, the result is the row count, 6.
		assertEquals(6, grouped.nextHeaderAfter(5));
		// Model row 2 ("banana") sits at grouped row 4, under header b.
		assertEquals(4, grouped.toModelIndex(2));

		fruit.add("blueberry");
		assertEquals(7, grouped.getSize());
		// "blueberry" joins group b at row 5 and pushes header c to row 6.
		assertEquals("blueberry", grouped.getElementAt(5));
		assertTrue(grouped.isHeader(6));
	}
}
