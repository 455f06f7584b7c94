package core.docmodel;

/**
 * Stand-in for a table style of the modelling engine's document templates (the engine is not part of this
 * program): its definition is kept as given.
 */
public class TableStyle extends TemplateItem {

	private final String definition;

	public TableStyle(String id, String name, String definition, boolean deleted) {
		super(id, name, deleted);
		this.definition = definition;
	}

	public String getDefinition() {
		return definition;
	}
}
