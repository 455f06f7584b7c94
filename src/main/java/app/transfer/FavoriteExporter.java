/*
 * Exports each TmFavorite record from an unrestricted criteria query as a TmFavorite child of the
 * root. writeFavorite copies the record's id-valued and scalar fields through the inherited write
 * helpers.
 */
package app.transfer;

import app.migration2.XmlModelWriter;
import com.vp.vpserver.server.model.TmFavorite;
import com.vp.vpserver.server.model.TmFavoriteCriteria;

import java.util.List;

import org.orm.PersistentException;
import util.xml.XmlElement;

public class FavoriteExporter extends XmlModelWriter {
    @Override
    protected void writeModel(XmlElement root) throws PersistentException {
        TmFavoriteCriteria c = new TmFavoriteCriteria();
        for (TmFavorite favorite : (List<TmFavorite>) c.list()) {
            writeFavorite(root.addChild("TmFavorite"), favorite);
        }
    }

    protected void writeFavorite(XmlElement e, TmFavorite favorite) {
        super.writeInt(e, "Id", favorite.getId());
        super.writeInt(e, "userInfoId", favorite.getUserInfoId());
        super.writeString(e, "name", favorite.getName());
        // milestoneId and tagId go through writeIntegerOrNull, while the other id-valued fields,
        // userInfoId and favoriteId, use writeInt.
        super.writeIntegerOrNull(e, "milestoneId", favorite.getMilestoneId());
        super.writeLong(e, "modifiedAt", favorite.getModifiedAt());
        super.writeIntegerOrNull(e, "tagId", favorite.getTagId());
        super.writeInt(e, "favoriteId", favorite.getFavoriteId());
    }
}
