package app.ui.dock;

import java.awt.Color;

import javax.swing.UIManager;

/**
 * Colours of the docking borders and colour factories: the colour blends (toward white: deep the
 * least, light the most) and the outline and stripe colours of the current look and feel.
 */
final class ColorUtils {

	private ColorUtils() {
	}

	/** Each channel moved toward white by the share blend of its distance to white. */
	private static Color blend(Color c, double blend) {
		return new Color(channel(c.getRed(), blend), channel(c.getGreen(), blend), channel(c.getBlue(), blend));
	}

	private static int channel(int val, double blend) {
		return Math.min(255, (int) ((255 - val) * blend + val));
	}

	static Color deep(Color c) {
		return blend(c, 0.67);
	}

	static Color muted(Color c) {
		return blend(c, 0.78);
	}

	static Color light(Color c) {
		return blend(c, 0.86);
	}

	static Color outline() {
		return UIManager.getColor("controlDkShadow");
	}

	static Color stripeLight() {
		return UIManager.getColor("controlLtHighlight");
	}

	static Color stripeMid() {
		return UIManager.getColor("controlHighlight");
	}

	static Color stripeDark() {
		return UIManager.getColor("controlShadow");
	}

	static Color stripeDeep() {
		return UIManager.getColor("controlDkShadow");
	}
}
