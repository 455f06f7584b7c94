package common.diagram;

import java.util.Map;

/**
 * Rewrites references in stored diagram content: every occurrence of a key's text becomes its
 * value's text, map by map and entry by entry in their order.
 */
public class DiagramContentRewriter {

	private DiagramContentRewriter() {
	}

	@SafeVarargs
	public static String replaceReferences(String content, Map<ReplaceToken, ReplaceToken>... replacements) {
		if (content == null) {
			return null;
		}
		String result = content;
		for (Map<ReplaceToken, ReplaceToken> map : replacements) {
			for (Map.Entry<ReplaceToken, ReplaceToken> entry : map.entrySet()) {
				result = result.replace(entry.getKey().toString(), entry.getValue().toString());
			}
		}
		return result;
	}
}
