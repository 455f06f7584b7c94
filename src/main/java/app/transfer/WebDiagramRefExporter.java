/*
 * Exports every WebDiagramRef the unrestricted criteria lists as a "WebDiagramRef" child. Each
 * element stores the ref's id, the id of the referenced WebAsset, and the documentType and
 * documentId strings.
 */
package app.transfer;

import com.vp.vpserver.server.model.WebAsset;
import com.vp.vpserver.server.model.WebDiagramRef;
import com.vp.vpserver.server.model.WebDiagramRefCriteria;

import java.util.List;

import org.orm.PersistentException;

import app.migration2.XmlModelWriter;
import util.xml.XmlElement;

public class WebDiagramRefExporter extends XmlModelWriter {
  @Override
  protected void writeModel(XmlElement parent) throws PersistentException {
    WebDiagramRefCriteria criteria = new WebDiagramRefCriteria();
    for (WebDiagramRef dataObject : (List<WebDiagramRef>) criteria.list()) {
      writeWebDiagramRef(parent.addChild("WebDiagramRef"), dataObject);
    }
  }
    
  protected void writeWebDiagramRef(XmlElement element, WebDiagramRef target) {
    writeInt(element, "Id", target.getId());
    WebAsset webAsset = target.getWebAsset();
    // The asset is stored as its integer id only, the same value WebAssetExporter writes as Id. It
    // is skipped when null, so no webAsset value appears.
    if(webAsset != null) writeInt(element, "webAsset", webAsset.getId());
    writeString(element, "documentType", target.getDocumentType());
    writeString(element, "documentId", target.getDocumentId());
  }
}
