package common.export;

import java.util.LinkedHashMap;

/**
 * Stand-in for the modelling engine's resolver of the resource links in an exported diagram, which
 * is not part of this program. It holds the three link tables it is given (looked up in order:
 * primary, secondary, tertiary, each keyed by the link as written) and answers a link by the first
 * table that has it; a link no table has stays as written.
 */
public class ResourceLinkResolver {

	private final LinkedHashMap[] maps;

	public ResourceLinkResolver(LinkedHashMap primaryMap, LinkedHashMap secondaryMap, LinkedHashMap tertiaryMap) {
		this.maps = new LinkedHashMap[] { primaryMap, secondaryMap, tertiaryMap };
	}

	/**
	 * The link a resource of the given kind (path, e.g. "image") is written under.
	 */
	protected String resolveLink(String path, String relativePath) {
		for (LinkedHashMap map : maps) {
			if (map != null && map.get(relativePath) != null) {
				return String.valueOf(map.get(relativePath));
			}
		}
		return relativePath;
	}
}
