package app.diagram.json;

import java.sql.Connection;

import db.metadata.ColumnInfoProvider;
import db.metadata.RecordLookup;
import db.metadata.ResourceRecord;
import db.metadata.TableInfoProvider;
import org.json.JSONObject;

/**
 * Base of the type specific part writers; forwards
 * requests to the part context.
 */
abstract class AbstractPart
implements PartWriter
{
	/**
	 * Every accessor below forwards to this context.
	 */
	private final PartContext context;
	
	protected AbstractPart(PartContext context)
	{
		this.context = context;
	}
	
	protected final RecordLookup getElementStore()
	{
		return context.getElementStore();
	}
	
	/**
	 * Gets the JDBC connection
	 */
	protected final Connection getConnection() { return context.getConnection(); }
	
	protected final String	getKind() { return context.getKind(); }

	protected final TableInfoProvider getRelationStore() { return context.getRelationStore(); }
		
	protected final ColumnInfoProvider getClassifierStore() { return context.getClassifierStore(); }
	
	/**
	 * Returns the context's id, not its stereotype.
	 */
	protected final String getStereotype() { return context.getId(); }
	
	protected final void putPair(String projectId, String ownerId) 
	{
		context.putPair(projectId, ownerId);
	} 
	
	/**
	 * Looks up the record having a model address in the model
	 * 
	 * @param address
	 * 
	 * @return the record, or null 
	 */
	protected final ResourceRecord findElement(String address) 
	{
		return context.findElement(address);
	}
	
	protected final JSONObject getJson() { return context.getJson(); }
	
	protected final Integer getPosition() { return context.getPosition(); }
	
	/**
	 * Returns the context's package id.
	 */
	protected final String getName()
		{ return context.getPackageId(); }
	
	/**
	 * Returns the context's stereotype.
	 */
	protected final String getSessionKind() { return context.getStereotype(); }

}
