package app.address;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads an address list as a model document stores it for transit properties: entries separated
 * by ';', each entry the model address, then optionally the shape and the diagram address,
 * separated by ','. Blank parts are null.
 */
public final class AddressParser {

	private AddressParser() {
	}

	/** One array per entry (1 to 3 addresses); null for a null or blank text. */
	public static String[][] parse(String text) {
		if (text == null || text.trim().isEmpty()) {
			return null;
		}
		List<String[]> entries = new ArrayList<String[]>();
		for (String entry : text.split(";")) {
			if (entry.trim().isEmpty()) {
				continue;
			}
			String[] parts = entry.split(",", 3);
			for (int i = 0; i < parts.length; i++) {
				String p = parts[i].trim();
				parts[i] = p.isEmpty() ? null : p;
			}
			entries.add(parts);
		}
		return entries.toArray(new String[0][]);
	}
}
