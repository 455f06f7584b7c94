/*
 * Checks that a value reaches a bean over time in two ways. One test writes through a
 * MapValueBinding into the bean's map, and the other through a public setValue setter on an
 * anonymous object.
 */
package app.binding;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import s.dh.a;

class MapValueBindingTest {

	@Test
	void timelineRunsFromTheCurrentValueToTheEndThroughTheBinding() throws Exception {
		MapBindingDemo bean = new MapBindingDemo();
		bean.values.put("value", 50.0f);
		a timeline = new a(bean);
		timeline.a(a.<Float>a("value").a().b(100.0f).a(new MapValueBinding(bean)));
		timeline.a(100L);
		timeline.a();
		// Polls every 20 ms for at most three seconds, so a value that never reaches 100 shows up
		// as a failed assertion rather than a hang.
		long end = System.currentTimeMillis() + 3000;
		while (bean.values.get("value") < 100.0f && System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
		assertEquals(100.0f, bean.values.get("value"));
	}

	@Test
	void timelineWritesThroughTheSetter() throws Exception {
		// The one-element array lets the anonymous class store the value the test reads; -1 means
		// the setter has not been called yet.
		final float[] seen = {-1f};
		Object bean = new Object() {
			@SuppressWarnings("unused")
			public void setValue(float v) { seen[0] = v; }
		};
		a timeline = new a(bean);
		timeline.a("value", 0.0f, 1.0f);
		timeline.a(50L);
		timeline.a();
		long end = System.currentTimeMillis() + 3000;
		while (seen[0] < 1f && System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
		assertTrue(seen[0] == 1f);
	}
}
