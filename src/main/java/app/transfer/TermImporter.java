/*
 * Recreates TWTerm objects from TWTerm children of an XML element. Each term is registered in the
 * shared cache under its exported Id, which is the key TermAliasImporter resolves aliases against.
 * Its project is linked through the cache, its plain fields are copied, and it is saved.
 */
package app.transfer;

import app.migration2.XmlModelReader;
import com.vp.vpserver.server.model.TWProject;
import com.vp.vpserver.server.model.TWTerm;
import com.vp.vpserver.server.model.TWTermDAO;

import java.util.Iterator;

import org.orm.PersistentException;
import util.xml.XmlElement;

public class TermImporter extends XmlModelReader {

    @Override
    protected void parse(XmlElement element) throws PersistentException {
        Iterator it = element.iterate("TWTerm");
        while (it.hasNext()) {
            XmlElement e = (XmlElement)it.next();
            TWTerm term = TWTermDAO.createTWTerm();
            int twId = super.readInt("Id", e);
            // The ("TWTerm", exported Id) pair is what TermAliasImporter passes to cache.getObject
            // to attach aliases.
            cache.putObject("TWTerm", term, twId);

            Integer projectId = super.readInt("project", e);
            // The project is linked only when readInt yields a non-null id, using the object
            // cached under ("TWProject", id).
            if (projectId != null) {
                term.setProject((TWProject)cache.getObject("TWProject", projectId));
            }

            term.setName(super.readString("name", e));
            term.setModelId(super.readString("modelId", e));
            term.setModifiedAt(super.readLong("modifiedAt", e));
            term.setDescription(super.readString("description", e));

            TWTermDAO.save(term);
        }
    }
}
