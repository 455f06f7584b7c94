package app.util;

import java.awt.Point;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the point list of a connector or free-hand shape as stored in a model document: numbers
 * taken in (x, y) pairs, whatever separates them (e.g. "10,20;30,40" or "10 20 30 40").
 */
public final class PointListParser {

	private PointListParser() {
	}

	/** The points; null when the text holds no numbers, an odd count of them, or a non-number. */
	public static Point[] parse(String text) {
		if (text == null) {
			return null;
		}
		String trimmed = text.trim();
		if (trimmed.isEmpty()) {
			return null;
		}
		String[] parts = trimmed.split("[^0-9.+\\-]+");
		List<Double> numbers = new ArrayList<Double>();
		for (String part : parts) {
			if (part.isEmpty()) {
				continue;
			}
			try {
				numbers.add(Double.valueOf(part));
			} catch (NumberFormatException e) {
				return null;
			}
		}
		if (numbers.isEmpty() || numbers.size() % 2 != 0) {
			return null;
		}
		Point[] points = new Point[numbers.size() / 2];
		for (int i = 0; i < points.length; i++) {
			points[i] = new Point((int) Math.round(numbers.get(2 * i)), (int) Math.round(numbers.get(2 * i + 1)));
		}
		return points;
	}
}
