/*
 * Exports every TWPublisherTopicContent row to XML. writeModel loads all rows and appends a
 * TWPublisherTopicContent child for each. writeTopicContent then writes the row's key, the ids of
 * its author and of the topic it replies to, its scalar fields, and the ids of its attachments in
 * a nested relationship node. PublisherTopicContentImporter reads the same names back in the same
 * roles.
 */
package app.transfer;

import com.vp.vpserver.server.model.PmAttachment;
import com.vp.vpserver.server.model.TWPublisherTopic;
import com.vp.vpserver.server.model.TWPublisherTopicContent;
import com.vp.vpserver.server.model.TWPublisherTopicContentCriteria;
import com.vp.vpserver.server.model.VPUser;

import java.util.Iterator;
import java.util.List;

import org.orm.PersistentException;

import app.migration2.XmlModelWriter;
import util.xml.XmlElement;

/**
 * Exporter for TWPublisherTopicContent table
 */
public class PublisherTopicContentExporter extends XmlModelWriter {

    @Override
    protected void writeModel(XmlElement root) throws PersistentException {
        List<TWPublisherTopicContent> allEntities = new TWPublisherTopicContentCriteria().list();
        for (TWPublisherTopicContent e : allEntities) {
            XmlElement entityElement = root.addChild("TWPublisherTopicContent");
            writeTopicContent(entityElement, e);
        }
    }

    protected void writeTopicContent(XmlElement entityElement, TWPublisherTopicContent e) {
        super.writeInt(entityElement, "Id", e.getId());

        // Export composite "author" attribute
        final VPUser author = e.getAuthor();
        // Associations are stored as the related row's id and left out entirely when null; the
        // importer calls the matching setter only when a value comes back.
        if(author != null) {
            super.writeInt(entityElement, "author", author.getId());
        }

        // Export composite "replyToTopic" attribute
        final TWPublisherTopic replyToTopic = e.getReplyToTopic();
        if(replyToTopic != null) {
            super.writeInt(entityElement, "replyToTopic", replyToTopic.getId());
        }

        super.writeString(entityElement, "content", e.getContent());
        // The importer reads postDate with readLong and wraps it in a Timestamp, so whatever
        // writeTimestamp emits has to parse back as a long.
        super.writeTimestamp(entityElement, "postDate", e.getPostDate());
        super.writeBoolean(entityElement, "isReply", e.getIsReply());
        // The visible and mark coordinates are nullable, so they go through writeIntegerOrNull
        // here and readIntegerOrNull on import.
        super.writeIntegerOrNull(entityElement, "visibleX", e.getVisibleX());
        super.writeIntegerOrNull(entityElement, "visibleY", e.getVisibleY());
        super.writeIntegerOrNull(entityElement, "visibleWidth", e.getVisibleWidth());
        super.writeIntegerOrNull(entityElement, "visibleHeight", e.getVisibleHeight());
        super.writeIntegerOrNull(entityElement, "markIndex", e.getMarkIndex());
        super.writeIntegerOrNull(entityElement, "markX", e.getMarkX());
        super.writeIntegerOrNull(entityElement, "markY", e.getMarkY());
        super.writeBoolean(entityElement, "thumbnailOutdated", e.getThumbnailOutdated());
        super.writeInt(entityElement, "topicContentId", e.getTopicContentId());
        super.writeString(entityElement, "authorName", e.getAuthorName());

        // An empty attachment set writes no relationship node at all; otherwise each attachment
        // adds one entry holding its id, so three attachments give three entries under a single
        // PmAttachment node.
        if (!e.attachments.isEmpty()) {
            XmlElement refNode = addRelationship(entityElement, "PmAttachment");
            Iterator referenceElements = e.attachments.getIterator();
            while (referenceElements.hasNext()) {
                PmAttachment referenceElement = (PmAttachment)referenceElements.next();
                super.writeEntry(refNode, referenceElement.getId());
            }
        }
    }
}
