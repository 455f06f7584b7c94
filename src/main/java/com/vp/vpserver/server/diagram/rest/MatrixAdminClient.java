/*
 * Drives a Matrix homeserver through its client API and the Synapse admin API for the application:
 * it creates users and avatars, creates and renames rooms, adds members, sets power levels and
 * reads media usage. A client comes either from stored admin credentials (initAdmin) or from a
 * password login (login). Both build a login-result object whose home_server and access_token feed
 * the shared Bearer header and the user-ID domain used by the instance methods. JSON requests go
 * through fetch, and every response goes through parseResponse, which reads the success or error
 * stream and turns a JSON "error" field into MatrixAdminClientException. Without an
 * InstanceManager the static entry points throw, except logout, which just returns.
 */
package com.vp.vpserver.server.diagram.rest;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.vp.vpserver.server.scrum.rest.ScClientResource;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

import org.orm.PersistentException;

import app.diskusage.InstanceConfig;
import app.diskusage.InstanceManager;

import v.AppLog.ErrorLogger;

public class MatrixAdminClient {

    /**
     * Bearer authorization header, built once in the constructor and copied onto each request this
     * instance sends.
     */
    private HashMap<String, String> headers;
    private String baseUrl;
    /**
     * Kept so getLoginResult can hand it out and updateRoomPowerLevels can read the caller's own
     * user_id.
     */
    private JsonObject loginResult;
    /**
     * Domain appended to user IDs in toMatrixUserId and to room aliases in getRoomId.
     */
    private String homeServer;

    /**
     * Needs home_server and access_token in loginResult; Gson returns null for a missing member,
     * so a response without them fails here with a NullPointerException.
     */
    private MatrixAdminClient(String baseUrl, JsonObject loginResult) {
        this.baseUrl = baseUrl;
        this.loginResult = loginResult;
        this.homeServer = loginResult.get("home_server").getAsString();
        this.headers = new HashMap<String, String>();
        headers.put("Authorization", "Bearer " + loginResult.get("access_token").getAsString());
    }

    /**
     * No network call: it builds a login result from the instance configuration's stored Matrix
     * user, home server and token, so the returned client is ready at once.
     */
    public static MatrixAdminClient initAdmin() throws MatrixAdminClientException {
        InstanceManager instanceManager = InstanceManager.getInstance();
        if(instanceManager == null) {
            throw new MatrixAdminClientException("Chat only supported on VP Online.");
        } else {
	        InstanceConfig instanceConfig = instanceManager.getConfig();
	        JsonObject loginResult = new JsonObject();
	        loginResult.addProperty("user_id", instanceConfig.getMatrixUserId());
	        loginResult.addProperty("home_server", instanceConfig.getMatrixHomeServer());
	        loginResult.addProperty("access_token", instanceConfig.getMatrixAccessToken());
	        return new MatrixAdminClient(instanceConfig.getMatrixUrl(), loginResult);
        }
    }

    /**
     * Posts a password login that also carries org_id, vp_base_url and, when given, vp_edition.
     * The server's reply becomes the login result unchanged, so it must hold home_server and
     * access_token. A Matrix error reply surfaces as MatrixAdminClientException from
     * parseResponse. I/O failures are logged and rewrapped.
     */
    public static MatrixAdminClient login(String userId, String password, String vpEdition) throws MatrixAdminClientException {
        InstanceManager instanceManager = InstanceManager.getInstance();
        if(instanceManager == null) {
            throw new MatrixAdminClientException("Chat only supported on VP Online.");
        } else {
	        InstanceConfig instanceConfig = instanceManager.getConfig();
	        String url = instanceConfig.getMatrixUrl() + "/_matrix/client/r0/login";
	        JsonObject body = new JsonObject();
	        body.addProperty("type", "m.login.password");
	        body.addProperty("user", userId);
	        body.addProperty("password", password);
	        body.addProperty("org_id", app.org.InstanceConfig.getDefaultOrganizationId());
	        body.addProperty("vp_base_url", app.org.InstanceConfig.getOrganization().getServerBaseUrl());
	        if(vpEdition != null) {
		        body.addProperty("vp_edition", vpEdition);
	        }
	        try {
		        // Headers are null because no token exists before login succeeds.
		        JsonObject results = fetch(url, "POST", null, body);
		        return new MatrixAdminClient(instanceConfig.getMatrixUrl(), results);
            } catch(IOException e) {
                ErrorLogger.logError(e);
                throw new MatrixAdminClientException(e.getMessage());
            }
        }
    }

    public JsonObject getLoginResult() {
        return this.loginResult;
    }

