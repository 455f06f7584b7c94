/*
 * GraphQL endpoints for member profiles. One query lists profiles, either for a project's
 * participants or for all active non-system accounts, optionally only those changed after a
 * timestamp. Two mutations update or create profiles. Both mutations find the caller's session by
 * token, check a named right, and schedule an InviteMailTask when a pending invitation is created
 * or redirected to a new address. Email changes re-encode every license and token stored on the
 * user, because each is bound to the old email. On a persistence failure the methods log the error
 * and return null.
 */
package app.events;

import com.vp.vpserver.server.diagram.rest.VPUserUtils;
import com.vp.vpserver.server.jsp.UserRightInfo;
import com.vp.vpserver.server.model.Saml2IdP;
import com.vp.vpserver.server.model.VPRoleCriteria;
import com.vp.vpserver.server.model.VPServerDesignPersistentManager;
import com.vp.vpserver.server.model.VPUser;
import com.vp.vpserver.server.model.VPUserCriteria;
import com.vp.vpserver.server.model.VPUserDAO;
import com.vp.vpserver.server.model.VPUserInfo;
import com.vp.vpserver.server.model.VPUserInfoCriteria;
import com.vp.vpserver.server.model.VPUserInfoDAO;
import com.vp.vpserver.server.model.VPUser_TWProject;
import com.vp.vpserver.server.model.VPUser_TWProjectDAO;
import com.vp.vpserver.shared.graphql.input.VPUserInfoInput;

import graphql.GraphQLException;

import io.leangen.graphql.annotations.GraphQLArgument;
import io.leangen.graphql.annotations.GraphQLContext;
import io.leangen.graphql.annotations.GraphQLMutation;
import io.leangen.graphql.annotations.GraphQLQuery;

import java.security.SecureRandom;

import org.hibernate.criterion.Projections;
import org.orm.PersistentException;
import org.orm.PersistentTransaction;

import app.checkin.BasicLicense;
import app.checkin.DirectoryLoginService;
import app.checkin.LicenseData;
import app.checkin.LicenseGenerator;
import app.checkin.LicenseLimits;
import app.checkin.License;
import app.checkin.PersistedLicense;
import app.checkin.SignedTokens;
import app.checkin.StandardLicense;
import app.checkin.UserManager;
import app.bootstrap.TeamworkServerConfig;
import app.diskusage.OrganizationIdSequencer;
import app.error.AppException;
import app.org.RateLimits;
import app.project.MergeSource;
import app.project.ProjectLookup;
import app.servercomm.ServerCommFacade;
import app.servercomm.UserSession;
import app.task.ProjectAccess;
import app.task.ProjectRef;
import app.task.UserQuery;
import app.teamwork.SamlLoginHandler;

import v.AppLog.ErrorLogger;
import v.AppLog.IdGenerator;

public class UserInfoApi {

    /**
     * Shared SecureRandom behind randomCode, so invitation codes are not predictable from earlier
     * ones.
     */
    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * Returns null only when a persistence error is logged; otherwise it returns one info per
     * matching user, in query order.
     */
    @GraphQLQuery(name = "allVPUserInfos")
    public VPUserInfo[] listUserInfos(@GraphQLArgument(name = "twProjectId") String twProjectId, @GraphQLArgument(name = "from") Long fromTimestamp) {

        try {

            VPUserCriteria userCriteria;
            VPUserInfoCriteria infoCriteria;

            if (twProjectId != null) {
                // With a project ID, the participant query for that project supplies both the user
                // criteria and the joined info criteria, so the global account filters below are
                // not applied.
                UserQuery q = ProjectAccess.queryParticipants(ProjectRef.forTwIdChecked(twProjectId), false);
                userCriteria = q.userCriteria;
                infoCriteria = q.userInfoCriteria;
            } else {
                // If using LDAP authentication, members are equal to LDAP users, so no need to add
                // restriction on identity provider.
                Boolean useLdap = TeamworkServerConfig.getModule().getLdapAuthentication();
                // True when the LDAP authentication flag is explicitly true or a directory login
                // is configured; a null flag counts as false.
                boolean restrictToLdapUsers = (useLdap != null && useLdap) || DirectoryLoginService.isDirectoryConfigured();

                userCriteria = new VPUserCriteria();
                if (restrictToLdapUsers) {
                    userCriteria.LdapAuthentication.eq(restrictToLdapUsers);
                } else {
                    // Restrict to non-LDAP accounts
                    userCriteria.LdapDN.isNull();
                    SamlLoginHandler.restrictToIdP(userCriteria);
                }

                userCriteria.setReadOnly(true);
                userCriteria.SystemUser.eq(false);

                // Creating the "info" sub-criteria joins each user's info row into the same query,
                // so info conditions filter users.
                infoCriteria = new VPUserInfoCriteria(userCriteria.createCriteria("info", "info"));
                infoCriteria.active.eq(true);
            }

            if (fromTimestamp != null) {
                // A strict greater-than lets clients fetch incrementally: with from=1000, an info
                // whose modifiedAt is exactly 1000 is not returned again.
                infoCriteria.modifiedAt.gt(fromTimestamp);
            }

            VPUser[] users = userCriteria.listVPUser();
            VPUserInfo[] infos = new VPUserInfo[users.length];
            for (int i = 0; i < infos.length; i++) {
                infos[i] = users[i].getInfo();
                // The returned info reports the user's twActive value as its active flag, not the
                // stored info value.
                infos[i].setActive(users[i].getTwActive());
            }

            return infos;
        } catch (PersistentException e) {
            ErrorLogger.error(e);
        }

        return null;
    }

