/*
 * Lists every VPServer row and writes each as a VPServer element holding version strings, folder
 * paths, proxy settings, mail settings and instance data. When the InstanceConfig type is 1, every
 * mail setting is written with writeString and a null value instead of the stored one, so the XML
 * carries no stored mail host, port, addresses or credentials in that mode. For any other type the
 * stored values are written. ServerImporter reads the same element names back.
 */
package app.transfer;

import com.vp.vpserver.server.model.VPServer;
import com.vp.vpserver.server.model.VPServerCriteria;

import java.util.List;

import org.orm.PersistentException;

import app.migration2.XmlModelWriter;
import app.org.InstanceConfig;
import util.xml.XmlElement;

/**
 * Export all VPServer data as XML.
 *
 */
public class ServerExporter extends XmlModelWriter {

	@Override
	protected void writeModel(XmlElement parent) throws PersistentException {
		VPServerCriteria cri = new VPServerCriteria();
		List<VPServer> list = cri.list();
		for(VPServer model : list){
			XmlElement element = parent.addElement("VPServer");
			writeServer(element, model);
		}
	}
	
	protected void writeServer(XmlElement parent, VPServer model)
	{
		super.writeInt(parent, "Id", model.getId());
		super.writeString(parent, "Version", model.getVersion());
		super.writeString(parent, "Patch", model.getPatch());
		super.writeString(parent, "OrganizationName", model.getOrganizationName());
		super.writeString(parent, "CharacterEncoding", model.getCharacterEncoding());
		super.writeString(parent, "FilesFolder", model.getFilesFolder());
		super.writeString(parent, "TempFolder", model.getTempFolder());
		super.writeString(parent, "LogFolder", model.getLogFolder());
		super.writeBooleanOrNull(parent, "ProxyEnabled", model.getProxyEnabled());
		super.writeString(parent, "ProxyHost", model.getProxyHost());
		super.writeIntegerOrNull(parent, "ProxyPort", model.getProxyPort());
		super.writeString(parent, "ProxyUsername", model.getProxyUsername());
		super.writeString(parent, "ProxyPassword", model.getProxyPassword());
		// Each of the six mail fields checks the type on its own. With type 1 all six are written
		// as null; with any other type all six carry the model's values.
		if(InstanceConfig.getInstance().getType()==1){
			super.writeString(parent, "MailServerEmail", null);
		}else{
			super.writeString(parent, "MailServerEmail", model.getMailServerEmail());
		}
		if(InstanceConfig.getInstance().getType()==1){
			super.writeString(parent, "MailAdminEmail", null);
		}else{
			super.writeString(parent, "MailAdminEmail", model.getMailAdminEmail());
		}
		if(InstanceConfig.getInstance().getType()==1){
			super.writeString(parent, "MailHost", null);
		}else{
			super.writeString(parent, "MailHost", model.getMailHost());
		}
		// Under type 1, MailPort is written through writeString with null; the other branch uses
		// writeIntegerOrNull. ServerImporter reads it with readIntegerOrNull in both cases.
		if(InstanceConfig.getInstance().getType()==1){
			super.writeString(parent, "MailPort", null);
		}else{
			super.writeIntegerOrNull(parent, "MailPort", model.getMailPort());
		}
		if(InstanceConfig.getInstance().getType()==1){
			super.writeString(parent, "MailUsername", null);
		}else{
			super.writeString(parent, "MailUsername", model.getMailUsername());
		}
		if(InstanceConfig.getInstance().getType()==1){
			super.writeString(parent, "MailPassword", null);
		}else{
			super.writeString(parent, "MailPassword", model.getMailPassword());
		}
		super.writeString(parent, "SchemaVersion", model.getSchemaVersion());
		super.writeString(parent, "DataVersion", model.getDataVersion());
		super.writeString(parent, "ORMVersion", model.getORMVersion());
		super.writeShort(parent, "NumOfInstance", model.getNumOfInstance());
		super.writeString(parent, "BgDataVersion", model.getBgDataVersion());
		super.writeBoolean(parent, "enableTabular", model.getEnableTabular());
	}
}
