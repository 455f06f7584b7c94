/*
 * Writes every tagged-value enum type to XML as a UxTaggedValueEnumType child. Besides its scalar
 * fields, each type lists its enum values as relationship entries holding only their Ids. The
 * values themselves are written by TaggedValueEnumValueExporter, and TaggedValueEnumTypeImporter
 * reattaches them by Id.
 */
package app.transfer;

import com.vp.vpserver.server.model.UxTaggedValueEnumType;
import com.vp.vpserver.server.model.UxTaggedValueEnumTypeCriteria;
import com.vp.vpserver.server.model.UxTaggedValueEnumValue;

import java.util.Iterator;
import java.util.List;

import org.orm.PersistentException;

import app.migration2.XmlModelWriter;
import util.xml.XmlElement;

public class TaggedValueEnumTypeExporter extends XmlModelWriter {

	/**
	 * @see app.migration2.XmlModelWriter#writeModel(util.xml.XmlElement)
	 */
	@Override
	protected void writeModel(XmlElement root) throws PersistentException {
		List<UxTaggedValueEnumType> listEnumType = new UxTaggedValueEnumTypeCriteria().list();
		for (UxTaggedValueEnumType obj : listEnumType) 
			writeEnumType(root.addChild("UxTaggedValueEnumType"), obj);
	}
	
	protected void writeEnumType(XmlElement xel, UxTaggedValueEnumType entity) {
		super.writeInt(xel, "Id", entity.getId());
		super.writeString(xel, "name", entity.getName());
		super.writeString(xel, "modelId", entity.getModelId());
		super.writeInt(xel, "enumId", entity.getEnumId());
		super.writeString(xel, "twProjectId", entity.getTwProjectId());
		super.writeLong(xel, "modifiedAt", entity.getModifiedAt());
		// An empty value set produces no relationship element, so the importer finds no entries
		// for that type and leaves its values empty.
		if (!entity.enumValues.isEmpty()) {
			XmlElement relationshipXml = super.addRelationship(xel, "UxTaggedValueEnumValue");
			Iterator it = entity.enumValues.getIterator();
			while (it.hasNext()) {
				UxTaggedValueEnumValue obj = (UxTaggedValueEnumValue)it.next();
				super.writeEntry(relationshipXml, obj.getId());
			}
		}
	}

}