    /**
     * Requires the "Update user" right. Returns null when no info has the given ID or a
     * persistence error occurs.
     */
    @GraphQLMutation(name = "updateVPUserInfo")
    public VPUserInfo updateUserInfo(@GraphQLContext AuthContext c,
                @GraphQLArgument(name = "userInfoId") int userInfoId,
                @GraphQLArgument(name = "modifiedAt") long modifiedAt,
                @GraphQLArgument(name = "input") VPUserInfoInput data) {

        UserSession session = ServerCommFacade.getInstance().findSessionById(c.getToken());
        // Check right
        boolean canUpdate = false;
        // Only the first right with the key decides; a session that lacks the key cannot update.
        for (UserRightInfo right : session.getUserRights()) {
            if ("Update user".equals(right.getKey())) {
                canUpdate = right.isEnable();
                break;
            }
        }
        if (!canUpdate) {
            throw new GraphQLException("No update member permission.");
        }

        try {

            VPUserInfoCriteria infoCriteria = new VPUserInfoCriteria();
            infoCriteria.userInfoId.eq(userInfoId);
            VPUserInfo info = infoCriteria.uniqueVPUserInfo();
            if (info == null) {
                // Not found
                return null;
            }

            // Optimistic check: the caller sends the modifiedAt it last saw. For example, 100
            // against a stored 150 is rejected, while 150 or later passes.
            if (modifiedAt < info.getModifiedAt()) {
                // Model out of sync
                throw new GraphQLException("Model out of sync.");
            }

            if (data.isNameSet()) {
                // An empty name is rejected here; other names go through UserManager validation.
                if (data.getName().length() == 0) {
                    throw new GraphQLException("User name cannot be empty.");
                } else {
                    // Verify name
                    checkUserName(data.getName());
                }

                info.setName(data.getName());
            }

            if (data.isEmailSet()) {
                // The email is lowercased before the comparison, the duplicate check and storage.
                String email = data.getEmail().toLowerCase();
                String oldEmail = info.getEmail();
                if (!email.equals(oldEmail)) {
                    // Check dup email
                    VPUserCriteria uc = new VPUserCriteria();
                    // The duplicate check only counts users within the identity-provider
                    // restriction that restrictToIdP applies.
                    SamlLoginHandler.restrictToIdP(uc);
                    VPUserInfoCriteria uic = uc.createInfoCriteria();
                    uic.email.eq(email);
                    uc.setProjection(Projections.rowCount());
                    if (((Number) uc.uniqueResult()).longValue() > 0L) {
                        throw new GraphQLException("Email '" + email + "' already exists");
                    }

                    VPUserCriteria vUserCriteria = new VPUserCriteria();
                    vUserCriteria.infoId.eq(info.getORMID());
                    VPUser user = vUserCriteria.uniqueVPUser();

                    // The email may change only while an invitation is pending: an invite code
                    // exists and no acceptance time is recorded.
                    if (user.getInviteCode() == null || user.getAcceptInviteAt() != null) {
                        throw new GraphQLException("Cannot update email after accept invitation.");
                    }

                    info.setEmail(email);

                    // Each stored license is encrypted against the email. It is decoded with the
                    // old address and re-encoded with the new one; if decoding returns null, the
                    // field is cleared and its expiry date is cleared too.
                    String license = user.getLicense();
                    if (license != null) {
                        LicenseGenerator lg = new LicenseGenerator();
                        LicenseData ld = lg.decodeLicense(oldEmail, license);
                        user.setLicense(ld == null ? null : lg.encodeLicense(email, ld));
                        VPUserUtils.setLicenseExpiryDate(user, ld == null ? null : ld.getExpiryDate());
                    }
                    if (user.getOnlineLicense() != null) {
                        License ld = License.loadLicense(oldEmail, user.getOnlineLicense());
                        user.setOnlineLicense(ld == null ? null : ld.toEncryptedJson(email));
                        VPUserUtils.setOnlineLicenseExpiryDate(user, ld == null ? null : ld.getExpiryDate());
                    }
                    if (user.getFormsLicense() != null) {
                        BasicLicense ld = BasicLicense.load(oldEmail, user.getFormsLicense());
                        user.setFormsLicense(ld == null ? null : ld.toEncryptedJson(email));
                    }
                    if (user.getTabularLicense() != null) {
                        PersistedLicense ld = PersistedLicense.loadOrCreate(oldEmail, user.getTabularLicense());
                        user.setTabularLicense(ld == null ? null : ld.toEncryptedJson(email));
                    }
                    if (user.getInfoartLicense() != null) {
                        StandardLicense ld = StandardLicense.load(oldEmail, user.getInfoartLicense());
                        user.setInfoartLicense(ld == null ? null : ld.toEncryptedJson(email));
                    }
                    if (user.getMatrixPassword() != null) {
                        // The matrix password is verified under the old email and signed again
                        // under the new one.
                        user.setMatrixPassword(SignedTokens.signText(email, SignedTokens.verifyText(oldEmail, user.getMatrixPassword())));
                    }
                    VPUserDAO.save(user);

                    // Sends the pending invitation again, now to the changed address.
                    scheduleInviteNotify(user);
                }
            }

            // Bumped on every successful update, even when no field changed, so a client holding
            // the previous stamp is rejected next time.
            info.setModifiedAt(System.currentTimeMillis());
            VPUserInfoDAO.save(info);

            return info;
        } catch (PersistentException e) {
            ErrorLogger.error(e);
        }
        return null;
    }

