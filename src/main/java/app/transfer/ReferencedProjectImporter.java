/*
 * Rebuilds TWReferencedProject objects from TWReferencedProject children of an XML element. Each
 * one is registered in the shared cache under its exported Id, has its two string fields copied,
 * and is saved.
 */
package app.transfer;

import app.migration2.XmlModelReader;
import com.vp.vpserver.server.model.TWReferencedProject;
import com.vp.vpserver.server.model.TWReferencedProjectDAO;

import java.util.Iterator;

import org.orm.PersistentException;
import util.xml.XmlElement;

public class ReferencedProjectImporter extends XmlModelReader {

    @Override
    protected void parse(XmlElement element) throws PersistentException {
        Iterator it = element.iterate("TWReferencedProject");
        while (it.hasNext()) {
            XmlElement e = (XmlElement)it.next();
            TWReferencedProject project = TWReferencedProjectDAO.createTWReferencedProject();
            // The local twId is the numeric cache key. It is distinct from the "twId" string
            // element read below into setTwId.
            int twId = super.readInt("Id", e);
            cache.putObject("TWReferencedProject", project, twId);

            project.setProjectId(super.readString("projectId", e));
            // Copied as a string, exactly as the exporter wrote it.
            project.setTwId(super.readString("twId", e));

            TWReferencedProjectDAO.save(project);
        }
    }
}
