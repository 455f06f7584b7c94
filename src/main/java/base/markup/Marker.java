package base.markup;

/**
 * One marker found in documentation text: where it starts and ends in the text, its content, and
 * what it marks (a URL, a diagram or model element link, an image, a reference, or the start or
 * end of a style).
 */
public class Marker {
	public final int start;
	public final int end;
	public final String text;
	public boolean isUrl;
	public boolean isDiagram;
	public boolean isElement;
	public boolean isImage;
	public boolean isReference;
	public boolean isStyle;
	public boolean isStyleEnd;

	public Marker(int start, int end, String text) {
		this.start = start;
		this.end = end;
		this.text = text;
	}
}
