/*
 * Writes every VPOrganizationUsageChange in the database as a child element of the XML model. Each
 * element stores the id, the trunk and branch ids, the disk usage as a long and the usage type as
 * a char. The key names, including the lowercase "id", match what
 * VPOrganizationUsageChangeImporter reads back.
 */
package app.transfer;

import app.migration2.XmlModelWriter;
import com.vp.vpserver.server.model.VPOrganizationUsageChange;
import com.vp.vpserver.server.model.VPOrganizationUsageChangeCriteria;

import java.util.List;

import org.orm.PersistentException;
import util.xml.XmlElement;

public class VPOrganizationUsageChangeExporter extends XmlModelWriter
{
	@Override
	protected void writeModel(XmlElement xmlModel) throws PersistentException
	{
		List<VPOrganizationUsageChange> changes = new VPOrganizationUsageChangeCriteria().list();
		
		for(VPOrganizationUsageChange change : changes)
		{
			XmlElement xmlChange = xmlModel.addChild("VPOrganizationUsageChange");
			writeChange(xmlChange, change);
		}
	}
	
	protected void writeChange(XmlElement obj, VPOrganizationUsageChange model)
	{
			super.writeInt(obj , "id", model.getId());   
			super.writeString(obj , "trunkTwId", model.getTrunkTwId());   
			super.writeString(obj , "branchTwId", model.getBranchTwId());   
			super.writeLong(obj , "diskUsage", model.getDiskUsage());   
			// usageType goes through writeChar here and readChar on import, so both sides must
			// keep that type.
			super.writeChar(obj , "usageType", model.getUsageType());   
	}	
}
