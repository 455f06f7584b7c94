package core.model;

/**
 * Modelling-engine stand-in (the engine is not in this tree): one allowed end-to-end pairing of a
 * relationship or collection model type: its from and to model types ("*" for any, narrowed by the
 * end's pattern) and whether it goes both ways. It holds what it is given and reads no project file.
 */
public class RelationshipDefinition {
	private final String fromModelType;
	private final String toModelType;
	private final String fromPattern;
	private final String toPattern;
	private final boolean bidirectional;
	private String[] exceptFromModelTypes;
	private String[] exceptToModelTypes;

	public RelationshipDefinition(String fromModelType, String toModelType, String fromPattern, String toPattern, boolean bidirectional) {
		this.fromModelType = fromModelType;
		this.toModelType = toModelType;
		this.fromPattern = fromPattern;
		this.toPattern = toPattern;
		this.bidirectional = bidirectional;
	}

	public String getFromModelType() { return fromModelType; }
	public String getToModelType() { return toModelType; }
	public String getFromPattern() { return fromPattern; }
	public String getToPattern() { return toPattern; }
	public boolean isBidirectional() { return bidirectional; }

	/** The model types excluded from the from and to ends (none when null). */
	public String[] getExceptFromModelTypes() { return exceptFromModelTypes; }
	public String[] getExceptToModelTypes() { return exceptToModelTypes; }
	public void setExceptModelTypes(String[] from, String[] to) {
		this.exceptFromModelTypes = from;
		this.exceptToModelTypes = to;
	}
}
