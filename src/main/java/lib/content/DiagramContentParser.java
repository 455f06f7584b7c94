package lib.content;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the palettes a web diagram's content uses: every value given to a "palette" or
 * "paletteId" key, whether the content is XML (attributes, style "key=value;" pairs) or JSON.
 */
public class DiagramContentParser {

	private static final Pattern PALETTE = Pattern.compile("\\bpalette(?:Id)?\"?\\s*[=:]\\s*[\"']?([\\w.-]+)");

	private final Set<String> paletteIds = new LinkedHashSet<>();

	public static DiagramContentParser parse(String content) {
		DiagramContentParser result = new DiagramContentParser();
		Matcher m = PALETTE.matcher(content);
		while (m.find()) {
			result.paletteIds.add(m.group(1));
		}
		return result;
	}

	/** Each palette id once, in the order first used. */
	public Iterator<String> paletteIds() {
		return paletteIds.iterator();
	}
}
