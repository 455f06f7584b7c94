package app.cyvivel;

/**
 * One project or branch offered to a member: its TwId (the token DeviceTokens collects), whether it
 * is a branch, and whether the member is already invited to it.
 */
public class InvitedMember {
    private final String deviceToken;
    private final boolean branch;
    private final boolean invited;

    public InvitedMember(String deviceToken, boolean branch, boolean invited) {
        this.deviceToken = deviceToken;
        this.branch = branch;
        this.invited = invited;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public boolean isBranch() {
        return branch;
    }

    public boolean isInvited() {
        return invited;
    }
}
