/*
 * Reads the WebAssetMeta children written by WebAssetMetaExporter. For each one it creates an
 * entity, registers it in the cache under its exported id, attaches the WebAsset found in the
 * cache for the exported asset id, copies the key and value, and saves it.
 */
package app.transfer;

import com.vp.vpserver.server.model.WebAsset;
import com.vp.vpserver.server.model.WebAssetMeta;
import com.vp.vpserver.server.model.WebAssetMetaDAO;

import java.util.Iterator;

import org.orm.PersistentException;

import app.migration2.XmlModelReader;
import util.xml.XmlElement;

public class WebAssetMetaImporter extends XmlModelReader {

	@Override
	protected void parse(XmlElement parent) throws PersistentException {
		Iterator iterator = parent.getChildren("WebAssetMeta");
		while (iterator.hasNext()) {
			XmlElement entry = (XmlElement) iterator.next();
			WebAssetMeta object = WebAssetMetaDAO.createWebAssetMeta();

			int objId = super.readInt("Id", entry);
			// Registering under the exported id lets later imports resolve references to this
			// record.
			cache.putObject("WebAssetMeta", object, objId);

			Integer relObjId = super.readInt("asset", entry);
			if (relObjId != null) {
				// The link resolves only when an earlier import has already cached that WebAsset
				// under this exported id.
				object.setAsset((WebAsset) cache.getObject("WebAsset", relObjId));
			}

			object.setMetaKey(super.readString("metaKey", entry));
			object.setMeta_value(super.readString("meta_value", entry));
			WebAssetMetaDAO.save(object);
		}
	}

}
