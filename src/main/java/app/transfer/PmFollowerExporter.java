/*
 * Writes each PmFollower row as a PmFollower element that carries only its id and userId, the two
 * tags PmFollowerLoader reads back.
 */
package app.transfer;

import com.vp.vpserver.server.model.PmFollower;
import com.vp.vpserver.server.model.PmFollowerCriteria;

import org.orm.PersistentException;

import app.migration2.XmlModelWriter;
import util.xml.XmlElement;

public class PmFollowerExporter extends XmlModelWriter {

	@Override
	protected void writeModel(XmlElement element) throws PersistentException {
		for(Object object : new PmFollowerCriteria().list()) {
			exportPmFollower(element.addChild("PmFollower"), (PmFollower) object);
		}
	}

	/**
	 * The id goes first as the header, so the loader can cache the recreated follower under that
	 * same key.
	 */
	protected void exportPmFollower(XmlElement element, PmFollower entry) {


		//header
		super.writeInt(element, "id", entry.getId());
		
		//values
		super.writeInt(element, "userId", entry.getUserId());
		
		
	}
	
}
