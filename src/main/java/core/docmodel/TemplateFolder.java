package core.docmodel;

/**
 * Stand-in for a folder of the modelling engine's document templates (the engine is not part of this
 * program).
 */
public class TemplateFolder extends TemplateItem {

	public TemplateFolder(String id, String name, boolean deleted) {
		super(id, name, deleted);
	}
}
