/*
 * Recreates each VPOrganizationUsageChange child of the XML model as a new persisted record,
 * reading the keys its exporter writes. The exported id, under the lowercase key "id", only
 * registers the entity in the shared cache and is not set on it. The trunk and branch ids, disk
 * usage and usage type are then filled in, and each record is saved through the DAO inside the
 * loop, one per element.
 */
package app.transfer;

import app.migration2.XmlModelReader;
import com.vp.vpserver.server.model.VPOrganizationUsageChange;
import com.vp.vpserver.server.model.VPOrganizationUsageChangeDAO;

import java.util.Iterator;

import org.orm.PersistentException;
import util.xml.XmlElement;

public class VPOrganizationUsageChangeImporter extends XmlModelReader
{
	@Override
	protected void parse(XmlElement xmlModel) throws PersistentException
	{
		for(Iterator xmlVPOrganizationUsageChangeIter = xmlModel.childIterator("VPOrganizationUsageChange"); xmlVPOrganizationUsageChangeIter.hasNext();)
		{
			XmlElement xmlVPOrganizationUsageChange = (XmlElement) xmlVPOrganizationUsageChangeIter.next();
			
			VPOrganizationUsageChange change = VPOrganizationUsageChangeDAO.createVPOrganizationUsageChange();
			
			int id = super.readInt("id", xmlVPOrganizationUsageChange); 
			cache.putObject("VPOrganizationUsageChange", change, id);
			
			change.setTrunkTwId(super.readString("trunkTwId", xmlVPOrganizationUsageChange)); 
			change.setBranchTwId(super.readString("branchTwId", xmlVPOrganizationUsageChange)); 
			change.setDiskUsage(super.readLong("diskUsage", xmlVPOrganizationUsageChange)); 
			change.setUsageType(super.readChar("usageType", xmlVPOrganizationUsageChange)); 
			
			VPOrganizationUsageChangeDAO.save(change);
		}
	}
}
