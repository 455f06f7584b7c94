/*
 * Rebuilds PmActivity records from the XML written by PmActivityExporter. parse walks every
 * PmActivity child, creates a new entity through the DAO, fills each field from the matching key
 * and saves it.
 */
package app.transfer;

import com.vp.vpserver.server.model.PmActivity;
import com.vp.vpserver.server.model.PmActivityDAO;

import java.util.Iterator;

import org.orm.PersistentException;

import app.migration2.XmlModelReader;
import util.xml.XmlElement;

public class PmActivityImporter extends XmlModelReader {

	@Override
	protected void parse(XmlElement parent) throws PersistentException {
		Iterator<XmlElement> iterator = parent.childIterator("PmActivity");
		while (iterator.hasNext()) {
			XmlElement element = iterator.next();
			
			PmActivity activity = PmActivityDAO.createPmActivity();
			int id = readInt("id", element);
			// Registers the new entity in the shared cache under the id taken from the XML. Any
			// importer that later meets that id in a relationship can then find this object.
			cache.putObject("PmActivity", activity, id);
			
			activity.setActivityId(readString("activityId", element));
			activity.setActivityType(readShort("activityType", element));
			activity.setName(readString("name", element));
			activity.setDescription(readString("description", element));
			activity.setAuthorUserInfoId(readIntegerOrNull("authorUserInfoId", element));
			activity.setAuthor(readString("author", element));
			activity.setLastUpdatedAt(readLong("lastUpdatedAt", element));
			activity.setVersion(readString("version", element));
			activity.setVpVersion(readFloatOrNull("vpVersion", element));
			activity.setCategory(readString("category", element));
			activity.setVisibility(readShort("visibility", element));
			activity.setFilePath(readString("filePath", element));
			activity.setAvailableType(readShort("availableType", element));
			
			// A single save per element is enough, since this importer sets no references to other
			// entities.
			PmActivityDAO.save(activity);
		}
	}

}
