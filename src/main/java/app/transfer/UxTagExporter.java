package app.transfer;

import com.vp.vpserver.server.model.UxTag;
import com.vp.vpserver.server.model.UxTagCriteria;

import java.util.List;

import org.orm.PersistentException;

import app.migration2.XmlModelWriter;
import util.xml.XmlElement;

/**
 * Writes every UxTag as a UxTag child; the fields match what UxTagImporter reads, by the same
 * names.
 */
public class UxTagExporter extends XmlModelWriter {

	/**
	 * @see app.migration2.XmlModelWriter#writeModel(util.xml.XmlElement)
	 */
	@Override
	protected void writeModel(XmlElement root) throws PersistentException {
		List<UxTag> list = new UxTagCriteria().list();
		for (UxTag obj : list) {
			writeTag(root.addChild("UxTag"), obj);
		}

	}
	
	protected void writeTag(XmlElement xel, UxTag entity) 
	{
		super.writeInt(xel, "Id", entity.getId());
		super.writeInt(xel, "tagId", entity.getTagId());
		super.writeString(xel, "name", entity.getName());
		super.writeString(xel, "description", entity.getDescription());
		super.writeString(xel, "bgColor", entity.getBgColor());
		super.writeString(xel, "fgColor", entity.getFgColor());
		super.writeString(xel, "twProjectId", entity.getTwProjectId());
		super.writeLong(xel, "modifiedAt", entity.getModifiedAt());
		super.writeString(xel, "modelId", entity.getModelId());
		// The inactive flag is written as a boolean, so UxTagImporter must read it with
		// readBoolean.
		super.writeBoolean(xel, "inactive", entity.getInactive());
		super.writeString(xel, "vpId", entity.getVpId());
		super.writeString(xel, "baggageId", entity.getBaggageId());
	}

}
