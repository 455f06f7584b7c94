package app.checkin;

import java.util.HashSet;
import java.util.Set;

/**
 * Generates unique sheet names within a workbook. Longer names are truncated
 * to 28 characters and disambiguated (case-insensitively) by appending an
 * increasing counter.
 */
class SheetNameRegistry {
	private Set<String> used = new HashSet<>();

	public String uniqueName(String baseName) {
		String out = baseName;
		// For example, a 30-character name keeps its first 28 characters.
		if (out.length() > 28) {
			out = out.substring(0, 28);
		}
		String candidate = out;
		int suffix = 1;
		// Names are kept lowercase, so "Members" and "members" collide; the second becomes
		// "members2", then "members3".
		while (!used.add(candidate.toLowerCase())) {
			suffix++;
			// Numbering starts at 2; the first use of a name keeps it without a suffix.
			candidate = out + suffix;
		}
		return candidate;
	}
}
