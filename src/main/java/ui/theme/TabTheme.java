package ui.theme;

import java.awt.Color;

/**
 * Colours a themed tab UI draws with: a light and a dark colour, and their blends with the
 * theme's accent colour (lightAlt: light towards the accent, altLight: the accent towards light,
 * and the same for dark).
 */
public class TabTheme {

	private final Color light;
	private final Color dark;
	private final Color accent;

	public TabTheme(Color light, Color dark, Color accent) {
		this.light = light;
		this.dark = dark;
		this.accent = accent;
	}

	public Color getLight() {
		return light;
	}

	public Color getDark() {
		return dark;
	}

	public Color getLightAlt() {
		return blend(light, accent, 0.25f);
	}

	public Color getAltLight() {
		return blend(light, accent, 0.75f);
	}

	public Color getDarkAlt() {
		return blend(dark, accent, 0.25f);
	}

	public Color getAltDark() {
		return blend(dark, accent, 0.75f);
	}

	/** from moved the share toward of to. */
	static Color blend(Color from, Color to, float share) {
		float keep = 1f - share;
		return new Color(Math.round(from.getRed() * keep + to.getRed() * share),
				Math.round(from.getGreen() * keep + to.getGreen() * share),
				Math.round(from.getBlue() * keep + to.getBlue() * share));
	}
}
