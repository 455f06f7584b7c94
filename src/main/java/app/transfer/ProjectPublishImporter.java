/*
 * Creates one VPProjectPublish per VPProjectPublish child of parent, reads each property with the
 * reader matching its writer call in ProjectPublishExporter, and saves the result through
 * VPProjectPublishDAO.
 */
package app.transfer;

import com.vp.vpserver.server.model.VPProjectPublish;
import com.vp.vpserver.server.model.VPProjectPublishDAO;

import java.util.Iterator;

import org.orm.PersistentException;

import app.migration2.XmlModelReader;
import util.xml.XmlElement;

/**
 * Import VPProjectPublish data from XML.
 *
 */
public class ProjectPublishImporter extends XmlModelReader {

	@Override
	protected void parse(XmlElement parent) throws PersistentException 
	{
		for(Iterator iter = parent.elementIterator("VPProjectPublish"); iter.hasNext(); ){
			XmlElement element = (XmlElement)iter.next();
			VPProjectPublish model = VPProjectPublishDAO.createVPProjectPublish();
			int vpexId = super.readInt("Id", element);
			// Only the new model and its exported Id go to the cache, under VPProjectPublish. The
			// exported Id is never set on the model, and userInfoId is copied as a raw number
			// instead of being looked up.
			cache.putObject("VPProjectPublish", model, vpexId);
			model.setUserInfoId(super.readInt("userInfoId", element));
			model.setUrlSlug(super.readString("urlSlug", element));
			model.setProjectTwId(super.readString("projectTwId", element));
			model.setAccessType(super.readShort("accessType", element));
			model.setPublishId(super.readString("publishId", element));
			model.setBranchTwId(super.readString("branchTwId", element));
			model.setIsLocked(super.readBoolean("isLocked", element));
			// publishDate is read with readLongOrNull, the counterpart of writeLongOrNull on
			// export, so an absent date can remain null.
			model.setPublishDate(super.readLongOrNull("publishDate", element));
			VPProjectPublishDAO.save(model);
		}
	}
}
