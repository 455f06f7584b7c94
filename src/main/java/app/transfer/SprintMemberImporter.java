/*
 * Recreates sprint members from UxSprintMember elements, saving each new member and caching it
 * under its exported Id. SprintImporter looks members up in that cache by the same Id, so this
 * importer must parse before it or sprint membership is lost.
 */
package app.transfer;

import com.vp.vpserver.server.model.UxSprintMember;
import com.vp.vpserver.server.model.UxSprintMemberDAO;

import java.util.Iterator;

import org.orm.PersistentException;

import app.migration2.XmlModelReader;
import util.xml.XmlElement;

public class SprintMemberImporter extends XmlModelReader {

	@Override
	protected void parse(XmlElement root) throws PersistentException {
		Iterator itSprintMember = root.getChildren("UxSprintMember");
		while (itSprintMember.hasNext()) {
			XmlElement element = (XmlElement)itSprintMember.next();
			UxSprintMember obj = UxSprintMemberDAO.createUxSprintMember();
			int id = super.readInt("Id", element);
			cache.putObject("UxSprintMember", obj, id);
			obj.setUserInfoId(super.readInt("userInfoId", element));
			obj.setModelId(super.readString("modelId",element));
			UxSprintMemberDAO.save(obj);
		}
	}

}
