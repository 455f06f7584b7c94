/*
 * Recreates tagged values from UxTaggedValue elements. Each new UxTaggedValue is cached under its
 * exported Id. It gets its user story and project by looking their Ids up in the shared cache, is
 * filled from the scalar values, and is then saved. The user stories and projects therefore have
 * to be imported before this runs.
 */
package app.transfer;

import com.vp.vpserver.server.model.TWProject;
import com.vp.vpserver.server.model.UxTaggedValue;
import com.vp.vpserver.server.model.UxTaggedValueDAO;
import com.vp.vpserver.server.model.UxUserStory;

import java.util.Iterator;

import org.orm.PersistentException;

import app.migration2.XmlModelReader;
import util.xml.XmlElement;

public class TaggedValueImporter extends XmlModelReader {

	@Override
	protected void parse(XmlElement root) throws PersistentException {
		Iterator taggedValueIt = root.getChildren("UxTaggedValue");
		while(taggedValueIt.hasNext()) {
			XmlElement element = (XmlElement)taggedValueIt.next();
			UxTaggedValue obj = UxTaggedValueDAO.createUxTaggedValue();
			int id = super.readInt("Id", element);
			cache.putObject("UxTaggedValue", obj, id);
			Integer ux_UserStory_id = super.readInt("userStory", element);
			if (ux_UserStory_id != null) {
				// The lookup result is passed to setUserStory without a null check, so if nothing
				// was cached under that Id the setter receives null.
				UxUserStory ux_UserStory_obj = (UxUserStory)cache.getObject("UxUserStory", ux_UserStory_id);
				obj.setUserStory(ux_UserStory_obj);
			}
			Integer twProject_id = super.readInt("project", element);
			if (twProject_id != null) {
				TWProject twp_obj = (TWProject) cache.getObject("TWProject", twProject_id);
				obj.setProject(twp_obj);
			}
			obj.setName(super.readString("name", element));
			obj.setValue(super.readString("value", element));
			obj.setType(super.readShort("type", element));
			obj.setTaggedValueId(super.readInt("taggedValueId", element));
			obj.setModelId(super.readString("modelId", element));
			obj.setModifiedAt(super.readLong("modifiedAt", element));
			obj.setEnumId(super.readIntegerOrNull("enumId", element));
			UxTaggedValueDAO.save(obj);
		}
	}
	
	

}
