/*
 * Rebuilds TWPublisherUpdate rows from the XML written by PublisherUpdateExporter. For each
 * TWPublisherUpdate child, parse creates an entity, caches it under its exported Id, and resolves
 * the user, updating user and topic content through the cache. It then translates the stored
 * project and diagram ids to those of already imported rows where possible, copies the remaining
 * fields and saves the entity.
 */
package app.transfer;

import com.vp.vpserver.server.model.TWProject;
import com.vp.vpserver.server.model.TWPublishDiagram;
import com.vp.vpserver.server.model.TWPublisherTopicContent;
import com.vp.vpserver.server.model.TWPublisherUpdate;
import com.vp.vpserver.server.model.TWPublisherUpdateDAO;
import com.vp.vpserver.server.model.VPUser;

import java.sql.Timestamp;
import java.util.Iterator;

import org.orm.PersistentException;

import app.migration2.XmlModelReader;
import util.xml.XmlElement;

/**
 * Importer for TWPublisherUpdate table
 */
public class PublisherUpdateImporter extends XmlModelReader {

    @Override
    protected void parse(XmlElement root) throws PersistentException {
        Iterator entities = root.getChildren("TWPublisherUpdate");
        while (entities.hasNext()) {
            XmlElement entityElement = (XmlElement) entities.next();
            TWPublisherUpdate e = TWPublisherUpdateDAO.createTWPublisherUpdate();
            final int id = super.readInt("Id", entityElement);
            cache.putObject("TWPublisherUpdate", e, id);
            Integer user = super.readInt("user", entityElement);
            if (user != null) {
                e.setUser((VPUser) cache.getObject(VPUser.class.getSimpleName(), user));
            }

            Integer updateBy = super.readInt("updateBy", entityElement);
            if (updateBy != null) {
                // Both user links use the VPUser cache key, so user and updateBy may resolve to
                // the same cached user.
                e.setUpdateBy((VPUser) cache.getObject(VPUser.class.getSimpleName(), updateBy));
            }

            final Integer topicContent = super.readInt("topicContent", entityElement);
            if (topicContent != null) {
                // The topic content resolves only if PublisherTopicContentImporter has already
                // cached it under the simple name TWPublisherTopicContent.
                e.setTopicContent((TWPublisherTopicContent) cache.getObject(TWPublisherTopicContent.class.getSimpleName(), topicContent));
            }
            e.setType(super.readInt("type", entityElement));

            int projectId = super.readInt("projectId", entityElement);

            // Replace the stored id by the id of the already imported project, if any
            TWProject referenceElement = (TWProject) cache.getObject(TWProject.class.getSimpleName(), projectId);
            // For example, an exported projectId of 7 whose project was cached under 7 and now has
            // id 42 is stored as 42; with no project cached under 7, the value stays 7.
            if (referenceElement != null) {
                projectId = referenceElement.getId();
            }
            e.setProjectId(projectId);
            // diagramId follows the same rule through the "TWPublishDiagram" cache key: null skips
            // the lookup and stays null, an unresolved id is kept as read, and a resolved one is
            // replaced by the cached diagram's id.
            Integer diagramId = super.readIntegerOrNull("diagramId", entityElement);
            TWPublishDiagram editDiagramId = null;
            if (diagramId != null) {
                editDiagramId = (TWPublishDiagram) cache.getObject("TWPublishDiagram", diagramId);
            }
            if (editDiagramId != null) {
                diagramId = editDiagramId.getId();
            }
            e.setDiagramId(diagramId);
            long updateDate = super.readLong("updateDate", entityElement);
            // updateDate is read as a primitive long and always set, whereas revision and
            // actionType come from readIntegerOrNull and may be null.
            e.setUpdateDate(new Timestamp(updateDate));
            e.setIsRead(super.readBoolean("isRead", entityElement));
            final Integer revision = super.readIntegerOrNull("revision", entityElement);

            e.setRevision(revision);
            e.setGroupedCount(super.readInt("groupedCount", entityElement));
            e.setTwProjectId(super.readString("twProjectId", entityElement));
            e.setModelId(super.readString("modelId", entityElement));
            Integer readEntryValueInt = super.readIntegerOrNull("actionType", entityElement);
            e.setActionType(readEntryValueInt);
            e.setSummary(super.readString("summary", entityElement));
            e.setShapeName(super.readString("shapeName", entityElement));
            e.setCompsiteName(super.readString("compsiteName", entityElement));
            e.setContent(super.readString("content", entityElement));
            e.setFollowed(super.readBoolean("followed", entityElement));
            e.setOwned(super.readBoolean("owned", entityElement));
            // lastReadTopicContentId is copied as read, with no cache lookup, unlike the
            // topicContent link above.
            e.setLastReadTopicContentId(super.readInt("lastReadTopicContentId", entityElement));
            e.setUserName(super.readString("userName", entityElement));
            e.setUpdateByUserName(super.readString("updateByUserName", entityElement));
            TWPublisherUpdateDAO.save(e);
        }
    }
}
