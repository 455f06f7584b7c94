/*
 * Rebuilds FLModule records from the XML model, turning each FLModule child element into a new
 * entity that is persisted. Before its fields are filled, the entity is registered in the shared
 * cache under its exported Id, so that later importers can look it up. It is then saved through
 * the DAO.
 */
package app.transfer;

import app.migration2.XmlModelReader;
import com.vp.vpserver.server.model.FLModule;
import com.vp.vpserver.server.model.FLModuleDAO;

import java.util.Iterator;

import org.orm.PersistentException;
import util.xml.XmlElement;

public class FLModuleImporter extends XmlModelReader
{
	@Override
	protected void parse(XmlElement xmlModel) throws PersistentException
	{
		// Only children named FLModule are visited and any other children are ignored. With no
		// matches, nothing is created.
		for(Iterator xmlFLModuleIter = xmlModel.childIterator("FLModule"); xmlFLModuleIter.hasNext();)
		{
			XmlElement xmlFLModule = (XmlElement) xmlFLModuleIter.next();
			
			FLModule flModule = FLModuleDAO.createFLModule();
			
			int id = super.readInt("Id", xmlFLModule); 
			cache.putObject("FLModule", flModule, id);
			
			flModule.setConfigured(super.readBoolean("Configured", xmlFLModule)); 
			flModule.setEnabled(super.readBooleanOrNull("Enabled", xmlFLModule)); 
			flModule.setVersion(super.readString("Version", xmlFLModule)); 
			flModule.setPatch(super.readString("Patch", xmlFLModule)); 
			flModule.setDebug(super.readBooleanOrNull("Debug", xmlFLModule)); 
			flModule.setMailEnabled(super.readBooleanOrNull("MailEnabled", xmlFLModule)); 
			flModule.setSupportExportKey(super.readBooleanOrNull("SupportExportKey", xmlFLModule)); 
			// The key names mix capitals ("Configured" beside "renewKeyInterval"). Each one must
			// match the spelling in the XML exactly, or that field is not read.
			flModule.setRenewKeyInterval(super.readShort("renewKeyInterval", xmlFLModule)); 
			flModule.setValidPeriodValue(super.readIntegerOrNull("validPeriodValue", xmlFLModule)); 
			flModule.setValidPeriodUnit(super.readShort("validPeriodUnit", xmlFLModule)); 
			flModule.setMailAdminEmail(super.readString("MailAdminEmail", xmlFLModule)); 
			
			FLModuleDAO.save(flModule);
		}
	}
}
