/*
 * Exports every WebDiagramPage the unrestricted criteria lists as a "WebDiagramPage" child of the
 * parent, each holding the numeric Id, the name and the string pageId.
 */
package app.transfer;

import com.vp.vpserver.server.model.WebDiagramPage;
import com.vp.vpserver.server.model.WebDiagramPageCriteria;

import java.util.List;

import org.orm.PersistentException;

import app.migration2.XmlModelWriter;
import util.xml.XmlElement;

public class WebDiagramPageExporter extends XmlModelWriter {
  @Override
  protected void writeModel(XmlElement parent) throws PersistentException {
    WebDiagramPageCriteria criteria = new WebDiagramPageCriteria();
    for (WebDiagramPage dataObject : (List<WebDiagramPage>) criteria.list()) {
      writeWebDiagramPage(parent.addChild("WebDiagramPage"), dataObject);
    }
  }
    
  protected void writeWebDiagramPage(XmlElement element, WebDiagramPage target) {
    // Id is the integer persistent key, and pageId is a separate string value; both are kept.
    writeInt(element, "Id", target.getId());
    writeString(element, "name", target.getName());
    writeString(element, "pageId", target.getPageId());
  }
}
