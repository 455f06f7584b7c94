package ui.marker;

/**
 * A mark on a range of lines or rows (start and end inclusive), of a category (error, warning, ...)
 * that decides its colour, with a description shown as its tool tip.
 */
public class Marker {

	private final int start;
	private final int end;
	private final int category;
	private final String description;

	public Marker(int start, int end, int category, String description) {
		this.start = start;
		this.end = end;
		this.category = category;
		this.description = description;
	}

	public int getStart() {
		return start;
	}

	public int getEnd() {
		return end;
	}

	public int getCategory() {
		return category;
	}

	public String getDescription() {
		return description;
	}
}
