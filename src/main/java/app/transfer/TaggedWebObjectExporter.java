/*
 * Exports each TaggedWebObject record as a TaggedWebObject child of the root, whatever its
 * concrete subclass. writeTaggedWebObject writes the shared id and the tag id first. It then uses
 * instanceof checks to add a Discriminator string naming the subclass, along with that subclass's
 * own diagram id or map id.
 */
package app.transfer;

import app.migration2.XmlModelWriter;
import com.vp.vpserver.server.model.TaggedWebDiagram;
import com.vp.vpserver.server.model.TaggedWebMap;
import com.vp.vpserver.server.model.TaggedWebObject;
import com.vp.vpserver.server.model.TaggedWebObjectCriteria;
import com.vp.vpserver.server.model.WebTag;

import java.util.List;

import org.orm.PersistentException;
import util.xml.XmlElement;

public class TaggedWebObjectExporter extends XmlModelWriter {
    @Override
    protected void writeModel(XmlElement root) throws PersistentException {
        TaggedWebObjectCriteria c = new TaggedWebObjectCriteria();
        for (TaggedWebObject o : (List<TaggedWebObject>) c.list()) {
            writeTaggedWebObject(root.addChild("TaggedWebObject"), o);
        }
    }

    protected void writeTaggedWebObject(XmlElement e, TaggedWebObject taggedWebObject) {
        super.writeInt(e, "Id", taggedWebObject.getId());
        WebTag tag = taggedWebObject.getTag();
        if (tag != null) {
            super.writeInt(e, "tag", tag.getId());
        }
        
        // The two subclass checks are separate ifs. An object that is neither a TaggedWebDiagram
        // nor a TaggedWebMap gets no Discriminator and no subclass field, only its Id and the
        // optional tag.
        if (taggedWebObject instanceof TaggedWebDiagram) {
            TaggedWebDiagram o = (TaggedWebDiagram) taggedWebObject;
            super.writeString(e, "Discriminator", "TaggedWebDiagram");
            super.writeInt(e, "diagramId", o.getDiagramId());
        }
        if (taggedWebObject instanceof TaggedWebMap) {
            TaggedWebMap o = (TaggedWebMap) taggedWebObject;
            super.writeString(e, "Discriminator", "TaggedWebMap");
            super.writeInt(e, "mapId", o.getMapId());
        }        
    }
}
