/*
 * Writes every VPOrganizationSetting in the database as a VPOrganizationSetting child of the XML
 * model, storing its Id, name and value. The key names match those VPOrganizationSettingImporter
 * reads, and the importer uses Id only as a cache key.
 */
package app.transfer;

import app.migration2.XmlModelWriter;
import com.vp.vpserver.server.model.VPOrganizationSetting;
import com.vp.vpserver.server.model.VPOrganizationSettingCriteria;

import java.util.List;

import org.orm.PersistentException;
import util.xml.XmlElement;

public class VPOrganizationSettingExporter extends XmlModelWriter
{
	@Override
	protected void writeModel(XmlElement xmlModel) throws PersistentException
	{
		List<VPOrganizationSetting> settings = new VPOrganizationSettingCriteria().list();
		
		for(VPOrganizationSetting setting : settings)
		{
			XmlElement xmlSetting = xmlModel.addChild("VPOrganizationSetting");
			writeSetting(xmlSetting, setting);
		}
	}
	
	/**
	 * obj must already be attached to the model. Both name and value are written as strings.
	 */
	protected void writeSetting(XmlElement obj, VPOrganizationSetting model)
	{
			super.writeInt(obj , "Id", model.getId());  
			super.writeString(obj , "name", model.getName());   
			super.writeString(obj , "value", model.getValue());   
	}	
}
