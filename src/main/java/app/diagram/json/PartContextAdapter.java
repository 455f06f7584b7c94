/*
 * Answers part writer requests by forwarding each one to the ChildPartsBuilder that created it.
 * Names do not line up across the two sides. For example, getStereotype returns the builder's
 * property id, getPosition its max index and getElementStore its settings, so follow the mapping
 * here rather than the method names.
 */
package app.diagram.json;

import java.sql.Connection;
import java.sql.SQLException;

import v.AppLog.ErrorLogger;
import db.metadata.ColumnInfo;
import db.metadata.ColumnInfoProvider;
import db.metadata.RecordLookup;
import db.metadata.ResourceRecord;
import db.metadata.TableInfo;
import db.metadata.TableInfoProvider;
import org.json.JSONObject;

class PartContextAdapter
implements PartContext
{
	final ChildPartsBuilder owner;
	
	PartContextAdapter
	(
		ChildPartsBuilder owner
	)
	{
		this.owner  = owner; 
	}
	
	@Override
	public ResourceRecord findElement(String address) 
	{
		// A SQLException from the query is logged and swallowed, so the caller gets null, just as
		// when no record matched.
		ResourceRecord record = null;
		try
		{
			record = owner.queryByName(address);
		}
		catch (SQLException ex1)
		{ 
			ErrorLogger.log(ex1);
		}
		return record;
	}
	
	@Override
	public TableInfo findRelation(String format) 
	{ 
		return owner.findRelation(format);
	}
	
	@Override
	public ColumnInfo findClassifier(String format) 
	{ 
		return owner.lookupProperty(format);
	}

	@Override
	public JSONObject getJson() { return owner.getJsonProperties(); }

	@Override
	public Integer getPosition() { return owner.getMaxIndex(); }

	@Override
	public String getPackageId() { return owner.getPropertyOwner(); }

	@Override
	public String getStereotype() { return owner.getPropertyId(); }

	@Override
	public Connection getConnection() { return owner.getConnection(); }

	@Override
	public String getKind() { return owner.getModelType(); }

	@Override
	public RecordLookup getElementStore() { return owner.getSettings(); }

	@Override
	public TableInfoProvider getRelationStore() { return owner.getPropertyTypes(); }

	@Override
	public ColumnInfoProvider getClassifierStore() { return owner.getMetaModel(); }

	@Override
	public String getId() { return owner.getProjectName(); }

	@Override
	public void putPair(String projectId, String ownerId) 
	{
		// Records the pair through the owner's setPropertyString, the same call ChildPartsBuilder
		// makes for children it finds by address.
		owner.setPropertyString(projectId, ownerId);
	} 
}
