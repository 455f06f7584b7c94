/*
 * Exports the TtsHistory rows, adding one "TtsHistory" child to the parent per row, each filled by
 * writeTtsHistory.
 */
package app.transfer;

import app.migration2.XmlModelWriter;
import com.vp.vpserver.server.model.TtsHistory;
import com.vp.vpserver.server.model.TtsHistoryCriteria;

import java.util.List;

import org.orm.PersistentException;
import util.xml.XmlElement;

public class TtsHistoryExporter extends XmlModelWriter
{
    @Override
    protected void writeModel(XmlElement parent) throws PersistentException
    {
        List<TtsHistory> histories = new TtsHistoryCriteria().list();
        for (TtsHistory history : histories)
        {
            XmlElement child = parent.addChild("TtsHistory");
            writeTtsHistory(child, history);
        }
    }

    /**
     * The keys written here (Id, content, createdAt and wordCount) are the ones TtsHistoryImporter
     * reads. Renaming one means renaming it there too.
     */
    protected void writeTtsHistory(XmlElement element, TtsHistory history)
    {
        writeInt(element, "Id", history.getId());
        writeString(element, "content", history.getContent());
        writeLong(element, "createdAt", history.getCreatedAt());
        writeInt(element, "wordCount", history.getWordCount());
    }
}
