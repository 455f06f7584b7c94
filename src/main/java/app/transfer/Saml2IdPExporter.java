/*
 * Writes Saml2IdP rows out as Saml2IdP elements, one for each row an unfiltered criteria query
 * returns. Each element carries the name, single sign-on URL, both entity ids, certificate text,
 * active flag and server base URL. The certificate is written as the string its getter returns,
 * with no further encoding here.
 */
package app.transfer;

import com.vp.vpserver.server.model.Saml2IdP;
import com.vp.vpserver.server.model.Saml2IdPCriteria;

import java.util.List;

import org.orm.PersistentException;

import app.migration2.XmlModelWriter;
import util.xml.XmlElement;

public class Saml2IdPExporter extends XmlModelWriter {

    @Override
    protected void writeModel(XmlElement root) throws PersistentException {
        for (final Saml2IdP saml2idp: (List<Saml2IdP>) new Saml2IdPCriteria().list()) {
            toRecord(root.addChild("Saml2IdP"), saml2idp);
        }
    }

    protected void toRecord(XmlElement rec, Saml2IdP saml2idp) {
        // The key is "Id" with a capital I, matching what Saml2IdPImporter reads.
        super.writeInt(rec, "Id", saml2idp.getId());
        super.writeString(rec, "name", saml2idp.getName());
        super.writeString(rec, "ssoUrl", saml2idp.getSsoUrl());
        super.writeString(rec, "entityID", saml2idp.getEntityID());
        super.writeString(rec, "certificate", saml2idp.getCertificate());
        super.writeBoolean(rec, "active", saml2idp.getActive());
        super.writeString(rec, "serverBaseUrl", saml2idp.getServerBaseUrl());
        super.writeString(rec, "spEntityID", saml2idp.getSpEntityID());
    }

}
