/*
 * Recreates TWPublisherTopicContent rows from the XML written by PublisherTopicContentExporter.
 * For each TWPublisherTopicContent child, parse creates an entity and registers it in the shared
 * cache under its exported Id. It then links the author and reply-to topic through the cache,
 * copies the scalar fields, adds the PmAttachment objects named in the relationship node, and
 * saves the entity.
 */
package app.transfer;

import com.vp.vpserver.server.model.PmAttachment;
import com.vp.vpserver.server.model.TWPublisherTopic;
import com.vp.vpserver.server.model.TWPublisherTopicContent;
import com.vp.vpserver.server.model.TWPublisherTopicContentDAO;
import com.vp.vpserver.server.model.VPUser;

import java.sql.Timestamp;
import java.util.Iterator;

import org.orm.PersistentException;

import app.migration2.XmlModelReader;
import util.xml.XmlElement;

/**
 * Importer for TWPublisherTopicContent table
 */
public class PublisherTopicContentImporter extends XmlModelReader {

    @Override
    protected void parse(XmlElement root) throws PersistentException {
        Iterator entities = root.getChildren("TWPublisherTopicContent");
        while (entities.hasNext()) {
            XmlElement entityElement = (XmlElement) entities.next();
            TWPublisherTopicContent e = TWPublisherTopicContentDAO.createTWPublisherTopicContent();
            final int id = super.readInt("Id", entityElement);
            // The entity is cached before its fields are filled and before save, keyed by the
            // exported Id, so other lookups can resolve references to it by that number.
            cache.putObject("TWPublisherTopicContent", e, id);
            Integer author = super.readInt("author", entityElement);
            if (author != null) {
                e.setAuthor((VPUser) cache.getObject(VPUser.class.getSimpleName(), author));
            }

            // The reply-to topic resolves only if TWPublisherTopic rows were put into the cache
            // under that simple name before this runs.
            Integer replyToTopic = super.readInt("replyToTopic", entityElement);
            if (replyToTopic != null) {
                e.setReplyToTopic((TWPublisherTopic) cache.getObject(TWPublisherTopic.class.getSimpleName(), replyToTopic));
            }
            e.setContent(super.readString("content", entityElement));

            long postDate = super.readLong("postDate", entityElement);
            // postDate is taken as milliseconds since the epoch, so a stored 0 becomes the
            // Timestamp for the epoch start.
            e.setPostDate(new Timestamp(postDate));
            e.setIsReply(super.readBoolean("isReply", entityElement));
            e.setVisibleX(super.readIntegerOrNull("visibleX", entityElement));
            e.setVisibleY(super.readIntegerOrNull("visibleY", entityElement));
            e.setVisibleWidth(super.readIntegerOrNull("visibleWidth", entityElement));
            e.setVisibleHeight(super.readIntegerOrNull("visibleHeight", entityElement));
            e.setMarkIndex(super.readIntegerOrNull("markIndex", entityElement));
            e.setMarkX(super.readIntegerOrNull("markX", entityElement));
            e.setMarkY(super.readIntegerOrNull("markY", entityElement));
            e.setThumbnailOutdated(super.readBoolean("thumbnailOutdated", entityElement));
            e.setTopicContentId(super.readInt("topicContentId", entityElement));
            e.setAuthorName(super.readString("authorName", entityElement));

            // Attachment ids come back as strings, and each is looked up under "PmAttachment"; ids
            // the cache does not resolve are skipped without error, and a null array adds no
            // attachments.
            String[] attachments = super.readEntryValues(entityElement, "PmAttachment");
            if (attachments != null) {
                for (String s : attachments) {
                    PmAttachment referenceElement = (PmAttachment) cache.getObject("PmAttachment", s);
                    if (referenceElement != null) {
                        e.attachments.add(referenceElement);
                    }
                }
            }
            TWPublisherTopicContentDAO.save(e);
        }
    }
}
