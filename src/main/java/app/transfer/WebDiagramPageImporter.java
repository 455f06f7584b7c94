/*
 * Recreates WebDiagramPage records from WebDiagramPage child elements, caches each under its
 * exported Id and saves it. No references to other records are resolved, so this import does not
 * depend on any other importer having run.
 */
package app.transfer;

import com.vp.vpserver.server.model.WebDiagramPage;
import com.vp.vpserver.server.model.WebDiagramPageDAO;

import java.util.Iterator;

import org.orm.PersistentException;

import app.migration2.XmlModelReader;
import util.xml.XmlElement;

public class WebDiagramPageImporter extends XmlModelReader {
  @Override
  protected void parse(XmlElement parent) throws PersistentException {
    Iterator iterator = parent.getChildren("WebDiagramPage");
    while (iterator.hasNext()) {
      XmlElement element = (XmlElement) iterator.next();
      WebDiagramPage o = WebDiagramPageDAO.createWebDiagramPage();
      int ref = readInt("Id", element);
      // Cached under the exported Id so that importers sharing this cache can refer to the page.
      cache.putObject("WebDiagramPage", o, ref);
      o.setName(readString("name", element));
      o.setPageId(readString("pageId", element));
      WebDiagramPageDAO.save( o );
    }
  }
}
