/*
 * Builds a JSON request carrying the running server's mail settings and posts it to the content
 * repository's hook endpoint. Failures are logged rather than thrown, so callers get no signal
 * that the sync did not happen.
 */
package app.org;

import com.google.gson.JsonObject;
import com.vp.vpserver.server.model.VPServer;

import app.bootstrap.VPServerManager;
import v.AppLog;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * The mail config sync will create and send a JSON object to the content repository hook that syncs
 * email configuration to the content repository.
 */
public class MailConfigSync {
    public static void syncMailConfig(String repository_url) {
        // The hook path is appended with no separator, so repository_url must already end with a
        // slash.
        String hook_url = repository_url + "hook/vpserver";
        JsonObject json_object = new JsonObject();
        json_object.addProperty("request", "mailConfig");
        JsonObject config_object = new JsonObject();
        json_object.add("config", config_object);

        VPServer vp_server = VPServerManager.getServer();
        config_object.addProperty("serverEmail", vp_server.getMailServerEmail());
        config_object.addProperty("host", vp_server.getMailHost());
        config_object.addProperty("port", vp_server.getMailPort());
        // Username and password are sent only together, and only when a non-empty username is set;
        // otherwise the config carries just the address, host and port.
        if(vp_server.getMailUsername() != null && vp_server.getMailUsername().length() > 0) {
            config_object.addProperty("username", vp_server.getMailUsername());
            config_object.addProperty("password", vp_server.getMailPassword());
        }
        String json_string = json_object.toString();
        Map header_map = new HashMap();
        header_map.put("Content-Type", "application/json");
        // The bearer token is created for the default organization.
        header_map.put("Authorization", "Bearer " + JwtTokens.createUpdateToken(InstanceConfig.getDefaultOrganizationId(), -1, false));
        try {
            String response_string = HttpUtil.postAndReadString(hook_url, header_map, json_string);
            // A null response is the only failure reported here; any other response body is
            // ignored.
            if(response_string == null) {
                AppLog.logError("Failed to sync mail config to content repository");
            }
        } catch (IOException e) {
            AppLog.logException(e);
        }
    }
}
