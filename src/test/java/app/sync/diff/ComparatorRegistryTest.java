package app.sync.diff;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import app.checkin.ElementContext;
import core.diagram.DiagramElement;
import core.diagram.DiagramModel;
import core.diagram.GroupNode;
import core.diagram.LinkedElement;
import core.diagram.NoteNode;
import core.diagram.ReferenceRecord;
import core.diagram.TextNode;

/** A diff of two diagram elements: the registry picks the comparator by class, which then compares and updates. */
class ComparatorRegistryTest {

	@Test
	void picksByExactClass() {
		ComparatorRegistry registry = new ComparatorRegistry();
		assertSame(registry.selectComparator(new NoteNode(), new NoteNode()), registry.selectComparator(new GroupNode(), new GroupNode()));
		assertEquals(TextNodeSync.class, registry.selectComparator(new TextNode(), new TextNode()).getClass());
		assertEquals(BaseComparator.class, registry.selectComparator(new DiagramElement(), new DiagramElement()).getClass());
		assertNull(registry.selectComparator(new NoteNode(), new GroupNode()));
		assertNull(registry.selectComparator(new TextNode(), null));
	}

	@Test
	void textNodeTakesTheNewTextAndPlacement() {
		ElementContext ctx = new ElementContext();
		TextNode mine = new TextNode();
		mine.setText("draft");
		TextNode theirs = new TextNode();
		theirs.setText("final");
		theirs.setX(40);
		BaseComparator comparator = new ComparatorRegistry().selectComparator(mine, theirs);
		assertFalse(comparator.isSameBase(mine, theirs, ctx));
		assertTrue(comparator.updateBase(mine, theirs, ctx));
		assertEquals("final", mine.getText());
		assertEquals(40, mine.getX());
		assertTrue(comparator.isSameBase(mine, theirs, ctx));
		assertFalse(comparator.updateBase(mine, theirs, ctx));
		// An empty note and no note are the same.
		mine.setNotes("");
		assertTrue(comparator.isSameBase(mine, theirs, ctx));
	}

	@Test
	void linkedElementTakesTheContainerOfItsOwnModel() {
		ElementContext ctx = new ElementContext();
		DiagramModel model = new DiagramModel(null);
		ReferenceRecord own = new ReferenceRecord();
		own.setId("r1");
		model.addDiagram(own);
		LinkedElement mine = new LinkedElement();
		mine.setDiagramModel(model);
		ReferenceRecord theirs = new ReferenceRecord();
		theirs.setId("r1");
		LinkedElement newData = new LinkedElement();
		newData.setContainer(theirs);
		BaseComparator comparator = new ComparatorRegistry().selectComparator(mine, newData);
		assertFalse(comparator.isSameBase(mine, newData, ctx));
		assertTrue(comparator.updateBase(mine, newData, ctx));
		assertSame(own, mine.getContainer());
		assertTrue(comparator.isSameBase(mine, newData, ctx));
	}

	@Test
	void referenceRecordTakesAutoSizeAndScopeAndReportsTheChange() {
		ElementContext ctx = new ElementContext();
		ReferenceRecord mine = new ReferenceRecord();
		ReferenceRecord theirs = new ReferenceRecord();
		theirs.setAutoSized(true);
		BaseComparator comparator = new ComparatorRegistry().selectComparator(mine, theirs);
		assertTrue(comparator.updateBase(mine, theirs, ctx));
		assertTrue(comparator.isSameBase(mine, theirs, ctx));
		theirs.getScope().setMinimum(2);
		assertTrue(comparator.updateBase(mine, theirs, ctx));
		assertEquals(2, mine.getScope().getMinimum());
	}

	@Test
	void textNodeTakesTheOwnerOfItsOwnModel() {
		ElementContext ctx = new ElementContext();
		DiagramModel model = new DiagramModel(null);
		NoteNode own = new NoteNode();
		own.setId("n1");
		model.addDiagram(own);
		TextNode mine = new TextNode();
		mine.setDiagramModel(model);
		NoteNode theirs = new NoteNode();
		theirs.setId("n1");
		TextNode newData = new TextNode();
		newData.setOwner(theirs);
		BaseComparator comparator = new ComparatorRegistry().selectComparator(mine, newData);
		assertFalse(comparator.isSameBase(mine, newData, ctx));
		assertTrue(comparator.updateBase(mine, newData, ctx));
		assertSame(own, mine.getOwner());
		assertTrue(comparator.isSameBase(mine, newData, ctx));
	}
}
