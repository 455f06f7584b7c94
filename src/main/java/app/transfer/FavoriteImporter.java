/*
 * Recreates TmFavorite objects from TmFavorite children of an XML element. Each is cached under
 * its exported Id, has its numeric ids, name and modification time copied without any cache
 * lookups, and is saved.
 */
package app.transfer;

import app.migration2.XmlModelReader;
import com.vp.vpserver.server.model.TmFavorite;
import com.vp.vpserver.server.model.TmFavoriteDAO;

import java.util.Iterator;

import org.orm.PersistentException;
import util.xml.XmlElement;

public class FavoriteImporter extends XmlModelReader {

    @Override
    protected void parse(XmlElement element) throws PersistentException {
        Iterator it = element.iterate("TmFavorite");
        while (it.hasNext()) {
            XmlElement e = (XmlElement)it.next();
            TmFavorite favorite = TmFavoriteDAO.createTmFavorite();
            int twId = super.readInt("Id", e);
            // Registered under "TmFavorite" with the exported Id, the same pair a later lookup
            // would have to use.
            cache.putObject("TmFavorite", favorite, twId);

            favorite.setUserInfoId(super.readInt("userInfoId", e));
            favorite.setName(super.readString("name", e));
            // The two OrNull reads mirror the exporter's writeIntegerOrNull calls for milestoneId
            // and tagId. The other ids are read with plain readInt.
            favorite.setMilestoneId(super.readIntegerOrNull("milestoneId", e));
            favorite.setModifiedAt(super.readLong("modifiedAt", e));
            favorite.setTagId(super.readIntegerOrNull("tagId", e));
            favorite.setFavoriteId(super.readInt("favoriteId", e));

            TmFavoriteDAO.save(favorite);
        }
    }
}