    /**
     * For a positive accessorId, the member photo is uploaded first and its content URI is sent as
     * avatar_url. Persistence and I/O failures are logged and rewrapped as
     * MatrixAdminClientException.
     */
    public void createUser(int accessorId, String matrixUserId, String email, String displayName, String password) throws MatrixAdminClientException {
        if(accessorId > 0) {
            try {
                String avatarUrl = uploadAvatar(accessorId);
                createUser(matrixUserId, email, displayName, password, avatarUrl);
            } catch (PersistentException e) {
                ErrorLogger.logError(e);
                throw new MatrixAdminClientException(e.getMessage());
            } catch (IOException e) {
                ErrorLogger.logError(e);
                throw new MatrixAdminClientException(e.getMessage());
            }
        }
        createUser(matrixUserId, email, displayName, password, null);
    }

    /**
     * Order matters: the current user record is read before the new upload, so the old avatar's
     * media ID is still known when it is deleted; the user is then PUT with the new content URI.
     */
    public void updateUserAvatar(int accessorId, String matrixUserId) throws MatrixAdminClientException {
        try {
            String url = baseUrl + "/_synapse/admin/v2/users/" + matrixUserId;
            // Delete the old picture
            JsonObject results = fetch(url, "GET", headers, null);
            // results is null only when fetch returns null; avatar_url may be missing or JSON null
            // for users without a picture, and both cases skip the delete.
            if(results != null && results.has("avatar_url") && !results.get("avatar_url").isJsonNull()) {
                String avatarUrl = results.get("avatar_url").getAsString();
                if(avatarUrl != null && avatarUrl.length() > 0 && avatarUrl.startsWith("mxc://")) {
                    // The part after "mxc://" is <host>/<media_id>
                    fetch(baseUrl+"/_synapse/admin/v1/media/" + avatarUrl.substring(6), "DELETE", headers, null);
                }
            }
            // Upload new picture
            String avatarUrl = uploadAvatar(accessorId);
            // Update user with new avatar_url
            JsonObject body = new JsonObject();
            body.addProperty("avatar_url", avatarUrl);
            // The PUT reuses the same admin user URL and sends only avatar_url.
            fetch(url, "PUT", headers, body);
        } catch (MalformedURLException e) {
            ErrorLogger.logError(e);
            throw new MatrixAdminClientException(e.getMessage());
        } catch (ProtocolException e) {
            ErrorLogger.logError(e);
            throw new MatrixAdminClientException(e.getMessage());
        } catch (UnsupportedEncodingException e) {
            ErrorLogger.logError(e);
            throw new MatrixAdminClientException(e.getMessage());
        } catch (PersistentException e) {
            ErrorLogger.logError(e);
            throw new MatrixAdminClientException(e.getMessage());
        } catch (IOException e) {
            ErrorLogger.logError(e);
            throw new MatrixAdminClientException(e.getMessage());
        }
    }

    /**
     * Bypasses fetch because the body is binary PNG data rather than JSON. It loads the member
     * photo, streams it to the media upload endpoint and returns the content_uri from the JSON
     * reply.
     */
    private String uploadAvatar(int accessorId) throws PersistentException, IOException, MalformedURLException, ProtocolException, UnsupportedEncodingException, MatrixAdminClientException {
        BufferedImage image = ScClientResource.getMemberPhoto(accessorId, 64);
        HttpURLConnection connection = (HttpURLConnection) new URL(baseUrl + "/_matrix/media/r0/upload?filename=avatar.png").openConnection();
        connection.setDoOutput(true);
        connection.setDoInput(true);
        connection.setRequestMethod("POST");
        for (Map.Entry<String, String> header : headers.entrySet()) {
            connection.setRequestProperty(header.getKey(), header.getValue());
        }
        // Set after the shared headers, so this Content-Type wins over any header with the same
        // key.
        connection.setRequestProperty("Content-Type", "image/png");
        final OutputStream output = connection.getOutputStream();
        ImageIO.write(image, "png", output);
        // The output stream must be closed before parseResponse reads the reply.
        output.close();
        JsonObject results = parseResponse(connection);
        return results.get("content_uri").getAsString();
    }

    /**
     * PUT to the admin v2 user endpoint, which creates or updates the account. password,
     * avatar_url and the email threepid are added only when non-null, so null arguments leave
     * those fields out of the body.
     */
    public void createUser(String matrixUserId, String email, String displayName, String password, String avatarUrl) throws MatrixAdminClientException {
        try {
            String url = baseUrl + "/_synapse/admin/v2/users/"+matrixUserId;
            JsonObject body = new JsonObject();
            body.addProperty("displayname", displayName);
            if(password != null) {
                body.addProperty("password", password);
            }
            if(avatarUrl != null) {
                body.addProperty("avatar_url", avatarUrl);
            }
            if(email!=null) {
                // The email becomes a one-element threepids array tagged with medium "email".
                JsonArray threepids = new JsonArray();
                JsonObject threepid = new JsonObject();
                threepid.addProperty("medium", "email");
                threepid.addProperty("address", email);
                threepids.add(threepid);
                body.add("threepids", threepids);
            }
            fetch(url, "PUT", headers, body);
        } catch (IOException e) {
            ErrorLogger.logError(e);
            throw new MatrixAdminClientException(e.getMessage());
        }
    }

