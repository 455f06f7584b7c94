package app.binding;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import org.pushingpixels.trident.Timeline;

class MapValueBindingTest {

	@Test
	void timelineRunsFromTheCurrentValueToTheEndThroughTheBinding() throws Exception {
		MapBindingDemo bean = new MapBindingDemo();
		bean.values.put("value", 50.0f);
		Timeline timeline = new Timeline(bean);
		timeline.addPropertyToInterpolate(Timeline.<Float>property("value").fromCurrent().to(100.0f).accessWith(new MapValueBinding(bean)));
		timeline.setDuration(100L);
		timeline.play();
		long end = System.currentTimeMillis() + 3000;
		while (bean.values.get("value") < 100.0f && System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
		assertEquals(100.0f, bean.values.get("value"));
	}

	@Test
	void timelineWritesThroughTheSetter() throws Exception {
		final float[] seen = {-1f};
		Object bean = new PublicBean(seen);
		Timeline timeline = new Timeline(bean);
		timeline.addPropertyToInterpolate("value", 0.0f, 1.0f);
		timeline.setDuration(50L);
		timeline.play();
		long end = System.currentTimeMillis() + 3000;
		while (seen[0] < 1f && System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
		assertTrue(seen[0] == 1f);
	}

	/** Public, as the timeline calls the setter by reflection from the library's package. */
	public static class PublicBean {
		private final float[] seen;

		PublicBean(float[] seen) {
			this.seen = seen;
		}

		public void setValue(float v) {
			seen[0] = v;
		}
	}
}
