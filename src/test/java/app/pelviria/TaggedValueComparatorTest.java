/*
 * Checks that TaggedValueComparator orders the tagged values of one owner by their position among
 * its children, whatever order they start in. An entry that is not a tagged value is compared as
 * if it sat at position 0.
 */
package app.pelviria;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

import core.model.ProjectEntry;
import core.model.TaggedValue;

class TaggedValueComparatorTest {

	@Test
	@SuppressWarnings("unchecked")
	void ordersTaggedValuesByTheirPlaceInTheOwnerAndOthersAsFirst() {
		ProjectEntry owner = new ProjectEntry("m1", "Model", "Class");
		TaggedValue a = new TaggedValue("t1", "a", 0, "x");
		TaggedValue b = new TaggedValue("t2", "b", 0, "y");
		TaggedValue c = new TaggedValue("t3", "c", 0, "z");
		// Children are added in the order a, b, c, which gives them positions 0, 1 and 2.
		owner.addChild(a);
		owner.addChild(b);
		owner.addChild(c);
		ProjectEntry other = new ProjectEntry("e1", "other", "Note");

		List<ProjectEntry> values = new ArrayList<>(Arrays.asList(c, a, b));
		values.sort(new TaggedValueComparator());
		assertEquals(Arrays.asList(a, b, c), values);

		// an entry that is not a tagged value sorts as index 0, level with the first value
		assertEquals(0, new TaggedValueComparator().compare(other, a));
		// other counts as position 0 and c sits at position 2, so the comparison gives 0 - 2 = -2.
		assertEquals(-2, new TaggedValueComparator().compare(other, c));
	}
}
