/*
 * Rebuilds FLAccessCode records from an exported XML tree. For each FLAccessCode child element it
 * creates a new object, copies the access code and serial number, and saves it through the DAO.
 */
package app.transfer;

import app.migration2.XmlModelReader;
import com.vp.vpserver.server.model.FLAccessCode;
import com.vp.vpserver.server.model.FLAccessCodeDAO;

import java.util.Iterator;

import org.orm.PersistentException;
import util.xml.XmlElement;

public class AccessCodeImporter extends XmlModelReader {

    @Override
    protected void parse(XmlElement element) throws PersistentException {
        Iterator it = element.iterate("FLAccessCode");
        while (it.hasNext()) {
            XmlElement e = (XmlElement)it.next();
            FLAccessCode accessCode = FLAccessCodeDAO.createFLAccessCode();
            int twId = super.readInt("Id", e);
            // Registers the new object in the shared cache under the Id stored in the XML, not a
            // database key. Other code can then find it by the number the export carried.
            cache.putObject("FLAccessCode", accessCode, twId);
            
            accessCode.setAccessCode(super.readString("AccessCode", e));
            accessCode.setSerialNo(super.readString("SerialNo", e));
            
            FLAccessCodeDAO.save(accessCode);
        }
    }
}
