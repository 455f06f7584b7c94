/*
 * Exports each TWTermAlias record, listed by an unrestricted criteria query, as a TWTermAlias
 * child of the root that holds its id, the owning term's id and the alias text.
 */
package app.transfer;

import app.migration2.XmlModelWriter;
import com.vp.vpserver.server.model.TWTerm;
import com.vp.vpserver.server.model.TWTermAlias;
import com.vp.vpserver.server.model.TWTermAliasCriteria;

import java.util.List;

import org.orm.PersistentException;
import util.xml.XmlElement;

public class TermAliasExporter extends XmlModelWriter {
    @Override
    protected void writeModel(XmlElement root) throws PersistentException {
        TWTermAliasCriteria c = new TWTermAliasCriteria();
        for (TWTermAlias termAlias : (List<TWTermAlias>) c.list()) {
            writeTermAlias(root.addChild("TWTermAlias"), termAlias);
        }
    }

    protected void writeTermAlias(XmlElement e, TWTermAlias termAlias) {
        super.writeInt(e, "Id", termAlias.getId());
        // When the alias has no term, the term reference is left out instead of being written,
        // which also keeps getId from being called on null.
        TWTerm term = termAlias.getTerm();
        if (term != null) {
            super.writeInt(e, "term", term.getId());
        }
        super.writeString(e, "alias", termAlias.getAlias());
    }
}
