package common.vux;

/** A user a story log entry names, with the user's name. */
public class LogMemberRow {
	private int logId;
	private int userInfoId;
	private String userName;

	public void setLogId(int logId) { this.logId = logId; }
	public void setUserInfoId(int userInfoId) { this.userInfoId = userInfoId; }
	public void setUserName(String userName) { this.userName = userName; }
}
