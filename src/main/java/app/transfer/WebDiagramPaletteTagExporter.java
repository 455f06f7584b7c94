/*
 * Exports every WebDiagramPaletteTag the unrestricted criteria lists as a "WebDiagramPaletteTag"
 * child holding its id, paletteTagId, nameKey and paletteTab. WebDiagramPalette2Tag elements refer
 * to these rows by this Id.
 */
package app.transfer;

import com.vp.vpserver.server.model.WebDiagramPaletteTag;
import com.vp.vpserver.server.model.WebDiagramPaletteTagCriteria;

import java.util.List;

import org.orm.PersistentException;

import app.migration2.XmlModelWriter;
import util.xml.XmlElement;

public class WebDiagramPaletteTagExporter extends XmlModelWriter {
  @Override
  protected void writeModel(XmlElement parent) throws PersistentException {
    WebDiagramPaletteTagCriteria criteria = new WebDiagramPaletteTagCriteria();
    for (WebDiagramPaletteTag dataObject : (List<WebDiagramPaletteTag>) criteria.list()) {
      writeWebDiagramPaletteTag(parent.addChild("WebDiagramPaletteTag"), dataObject);
    }
  }
    
  protected void writeWebDiagramPaletteTag(XmlElement element, WebDiagramPaletteTag target) {
    writeInt(element, "Id", target.getId());
    // paletteTagId is an int value distinct from the persistent Id above, and both are written.
    writeInt(element, "paletteTagId", target.getPaletteTagId());
    writeString(element, "nameKey", target.getNameKey());
    writeString(element, "paletteTab", target.getPaletteTab());
  }
}
