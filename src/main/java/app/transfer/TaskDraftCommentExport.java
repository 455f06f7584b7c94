/*
 * Exports each stored task draft comment as an XML child element: writeModel loads the rows
 * through the criteria query and hands each new element to writeComment, which records the fields
 * through the inherited writers.
 */
package app.transfer;

import com.vp.vpserver.server.model.TmTaskDraftComment;
import com.vp.vpserver.server.model.TmTaskDraftCommentCriteria;

import java.util.List;

import org.orm.PersistentException;

import app.migration2.XmlModelWriter;
import util.xml.XmlElement;

public class TaskDraftCommentExport extends XmlModelWriter {

    @Override
    protected void writeModel(XmlElement root) throws PersistentException {
        // No restrictions are set on the criteria before listing, and a persistence failure
        // propagates as PersistentException.
        List<TmTaskDraftComment> list = new TmTaskDraftCommentCriteria().list();
        for (TmTaskDraftComment obj : list) {
            XmlElement node = root.addChild("TmTaskDraftComment");
            writeComment(node, obj);
        }
    }

    protected void writeComment(XmlElement node, TmTaskDraftComment obj) {
        super.writeInt(node, "Id", obj.getId());
        super.writeInt(node, "userInfoId", obj.getUserInfoId());
        super.writeInt(node, "taskId", obj.getTaskId());
        super.writeString(node, "content", obj.getContent());
        super.writeLong(node, "savedAt", obj.getSavedAt());
        // Unlike the other fields, lastReadStoryId goes through the null-tolerant writer.
        super.writeIntegerOrNull(node, "lastReadStoryId", obj.getLastReadStoryId());
    }
}
