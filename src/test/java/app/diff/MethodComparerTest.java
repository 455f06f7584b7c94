package app.diff;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Hashtable;

import org.junit.jupiter.api.Test;

import model.elements.MethodElement;
import model.elements.MethodParameter;

/** A diff of two method elements: scalars and parameters compared, then the second copied into the first. */
class MethodComparerTest {

	static MethodParameter param(String name, int kind) {
		MethodParameter p = new MethodParameter();
		p.setName(name);
		p.setKind(kind);
		return p;
	}

	static MethodElement method(int visibility, MethodParameter... params) {
		MethodElement m = new MethodElement();
		m.setVisibility(visibility);
		for (MethodParameter p : params) m.addParameter(p);
		return m;
	}

	@Test
	void parametersMatchByPositionWithTrimmedNames() {
		MethodComparer comparer = new MethodComparer();
		assertTrue(comparer.syncWithFlags(method(1, param("a ", 0), param("b", 1)), method(1, param("a", 0), param("b", 1)), new boolean[1]));
		assertFalse(comparer.syncWithFlags(method(1, param("a", 0), param("b", 1)), method(1, param("b", 1), param("a", 0)), new boolean[1]));
		assertFalse(comparer.syncWithFlags(method(1, param("a", 0)), method(1, param("a", 2)), new boolean[1]));
	}

	@Test
	void copiesScalarsAndParameters() {
		MethodComparer comparer = new MethodComparer();
		MethodParameter x = param("x", 0);
		MethodElement mine = method(1, param("a", 0));
		MethodElement theirs = method(2, x);
		assertTrue(comparer.syncWithMap(mine, theirs, new Hashtable<Object, Object>()));
		assertEquals(2, mine.getVisibility());
		assertArrayEquals(new MethodParameter[] { x }, mine.getParameters());
		assertTrue(comparer.syncWithFlags(mine, theirs, new boolean[1]));
	}

	@Test
	void reportsACopyOfParametersAlone() {
		MethodElement mine = method(1, param("a", 0));
		assertTrue(new MethodComparer().syncWithMap(mine, method(1, param("b", 0)), new Hashtable<Object, Object>()));
		assertEquals("b", mine.getParameters()[0].getName());
	}
}
