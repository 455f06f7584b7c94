/*
 * Writes each WebAssetMeta row from an unfiltered criteria query as a WebAssetMeta element holding
 * its id, its asset's id and a key/value pair.
 */
package app.transfer;

import com.vp.vpserver.server.model.WebAsset;
import com.vp.vpserver.server.model.WebAssetMeta;
import com.vp.vpserver.server.model.WebAssetMetaCriteria;

import java.util.List;

import org.orm.PersistentException;

import app.migration2.XmlModelWriter;
import util.xml.XmlElement;

public class WebAssetMetaExporter extends XmlModelWriter {

	@Override
	protected void writeModel(XmlElement parent) throws PersistentException {
		WebAssetMetaCriteria basecriteria = new WebAssetMetaCriteria();
		for (WebAssetMeta object : (List<WebAssetMeta>) basecriteria.list()) {
			writeMeta(parent.addChild("WebAssetMeta"), object);
		}
	}

	/**
	 * The asset id is written only when an asset is linked, and metaKey and meta_value are written
	 * after it.
	 */
	protected void writeMeta(XmlElement parent, WebAssetMeta object) {
		super.writeIntegerOrNull(parent, "Id", object.getId());

		WebAsset relObj;
		relObj = object.getAsset();
		if (relObj != null) {
			super.writeIntegerOrNull(parent, "asset", relObj.getId());
		}

		super.writeString(parent, "metaKey", object.getMetaKey());
		super.writeString(parent, "meta_value", object.getMeta_value());
	}

}
