package core.template;

import core.model.ModelObject;
import core.model.ModelRepository;
import core.model.ProjectEntry;
import core.model.RenderOptions;
import platform.render.ReferenceDefinition;

/**
 * How TemplateRenderer's link template renders the references (and images) in model text: the
 * subclass renders each; the link style, scope and target window are kept for it.
 */
public abstract class LinkOptions {
	private final LinkStyle style;
	private final LinkScope scope;
	private String target;

	protected LinkOptions(LinkStyle style, LinkScope scope) {
		this.style = style;
		this.scope = scope;
	}

	public LinkStyle getStyle() { return style; }
	public LinkScope getScope() { return scope; }
	public String getTarget() { return target; }
	public void setTarget(String target) { this.target = target; }

	/** The HTML for a reference found in the content of the field of self. */
	public abstract String renderReference(String content, ReferenceDefinition reference, String field, Object value,
			ModelObject self, ProjectEntry selfNode, ModelRepository context, RenderOptions renderOptions);

	/** The HTML for an image of the named type for the object; null when there is none. */
	public abstract String renderImage(String imageType, ModelObject contextObject, RenderOptions renderOptions);
}
