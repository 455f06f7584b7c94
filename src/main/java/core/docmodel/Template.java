package core.docmodel;

/**
 * Stand-in for a document template of the modelling engine (the engine is not part of this
 * program): its content is kept as given.
 */
public class Template extends TemplateItem {

	private final String content;

	public Template(String id, String name, String content, boolean deleted) {
		super(id, name, deleted);
		this.content = content;
	}

	public String getContent() {
		return content;
	}
}
