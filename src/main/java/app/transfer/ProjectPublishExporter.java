/*
 * Lists every VPProjectPublish row and writes each as a VPProjectPublish element carrying its id,
 * user id, slug, project and branch ids, access type, lock flag and publish date.
 */
package app.transfer;

import com.vp.vpserver.server.model.VPProjectPublish;
import com.vp.vpserver.server.model.VPProjectPublishCriteria;

import java.util.List;

import org.orm.PersistentException;

import app.migration2.XmlModelWriter;
import util.xml.XmlElement;

/**
 * Export all VPProjectPublish data as XML.
 *
 */
public class ProjectPublishExporter extends XmlModelWriter {

	@Override
	protected void writeModel(XmlElement parent) throws PersistentException {
		VPProjectPublishCriteria cri = new VPProjectPublishCriteria();
		List<VPProjectPublish> list = cri.list();
		for(VPProjectPublish model : list){
			XmlElement element = parent.addElement("VPProjectPublish");
			writeProjectPublish(element, model);
		}
	}
	
	protected void writeProjectPublish(XmlElement parent, VPProjectPublish model)
	{
		super.writeInt(parent, "Id", model.getId());
		// userInfoId is a plain int taken from the model, not an object reference. The importer
		// therefore copies it back as a number without any cache lookup.
		super.writeInt(parent, "userInfoId", model.getUserInfoId());
		super.writeString(parent, "urlSlug", model.getUrlSlug());
		super.writeString(parent, "projectTwId", model.getProjectTwId());
		super.writeShort(parent, "accessType", model.getAccessType());
		super.writeString(parent, "publishId", model.getPublishId());
		super.writeString(parent, "branchTwId", model.getBranchTwId());
		super.writeBoolean(parent, "isLocked", model.getIsLocked());
		// publishDate is a boxed long that may be null. writeLongOrNull accepts the null, and the
		// importer reads the value with readLongOrNull.
		super.writeLongOrNull(parent, "publishDate", model.getPublishDate());
	}
}
