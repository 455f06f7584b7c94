/*
 * Exports all PmActivity records to XML, one PmActivity child element per record, with each column
 * under its own key. writeModel runs the unfiltered criteria query and hands each record to
 * writeActivity. The key names and value types there match what PmActivityImporter reads back.
 */
package app.transfer;

import com.vp.vpserver.server.model.PmActivity;
import com.vp.vpserver.server.model.PmActivityCriteria;

import java.util.List;

import org.orm.PersistentException;

import app.migration2.XmlModelWriter;
import util.xml.XmlElement;

public class PmActivityExporter extends XmlModelWriter {

	@Override
	protected void writeModel(XmlElement parent) throws PersistentException {
		List<PmActivity> activities = new PmActivityCriteria().list();
		for (PmActivity activity : activities) {
			XmlElement element = parent.addChild("PmActivity");
			this.writeActivity(element, activity);
		}
	}

	protected void writeActivity(XmlElement element, PmActivity activity) {
		this.writeInt(element, "id", activity.getId());
		this.writeString(element, "activityId", activity.getActivityId());
		this.writeShort(element, "activityType", activity.getActivityType());
		this.writeString(element, "name", activity.getName());
		this.writeString(element, "description", activity.getDescription());
		// authorUserInfoId and vpVersion are boxed values that may be null, so they go through the
		// OrNull writers. The importer reads them with readIntegerOrNull and readFloatOrNull, and
		// each writer must stay paired with its reader.
		this.writeIntegerOrNull(element, "authorUserInfoId", activity.getAuthorUserInfoId());
		this.writeString(element, "author", activity.getAuthor());
		this.writeLong(element, "lastUpdatedAt", activity.getLastUpdatedAt());
		this.writeString(element, "version", activity.getVersion());
		this.writeFloatOrNull(element, "vpVersion", activity.getVpVersion());
		this.writeString(element, "category", activity.getCategory());
		this.writeShort(element, "visibility", activity.getVisibility());
		this.writeString(element, "filePath", activity.getFilePath());
		this.writeShort(element, "availableType", activity.getAvailableType());
	}

}
