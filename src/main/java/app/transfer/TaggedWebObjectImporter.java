/*
 * Recreates TaggedWebObject instances from TaggedWebObject children of an XML element. The
 * "Discriminator" value chooses whether a TaggedWebDiagram or a TaggedWebMap is created and which
 * extra field is read. Every instance is then cached under the common "TaggedWebObject" key,
 * linked to its WebTag through the cache, and saved through the base TaggedWebObjectDAO.
 */
package app.transfer;

import app.migration2.XmlModelReader;
import com.vp.vpserver.server.model.TaggedWebDiagram;
import com.vp.vpserver.server.model.TaggedWebDiagramDAO;
import com.vp.vpserver.server.model.TaggedWebMap;
import com.vp.vpserver.server.model.TaggedWebMapDAO;
import com.vp.vpserver.server.model.TaggedWebObject;
import com.vp.vpserver.server.model.TaggedWebObjectDAO;
import com.vp.vpserver.server.model.WebTag;

import java.util.Iterator;

import org.orm.PersistentException;
import util.xml.XmlElement;

public class TaggedWebObjectImporter extends XmlModelReader {

    @Override
    protected void parse(XmlElement element) throws PersistentException {
        Iterator it = element.iterate("TaggedWebObject");
        while (it.hasNext()) {
            XmlElement e = (XmlElement)it.next();
            TaggedWebObject taggedWebObject = null;
            String discriminator = super.readString("Discriminator", e);
            // For example, an element with Discriminator "TaggedWebMap" and mapId 7 skips this
            // block. The next block creates a TaggedWebMap and sets its mapId to 7.
            if (discriminator.equals("TaggedWebDiagram")) {
                TaggedWebDiagram taggedWebDiagram = TaggedWebDiagramDAO.createTaggedWebDiagram();
                taggedWebObject = taggedWebDiagram;
                taggedWebDiagram.setDiagramId(super.readInt("diagramId", e));
            }
            if (discriminator.equals("TaggedWebMap")) {
                TaggedWebMap taggedWebMap = TaggedWebMapDAO.createTaggedWebMap();
                taggedWebObject = taggedWebMap;
                taggedWebMap.setMapId(super.readInt("mapId", e));
            }
            
            // The Id is read after the subtype object exists, because caching needs the concrete
            // instance.
            int twId = super.readInt("Id", e);
            // Both subtypes share the key "TaggedWebObject", so a lookup by Id does not need to
            // know which subtype it gets back.
            cache.putObject("TaggedWebObject", taggedWebObject, twId);

            Integer tagId = super.readInt("tag", e);
            // The tag is linked only when readInt yields a non-null id. It resolves the object
            // cached under ("WebTag", id).
            if (tagId != null) {
                taggedWebObject.setTag((WebTag)cache.getObject("WebTag", tagId));
            }

            TaggedWebObjectDAO.save(taggedWebObject);
        }
    }
}
