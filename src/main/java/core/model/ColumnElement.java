package core.model;

/**
 * Stand-in for a column of an entity in the modelling engine: its type code (model property
 * "type", a java.sql.Types code), length, default value, nullable/unique/index/primary-key flags and
 * foreign key (a child).
 */
public class ColumnElement extends ProjectEntry {

	public ColumnElement(String id, String name) {
		super(id, name, "DBColumn");
	}

	public int getColumnType() { return getModelPropertyAsInt("type"); }
	public boolean isNullable() { return getModelPropertyAsBoolean("nullable"); }
	public int getLength() { return getModelPropertyAsInt("length"); }
	public String getDefaultValue() { return getModelPropertyAsString("defaultValue"); }
	public boolean isUnique() { return getModelPropertyAsBoolean("unique"); }
	public boolean isIndexed() { return getModelPropertyAsBoolean("index"); }
	public boolean isInPrimaryKey() { return getModelPropertyAsBoolean("primaryKey"); }

	/** The foreign key; with create, an empty one is added when there is none. */
	public ForeignKeyRef getForeignKey(boolean create) {
		ForeignKeyRef fk = ModelParts.child(this, ForeignKeyRef.class);
		if (fk == null && create) {
			fk = new ForeignKeyRef(getId() + "_fk");
			addChild(fk);
		}
		return fk;
	}
}
