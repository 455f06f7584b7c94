/*
 * Exports every TWPublisherTopic row to XML. writeModel lists all rows and appends a
 * TWPublisherTopic child for each. writeTopic fills that child with the key, the author's id, the
 * topic's scalar fields, and two relationship nodes listing the ids of its selections and
 * followers. PublisherTopicImporter reads these back and resolves the ids against cache entries of
 * the kind PublisherTopicSelectionImporter registers.
 */
package app.transfer;

import com.vp.vpserver.server.model.PmFollower;
import com.vp.vpserver.server.model.TWPublisherTopic;
import com.vp.vpserver.server.model.TWPublisherTopicCriteria;
import com.vp.vpserver.server.model.TWPublisherTopicSelection;
import com.vp.vpserver.server.model.VPUser;

import java.util.Iterator;
import java.util.List;

import org.orm.PersistentException;

import app.migration2.XmlModelWriter;
import util.xml.XmlElement;

/**
 * Exporter for TWPublisherTopic table
 */
public class PublisherTopicExporter extends XmlModelWriter {

    @Override
    protected void writeModel(XmlElement root) throws PersistentException {
        List<TWPublisherTopic> allEntities = new TWPublisherTopicCriteria().list();
        for (TWPublisherTopic e : allEntities) {
            XmlElement entityElement = root.addChild("TWPublisherTopic");
            writeTopic(entityElement, e);
        }
    }

    protected void writeTopic(XmlElement entityElement, TWPublisherTopic e) {
        super.writeInt(entityElement, "Id", e.getId());

        // Export composite "author" attribute
        final VPUser author = e.getAuthor();
        if(author != null) {
            // A topic without an author writes no author element, which matches the importer's
            // null check.
            super.writeInt(entityElement, "author", author.getId());
        }

        super.writeString(entityElement, "diagramId", e.getDiagramId());
        // createDate and lastReplyAt are read back as longs; the importer treats createDate as
        // required and lastReplyAt as optional.
        super.writeTimestamp(entityElement, "createDate", e.getCreateDate());
        super.writeString(entityElement, "title", e.getTitle());
        super.writeTimestamp(entityElement, "lastReplyAt", e.getLastReplyAt());
        super.writeString(entityElement, "projectId", e.getProjectId());
        super.writeString(entityElement, "modelId", e.getModelId());
        super.writeIntegerOrNull(entityElement, "actionType", e.getActionType());
        super.writeIntegerOrNull(entityElement, "projectRevision", e.getProjectRevision());
        super.writeInt(entityElement, "topicId", e.getTopicId());
        super.writeString(entityElement, "compositeId", e.getCompositeId());
        super.writeString(entityElement, "wireframeStateId", e.getWireframeStateId());
        // status keeps its short type in both directions, through writeShort here and readShort on
        // import.
        super.writeShort(entityElement, "status", e.getStatus());
        super.writeString(entityElement, "authorName", e.getAuthorName());

        // Each relationship node is written only when its set is non-empty, with one entry per
        // member id; a topic with two selections and no followers gets one
        // TWPublisherTopicSelection node with two entries and no PmFollower node.
        if (!e.selections.isEmpty()) {
            XmlElement refNode = addRelationship(entityElement, "TWPublisherTopicSelection");
            Iterator referenceElements = e.selections.getIterator();
            while (referenceElements.hasNext()) {
                TWPublisherTopicSelection referenceElement = (TWPublisherTopicSelection)referenceElements.next();
                super.writeEntry(refNode, referenceElement.getId());
            }
        }

        if (!e.followers.isEmpty()) {
            XmlElement refNode = addRelationship(entityElement, "PmFollower");
            Iterator referenceElements = e.followers.getIterator();
            while (referenceElements.hasNext()) {
                PmFollower referenceElement = (PmFollower)referenceElements.next();
                super.writeEntry(refNode, referenceElement.getId());
            }
        }
    }
}
