/*
 * Rebuilds TWPublisherTopic rows from the XML written by PublisherTopicExporter. parse creates an
 * entity for each TWPublisherTopic child, registers it in the shared cache under its exported Id,
 * links its author, and copies the scalar fields and timestamps. It then adds the selections and
 * followers whose ids the cache can resolve, and saves the entity.
 */
package app.transfer;

import com.vp.vpserver.server.model.PmFollower;
import com.vp.vpserver.server.model.TWPublisherTopic;
import com.vp.vpserver.server.model.TWPublisherTopicDAO;
import com.vp.vpserver.server.model.TWPublisherTopicSelection;
import com.vp.vpserver.server.model.VPUser;

import java.sql.Timestamp;
import java.util.Iterator;

import org.orm.PersistentException;

import app.migration2.XmlModelReader;
import util.xml.XmlElement;

/**
 * Importer for TWPublisherTopic table
 */
public class PublisherTopicImporter extends XmlModelReader {

    @Override
    protected void parse(XmlElement root) throws PersistentException {
        Iterator entities = root.getChildren("TWPublisherTopic");
        while (entities.hasNext()) {
            XmlElement entityElement = (XmlElement) entities.next();
            TWPublisherTopic e = TWPublisherTopicDAO.createTWPublisherTopic();
            final int id = super.readInt("Id", entityElement);
            // Caching before the fields are set lets other lookups find this topic by the Id
            // written in the XML; PublisherTopicContentImporter uses the same "TWPublisherTopic"
            // key, through the class simple name, for its reply-to link.
            cache.putObject("TWPublisherTopic", e, id);
            Integer author = super.readInt("author", entityElement);
            if (author != null) {
                e.setAuthor((VPUser) cache.getObject(VPUser.class.getSimpleName(), author));
            }
            e.setDiagramId(super.readString("diagramId", entityElement));
            long createDate = super.readLong("createDate", entityElement);
            // createDate is required: it is read as a primitive long and always set, whereas
            // lastReplyAt below is left unset when readLongOrNull yields null.
            e.setCreateDate(new Timestamp(createDate));
            e.setTitle(super.readString("title", entityElement));
            Long lastReplyAt = super.readLongOrNull("lastReplyAt", entityElement);
            if (lastReplyAt != null) {
                e.setLastReplyAt(new Timestamp(lastReplyAt));
            }
            e.setProjectId(super.readString("projectId", entityElement));
            e.setModelId(super.readString("modelId", entityElement));
            e.setActionType(super.readIntegerOrNull("actionType", entityElement));
            e.setProjectRevision(super.readIntegerOrNull("projectRevision", entityElement));
            e.setTopicId(super.readInt("topicId", entityElement));
            e.setCompositeId(super.readString("compositeId", entityElement));
            e.setWireframeStateId(super.readString("wireframeStateId", entityElement));
            e.setStatus(super.readShort("status", entityElement));
            e.setAuthorName(super.readString("authorName", entityElement));

            // Selections and followers resolve only if their rows are already in the cache under
            // these names; unresolved ids are dropped without error, and a null array adds
            // nothing.
            String[] selections = super.readEntryValues(entityElement, "TWPublisherTopicSelection");
            if (selections != null) {
                for (String s : selections) {
                    TWPublisherTopicSelection selection = (TWPublisherTopicSelection) cache.getObject("TWPublisherTopicSelection", s);
                    if (selection != null) {
                        e.selections.add(selection);
                    }
                }
            }

            String[] followers = super.readEntryValues(entityElement, "PmFollower");
            if (followers != null) {
                for (String s : followers) {
                    PmFollower selection = (PmFollower) cache.getObject("PmFollower", s);
                    if (selection != null) {
                        e.followers.add(selection);
                    }
                }
            }
            TWPublisherTopicDAO.save(e);
        }
    }
}