    private void scheduleInviteNotify(VPUser user) throws PersistentException {
        // Pairs the inviter, loaded by invitedByVPUserId, with the invited user for the mail task.
        new InviteMailTask(this, 30000L, new VPUser[] { VPUserDAO.loadVPUserByORMID(user.getInvitedByVPUserId()), user }).start();
    }

    /**
     * Requires the "Create user" right. Creates an invited user bound to the project, or to both
     * the project and its branch, and returns the new info, or null after rolling back on a
     * persistence error.
     */
    @GraphQLMutation(name = "createVPUserInfo")
    public VPUserInfo createUserInfo(@GraphQLContext AuthContext c, @GraphQLArgument(name = "twProjectId") String twProjectId,
            @GraphQLArgument(name = "input") VPUserInfoInput data) {

        UserSession session = ServerCommFacade.getInstance().findSessionById(c.getToken());

        // Check right
        boolean canCreate = false;
        for (UserRightInfo right : session.getUserRights()) {
            if ("Create user".equals(right.getKey())) {
                canCreate = right.isEnable();
                break;
            }
        }
        if (!canCreate) {
            throw new GraphQLException("No create member permission.");
        }

        PersistentTransaction t = null;
        try {
            // Check dup email
            VPUserCriteria uc = new VPUserCriteria();
            SamlLoginHandler.restrictToIdP(uc);
            VPUserInfoCriteria uic = uc.createInfoCriteria();
            uic.email.eq(data.getEmail().toLowerCase());
            uc.setProjection(Projections.rowCount());
            // The duplicate-email and rate-limit checks run before the transaction starts, so a
            // rejection leaves nothing to roll back.
            if (((Number) uc.uniqueResult()).longValue() > 0L) {
                throw new GraphQLException("Email '" + data.getEmail() + "' already exists");
            }

            // Counts this request as one invitation against the default license limits.
            RateLimits.checkInvitationLimit(1, LicenseLimits.defaultLimits());

            // Verify name
            checkUserName(data.getName());

            // One transaction covers user creation, role, invitation fields and project links; it
            // is committed only after the save.
            t = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
            VPUser user = UserManager.createUser(data.getEmail(), data.getVpId(), data.getBaggageId());

            user.getInfo().setName(data.getName());
            user.getInfo().setUserInfoId(OrganizationIdSequencer.getCurrent().nextUserInfoId());
            user.setPassword(IdGenerator.newPassword());
            user.setTwId(IdGenerator.newId());

            // A signed token over the new twId, stored as the client evaluation expiry value.
            String token = SignedTokens.createToken(user.getTwId(), 17164671205000L);
            user.setClientEvalExpiryDate(token);

            // Default role
            VPRoleCriteria roleCriteria = new VPRoleCriteria();
            // New members get the role named "User".
            roleCriteria.Name.eq("User");
            user.setvPRole(roleCriteria.uniqueVPRole());

            String inviteCode;
            VPUserCriteria uc2;
            // Draws 16-character codes until the row count shows no existing user already holds
            // that code.
            do {
                inviteCode = randomCode(16);
                uc2 = new VPUserCriteria();
                uc2.inviteCode.eq(inviteCode);
                uc2.setProjection(Projections.rowCount());
            } while (((Number) uc2.uniqueResult()).intValue() != 0);
            user.setTwActive(true);
            user.setAccessTeamwork(true);     // Always set
            user.getInfo().setActive(true);
            user.getInfo().setModifiedAt(System.currentTimeMillis());
            user.setInviteCode(inviteCode);
            user.setAcceptInviteAt(null);
            // The inviter is the user found by the twId that session.getRole() returns;
            // scheduleInviteNotify later loads that user again by this ID.
            user.setInvitedByVPUserId(VPUserDAO.loadByTwId(session.getRole()).getId());

            Saml2IdP idp = SamlLoginHandler.loadActiveIdP();
            // When an identity provider is active, the new user is bound to it, which places them
            // inside the scope restrictToIdP uses.
            if (idp != null) {
                user.setSaml2IdPId(idp.getId());
            }

            // ProjectLookup resolves the project ID to its parent project and optional branch; a
            // link row is added for the parent, and a second one for the branch when there is one.
            MergeSource ms = ProjectLookup.findTarget(twProjectId, false);
            VPUser_TWProject projectUser = VPUser_TWProjectDAO.createVPUser_TWProject();
            projectUser.settWProject(ms.getParentProject());
            user.vPUser_TWProject.add(projectUser);

            if (ms.getBranch() != null) {
                VPUser_TWProject branchUser = VPUser_TWProjectDAO.createVPUser_TWProject();
                branchUser.settWBranch(ms.getBranch());
                user.vPUser_TWProject.add(branchUser);
            }

            VPUserDAO.save(user);

            t.commit();

            // Listeners are notified only after the commit, so they see the saved membership.
            ProjectSessionRegistry.getInstance().notifyProjectModified(projectUser.gettWProject().getProjectId());

            scheduleInviteNotify(user);

            return user.getInfo();
        } catch (PersistentException e) {
            // t is null when the failure happened before the transaction began; a failed rollback
            // is logged so the original error is still logged below.
            if (t != null) {
                try {
                    t.rollback();
                } catch (PersistentException e1) {
                    ErrorLogger.error(e1);
                }
            }
            ErrorLogger.error(e);
        }
        return null;
    }

