package app.store;

import java.util.ArrayList;
import java.util.List;

/**
 * The tab painters of a tabbed pane, by tab index (null where the UI paints the tab itself).
 */
public class TabPainters {

	private final List<TabPainter> painters = new ArrayList<TabPainter>();

	public TabPainter painterAt(int index) {
		return index >= 0 && index < painters.size() ? painters.get(index) : null;
	}

	public void setPainterAt(int index, TabPainter painter) {
		while (painters.size() <= index) {
			painters.add(null);
		}
		painters.set(index, painter);
	}
}
