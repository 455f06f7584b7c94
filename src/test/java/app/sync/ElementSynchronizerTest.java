package app.sync;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.util.Hashtable;

import org.junit.jupiter.api.Test;

import model.element.Label;
import model.element.Paint;

/** Labels: text compared trimmed, bounds of types 1 and 12 by their centre (one unit apart at most), other types by type. */
class ElementSynchronizerTest {

	static Label label(String text, int type, int x, int width) {
		Label l = new Label();
		l.setText(text);
		l.getBounds().setType(type);
		l.getBounds().setBounds(x, 0, width, 10);
		return l;
	}

	@Test
	void comparesTextTrimmedAndBoundsByCentre() {
		ElementSynchronizer sync = new ElementSynchronizer();
		boolean[] flags = new boolean[1];
		assertTrue(sync.syncWithFlags(label(" Order ", 1, 10, 4), label("Order", 1, 11, 3), flags));
		assertFalse(sync.syncWithFlags(label("Order", 1, 10, 4), label("Order", 1, 12, 4), flags));
		assertTrue(sync.syncWithFlags(label("Order", 5, 10, 4), label("Order", 5, 40, 4), flags));
		assertFalse(sync.syncWithFlags(label("Order", 5, 10, 4), label("Order", 12, 10, 4), flags));
	}

	@Test
	void copiesBoundsAndTextOnlyWhenTheyDiffer() {
		ElementSynchronizer sync = new ElementSynchronizer();
		Label mine = label("Order", 1, 10, 4);
		assertFalse(sync.syncWithMap(mine, label(" Order", 1, 11, 3), new Hashtable<Object, Object>()));
		assertEquals("Order", mine.getText());
		assertEquals(10, mine.getBounds().getX());
		assertTrue(sync.syncWithMap(mine, label("Invoice", 1, 20, 4), new Hashtable<Object, Object>()));
		assertEquals("Invoice", mine.getText());
		assertEquals(20, mine.getBounds().getX());
	}

	@Test
	void copiesTheFormatsSoTheLabelsMatchAfterwards() {
		ElementSynchronizer sync = new ElementSynchronizer();
		Label mine = label("Order", 1, 10, 4);
		Label theirs = label("Order", 1, 10, 4);
		theirs.getFormat().setSize(14);
		theirs.getTextFormat().setFontName("Serif");
		assertTrue(sync.syncWithMap(mine, theirs, new Hashtable<Object, Object>()));
		assertEquals(14, mine.getFormat().getSize());
		assertTrue(sync.syncWithFlags(mine, theirs, new boolean[1]));
	}

	@Test
	void copiesTheFillSoTheLabelsMatchAfterwards() {
		ElementSynchronizer sync = new ElementSynchronizer();
		Label mine = label("Order", 1, 10, 4);
		Label theirs = label("Order", 1, 10, 4);
		theirs.setFill(new Paint());
		theirs.getFill().setColor(Color.RED);
		assertFalse(sync.syncWithFlags(mine, theirs, new boolean[1]));
		assertTrue(sync.syncWithMap(mine, theirs, new Hashtable<Object, Object>()));
		assertEquals(Color.RED, mine.getFill().getColor());
		assertTrue(sync.syncWithFlags(mine, theirs, new boolean[1]));
	}
}
