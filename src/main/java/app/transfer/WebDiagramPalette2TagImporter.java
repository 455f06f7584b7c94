/*
 * Recreates palette-to-tag links from WebDiagramPalette2Tag child elements and saves each one. The
 * tag and palette ends are looked up in the shared cache under the keys WebDiagramPaletteTag and
 * WebDiagramPalette. Those two importers therefore need to have run on the same cache first. The
 * link itself is cached under its own exported Id.
 */
package app.transfer;

import com.vp.vpserver.server.model.WebDiagramPalette;
import com.vp.vpserver.server.model.WebDiagramPalette2Tag;
import com.vp.vpserver.server.model.WebDiagramPalette2TagDAO;
import com.vp.vpserver.server.model.WebDiagramPaletteTag;

import java.util.Iterator;

import org.orm.PersistentException;

import app.migration2.XmlModelReader;
import util.xml.XmlElement;

public class WebDiagramPalette2TagImporter extends XmlModelReader {
  @Override
  protected void parse(XmlElement parent) throws PersistentException {
    Iterator iterator = parent.getChildren("WebDiagramPalette2Tag");
    while (iterator.hasNext()) {
      XmlElement element = (XmlElement) iterator.next();
      WebDiagramPalette2Tag o = WebDiagramPalette2TagDAO.createWebDiagramPalette2Tag();
      int ref = readInt("Id", element);
      cache.putObject("WebDiagramPalette2Tag", o, ref);
      Integer tagRef = readInt("tag", element);
      // The type key has to match the one the WebDiagramPaletteTag importer used, or the lookup
      // finds nothing.
      if(tagRef != null) o.setTag( (WebDiagramPaletteTag)cache.getObject("WebDiagramPaletteTag", tagRef));
      Integer paletteRef = readInt("palette", element);
      // The same rule applies here: the key must equal the one the palette importer passed to
      // putObject.
      if(paletteRef != null) o.setPalette( (WebDiagramPalette)cache.getObject("WebDiagramPalette", paletteRef));
      WebDiagramPalette2TagDAO.save( o );
    }
  }
}
