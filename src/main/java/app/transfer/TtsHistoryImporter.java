/*
 * Recreates TtsHistory objects from the "TtsHistory" elements under root, reading back the keys
 * TtsHistoryExporter writes, and saves each one through TtsHistoryDAO.
 */
package app.transfer;

import app.migration2.XmlModelReader;
import com.vp.vpserver.server.model.TtsHistory;
import com.vp.vpserver.server.model.TtsHistoryDAO;

import java.util.Iterator;

import org.orm.PersistentException;
import util.xml.XmlElement;

public class TtsHistoryImporter extends XmlModelReader
{
    @Override
    protected void parse(XmlElement root) throws PersistentException
    {
        for (Iterator<XmlElement> iterator = root.getChildren("TtsHistory"); iterator.hasNext();)
        {
            XmlElement element = iterator.next();
            TtsHistory history = TtsHistoryDAO.createTtsHistory();
            // The exported Id is not set on the new object. It only keys the object in the cache,
            // so later lookups by type name and that number can reach it.
            int id = readInt("Id", element);
            cache.putObject("TtsHistory", history, id);
            history.setContent(readString("content", element));
            history.setCreatedAt(readLong("createdAt", element));
            history.setWordCount(readInt("wordCount", element));
            TtsHistoryDAO.save(history);
        }
    }
}
