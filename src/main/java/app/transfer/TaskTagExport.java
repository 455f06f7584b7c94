/*
 * Exports every task tag as a TmTaskTag element holding its id and its tag id; tasks refer to
 * these elements by id in their TmTaskTag relationship lists.
 */
package app.transfer;

import com.vp.vpserver.server.model.TmTaskTag;
import com.vp.vpserver.server.model.TmTaskTagCriteria;

import java.util.List;

import org.orm.PersistentException;

import app.migration2.XmlModelWriter;
import util.xml.XmlElement;

public class TaskTagExport extends XmlModelWriter {

	@Override
	protected void writeModel(XmlElement root) throws PersistentException {
		List<TmTaskTag> list = new TmTaskTagCriteria().list();

		for (TmTaskTag taskTag : list) {
			XmlElement tag = root.addChild("TmTaskTag");
			writeTag(tag, taskTag);
		}
	}

	protected void writeTag(XmlElement node, TmTaskTag taskTag) {
		super.writeInt(node, "Id", taskTag.getId());
		// tagId is a plain number that TaskTagImport copies back unchanged.
		super.writeInt(node, "tagId", taskTag.getTagId());
	}
}
