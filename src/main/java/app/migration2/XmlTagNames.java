/*
 * Element and attribute names shared by XmlModelReader and XmlModelWriter, so both sides of the
 * XML format agree.
 */
package app.migration2;

/**
 * Tag names
 * 
 */
public interface XmlTagNames {

	public static final String DBTABLE_TAG = "DBTable";
	public static final String PROPERTY_TAG = "Property";
	public static final String NAME_ATTR = "name";
	public static final String VALUE_ATTR = "value";
	public static final String RELATIONSHIP_TAG = "Relationship";
	public static final String ENTRY_TAG = "Entry";

}
