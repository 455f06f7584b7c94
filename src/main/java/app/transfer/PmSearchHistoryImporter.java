/*
 * Rebuilds PmSearchHistory rows from PmSearchHistory elements, creating, filling and saving one
 * entity per element and caching it under its exported id. It reads no references, so it does not
 * need any other type imported first.
 */
package app.transfer;

import com.vp.vpserver.server.model.PmSearchHistory;
import com.vp.vpserver.server.model.PmSearchHistoryDAO;

import java.util.Iterator;

import org.orm.PersistentException;

import app.migration2.XmlModelReader;
import util.xml.XmlElement;

public class PmSearchHistoryImporter extends XmlModelReader {

    @Override
    protected void parse(XmlElement root) throws PersistentException {

        Iterator iter = root.getChildren("PmSearchHistory");

        while(iter.hasNext()) {
            XmlElement el = (XmlElement)iter.next();

            // Create the object
            PmSearchHistory entity = PmSearchHistoryDAO.createPmSearchHistory();

            int importedId = super.readInt("id", el);
            cache.putObject("PmSearchHistory", entity, importedId);

            entity.setWords(super.readString("words", el));
            entity.setSearchAt(super.readLong("searchAt", el));
            // searchByUserId is copied as a raw number and is not resolved through the cache.
            entity.setSearchByUserId(super.readInt("searchByUserId", el));

            // Persist the object
            PmSearchHistoryDAO.save(entity);
        }
    }

}
