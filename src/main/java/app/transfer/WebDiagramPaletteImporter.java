/*
 * Recreates WebDiagramPalette records from WebDiagramPalette child elements, copies each column
 * back and saves the record. Each palette is cached under its exported Id so the palette-to-tag
 * link importer can resolve its palette references.
 */
package app.transfer;

import com.vp.vpserver.server.model.WebDiagramPalette;
import com.vp.vpserver.server.model.WebDiagramPaletteDAO;

import java.util.Iterator;

import org.orm.PersistentException;

import app.migration2.XmlModelReader;
import util.xml.XmlElement;

public class WebDiagramPaletteImporter extends XmlModelReader {
  @Override
  protected void parse(XmlElement parent) throws PersistentException {
    Iterator iterator = parent.getChildren("WebDiagramPalette");
    while (iterator.hasNext()) {
      XmlElement element = (XmlElement) iterator.next();
      WebDiagramPalette o = WebDiagramPaletteDAO.createWebDiagramPalette();
      int ref = readInt("Id", element);
      // "WebDiagramPalette" is the same key string that the link importer passes to getObject.
      cache.putObject("WebDiagramPalette", o, ref);
      o.setName(readString("name", element));
      o.setDescription(readString("description", element));
      o.setUri(readString("uri", element));
      o.setUuid(readString("uuid", element));
      // readShort mirrors writeShort in the exporter.
      o.setKind(readShort("kind", element));
      o.setCategory(readString("category", element));
      WebDiagramPaletteDAO.save( o );
    }
  }
}
