/*
 * Exports every WebDiagramPalette2Tag row as a "WebDiagramPalette2Tag" child, recording the row's
 * own id and, by id only, the WebDiagramPaletteTag and WebDiagramPalette it links. writeModel runs
 * the query and writeWebDiagramPalette2Tag fills each element.
 */
package app.transfer;

import com.vp.vpserver.server.model.WebDiagramPalette;
import com.vp.vpserver.server.model.WebDiagramPalette2Tag;
import com.vp.vpserver.server.model.WebDiagramPalette2TagCriteria;
import com.vp.vpserver.server.model.WebDiagramPaletteTag;

import java.util.List;

import org.orm.PersistentException;

import app.migration2.XmlModelWriter;
import util.xml.XmlElement;

public class WebDiagramPalette2TagExporter extends XmlModelWriter {
  @Override
  protected void writeModel(XmlElement parent) throws PersistentException {
    WebDiagramPalette2TagCriteria criteria = new WebDiagramPalette2TagCriteria();
    for (WebDiagramPalette2Tag dataObject : (List<WebDiagramPalette2Tag>) criteria.list()) {
      writeWebDiagramPalette2Tag(parent.addChild("WebDiagramPalette2Tag"), dataObject);
    }
  }
    
  protected void writeWebDiagramPalette2Tag(XmlElement element, WebDiagramPalette2Tag target) {
    writeInt(element, "Id", target.getId());
    WebDiagramPaletteTag tag = target.getTag();
    // Each reference is written only when present, so a row with a null tag or palette yields an
    // element without that value.
    if(tag != null) writeInt(element, "tag", tag.getId());
    WebDiagramPalette palette = target.getPalette();
    if(palette != null) writeInt(element, "palette", palette.getId());
  }
}
