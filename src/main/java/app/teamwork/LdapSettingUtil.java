/*
 * Maps LDAP settings between the client-side TSLDAPSetting and the persisted TWLDAPSetting, and
 * drives load, create, update and delete of the persisted record through TWLDAPSettingDAO.
 * copyToTw and copyToTs copy the same set of fields in opposite directions, so a field added to
 * one must also be added to the other. Create, update and delete each act only when the client
 * object's UI data state holds one specific value, and they wrap the copy in saving() and
 * loaded(). Loading copies into a fresh client object and then notifies the current RequestContext
 * with both objects.
 */
package app.teamwork;

import com.vp.vpserver.client.model.teamworkserver.TSLDAPSetting;
import com.vp.vpserver.server.model.TWLDAPSetting;
import com.vp.vpserver.server.model.TWLDAPSettingDAO;

import org.orm.PersistentException;

import app.web.RequestContext;

public class LdapSettingUtil {
    
    /**
     * Copies the listed LDAP fields from the client object onto the persisted one, overwriting
     * them. The id is not copied, so the target keeps its own identity, and nothing is saved here;
     * callers decide whether to save.
     */
    public static void copyToTw(TSLDAPSetting setting, TWLDAPSetting twSetting) {
        twSetting.setLdapActive(setting.getLdapActive());
        twSetting.setLdapBindDN(setting.getLdapBindDN());
        twSetting.setLdapBindPassword(setting.getLdapBindPassword());
        twSetting.setLdapCreateProject(setting.getLdapCreateProject());
        twSetting.setLdapCreateUser(setting.getLdapCreateUser());
        twSetting.setLdapDeleteProject(setting.getLdapDeleteProject());
        twSetting.setLdapDeleteUser(setting.getLdapDeleteUser());
        twSetting.setLdapGroupParentEntry(setting.getLdapGroupParentEntry());
        twSetting.setLdapHost(setting.getLdapHost());
        twSetting.setLdapIsTeamworkUser(setting.getLdapIsTeamworkUser());
        twSetting.setLdapPermissions(setting.getLdapPermissions());
        twSetting.setLdapPort(setting.getLdapPort());
        twSetting.setLdapUpdateProject(setting.getLdapUpdateProject());
        twSetting.setLdapUpdateUser(setting.getLdapUpdateUser());
        twSetting.setLdapUsersParentEntry(setting.getLdapUsersParentEntry());
        twSetting.setLdapAllowAccessLockedContent(setting.getLdapAllowAccessLockedContent());
        twSetting.setLdapManageRefProject(setting.getLdapManageRefProject());
        twSetting.setLdapChangeProjectOptions(setting.getLdapChangeProjectOptions());
        twSetting.setLdapConfigProjectStereotype(setting.getLdapConfigProjectStereotype());
        twSetting.setLdapConfigDefaultTaggedValues(setting.getLdapConfigDefaultTaggedValues());
        twSetting.setLdapConfigRequirements(setting.getLdapConfigRequirements());
        twSetting.setLdapProjectManagementLookups(setting.getLdapProjectManagementLookups());
        twSetting.setLdapBusinessRuleKeywords(setting.getLdapBusinessRuleKeywords());
        twSetting.setLdapTwCreateBranch(setting.getLdapTwCreateBranch());
        twSetting.setLdapTwCreateTag(setting.getLdapTwCreateTag());
        twSetting.setLdapTwDeleteBranch(setting.getLdapTwDeleteBranch());
        twSetting.setLdapTwMergeBranch(setting.getLdapTwMergeBranch());
        twSetting.setSecureConnection(setting.getSecureConnection());
    }
    
