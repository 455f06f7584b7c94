/*
 * Tests NameSync on two TextHolder shapes. syncWithFlags compares them, and in the differing case
 * leaves flags[0] set. syncWithMap copies name, text and bounds, and replaces a source reference
 * with the map's shape of the same id. The shape helper fixes y 10, width 100 and height 40, and
 * target builds a bare Shape with only an id.
 */
package app.syncfields;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Hashtable;

import org.junit.jupiter.api.Test;

import model.diagram.Shape;
import model.shape.TextHolder;

/** A sync of fields: one text shape made equal to another, references remapped into its own diagram. */
class NameSyncTest {

	static TextHolder shape(String name, String text, int x) {
		TextHolder s = new TextHolder();
		s.setName(name);
		s.setText(text);
		s.setBounds(x, 10, 100, 40);
		return s;
	}

	static Shape target(String id) {
		Shape s = new Shape();
		s.setId(id);
		return s;
	}

	@Test
	void copiesNameTextBoundsAndRemapsTheSource() {
		NameSync sync = new NameSync();
		TextHolder mine = shape("Order", "open", 10);
		TextHolder theirs = shape("Order", "paid", 15);
		// theirs points at an outside s1, while the map's s1 is the shape that mine must end up
		// referencing.
		theirs.setSource(target("s1"));
		Shape ownSource = target("s1");
		Hashtable<String, Shape> map = new Hashtable<String, Shape>();
		map.put("s1", ownSource);

		boolean[] flags = new boolean[1];
		assertFalse(sync.syncWithFlags(mine, theirs, flags));
		assertTrue(flags[0]);
		assertTrue(sync.syncWithMap(mine, theirs, map));
		assertEquals("paid", mine.getText());
		assertEquals(15, mine.getX());
		assertSame(ownSource, mine.getSource());
		// After the copy the pair compares equal, and a second copy changes nothing and returns
		// false.
		assertTrue(sync.syncWithFlags(mine, theirs, flags));
		assertFalse(sync.syncWithMap(mine, theirs, map));
	}

	@Test
	void boundsCountOnlyWhenCopying() {
		NameSync sync = new NameSync();
		TextHolder mine = shape("A", "t", 10);
		TextHolder near = shape("A", "t", 12);
		TextHolder far = shape("A", "t", 13);
		// Shapes ignore their bounds when compared; a copy moves them from 3 units apart on.
		assertTrue(sync.syncWithFlags(mine, far, new boolean[1]));
		// At x 12 the gap is only two units, so nothing is copied and false comes back with x
		// still 10.
		assertFalse(sync.syncWithMap(mine, near, new Hashtable<String, Shape>()));
		assertEquals(10, mine.getX());
		assertTrue(sync.syncWithMap(mine, far, new Hashtable<String, Shape>()));
		assertEquals(13, mine.getX());
	}
}
