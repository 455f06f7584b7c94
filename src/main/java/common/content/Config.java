package common.content;

import java.util.Map;

/**
 * Stand-in: reads the parts of a stored web diagram's content (a chart's model by name). The
 * stored content is enciphered (see app.publish.AesCipher) and its format is not part of this
 * build, so parseContent refuses.
 */
public class Config {

	public Map<String, String> parseContent(String content) {
		throw new UnsupportedOperationException("The diagram content format is not part of this build");
	}
}