    /**
     * Fills the client object from the persisted one, with the whole copy placed between loading()
     * and loaded() on the client object.
     */
    public static void copyToTs(TWLDAPSetting twSetting, TSLDAPSetting setting) {
        setting.loading();
        // Unlike copyToTw, the id is carried over here, and updateSetting and deleteSetting later
        // use it to find the persisted record.
        setting.setId(twSetting.getId());
        setting.setLdapActive(twSetting.getLdapActive());
        setting.setLdapBindDN(twSetting.getLdapBindDN());
        setting.setLdapBindPassword(twSetting.getLdapBindPassword());
        setting.setLdapCreateProject(twSetting.getLdapCreateProject());
        setting.setLdapCreateUser(twSetting.getLdapCreateUser());
        setting.setLdapDeleteProject(twSetting.getLdapDeleteProject());
        setting.setLdapDeleteUser(twSetting.getLdapDeleteUser());
        setting.setLdapGroupParentEntry(twSetting.getLdapGroupParentEntry());
        setting.setLdapHost(twSetting.getLdapHost());
        setting.setLdapIsTeamworkUser(twSetting.getLdapIsTeamworkUser());
        setting.setLdapPermissions(twSetting.getLdapPermissions());
        setting.setLdapPort(twSetting.getLdapPort());
        setting.setLdapUpdateProject(twSetting.getLdapUpdateProject());
        setting.setLdapUpdateUser(twSetting.getLdapUpdateUser());
        setting.setLdapUsersParentEntry(twSetting.getLdapUsersParentEntry());
        setting.setLdapAllowAccessLockedContent(twSetting.getLdapAllowAccessLockedContent());
        setting.setLdapManageRefProject(twSetting.getLdapManageRefProject());
        setting.setLdapChangeProjectOptions(twSetting.getLdapChangeProjectOptions());
        setting.setLdapConfigProjectStereotype(twSetting.getLdapConfigProjectStereotype());
        setting.setLdapConfigDefaultTaggedValues(twSetting.getLdapConfigDefaultTaggedValues());
        setting.setLdapConfigRequirements(twSetting.getLdapConfigRequirements());
        setting.setLdapProjectManagementLookups(twSetting.getLdapProjectManagementLookups());
        setting.setLdapBusinessRuleKeywords(twSetting.getLdapBusinessRuleKeywords());
        setting.setLdapTwCreateBranch(twSetting.getLdapTwCreateBranch());
        setting.setLdapTwCreateTag(twSetting.getLdapTwCreateTag());
        setting.setLdapTwDeleteBranch(twSetting.getLdapTwDeleteBranch());
        setting.setLdapTwMergeBranch(twSetting.getLdapTwMergeBranch());
        setting.setSecureConnection(twSetting.getSecureConnection());
        setting.loaded();
    }
    
    public static void validateSetting(TSLDAPSetting setting, boolean shallowLoad) throws PersistentException {
    }
    
    /**
     * Returns null when objId is zero or negative, without calling the DAO, or when no record has
     * that id; otherwise it returns a new filled client copy. For example, objId 0 gives null, and
     * objId 7 with a stored record gives a filled TSLDAPSetting.
     */
    public static TSLDAPSetting loadSetting(int objId, boolean shallowLoad) throws PersistentException {
        TSLDAPSetting tsSetting = null;
        TWLDAPSetting twSetting = objId > 0 ? TWLDAPSettingDAO.loadTWLDAPSettingByORMID(objId) : null;
        if (twSetting != null) {
            tsSetting = new TSLDAPSetting();
            copyToTs(twSetting, tsSetting);
            // The request context is told of the load only after the copy, so it receives both
            // objects already filled.
            RequestContext.getInstance().onSettingLoaded(twSetting, tsSetting);
            // validateSetting runs only on shallow loads; loadSettingById passes false, so it
            // never reaches this call.
            if (shallowLoad)
                validateSetting(tsSetting, shallowLoad);
        }
        
        return tsSetting;
    }
    
    /**
     * Full, non-shallow load by id, with the same null results as loadSetting.
     */
    public static TSLDAPSetting loadSettingById(int objId) throws PersistentException {
        return loadSetting(objId, false);
    }
    
    /**
     * Creates a persisted record only when the client state is 1; in any other state it returns
     * null and leaves the setting untouched. The DAO creates the record and copyToTw then fills
     * it, and no explicit save call follows here, unlike updateSetting.
     */
    public static TWLDAPSetting createSetting(TSLDAPSetting setting) throws PersistentException {
        TWLDAPSetting twSetting = null;
        
        if (setting.getUIDataState() == 1) {
            setting.saving();
            twSetting = TWLDAPSettingDAO.createTWLDAPSetting();
            copyToTw(setting, twSetting);
            // loaded() closes the saving() phase opened above, once the copy has finished.
            setting.loaded();
        }
        
        return twSetting;
    }
    
    /**
     * Always loads the record by the client's id but copies and saves only when the state is 5. In
     * other states the loaded record is returned unchanged, and it is null when no record has that
     * id.
     */
    public static TWLDAPSetting updateSetting(TSLDAPSetting setting) throws PersistentException {
        TWLDAPSetting twSetting = TWLDAPSettingDAO.loadTWLDAPSettingByORMID(setting.getId());
        if (setting.getUIDataState() == 5) {
            setting.saving();
            copyToTw(setting, twSetting);
            TWLDAPSettingDAO.save(twSetting);
            setting.loaded();
        }
        
        return twSetting;
    }
    
    /**
     * Returns true only when the state is 6, the id is positive, a record exists and the DAO
     * reports the delete succeeded. Every other case returns false without deleting anything.
     */
    public static boolean deleteSetting(TSLDAPSetting setting) throws PersistentException {
        boolean deleted = false;
        if (setting.getUIDataState() == 6) {
            TWLDAPSetting twSetting = setting.getId() > 0 ? TWLDAPSettingDAO.loadTWLDAPSettingByORMID(setting.getId()) : null;
            
            if (twSetting != null) {
                deleted = true;
                if (deleted)
                    deleted = TWLDAPSettingDAO.delete(twSetting);
            }
        }
        
        return deleted;
    }
}
