package base.markup;

import java.util.ArrayList;
import java.util.List;

import core.model.ModelRepository;
import core.model.ProjectEntry;

/**
 * The markers of documentation text, a plain format of this program's own (not the modelling
 * engine's): each marker is one bracketed run of the text.
 * <ul>
 * <li>{@code [url:HREF|TEXT]} a web link (TEXT may be left out with its bar),</li>
 * <li>{@code [diagram:ID]} a diagram, {@code [element:ID]} a model element, {@code [ref:ID]} the
 * name of a model element,</li>
 * <li>{@code [image]PATH\u0001ZOOM[/image]} an image of the project's files at a zoom factor,</li>
 * <li>{@code [style KEY:VALUE;...]} ... {@code [/style]} a styled run.</li>
 * </ul>
 * A marker's text is what follows its "kind:" (url, diagram, element, ref), the part before
 * {@code [/image]} (image) or the whole marker (style).
 */
public final class Markup {
	private static final String[] PREFIXES = { "[url:", "[diagram:", "[element:", "[ref:", "[image]", "[style ", "[/style]" };

	private Markup() {
	}

	/** The text with its line ends made "\n". */
	public static String normalize(String text) {
		return text == null ? null : text.replace("\r\n", "\n").replace('\r', '\n');
	}

	public static boolean containsMarkers(String text) {
		return findMarkers(text).length > 0;
	}

	/** The markers of the text in order; an opened marker without its close is plain text. */
	public static Marker[] findMarkers(String text) {
		List<Marker> markers = new ArrayList<Marker>();
		int pos = 0;
		while (text != null && (pos = text.indexOf('[', pos)) >= 0) {
			Marker m = markerAt(text, pos);
			if (m == null) {
				pos++;
			} else {
				markers.add(m);
				pos = m.end + 1;
			}
		}
		return markers.toArray(new Marker[0]);
	}

	private static Marker markerAt(String text, int start) {
		for (int kind = 0; kind < PREFIXES.length; kind++) {
			String prefix = PREFIXES[kind];
			if (!text.startsWith(prefix, start)) {
				continue;
			}
			String close = kind == 4 ? "[/image]" : "]";
			int from = kind == 6 ? start + prefix.length() - 1 : start + prefix.length();
			int closeAt = text.indexOf(close, from);
			if (closeAt < 0) {
				return null;
			}
			int end = closeAt + close.length() - 1;
			String body;
			if (kind <= 3) {
				body = text.substring(start + prefix.length(), closeAt);
			} else if (kind == 4) {
				body = text.substring(start, closeAt);
			} else {
				body = text.substring(start, end + 1);
			}
			Marker m = new Marker(start, end, body);
			m.isUrl = kind == 0;
			m.isDiagram = kind == 1;
			m.isElement = kind == 2;
			m.isReference = kind == 3;
			m.isImage = kind == 4;
			m.isStyle = kind >= 5;
			m.isStyleEnd = kind == 6;
			return m;
		}
		return null;
	}

	/**
	 * What an element or reference marker stands for: with a link context the element's link,
	 * without one the element's name (as HTML); the not-found text where the project has no such
	 * element. The owner and the options do not change the result.
	 */
	public static ResolvedLink resolve(Marker marker, String notFound, Object owner, ModelRepository project,
			Object options, ProjectLinkContext context) {
		ProjectEntry entry = project == null ? null : project.findEntry(marker.text);
		if (entry == null) {
			return new ResolvedLink(notFound);
		}
		if (context != null) {
			return new ResolvedLink(context.linkTo(entry));
		}
		String name = entry.getName() == null ? "" : entry.getName();
		return new ResolvedLink(name.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"));
	}
}
