/*
 * Exports every TWPublisherUpdate row to XML. writeModel lists all rows and appends a
 * TWPublisherUpdate child for each. writeUpdate writes the key, the ids of the user, the updating
 * user and the topic content, then the row's scalar fields. projectId and diagramId are written as
 * plain numbers rather than links, and PublisherUpdateImporter maps them to imported rows when it
 * can.
 */
package app.transfer;

import com.vp.vpserver.server.model.TWPublisherTopicContent;
import com.vp.vpserver.server.model.TWPublisherUpdate;
import com.vp.vpserver.server.model.TWPublisherUpdateCriteria;
import com.vp.vpserver.server.model.VPUser;

import java.util.List;

import org.orm.PersistentException;

import app.migration2.XmlModelWriter;
import util.xml.XmlElement;

/**
 * Exporter for TWPublisherUpdate table
 */
public class PublisherUpdateExporter extends XmlModelWriter {

    @Override
    protected void writeModel(XmlElement root) throws PersistentException {
        List<TWPublisherUpdate> allEntities = new TWPublisherUpdateCriteria().list();
        for (TWPublisherUpdate e : allEntities) {
            XmlElement entityElement = root.addChild("TWPublisherUpdate");
            writeUpdate(entityElement, e);
        }
    }

    protected void writeUpdate(XmlElement entityElement, TWPublisherUpdate e) {
        super.writeInt(entityElement, "Id", e.getId());

        // Export composite "user" attribute
        final VPUser user = e.getUser();
        // Each of the three links is written as the related row's id and left out when null; the
        // importer resolves user and updateBy as VPUser and topicContent as
        // TWPublisherTopicContent.
        if(user != null) {
            super.writeInt(entityElement, "user", user.getId());
        }

        // Export composite "updateBy" attribute
        final VPUser updateBy = e.getUpdateBy();
        if(updateBy != null) {
            super.writeInt(entityElement, "updateBy", updateBy.getId());
        }

        // Export composite "topicContent" attribute
        final TWPublisherTopicContent topicContent = e.getTopicContent();
        if(topicContent != null) {
            super.writeInt(entityElement, "topicContent", topicContent.getId());
        }

        super.writeInt(entityElement, "type", e.getType());
        // projectId is a required int and diagramId a nullable Integer; both are raw ids,
        // translated only on import.
        super.writeInt(entityElement, "projectId", e.getProjectId());
        super.writeIntegerOrNull(entityElement, "diagramId", e.getDiagramId());
        // updateDate goes back in through readLong and a Timestamp, so the import treats it as
        // required.
        super.writeTimestamp(entityElement, "updateDate", e.getUpdateDate());
        super.writeBoolean(entityElement, "isRead", e.getIsRead());
        super.writeIntegerOrNull(entityElement, "revision", e.getRevision());
        // groupedCount and lastReadTopicContentId are written as plain ints with no lookup, and
        // the importer copies them unchanged.
        super.writeInt(entityElement, "groupedCount", e.getGroupedCount());
        super.writeString(entityElement, "twProjectId", e.getTwProjectId());
        super.writeString(entityElement, "modelId", e.getModelId());
        super.writeIntegerOrNull(entityElement, "actionType", e.getActionType());
        super.writeString(entityElement, "summary", e.getSummary());
        super.writeString(entityElement, "shapeName", e.getShapeName());
        super.writeString(entityElement, "compsiteName", e.getCompsiteName());
        super.writeString(entityElement, "content", e.getContent());
        super.writeBoolean(entityElement, "followed", e.getFollowed());
        super.writeBoolean(entityElement, "owned", e.getOwned());
        super.writeInt(entityElement, "lastReadTopicContentId", e.getLastReadTopicContentId());
        super.writeString(entityElement, "userName", e.getUserName());
        super.writeString(entityElement, "updateByUserName", e.getUpdateByUserName());
    }
}
