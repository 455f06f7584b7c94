/*
 * Rebuilds PublishContent rows from PublishContent elements, creating one entity per element. Each
 * entity is cached under its exported "Id" and saved once its three fields are copied. No
 * references are resolved, so this import does not depend on any other.
 */
package app.transfer;

import com.vp.vpserver.server.model.PublishContent;
import com.vp.vpserver.server.model.PublishContentDAO;

import java.util.Iterator;

import org.orm.PersistentException;

import app.migration2.XmlModelReader;
import util.xml.XmlElement;

public class PublishContentImporter extends XmlModelReader {

    @Override
    protected void parse(XmlElement root) throws PersistentException {

        for (Iterator iter = root.getChildren("PublishContent"); iter.hasNext(); ) {
            final XmlElement rec = (XmlElement)iter.next();

            final PublishContent publishContent = PublishContentDAO.createPublishContent();
            {
                final int importedId = super.readInt("Id", rec);
                cache.putObject("PublishContent", publishContent, importedId);
            }

            publishContent.setAssetId(super.readString("assetId", rec));
            publishContent.setPublishedAt(super.readLong("publishedAt", rec));
            publishContent.setUrlSlug(super.readString("urlSlug", rec));

            PublishContentDAO.save(publishContent);
        }
    }

}