    /**
     * Each character first picks one of three classes with equal chance, because
     * (int)(nextDouble()*3) gives 0, 1 or 2. So about a third of the characters are digits. The
     * result always has exactly length characters.
     */
    public static String randomCode(int length) {
        StringBuffer inviteCode = new StringBuffer(length);
        for (int i = 0; i < length; i++) {
            // Alphabet or number
            char ch;
            int t = (int) (RANDOM.nextDouble() * 3);
            switch (t) {
                case 0:
                    // Lower, only the first 24 letters
                    ch = (char) ('a' + (int) (RANDOM.nextDouble() * 24));
                    break;
                case 1:
                    // Upper, only the first 24 letters
                    ch = (char) ('A' + (int) (RANDOM.nextDouble() * 24));
                    break;
                default:
                    // Number
                    ch = (char) ('0' + (int) (RANDOM.nextDouble() * 10));
                    break;
            }
            inviteCode.append(ch);
        }
        return inviteCode.toString();
    }

    /**
     * Converts the AppException from UserManager validation into a GraphQLException with the same
     * message, so the client sees the reason.
     */
    static void checkUserName(String value) throws GraphQLException {
        try {
            UserManager.validateName(value);
        } catch (AppException e) {
            throw new GraphQLException(e.getMessage());
        }
    }
}