    public String getRoomId(String roomAlias) throws MatrixAdminClientException {
        try {
            // %23 is the URL-encoded '#', so alias "team" on home server "hs" resolves "#team:hs";
            // roomAlias itself is inserted without encoding.
            JsonObject results = fetch(baseUrl + "/_matrix/client/r0/directory/room/%23" + roomAlias + ":" + homeServer, "GET", headers, null);
            return results.get("room_id").getAsString();
        } catch (IOException e) {
            ErrorLogger.logError(e);
            throw new MatrixAdminClientException(e.getMessage());
        }
    }

    /**
     * Creates a private_chat room with a local alias and sets the invite level to 10, above the 5
     * that updateRoomPowerLevels gives members. The new room's ID is returned from room_id.
     */
    public String createRoom(String roomAlias, String name) throws MatrixAdminClientException {
        try {
            String url = baseUrl + "/_matrix/client/r0/createRoom";
            JsonObject body = new JsonObject();
            body.addProperty("preset", "private_chat");
            body.addProperty("room_alias_name", roomAlias);
            body.addProperty("name", name);
            JsonObject powerOverride = new JsonObject();
            powerOverride.addProperty("invite", 10);
            body.add("power_level_content_override", powerOverride);
            JsonObject results = fetch(url, "POST", headers, body);
            return results.get("room_id").getAsString();
        } catch (IOException e) {
            ErrorLogger.logError(e);
            throw new MatrixAdminClientException(e.getMessage());
        }
    }

    public void renameRoom(String roomId, String name) throws MatrixAdminClientException {
        try {
            // Writes the m.room.name state event; the returned event ID is discarded.
            String url = baseUrl + "/_matrix/client/r0/rooms/" + roomId + "/state/m.room.name";
            JsonObject body = new JsonObject();
            body.addProperty("name", name);
            JsonObject powerOverride = new JsonObject();
            powerOverride.addProperty("invite", 10);
            body.add("power_level_content_override", powerOverride);
            fetch(url, "PUT", headers, body);
        } catch (IOException e) {
            ErrorLogger.logError(e);
            throw new MatrixAdminClientException(e.getMessage());
        }
    }

    /**
     * Reads the admin members list; each array element must be a plain user-ID string, and the set
     * drops duplicates.
     */
    public Set<String> getRoomMembers(String roomId) throws MatrixAdminClientException {
        try {
            String userDomain = ":" + homeServer;
            String url = baseUrl + "/_synapse/admin/v1/rooms/" + roomId + "/members";
            JsonObject results = fetch(url, "GET", headers, null);
            JsonArray array = results.get("members").getAsJsonArray();
            Set<String> members = new HashSet<String>();
            for (int i=0, len=array.size(); i<len; i+=1) {
                members.add(array.get(i).getAsString());
            }
            return members;
        } catch (IOException e) {
            ErrorLogger.logError(e);
            throw new MatrixAdminClientException(e.getMessage());
        }
    }

    /**
     * Uses the admin join endpoint, which adds the given user on the admin's authority rather than
     * through an invite.
     */
    public void joinRoom(String roomId, String matrixUserId) throws MatrixAdminClientException {
        try {
            String url = baseUrl + "/_synapse/admin/v1/join/" + roomId;
            JsonObject body = new JsonObject();
            body.addProperty("user_id", matrixUserId);
            fetch(url, "POST", headers, body);
        } catch (IOException e) {
            ErrorLogger.logError(e);
            throw new MatrixAdminClientException(e.getMessage());
        }
    }

    public void updateRoomPowerLevels(String roomId, Set<String> memberIds) throws MatrixAdminClientException {
        try {
            String url = baseUrl + "/_matrix/client/r0/rooms/" + roomId + "/state/m.room.power_levels";
            JsonObject body = new JsonObject();
            String currentUserId = loginResult.get("user_id").getAsString();
            body.addProperty("invite", 10);
            JsonObject users = new JsonObject();
            body.add("users", users);
            users.addProperty(currentUserId, 100);
            // addProperty replaces an existing key, so a memberIds entry equal to the caller's ID
            // lowers the caller to 5.
            for(String memberId : memberIds) {
                users.addProperty(memberId, 5);
            }
            fetch(url, "PUT", headers, body);
        } catch (IOException e) {
            ErrorLogger.logError(e);
            throw new MatrixAdminClientException(e.getMessage());
        }
    }

