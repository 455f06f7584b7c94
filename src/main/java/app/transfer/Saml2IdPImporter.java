/*
 * Recreates Saml2IdP rows from the Saml2IdP elements written by Saml2IdPExporter, creating one new
 * entity per element, caching it under its exported Id and saving it. Keys and value types mirror
 * the exporter one to one. A field added on one side therefore needs the same key and the matching
 * read or write method on the other.
 */
package app.transfer;

import com.vp.vpserver.server.model.Saml2IdP;
import com.vp.vpserver.server.model.Saml2IdPDAO;

import java.util.Iterator;

import org.orm.PersistentException;

import app.migration2.XmlModelReader;
import util.xml.XmlElement;

public class Saml2IdPImporter extends XmlModelReader {

    @Override
    protected void parse(XmlElement root) throws PersistentException {

        for (Iterator iter = root.getChildren("Saml2IdP"); iter.hasNext(); ) {
            final XmlElement rec = (XmlElement)iter.next();

            final Saml2IdP saml2idp = Saml2IdPDAO.createSaml2IdP();
            {
                final int importedId = super.readInt("Id", rec);
                cache.putObject("Saml2IdP", saml2idp, importedId);
            }

            saml2idp.setName(super.readString("name", rec));
            saml2idp.setSsoUrl(super.readString("ssoUrl", rec));
            saml2idp.setEntityID(super.readString("entityID", rec));
            saml2idp.setCertificate(super.readString("certificate", rec));
            // active is read back with readBoolean, to match writeBoolean on export.
            saml2idp.setActive(super.readBoolean("active", rec));
            saml2idp.setServerBaseUrl(super.readString("serverBaseUrl", rec));
            saml2idp.setSpEntityID(super.readString("spEntityID", rec));

            Saml2IdPDAO.save(saml2idp);
        }
    }

}
