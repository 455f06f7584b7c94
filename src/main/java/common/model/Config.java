package common.model;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Stand-in for the infographic (infoart) editor's template model, which is not part of this
 * program: the template format is not known here, so load reads nothing from the text and gives a
 * template with no cells.
 */
public class Config {

	private final List<BaseCellModel> cells = new ArrayList<BaseCellModel>();

	public static Config load(String data) {
		return new Config();
	}

	public Iterator<BaseCellModel> getCells() {
		return cells.iterator();
	}
}
