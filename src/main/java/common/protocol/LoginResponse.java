/*
 * Serializable bean that carries the outcome of a desktop-client login: a success flag with an
 * error text and type, the session id, update and version details, the user's identity and role,
 * the rights arrays, organization info, licence limits and counts, the pane visibility switches, a
 * status code and a product name. Each field has its own getter and setter, and two more setters
 * fill paired fields in one call.
 */
package common.protocol;

import com.vp.vpserver.server.jsp.UserRightInfo.CommitRightInFolder;
import com.vp.vpserver.server.jsp.UserRightInfo;
import com.vp.vpserver.shared.LoginError.ErrorType;
import java.io.Serializable;

/**
 * Answer to a desktop-client login.
 */
public class LoginResponse implements Serializable {

	/**
	 * Keeping this fixed at 1 lets serialized forms stay readable as long as the fields change
	 * only in compatible ways.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * This is false by default, so a response that is never marked successful reads as failed.
	 */
	private boolean success;
	/**
	 * The error is set together with errorType, either one at a time or through setError(String,
	 * ErrorType). Nothing here requires the two to agree with success.
	 */
	private String error;
	private ErrorType errorType;
	private String sessionId;
	private boolean updateRequired;
	private String version;
	private boolean secure;
	private String userName;
	private String fullName;
	private String role;
	/**
	 * The rights arrays are kept by reference as passed, with no copy. folderRights has the same
	 * type as userRights but is set only through its own setter, never through setRights.
	 */
	private UserRightInfo[] userRights;
	private CommitRightInFolder[] commitRights;
	private UserRightInfo[] folderRights;
	private boolean sessionInvalid;
	/**
	 * This is typed as Object, so any value is accepted and a reader must cast it. Java
	 * serialization of this response also requires the value itself to be Serializable, or writing
	 * fails.
	 */
	private Object currentOrganizationInfo;
	/**
	 * The limits and the licence count default to 0 when unset, and nothing here tells an unset 0
	 * apart from a real 0.
	 */
	private int maxUsers;
	private int maxProjects;
	private int maxDiagrams;
	private int maxStories;
	private int licenseCount;
	private String licenseStatus;
	/**
	 * The pane switches use Boolean rather than boolean, so each one can be null besides true and
	 * false. Unboxing a null one into a boolean throws NullPointerException.
	 */
	private Boolean showPaneClassRepository;
	private Boolean showPaneDiagramNavigator;
	private Boolean showPaneLogicalView;
	private Boolean showPaneModelExplorer;
	private Boolean showPaneDiagramBacklog;
	/**
	 * This is a plain int that defaults to 0; its codes are not defined in this class.
	 */
	private int status;
	private String productName;

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

	public ErrorType getErrorType() {
		return errorType;
	}

	public void setErrorType(ErrorType errorType) {
		this.errorType = errorType;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public boolean isUpdateRequired() {
		return updateRequired;
	}

	public void setUpdateRequired(boolean updateRequired) {
		this.updateRequired = updateRequired;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public boolean isSecure() {
		return secure;
	}

	public void setSecure(boolean secure) {
		this.secure = secure;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getFullName() {
		return fullName;
	}

	public void setFullName(String fullName) {
		this.fullName = fullName;
	}

	public String getRole() {
		return role;
	}

	public void setRole(String role) {
		this.role = role;
	}

	public UserRightInfo[] getUserRights() {
		return userRights;
	}

	public void setUserRights(UserRightInfo[] userRights) {
		this.userRights = userRights;
	}

	public CommitRightInFolder[] getCommitRights() {
		return commitRights;
	}

	public void setCommitRights(CommitRightInFolder[] commitRights) {
		this.commitRights = commitRights;
	}

	public UserRightInfo[] getFolderRights() {
		return folderRights;
	}

	public void setFolderRights(UserRightInfo[] folderRights) {
		this.folderRights = folderRights;
	}

	public boolean isSessionInvalid() {
		return sessionInvalid;
	}

	public void setSessionInvalid(boolean sessionInvalid) {
		this.sessionInvalid = sessionInvalid;
	}

	public Object getCurrentOrganizationInfo() {
		return currentOrganizationInfo;
	}

	public void setCurrentOrganizationInfo(Object currentOrganizationInfo) {
		this.currentOrganizationInfo = currentOrganizationInfo;
	}

	public int getMaxUsers() {
		return maxUsers;
	}

	public void setMaxUsers(int maxUsers) {
		this.maxUsers = maxUsers;
	}

	public int getMaxProjects() {
		return maxProjects;
	}

	public void setMaxProjects(int maxProjects) {
		this.maxProjects = maxProjects;
	}

	public int getMaxDiagrams() {
		return maxDiagrams;
	}

	public void setMaxDiagrams(int maxDiagrams) {
		this.maxDiagrams = maxDiagrams;
	}

	public int getMaxStories() {
		return maxStories;
	}

	public void setMaxStories(int maxStories) {
		this.maxStories = maxStories;
	}

	public int getLicenseCount() {
		return licenseCount;
	}

	public void setLicenseCount(int licenseCount) {
		this.licenseCount = licenseCount;
	}

	public String getLicenseStatus() {
		return licenseStatus;
	}

	public void setLicenseStatus(String licenseStatus) {
		this.licenseStatus = licenseStatus;
	}

	public Boolean getShowPaneClassRepository() {
		return showPaneClassRepository;
	}

	public void setShowPaneClassRepository(Boolean showPaneClassRepository) {
		this.showPaneClassRepository = showPaneClassRepository;
	}

	public Boolean getShowPaneDiagramNavigator() {
		return showPaneDiagramNavigator;
	}

	public void setShowPaneDiagramNavigator(Boolean showPaneDiagramNavigator) {
		this.showPaneDiagramNavigator = showPaneDiagramNavigator;
	}

	public Boolean getShowPaneLogicalView() {
		return showPaneLogicalView;
	}

	public void setShowPaneLogicalView(Boolean showPaneLogicalView) {
		this.showPaneLogicalView = showPaneLogicalView;
	}

	public Boolean getShowPaneModelExplorer() {
		return showPaneModelExplorer;
	}

	public void setShowPaneModelExplorer(Boolean showPaneModelExplorer) {
		this.showPaneModelExplorer = showPaneModelExplorer;
	}

	public Boolean getShowPaneDiagramBacklog() {
		return showPaneDiagramBacklog;
	}

	public void setShowPaneDiagramBacklog(Boolean showPaneDiagramBacklog) {
		this.showPaneDiagramBacklog = showPaneDiagramBacklog;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	/**
	 * Overwrites both fields together, so a message cannot stay paired with a type left over from
	 * an earlier call; passing nulls clears both.
	 */
	public void setError(String error, ErrorType errorType) {
		this.error = error;
		this.errorType = errorType;
	}

	/**
	 * Replaces the user and commit rights together and leaves folderRights unchanged.
	 */
	public void setRights(UserRightInfo[] userRights, CommitRightInFolder[] commitRights) {
		this.userRights = userRights;
		this.commitRights = commitRights;
	}
}
