/*
 * Writes the follower records returned by an empty TmFollowerCriteria query as TmFollower XML
 * elements, each holding the record's own id and its userInfoId value.
 */
package app.transfer;

import app.migration2.XmlModelWriter;

import com.vp.vpserver.server.model.TmFollower;
import com.vp.vpserver.server.model.TmFollowerCriteria;

import java.util.List;

import org.orm.PersistentException;

import util.xml.XmlElement;

public class FollowerExporter extends XmlModelWriter {

	public FollowerExporter() {

	}

	@Override
	protected void writeModel(XmlElement xml) throws PersistentException {
		TmFollowerCriteria mc = new TmFollowerCriteria();
		List<TmFollower> ModelList = mc.list();
		for (TmFollower model : ModelList) {
			writeFollower(xml.addElement("TmFollower"), model);
		}
	}

	/**
	 * The user id is copied as a raw integer, not as a reference resolved through a cache.
	 */
	protected void writeFollower(XmlElement xml, TmFollower model) {
		super.writeInt(xml, "Id", model.getId());
		super.writeInt(xml, "userInfoId", model.getUserInfoId());
	}
}
