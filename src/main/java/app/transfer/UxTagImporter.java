/*
 * Reads each UxTag child back into a new UxTag, using the field names the exporter writes, and
 * saves it through UxTagDAO. Each new object is put in the inherited cache under its exported Id
 * before its fields are filled.
 */
package app.transfer;

import com.vp.vpserver.server.model.UxTag;
import com.vp.vpserver.server.model.UxTagDAO;

import java.util.Iterator;

import org.orm.PersistentException;

import app.migration2.XmlModelReader;
import util.xml.XmlElement;

public class UxTagImporter extends XmlModelReader {

	@Override
	protected void parse(XmlElement root) throws PersistentException {
		Iterator itTag = root.getChildren("UxTag");
		while (itTag.hasNext()) {
			XmlElement element = (XmlElement)itTag.next();
			UxTag obj = UxTagDAO.createUxTag();
			int id = super.readInt("Id", element);
			// The exported Id is never set on the new object; it only keys the cache entry that
			// maps the old Id to this instance.
			cache.putObject("UxTag", obj, id);
			obj.setTagId(super.readInt("tagId", element));
			obj.setName(super.readString("name", element));
			obj.setDescription(super.readString("description", element));
			obj.setBgColor(super.readString("bgColor", element));
			obj.setFgColor(super.readString("fgColor", element));
			obj.setTwProjectId(super.readString("twProjectId", element));
			obj.setModifiedAt(super.readLong("modifiedAt", element));
			obj.setModelId(super.readString("modelId", element));
			obj.setInactive(super.readBoolean("inactive", element));
			obj.setVpId(super.readString("vpId",element));
			obj.setBaggageId(super.readString("baggageId",element));
			UxTagDAO.save(obj);
		}
		
	}

}
