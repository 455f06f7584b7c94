/*
 * Rebuilds TWTermAlias objects from TWTermAlias children of an XML element. Each alias is cached
 * under its exported Id, attached to its TWTerm by looking up the term's exported id in the shared
 * cache, given its alias text, and saved.
 */
package app.transfer;

import app.migration2.XmlModelReader;
import com.vp.vpserver.server.model.TWTerm;
import com.vp.vpserver.server.model.TWTermAlias;
import com.vp.vpserver.server.model.TWTermAliasDAO;

import java.util.Iterator;

import org.orm.PersistentException;
import util.xml.XmlElement;

public class TermAliasImporter extends XmlModelReader {

    @Override
    protected void parse(XmlElement element) throws PersistentException {
        Iterator it = element.iterate("TWTermAlias");
        while (it.hasNext()) {
            XmlElement e = (XmlElement)it.next();
            TWTermAlias termAlias = TWTermAliasDAO.createTWTermAlias();
            int twId = super.readInt("Id", e);
            cache.putObject("TWTermAlias", termAlias, twId);

            // Resolved through the "TWTerm" key, which TermImporter uses when it registers terms.
            // The lookup only finds a term registered under that same exported Id.
            Integer termId = super.readInt("term", e);
            if (termId != null) {
                termAlias.setTerm((TWTerm)cache.getObject("TWTerm", termId));
            }

            termAlias.setAlias(super.readString("alias", e));

            TWTermAliasDAO.save(termAlias);
        }
    }
}
