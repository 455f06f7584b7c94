package core.watermark;

/**
 * Stand-in for the modelling engine's text watermark drawn over a rendered diagram: its text.
 */
public class TextWatermark {
	private String text;

	public void setText(String text) {
		this.text = text;
	}
}
