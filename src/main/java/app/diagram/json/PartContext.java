/*
 * Lists what a part writer may ask of the builder that owns it: lookups by address, the owner's
 * JSON, position, settings, connection and stores, and putPair to record a key pair.
 */
package app.diagram.json;

import java.sql.Connection;

import db.metadata.ColumnInfo;
import db.metadata.ColumnInfoProvider;
import db.metadata.RecordLookup;
import db.metadata.ResourceRecord;
import db.metadata.TableInfo;
import db.metadata.TableInfoProvider;
import org.json.JSONObject;

public interface PartContext
{
	/**
	 * The adapter returns null here both when nothing matches and when the lookup fails.
	 */
	public ResourceRecord findElement(String format);

	public TableInfo findRelation(String format);

	public ColumnInfo findClassifier(String format);

	public JSONObject getJson();

	public Integer getPosition();

	public String getPackageId();

	public String getStereotype();

	public Connection getConnection();

	public String getKind();

	public RecordLookup getElementStore();

	public TableInfoProvider getRelationStore();

	public ColumnInfoProvider getClassifierStore();

	public String getId();

	public void putPair(String projectId, String ownerId);
}
