package core.template;

import app.org.HtmlEscaper;
import core.model.ModelRepository;
import core.model.ProjectEntry;
import core.model.RenderOptions;
import platform.render.ReferenceDefinition;
import platform.render.RenderUtils;
import platform.render.ResolvedReference;

/**
 * Renders model text as HTML. In the text, a reference to a model element is its id between the
 * characters 2 and 3 (an unclosed one runs to the end); the rest is text and is escaped. The plain
 * template shows a reference as the name of the element it names (nothing when it names none); the
 * link template has the link options render it.
 */
public final class TemplateRenderer {
	public static final String PLAIN_TEMPLATE = "plain";
	public static final String LINK_TEMPLATE = "link";

	private static final char REFERENCE_START = 2;
	private static final char REFERENCE_END = 3;

	private TemplateRenderer() {
	}

	/** The value with the plain template, for the use case. */
	public static String render(String value, ProjectEntry self, ModelRepository repository) {
		return render(value, PLAIN_TEMPLATE, self, repository, null, new RenderOptions(), null);
	}

	/** The text of self rendered with the template; extra is not read. */
	public static String render(String text, String template, ProjectEntry self, ModelRepository repository,
			LinkOptions links, RenderOptions options, Object extra) {
		if (text == null) {
			return "";
		}
		StringBuilder out = new StringBuilder();
		int pos = 0;
		while (pos < text.length()) {
			int start = text.indexOf(REFERENCE_START, pos);
			if (start < 0) {
				out.append(HtmlEscaper.escape(text.substring(pos)));
				break;
			}
			out.append(HtmlEscaper.escape(text.substring(pos, start)));
			int end = text.indexOf(REFERENCE_END, start + 1);
			if (end < 0) {
				end = text.length();
			}
			ReferenceDefinition reference = new ReferenceDefinition(text.substring(start + 1, end));
			if (LINK_TEMPLATE.equals(template) && links != null) {
				out.append(links.renderReference(text, reference, "name", self == null ? null : self.getName(), self, self,
						repository, options));
			} else {
				ResolvedReference resolved = RenderUtils.resolveReference(reference, "name", text, self, self, repository,
						options.resolveMode);
				if (resolved != null && resolved.resolved) {
					out.append(RenderUtils.escapeHtml(resolved.displayName));
				}
			}
			pos = end + 1;
		}
		return out.toString();
	}
}
