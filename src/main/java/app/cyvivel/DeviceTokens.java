/*
 * Wraps an array of InvitedMember entries and reads their device tokens, either as a whole array
 * or as a membership test for one token.
 */
package app.cyvivel;

import java.util.ArrayList;
import java.util.List;

public class DeviceTokens {
    private InvitedMember[] devices;

    public InvitedMember[] getDevices() {
        return devices;
    }

    public void setDevices(InvitedMember[] devices) {
        this.devices = devices;
    }
    
    public String[] getDeviceTokens() {
        // An unset array gives an empty result rather than null; otherwise the tokens keep the
        // order of the devices.
        if (devices == null) return new String[0];
        List<String> result = new ArrayList<String>(devices.length);
        for (InvitedMember m : devices) {
            result.add(m.getDeviceToken());
        }
        return result.toArray(new String[result.size()]);
    }
    
    public boolean containsToken(String token) {
        for (InvitedMember m : devices) {
            if (token.equals(m.getDeviceToken())) {
                return true;
            }
        }
        return false;
    }
}
