package core.model;

/**
 * Modelling-engine stand-in (the engine is not in this tree): one allowed end-to-end pairing of a
 * relationship or collection model type: its from and to model types ("*" for any, narrowed by the
 * end's pattern), whether it goes both ways and the model types excepted at either end. It holds
 * what it is given and reads no project file.
 */
public class RelationshipDefinition {
	private final String fromModelType;
	private final String toModelType;
	private final String fromPattern;
	private final String toPattern;
	private final boolean bidirectional;
	private final String[] exceptFromModelTypes;
	private final String[] exceptToModelTypes;

	public RelationshipDefinition(String fromModelType, String toModelType, String fromPattern, String toPattern, boolean bidirectional) {
		this(fromModelType, toModelType, fromPattern, toPattern, bidirectional, null, null);
	}

	public RelationshipDefinition(String fromModelType, String toModelType, String fromPattern, String toPattern, boolean bidirectional,
			String[] exceptFromModelTypes, String[] exceptToModelTypes) {
		this.fromModelType = fromModelType;
		this.toModelType = toModelType;
		this.fromPattern = fromPattern;
		this.toPattern = toPattern;
		this.bidirectional = bidirectional;
		this.exceptFromModelTypes = exceptFromModelTypes;
		this.exceptToModelTypes = exceptToModelTypes;
	}

	public String getFromModelType() { return fromModelType; }
	public String getToModelType() { return toModelType; }
	public String getFromPattern() { return fromPattern; }
	public String getToPattern() { return toPattern; }
	public boolean isBidirectional() { return bidirectional; }
	/** The model types the from end may not be, or null. */
	public String[] getExceptFromModelTypes() { return exceptFromModelTypes; }
	/** The model types the to end may not be, or null. */
	public String[] getExceptToModelTypes() { return exceptToModelTypes; }
}
