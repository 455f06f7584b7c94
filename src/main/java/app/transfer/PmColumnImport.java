/*
 * Rebuilds PmColumn objects from PmColumn elements and registers each in cache under its exported
 * id, which PmCellImport uses to translate a cell's colId to the column's id; each column is then
 * saved.
 */
package app.transfer;

import com.vp.vpserver.server.model.PmColumn;
import com.vp.vpserver.server.model.PmColumnDAO;

import java.util.Iterator;

import org.orm.PersistentException;

import app.migration2.XmlModelReader;
import util.xml.XmlElement;

public class PmColumnImport extends XmlModelReader {

	@Override
	protected void parse(XmlElement root) throws PersistentException {
		Iterator it = root.getChildren("PmColumn");
		while (it.hasNext()) {
			XmlElement el = (XmlElement) it.next();
			// Registered in cache before its fields are read, so the cache entry is this same
			// object that is filled and saved below.
			PmColumn obj = PmColumnDAO.createPmColumn();
			{
				// 'id'
				int id = super.readInt("id", el);
				// register Id
				cache.putObject("PmColumn", obj, id);
			}
			{
				// 'name' -> 'name'
				obj.setName(super.readString("name", el));
			}
			{
				// 'subColumnSize' -> 'subColumnSize'
				obj.setSubColumnSize(super.readInt("subColumnSize", el));
			}
			{
				// 'description' -> 'description'
				obj.setDescription(super.readString("description", el));
			}
			{
				// 'customStyle' -> 'customStyle'
				obj.setCustomStyle(super.readString("customStyle", el));
			}
			// Saved after all fields are set.
			PmColumnDAO.save(obj);
		}
	}
}
