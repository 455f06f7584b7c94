/*
 * Exports every WebDiagramPalette the unrestricted criteria lists as a "WebDiagramPalette" child,
 * with its id, text fields and kind. writeModel runs the query and writeWebDiagramPalette fills
 * one element per palette.
 */
package app.transfer;

import com.vp.vpserver.server.model.WebDiagramPalette;
import com.vp.vpserver.server.model.WebDiagramPaletteCriteria;

import java.util.List;

import org.orm.PersistentException;

import app.migration2.XmlModelWriter;
import util.xml.XmlElement;

public class WebDiagramPaletteExporter extends XmlModelWriter {
  @Override
  protected void writeModel(XmlElement parent) throws PersistentException {
    WebDiagramPaletteCriteria criteria = new WebDiagramPaletteCriteria();
    for (WebDiagramPalette dataObject : (List<WebDiagramPalette>) criteria.list()) {
      writeWebDiagramPalette(parent.addChild("WebDiagramPalette"), dataObject);
    }
  }
    
  protected void writeWebDiagramPalette(XmlElement element, WebDiagramPalette target) {
    writeInt(element, "Id", target.getId());
    writeString(element, "name", target.getName());
    writeString(element, "description", target.getDescription());
    writeString(element, "uri", target.getUri());
    writeString(element, "uuid", target.getUuid());
    // kind goes through writeShort, the only short-typed value among these exporters, while every
    // other number here uses writeInt or writeLong.
    writeShort(element, "kind", target.getKind());
    writeString(element, "category", target.getCategory());
  }
}
