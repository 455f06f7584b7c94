/*
 * Writes PmSearchHistory rows out as PmSearchHistory elements, one for each row an unfiltered
 * criteria query returns. Each element holds the search words, searchAt as a long, and the
 * searching user's id as a plain int rather than a reference to another record.
 */
package app.transfer;

import com.vp.vpserver.server.model.PmSearchHistory;
import com.vp.vpserver.server.model.PmSearchHistoryCriteria;

import java.util.List;

import org.orm.PersistentException;

import app.migration2.XmlModelWriter;
import util.xml.XmlElement;

public class PmSearchHistoryExporter extends XmlModelWriter {

    @Override
    protected void writeModel(XmlElement root) throws PersistentException {
        PmSearchHistoryCriteria criteria = new PmSearchHistoryCriteria();
        List<PmSearchHistory> list = criteria.list();

        for (PmSearchHistory entity : list) {
            XmlElement el = root.addChild("PmSearchHistory");
            toRecord(el, entity);
        }
    }

    protected void toRecord(XmlElement el, PmSearchHistory entity) {
        // The key here is lower-case "id", which is what PmSearchHistoryImporter reads.
        super.writeInt(el, "id", entity.getId());
        super.writeString(el, "words", entity.getWords());
        super.writeLong(el, "searchAt", entity.getSearchAt());
        super.writeInt(el, "searchByUserId", entity.getSearchByUserId());
    }

}
