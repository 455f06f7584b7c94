/*
 * Reads and writes per-organization name/value settings. The constructor loads the values for the
 * requested names in one query into a map that the typed getters read, returning the given default
 * when a name is absent or its value cannot be parsed. saveSettings writes or deletes rows on its
 * own, apart from any loaded instance.
 */
package app.security;

import com.vp.vpserver.server.model.VPOrganizationSetting;
import com.vp.vpserver.server.model.VPOrganizationSettingCriteria;
import com.vp.vpserver.server.model.VPOrganizationSettingDAO;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.criterion.Projections;
import org.orm.PersistentException;

import v.AppLog.ErrorLogger;

public class OrganizationSettings {
	private Map<String, String> values = new HashMap<String, String>();
	
	public OrganizationSettings(int orgId, String[] names) throws PersistentException {

		VPOrganizationSettingCriteria settingCriteria = new VPOrganizationSettingCriteria();
		settingCriteria.orgId.eq(orgId);
		settingCriteria.name.in(names);
		
		// The projection returns each row as Object[]{name, value} in that order, which the loop
		// unpacks; names with no stored row stay absent from the map.
		settingCriteria.setProjection(Projections.projectionList().add(Projections.property("name")).add(Projections.property("value")));
		final List list = settingCriteria.list();
		if(list != null){
			for(Object eachRow : list){
				final String name = (String)((Object[])eachRow)[0];
				final String value = (String)((Object[])eachRow)[1];
				values.put(name, value);
			}
		}
	}
	
	public String getValue(String name){
		return values.get(name);
	}

	public boolean getBoolean(String name, boolean defVal){
		final String val = getValue(name);
		if(val == null)
			return defVal;
		
		try{
			// Boolean.parseBoolean gives true only for "true" ignoring case, so any other stored
			// text yields false rather than defVal.
			return Boolean.parseBoolean(val);
		}catch (Exception ex) {
			ErrorLogger.logException(ex);
			return defVal;
		}
	}
	
	public int getInt(String name, int defVal){
		final String val = getValue(name);
		
		if(val == null)
			return defVal;
		
		try{
			// For example, a stored "12a" fails to parse, is logged, and defVal is returned.
			return Integer.parseInt(val);
		}catch (Exception ex) {
			ErrorLogger.logException(ex);
			return defVal;
		}
	}
	
	public long getLong(String name, long defVal){
		final String val = getValue(name);
		
		if(val == null)
			return defVal;
		
		try{
			return Long.parseLong(val);
		}catch (Exception ex) {
			ErrorLogger.logException(ex);
			return defVal;
		}
	}
	
	public static void saveSettings(int orgId, SettingUpdate[] updates) throws PersistentException{
		// Each update is its own lookup and write in array order, so a later update for the same
		// name wins; a null value deletes the row if one exists.
		for(SettingUpdate eachUpdate : updates){
			VPOrganizationSettingCriteria criteria = new VPOrganizationSettingCriteria();
			criteria.orgId.eq(orgId);
			criteria.name.eq(eachUpdate.name);
			
			VPOrganizationSetting setting = criteria.uniqueVPOrganizationSetting();
			
			if(eachUpdate.value == null){
				if(setting != null)
					VPOrganizationSettingDAO.delete(setting);
			}else{
				if(setting == null){
					// The new setting gets a name and the orgId here.
					setting = VPOrganizationSettingDAO.createVPOrganizationSetting();
					setting.setOrgId(orgId);
					setting.setName(eachUpdate.name);
				}
				
				setting.setValue(eachUpdate.value);
				VPOrganizationSettingDAO.save(setting);
			}
		}
	}
}
