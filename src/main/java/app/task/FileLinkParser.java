/*
 * Finds links to /files/ on the given host and port in free text and returns each match's two
 * 16-character id segments as a {first, second} pair, in the order the links appear.
 */
package app.task;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FileLinkParser {
	/**
	 * Returns array of pairs parsed from comment content
	 * @param content
	 * @return
	 */
	public static String[][] extractFileLinks(String host, int port, String content) {
		String urlRegex;
		// Ports 80 and 443 fix the scheme and make the explicit default port optional; any other
		// port must appear literally and allows either scheme.
		if (port == 80)
			urlRegex = "http://" + host + "(?:\\:80)?/files/([0-9a-zA-Z_.]{16})/([0-9a-zA-Z_.]{16})";
		else if (port == 443)
			urlRegex = "https://" + host + "(?:\\:443)?/files/([0-9a-zA-Z_.]{16})/([0-9a-zA-Z_.]{16})";
		else
			urlRegex = "https?://" + host + ":" + port + "/files/([0-9a-zA-Z_.]{16})/([0-9a-zA-Z_.]{16})";
		Pattern pattern = Pattern.compile(urlRegex);
		List<String> ids1 = new ArrayList<String>();
		List<String> ids2 = new ArrayList<String>();
		Matcher m = pattern.matcher(content);
		while (m.find()) {
			String id1 = m.group(1);
			String id2 = m.group(2);
			ids1.add(id1);
			ids2.add(id2);
		}

		String[][] fileIds = new String[ids1.size()][];
		for (int i = 0; i < fileIds.length; i++) {
			fileIds[i] = new String[]{ids1.get(i), ids2.get(i)};
		}
		return fileIds;
	}
}
