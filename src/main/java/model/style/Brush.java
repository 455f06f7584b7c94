package model.style;

import java.awt.Color;

/**
 * Stand-in for an element brush of the modelling engine (not in this tree, not rebuilt): it holds what is set
 * on it, as the element comparers of app.sync, app.syncfields and app.diff read and copy it, and it
 * reads no project file.
 */
public class Brush {
	private Color color;
	private int alpha;
	private int pattern;
	private Object paint;

	public Color getColor() { return color; }
	public void setColor(Color color) { this.color = color; }
	public int getAlpha() { return alpha; }
	public void setAlpha(int alpha) { this.alpha = alpha; }
	public int getPattern() { return pattern; }
	public void setPattern(int pattern) { this.pattern = pattern; }
	public Object getPaint() { return paint; }
	public void setPaint(Object paint) { this.paint = paint; }

	public void setValues(Color color, int alpha, int pattern, Object paint) {
		this.color = color;
		this.alpha = alpha;
		this.pattern = pattern;
		this.paint = paint;
	}
}
