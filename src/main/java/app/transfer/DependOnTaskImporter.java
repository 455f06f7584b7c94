/*
 * Rebuilds TmDependOnTask objects from TmDependOnTask children of an XML element. Both task links
 * are turned from exported ids back into TmTask objects by looking them up in the shared cache
 * under the "TmTask" key. Each dependency is then saved.
 */
package app.transfer;

import app.migration2.XmlModelReader;
import com.vp.vpserver.server.model.TmDependOnTask;
import com.vp.vpserver.server.model.TmDependOnTaskDAO;
import com.vp.vpserver.server.model.TmTask;

import java.util.Iterator;

import org.orm.PersistentException;
import util.xml.XmlElement;

public class DependOnTaskImporter extends XmlModelReader {

    @Override
    protected void parse(XmlElement element) throws PersistentException {
        Iterator it = element.iterate("TmDependOnTask");
        while (it.hasNext()) {
            XmlElement e = (XmlElement)it.next();
            TmDependOnTask dependOnTask = TmDependOnTaskDAO.createTmDependOnTask();
            int twId = super.readInt("Id", e);
            cache.putObject("TmDependOnTask", dependOnTask, twId);

            // The link is set only when readInt yields a non-null id. The lookup uses the pair
            // ("TmTask", id), so it finds whatever object was registered under that pair.
            Integer taskId = super.readInt("task", e);
            if (taskId != null) {
                dependOnTask.setTask((TmTask)cache.getObject("TmTask", taskId));
            }

            // dependsFrom is resolved in the same way as task, against the same "TmTask" cache
            // key.
            Integer dependsFromId = super.readInt("dependsFrom", e);
            if (dependsFromId != null) {
                dependOnTask.setDependsFrom((TmTask)cache.getObject("TmTask", dependsFromId));
            }

            // Read as a short, matching the exporter's writeShort.
            dependOnTask.setType(super.readShort("type", e));

            TmDependOnTaskDAO.save(dependOnTask);
        }
    }
}
