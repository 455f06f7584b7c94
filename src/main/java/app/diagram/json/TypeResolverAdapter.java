/*
 * Lets a DisplayNameResolver look up model records through an AttributeWriter, whose findElement
 * returns null when no record is found.
 */
package app.diagram.json;

import db.metadata.ResourceRecord;

class TypeResolverAdapter
implements ModelLookup
{
	final AttributeWriter attributeWriter;
	
	TypeResolverAdapter(AttributeWriter attributeWriter) 
	{
		this.attributeWriter = attributeWriter;
	}

	@Override
	public ResourceRecord findModel(String format) 
	{
		return attributeWriter.findElement(format);
	}
}
