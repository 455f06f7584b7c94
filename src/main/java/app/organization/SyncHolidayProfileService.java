package app.organization;

import com.vp.vpserver.server.model.TmHoliday;
import com.vp.vpserver.server.model.TmHolidayDAO;
import com.vp.vpserver.server.model.TmWorkingSetting;
import com.vp.vpserver.server.model.TmWorkingSettingDAO;
import com.vp.vpserver.server.model.VPServerDesignPersistentManager;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.orm.PersistentException;
import org.orm.PersistentTransaction;

import app.org.InstanceConfig;
import app.task.HolidayUtil;
import servercomm.ServiceHandler;
import servercomm.StatusException;
import v.AppLog;
import common.xml.XmlDocument;
import util.xml.XmlElement;
import core.xml.XmlParser;

/**
 * Cloud Central's "SyncHolidayProfile": an organization's holidays are replaced by those of a
 * predefined holiday profile, as the administrator's choice of profile does. The profile is the
 * "profileId" given, or else the one the organization's working setting already names (to take in
 * a newer copy of its holidays). An organization with neither is left alone.
 */
public class SyncHolidayProfileService implements ServiceHandler {
	@Override
	public XmlDocument handle(HttpServletRequest request, HttpServletResponse response, XmlDocument requestDoc) throws StatusException {
		XmlElement root = requestDoc.getRoot();
		int orgId = root.getInt("orgId");
		String profileId = root.getString("profileId", null);
		AppLog.info("SyncHolidayProfileService: " + orgId + ", " + profileId);

		boolean success = false;
		PersistentTransaction trans = null;
		try {
			InstanceConfig.setDefaultOrganizationId(orgId);
			TmWorkingSetting setting = HolidayUtil.getWorkingSetting();
			if (profileId == null && setting != null) {
				profileId = setting.getPredefinedHolidayProfile();
			}
			if (profileId != null) {
				trans = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
				if (setting == null) {
					setting = TmWorkingSettingDAO.createTmWorkingSetting();
				}
				TmHoliday[] holidays = TmHolidayDAO.listTmHolidayByQuery(null, null);
				for (TmHoliday holiday : holidays) {
					TmHolidayDAO.delete(holiday);
				}
				setting.setPredefinedHolidayProfile(profileId);
				TmWorkingSettingDAO.save(setting);
				HolidayUtil.importProfile(profileId);
				trans.commit();
			}
			success = true;
		} catch (Throwable t) {
			AppLog.error(t);
			if (trans != null) {
				try {
					trans.rollback();
				} catch (PersistentException e) {
					AppLog.error(e);
				}
			}
		}

		XmlParser parser = new XmlParser();
		try {
			XmlDocument result = parser.newDocument();
			XmlElement resultElement = result.createRoot("SyncHolidayProfileResult");
			resultElement.setAttribute("success", success);
			return result;
		} finally {
			parser.release();
		}
	}
}
