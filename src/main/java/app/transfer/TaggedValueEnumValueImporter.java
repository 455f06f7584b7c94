/*
 * Recreates tagged-value enum values from UxTaggedValueEnumValue elements, saving each one and
 * caching it under its exported Id. TaggedValueEnumTypeImporter resolves its relationship entries
 * against this cache, so this parse has to run before it. The saved values are tied to their types
 * only when those types are imported.
 */
package app.transfer;

import com.vp.vpserver.server.model.UxTaggedValueEnumValue;
import com.vp.vpserver.server.model.UxTaggedValueEnumValueDAO;

import java.util.Iterator;

import org.orm.PersistentException;

import app.migration2.XmlModelReader;
import util.xml.XmlElement;

public class TaggedValueEnumValueImporter extends XmlModelReader {

	@Override
	protected void parse(XmlElement root) throws PersistentException {
		Iterator itUxTaggedValueEnumValue = root.getChildren("UxTaggedValueEnumValue");
		while(itUxTaggedValueEnumValue.hasNext()) {
			XmlElement element = (XmlElement)itUxTaggedValueEnumValue.next();
			
			UxTaggedValueEnumValue obj = UxTaggedValueEnumValueDAO.createUxTaggedValueEnumValue();
			int id = super.readInt("Id", element);
			cache.putObject("UxTaggedValueEnumValue", obj, id);
			obj.setValue(super.readString("value", element));
			obj.setEnumTypeListIndex(super.readInt("enumTypeListIndex", element));
			UxTaggedValueEnumValueDAO.save(obj);
		}
	
	}
	

}
