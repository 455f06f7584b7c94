/*
 * Recreates VPServer rows from each VPServer child of parent, reading every property with the
 * reader that matches its writer in ServerExporter. Strings use readString, ProxyEnabled uses
 * readBooleanOrNull, the ports use readIntegerOrNull, and NumOfInstance uses readShort. Each new
 * model is cached under the kind VPServer with its exported Id and saved through VPServerDAO.
 */
package app.transfer;

import com.vp.vpserver.server.model.VPServer;
import com.vp.vpserver.server.model.VPServerDAO;

import java.util.Iterator;

import org.orm.PersistentException;

import app.migration2.XmlModelReader;
import util.xml.XmlElement;

/**
 * Import VPServer data from XML.
 *
 */
public class ServerImporter extends XmlModelReader {

	@Override
	protected void parse(XmlElement parent) throws PersistentException 
	{
		for(Iterator iter = parent.elementIterator("VPServer"); iter.hasNext(); ){
			XmlElement element = (XmlElement)iter.next();
			VPServer model = VPServerDAO.createVPServer();
			int vpexId = super.readInt("Id", element);
			// The exported Id only keys the cache entry; it is not set on the new server row.
			cache.putObject("VPServer", model, vpexId);
			model.setVersion(super.readString("Version", element));
			model.setPatch(super.readString("Patch", element));
			model.setOrganizationName(super.readString("OrganizationName", element));
			model.setCharacterEncoding(super.readString("CharacterEncoding", element));
			model.setFilesFolder(super.readString("FilesFolder", element));
			model.setTempFolder(super.readString("TempFolder", element));
			model.setLogFolder(super.readString("LogFolder", element));
			model.setProxyEnabled(super.readBooleanOrNull("ProxyEnabled", element));
			model.setProxyHost(super.readString("ProxyHost", element));
			model.setProxyPort(super.readIntegerOrNull("ProxyPort", element));
			model.setProxyUsername(super.readString("ProxyUsername", element));
			model.setProxyPassword(super.readString("ProxyPassword", element));
			// The mail fields are read the same way regardless of which InstanceConfig type
			// produced the file. A file exported with type 1 was written with null for all six,
			// and the import takes whatever those elements hold.
			model.setMailServerEmail(super.readString("MailServerEmail", element));
			model.setMailAdminEmail(super.readString("MailAdminEmail", element));
			model.setMailHost(super.readString("MailHost", element));
			model.setMailPort(super.readIntegerOrNull("MailPort", element));
			model.setMailUsername(super.readString("MailUsername", element));
			model.setMailPassword(super.readString("MailPassword", element));
			model.setSchemaVersion(super.readString("SchemaVersion", element));
			model.setDataVersion(super.readString("DataVersion", element));
			model.setORMVersion(super.readString("ORMVersion", element));
			model.setNumOfInstance(super.readShort("NumOfInstance", element));
			model.setBgDataVersion(super.readString("BgDataVersion", element));
			model.setEnableTabular(super.readBoolean("enableTabular", element));
			VPServerDAO.save(model);
		}
	}
}
