/*
 * Rebuilds each VPOrganizationSetting child of the XML model as a new persisted setting. It
 * registers the entity in the shared cache under the exported Id, copies the name and value
 * strings, and saves it through the DAO. The Id is never copied onto the entity and serves only to
 * let other importers find this setting in the cache.
 */
package app.transfer;

import app.migration2.XmlModelReader;
import com.vp.vpserver.server.model.VPOrganizationSetting;
import com.vp.vpserver.server.model.VPOrganizationSettingDAO;

import java.util.Iterator;

import org.orm.PersistentException;
import util.xml.XmlElement;

public class VPOrganizationSettingImporter extends XmlModelReader
{
	@Override
	protected void parse(XmlElement xmlModel) throws PersistentException
	{
		for(Iterator xmlVPOrganizationSettingIter = xmlModel.childIterator("VPOrganizationSetting"); xmlVPOrganizationSettingIter.hasNext();)
		{
			XmlElement xmlVPOrganizationSetting = (XmlElement) xmlVPOrganizationSettingIter.next();
			
			VPOrganizationSetting setting = VPOrganizationSettingDAO.createVPOrganizationSetting();
			
			int id = super.readInt("Id", xmlVPOrganizationSetting); 
			cache.putObject("VPOrganizationSetting", setting, id);
			
			setting.setName(super.readString("name", xmlVPOrganizationSetting)); 
			setting.setValue(super.readString("value", xmlVPOrganizationSetting));
			
			VPOrganizationSettingDAO.save(setting);
		}
	}
}
