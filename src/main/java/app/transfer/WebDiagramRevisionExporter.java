/*
 * Exports every WebDiagramRevision the unrestricted criteria lists as a "WebDiagramRevision" child
 * of the parent. writeModel runs the query, and writeWebDiagramRevision writes the revision's id,
 * its diagram's id, the revision number, modifiedAt and the updating user's id and email.
 */
package app.transfer;

import com.vp.vpserver.server.model.WebDiagram;
import com.vp.vpserver.server.model.WebDiagramRevision;
import com.vp.vpserver.server.model.WebDiagramRevisionCriteria;

import java.util.List;

import org.orm.PersistentException;

import app.migration2.XmlModelWriter;
import util.xml.XmlElement;

public class WebDiagramRevisionExporter extends XmlModelWriter {
  @Override
  protected void writeModel(XmlElement parent) throws PersistentException {
    WebDiagramRevisionCriteria criteria = new WebDiagramRevisionCriteria();
    for (WebDiagramRevision dataObject : (List<WebDiagramRevision>) criteria.list()) {
      writeWebDiagramRevision(parent.addChild("WebDiagramRevision"), dataObject);
    }
  }
    
  protected void writeWebDiagramRevision(XmlElement element, WebDiagramRevision target) {
    writeInt(element, "Id", target.getId());
    WebDiagram diagram = target.getDiagram();
    // A null diagram leaves out the "diagram" value; otherwise only its id is stored, not the
    // diagram's own fields.
    if(diagram != null) writeInt(element, "diagram", diagram.getId());
    writeInt(element, "revision", target.getRevision());
    writeLong(element, "modifiedAt", target.getModifiedAt());
    // The updater is kept both as an int id and as an email string, and the two values are written
    // side by side.
    writeInt(element, "updateByUserInfoId", target.getUpdateByUserInfoId());
    writeString(element, "updateByUserEmail", target.getUpdateByUserEmail());
  }
}