    /**
     * Queries a per-organization media total for the default organization ID and returns
     * total_size as a long.
     */
    public long getTotalSize() throws MatrixAdminClientException {
        try {
            String url = baseUrl + "/_synapse/admin/v1/org/" + app.org.InstanceConfig.getDefaultOrganizationId() + "/media/total_size";
            JsonObject results = fetch(url, "GET", headers, null);
            return results.get("total_size").getAsLong();
        } catch (IOException e) {
            ErrorLogger.logError(e);
            throw new MatrixAdminClientException(e.getMessage());
        }
    }

    public String toMatrixUserId(String vpUserName) {
        // Lowercases and swaps '@' for '=' so an email-style name fits the Matrix localpart:
        // "Ann@Mail" with home server "hs" gives "@ann=mail:hs".
        return "@" + vpUserName.toLowerCase().replace('@', '=') + ":" + homeServer;
    }

    public void close() throws MatrixAdminClientException {
    }

    /**
     * Static so a token can be revoked without a client instance: it POSTs to logout with a Bearer
     * header built from the given token and no body.
     */
    public static void logout(String accessToken) throws MatrixAdminClientException {
        InstanceManager instanceManager = InstanceManager.getInstance();
        if(instanceManager == null) {
            return;
        }
        InstanceConfig instanceConfig = instanceManager.getConfig();
        try {
            String url = instanceConfig.getMatrixUrl() + "/_matrix/client/r0/logout";
            HashMap<String, String> headers = new HashMap<String, String>();
            headers.put("Authorization", "Bearer " + accessToken);
            fetch(url, "POST", headers, null);
        } catch(IOException e) {
            ErrorLogger.logError(e);
            throw new MatrixAdminClientException(e.getMessage());
        }
    }

    /**
     * Sends a request and returns the parsed JSON reply. obj is serialized and written only for
     * POST and PUT; for GET or DELETE it is ignored and the body stays empty. Returns null only
     * when UTF-8 encoding is reported as unsupported.
     */
    public static JsonObject fetch(String url, String method, Map<String, String> headers, JsonObject obj) throws IOException, MatrixAdminClientException {
        try {
            String str = "";
            if (obj != null) {
                Gson gson = new Gson();
                str = gson.toJson(obj);
            }
            // With no obj the string is empty, so encoded has length 0 and Content-Length is "0".
            byte[] encoded = str.getBytes("UTF-8");
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            boolean hasBody = "POST".equalsIgnoreCase(method) || "PUT".equalsIgnoreCase(method);
            connection.setDoOutput(hasBody);
            connection.setDoInput(true);
            connection.setRequestMethod(method);
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            connection.setRequestProperty("Content-Length", String.valueOf(encoded.length));
            connection.setRequestProperty("charset", "utf-8");
            if (hasBody) {
                final OutputStream output = connection.getOutputStream();
                output.write(encoded);
                output.flush();
                output.close();
            }
            return parseResponse(connection);
        }
        catch (UnsupportedEncodingException e) {
            ErrorLogger.logIgnored(e);
            return null;
        }
    }

    /**
     * getInputStream throws for HTTP error statuses; the error stream is then read so a Matrix
     * JSON error body still reaches the check below, and the original IOException is rethrown only
     * when no error body exists.
     */
    private static JsonObject parseResponse(HttpURLConnection connection) throws UnsupportedEncodingException, IOException, MatrixAdminClientException {
        InputStreamReader reader;
        try {
            reader = new InputStreamReader(connection.getInputStream(), "UTF-8");
        } catch (IOException e) {
            InputStream errorStream = connection.getErrorStream();
            if (errorStream == null) {
                throw e;
            }
            reader = new InputStreamReader(errorStream, "UTF-8");
        }
        JsonParser parser = new JsonParser();
        JsonObject results;
        try {
            // The reply must be a JSON object; getAsJsonObject throws IllegalStateException
            // otherwise. The reader is closed even when parsing fails.
            results = parser.parse(reader).getAsJsonObject();
        } finally {
            reader.close();
        }
        // An error reply must also carry errcode, which becomes the exception's first argument.
        if (results.has("error")) {
            throw new MatrixAdminClientException(results.get("errcode").getAsString(), results.get("error").getAsString());
        }
        return results;
    }

    /**
     * Sends vp_edition together with the given access_token through the admin user PUT, using this
     * client's own Bearer header for authorization.
     */
    public void updateVpEdition(String matrixUserId, String accessToken, String vpEdition) throws MatrixAdminClientException {
        try {
            String url = baseUrl + "/_synapse/admin/v2/users/" + matrixUserId;
            JsonObject body = new JsonObject();
            body.addProperty("vp_edition", vpEdition);
            body.addProperty("access_token", accessToken);

            fetch(url, "PUT", headers, body);
        } catch (IOException e) {
            ErrorLogger.logError(e);
            throw new MatrixAdminClientException(e.getMessage());
        }
    }
}
