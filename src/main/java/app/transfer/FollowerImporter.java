/*
 * Creates a TmFollower for every TmFollower child of an XML element, copying only its user id. It
 * registers each one in the shared cache under its exported Id and saves it.
 */
package app.transfer;

import app.migration2.XmlModelReader;
import com.vp.vpserver.server.model.TmFollower;
import com.vp.vpserver.server.model.TmFollowerDAO;

import java.util.Iterator;

import org.orm.PersistentException;
import util.xml.XmlElement;

public class FollowerImporter extends XmlModelReader {

    @Override
    protected void parse(XmlElement element) throws PersistentException {
        Iterator it = element.iterate("TmFollower");
        while (it.hasNext()) {
            XmlElement e = (XmlElement)it.next();
            TmFollower follower = TmFollowerDAO.createTmFollower();
            int twId = super.readInt("Id", e);
            // The cache entry is made before saving, under the "TmFollower" key and the exported
            // Id.
            cache.putObject("TmFollower", follower, twId);

            // The user id is stored as a plain number; no cache lookup is made for it.
            follower.setUserInfoId(super.readInt("userInfoId", e));

            TmFollowerDAO.save(follower);
        }
    }
}
