/*
 * Serves DELETE /user-static/{assetId}, which removes a workspace asset and its meta entry from
 * object storage, and offers static helpers that read, write and delete whole files through an
 * OpenDAL Operator. Operators are built lazily per storage type and cached in a shared map guarded
 * by the class lock. The "temp" type maps to a local filesystem root under the JVM temp directory.
 * Every other type needs server type 1 and gets an S3 operator, with the ephemeral or public OSS
 * settings.
 */
package com.vp.vpserver.server.diagram.rest;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.ws.rs.DELETE;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.core.Response;

import org.apache.commons.io.output.ByteArrayOutputStream;
import org.apache.opendal.OpenDALException;
import org.apache.opendal.Operator;
import org.apache.opendal.OperatorInputStream;
import org.apache.opendal.OperatorOutputStream;

import app.org.InstanceConfig;
import app.diskusage.InstanceManager;

import v.AppLog.ErrorLogger;

@Path("/user-static")
public class WDUserStaticResource extends WDResource {

    @DELETE
    @Path("/{assetId}")
    public Response deleteAsset(@PathParam("assetId") String assetId) throws IOException, OpenDALException {
        // The id is validated before any storage call, so a bad id never reaches a storage key.
        if (!isPathSegment(assetId)) return Response.status(400).build();
        String workspaceId = InstanceConfig.getOrganization().getWorkspaceId();
        Operator operator = getOperator();
        if (operator == null) return Response.status(400).build();
        deleteFile(operator, workspaceId + "/assets/" + assetId);
        // The asset key is deleted first, then its "meta" child. A failure on the first call
        // throws and skips the second.
        deleteFile(operator, workspaceId + "/assets/" + assetId + "/meta");
        return Response.status(Response.Status.NO_CONTENT).build();
    }

    /**
     * Accepts one plain name only. For example, "logo.png" passes, while "a/b", "..", "" and null
     * fail, so the id cannot leave the workspace's assets prefix.
     */
    private static boolean isPathSegment(String value) {
        if (value == null || value.isEmpty()) return false;
        if (".".equals(value) || "..".equals(value)) return false;
        return value.indexOf('/') < 0 && value.indexOf('\\') < 0 && value.indexOf('\0') < 0;
    }

    /**
     * With a null operator this returns silently and nothing is written.
     */
    public static void writeFile(Operator operator, String filePath, byte[] data) throws IOException {
        if (operator == null) return;
        OperatorOutputStream outputStream = operator.createOutputStream(filePath);
        try {
            outputStream.write(data);
        } finally {
            // Closing in finally releases the stream even when write throws.
            outputStream.close();
        }
    }

    /**
     * Returns null for a null operator, otherwise the whole file as one array.
     */
    public static byte[] readFile(Operator operator, String filePath) throws IOException {
        if (operator == null) return null;
        OperatorInputStream inputStream = operator.createInputStream(filePath);
        ByteArrayOutputStream baos = null;
        try {
            baos = new ByteArrayOutputStream();
            byte[] buffer = new byte[512 * 1024];
            int read;
            // The stream is read in 512 KiB chunks until read reports no more bytes, which is -1
            // at end of stream.
            while ((read = inputStream.read(buffer)) > 0) {
                baos.write(buffer, 0, read);
            }
            return baos.toByteArray();
        } finally {
            if (baos != null) baos.close();
            inputStream.close();
        }
    }

    public static void deleteFile(Operator operator, String filePath) throws IOException {
        if (operator == null) return;
        operator.delete(filePath);
    }

    // Operators cached by storage type; the null key is the default storage.
    private static final HashMap<String, Operator> operators = new HashMap<>();

    /**
     * Finds the cache key by identity with a linear scan. A null result means either the default
     * storage or an operator that is not cached.
     */
    public static synchronized String getKey(Operator operator) {
        for (String key : operators.keySet()) {
            if (operator == operators.get(key)) return key;
        }
        return null;
    }

    public static Operator getOperator() {
        return getOperator(null);
    }

    /**
     * A null type selects the default storage. It and any type other than "temp" or "ephemeral"
     * use the public OSS settings.
     */
    public static synchronized Operator getOperator(String type) {
        Operator operator = operators.get(type);
        // A cached operator is reused, so configuration is read only on the first call per type.
        if (operator != null) return operator;

        if ("temp".equals(type)) {
            Map<String, String> config = new HashMap<>();
            File dir = new File(System.getProperty("java.io.tmpdir"), "StorageIO");
            // Creates the StorageIO directory so the fs root exists before the operator uses it.
            dir.mkdirs();
            config.put("root", dir.getAbsolutePath());
            operator = Operator.of("fs", config);
        } else {
            if (InstanceConfig.getInstance().getType() == 1) {
                InstanceManager instance = InstanceManager.getInstance();
                // Early null returns skip the cache, so a later call tries again.
                if (instance == null) return null;
                app.diskusage.InstanceConfig instanceConfig = instance.getConfig();
                if (instanceConfig == null) return null;

                Map<String, String> config = new HashMap<>();
                if ("ephemeral".equals(type)) {
                    config.put("bucket", instanceConfig.getEphemeralBucket());
                    config.put("endpoint", instanceConfig.getEphemeralEndpoint());
                    config.put("region", instanceConfig.getEphemeralRegion());
                    config.put("access_key_id", instanceConfig.getEphemeralAccessKeyId());
                    config.put("secret_access_key", instanceConfig.getEphemeralSecretAccessKey());
                    String url = instanceConfig.getEphemeralUrl();
                    // The url key is set only for a non-empty value.
                    if (url != null && url.length() > 0) config.put("url", url);
                } else {
                    config.put("bucket", instanceConfig.getOssPublicBucket());
                    config.put("endpoint", instanceConfig.getOssPublicEndpoint());
                    config.put("region", instanceConfig.getOssPublicRegion());
                    config.put("access_key_id", instanceConfig.getOssPublicAccessKeyId());
                    config.put("secret_access_key", instanceConfig.getOssPublicSecretAccessKey());
                    String url = instanceConfig.getOssPublicUrl();
                    if (url != null && url.length() > 0) config.put("url", url);
                }
                operator = Operator.of("s3", config);
            } else {
                ErrorLogger.error("Failed to get operator. Unsupported server type.");
                return null;
            }
        }
        // HashMap accepts the null key, so the default operator is cached like the others.
        operators.put(type, operator);
        return operator;
    }
}
