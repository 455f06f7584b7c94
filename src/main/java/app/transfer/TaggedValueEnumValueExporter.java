/*
 * Writes every tagged-value enum value to XML as a UxTaggedValueEnumValue child with its Id, value
 * text and enumTypeListIndex. The Id is what enum types list in their relationship entries, and
 * the list index is carried over unchanged as a plain integer.
 */
package app.transfer;

import com.vp.vpserver.server.model.UxTaggedValueEnumValue;
import com.vp.vpserver.server.model.UxTaggedValueEnumValueCriteria;

import java.util.List;

import org.orm.PersistentException;

import app.migration2.XmlModelWriter;
import util.xml.XmlElement;

public class TaggedValueEnumValueExporter extends XmlModelWriter {

	/**
	 * @see app.migration2.XmlModelWriter#writeModel(util.xml.XmlElement)
	 */
	@Override
	protected void writeModel(XmlElement root) throws PersistentException {
		List<UxTaggedValueEnumValue> list = new UxTaggedValueEnumValueCriteria().list();
		for (UxTaggedValueEnumValue obj : list)
			writeEnumValue(root.addChild("UxTaggedValueEnumValue"), obj);
	}
	
	protected void writeEnumValue(XmlElement xel, UxTaggedValueEnumValue entity) {
		super.writeInt(xel, "Id", entity.getId());
		super.writeString(xel, "value", entity.getValue());
		super.writeInt(xel, "enumTypeListIndex", entity.getEnumTypeListIndex());		
	}

}
