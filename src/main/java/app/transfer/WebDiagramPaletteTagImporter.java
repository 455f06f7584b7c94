/*
 * Recreates WebDiagramPaletteTag records from their child elements, caches each under its exported
 * Id and saves it. Those cache entries are what the palette-to-tag link importer looks up, so this
 * import has to come before that one.
 */
package app.transfer;

import com.vp.vpserver.server.model.WebDiagramPaletteTag;
import com.vp.vpserver.server.model.WebDiagramPaletteTagDAO;

import java.util.Iterator;

import org.orm.PersistentException;

import app.migration2.XmlModelReader;
import util.xml.XmlElement;

public class WebDiagramPaletteTagImporter extends XmlModelReader {
  @Override
  protected void parse(XmlElement parent) throws PersistentException {
    Iterator iterator = parent.getChildren("WebDiagramPaletteTag");
    while (iterator.hasNext()) {
      XmlElement element = (XmlElement) iterator.next();
      WebDiagramPaletteTag o = WebDiagramPaletteTagDAO.createWebDiagramPaletteTag();
      int ref = readInt("Id", element);
      cache.putObject("WebDiagramPaletteTag", o, ref);
      // paletteTagId is copied unchanged; only the Id serves as a cache key.
      o.setPaletteTagId(readInt("paletteTagId", element));
      o.setNameKey(readString("nameKey", element));
      o.setPaletteTab(readString("paletteTab", element));
      WebDiagramPaletteTagDAO.save( o );
    }
  }
}
