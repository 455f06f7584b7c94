/*
 * Recreates tagged-value enum types from UxTaggedValueEnumType elements; each one is cached under
 * its exported Id, has its fields read and is then saved. Its enum values are found in the shared
 * cache by the Ids listed in the element, so TaggedValueEnumValueImporter must have parsed first.
 */
package app.transfer;

import com.vp.vpserver.server.model.UxTaggedValueEnumType;
import com.vp.vpserver.server.model.UxTaggedValueEnumTypeDAO;
import com.vp.vpserver.server.model.UxTaggedValueEnumValue;

import java.util.Iterator;

import org.orm.PersistentException;

import app.migration2.XmlModelReader;
import util.xml.XmlElement;

public class TaggedValueEnumTypeImporter extends XmlModelReader {

	@Override
	protected void parse(XmlElement root) throws PersistentException {
		Iterator itUxTaggedValueEnumType = root.getChildren("UxTaggedValueEnumType");
		
		while (itUxTaggedValueEnumType.hasNext()) {
			XmlElement element = (XmlElement)itUxTaggedValueEnumType.next();
			
			UxTaggedValueEnumType obj = UxTaggedValueEnumTypeDAO.createUxTaggedValueEnumType();
			int id = super.readInt("Id", element);
			cache.putObject("UxTaggedValueEnumType", obj, id);
			obj.setName(super.readString("name", element));
			obj.setModelId(super.readString("modelId", element));
			obj.setEnumId(super.readInt("enumId", element));
			obj.setTwProjectId(super.readString("twProjectId", element));
			obj.setModifiedAt(super.readLong("modifiedAt", element));
			
			
			// The null check covers an element that lists no enum values. An Id whose value is not
			// in the cache gives null and is skipped, so the type is saved with only the values
			// that resolved.
			String[] ux_TaggedValueEnumValue_values = super.readEntryValues(element, "UxTaggedValueEnumValue");
			if (ux_TaggedValueEnumValue_values != null) {
				for (String value : ux_TaggedValueEnumValue_values) {
					UxTaggedValueEnumValue o = (UxTaggedValueEnumValue)cache.getObject("UxTaggedValueEnumValue", value);
					if (o != null) {
						obj.enumValues.add(o);
					}
				}
			}
			UxTaggedValueEnumTypeDAO.save(obj);
		}
		
	}
	
	
	
	
}
