/*
 * Writes every tagged value to XML as a UxTaggedValue child. Besides its scalar fields, each value
 * records its user story and its project by their Ids, which TaggedValueImporter turns back into
 * objects through the shared cache.
 */
package app.transfer;

import com.vp.vpserver.server.model.TWProject;
import com.vp.vpserver.server.model.UxTaggedValue;
import com.vp.vpserver.server.model.UxTaggedValueCriteria;
import com.vp.vpserver.server.model.UxUserStory;

import java.util.List;

import org.orm.PersistentException;

import app.migration2.XmlModelWriter;
import util.xml.XmlElement;

public class TaggedValueExporter extends XmlModelWriter {

	/**
	 * @see app.migration2.XmlModelWriter#writeModel(util.xml.XmlElement)
	 */
	@Override
	protected void writeModel(XmlElement root) throws PersistentException {
		List<UxTaggedValue> list = new UxTaggedValueCriteria().list();
		for (UxTaggedValue obj : list) 
			writeTaggedValue(root.addChild("UxTaggedValue"), obj);
	}
	
	protected void writeTaggedValue(XmlElement xel, UxTaggedValue entity) {
		super.writeInt(xel, "Id", entity.getId());
		// A null user story or project is left out of the element instead of being written as a
		// value, so a reader finds that key absent.
		UxUserStory userStory = entity.getUserStory();
		if (userStory != null)
			super.writeInt(xel, "userStory", userStory.getId());
		
		TWProject twProject = entity.getProject();
		if (twProject != null) {
			super.writeInt(xel, "project", twProject.getId());
		}
		
		super.writeString(xel, "name", entity.getName());
		super.writeString(xel, "value", entity.getValue());
		super.writeShort(xel, "type", entity.getType());
		super.writeInt(xel, "taggedValueId", entity.getTaggedValueId());
		super.writeString(xel, "modelId", entity.getModelId());
		super.writeLong(xel, "modifiedAt", entity.getModifiedAt());
		// enumId may be null, so it uses the nullable writer that pairs with readIntegerOrNull on
		// import.
		super.writeIntegerOrNull(xel, "enumId", entity.getEnumId());
	}

}
