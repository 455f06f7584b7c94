/*
 * Maps a storage config (a JSONObject whose "type" selects one of the registered backends) to
 * single-object read/write and zip-folder operations on remote storage. Storage holds the path
 * logic: ensureInternalPath stores a random id under config.zip.path on first use, and the
 * full-path getters join that id to a base URL each backend supplies. The space backend talks HTTP
 * to a file service with bearer tokens from an IAuthTokenProvider. OpenDALStorage backends
 * delegate to an OpenDAL Operator and can unpack a zip into a folder, repack a folder into a
 * temporary zip, or delete it. STORAGES is filled once in the static block and searched by type or
 * by dynamic-URL prefix.
 */
package com.vp.vpserver.server.diagram.rest;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import com.aventrix.jnanoid.jnanoid.NanoIdUtils;

import org.apache.opendal.Entry;
import org.apache.opendal.Metadata;
import org.apache.opendal.OpenDALException;
import org.apache.opendal.Operator;
import org.apache.opendal.WriteOptions;
import org.json.JSONObject;

import app.org.InstanceConfig;
import app.org.JwtTokens;
import app.diskusage.InstanceManager;
import v.AppLog.ErrorLogger;
import app.org.FileUtils2;

public class StorageIO {
    /**
     * Base backend. getStorage matches TYPE against config.type, DYNAMIC_URL is the prefix this
     * backend answers for, and ZIP_IS_FOLDER means a zip is kept as an unpacked folder whose path
     * ends in "/" rather than as one object.
     */
    public static abstract class Storage {
        public final String TYPE;
        public final String DYNAMIC_URL;
        public final boolean ZIP_IS_FOLDER;
        
        public Storage(String type, String dynamicUrl, boolean zipIsFolder) {
            this.TYPE = type;
            this.DYNAMIC_URL = dynamicUrl;
            this.ZIP_IS_FOLDER = zipIsFolder;
        }

        /**
         * The full-path getters prepend this value with no separator, so the trailing slash added
         * by the space backend is what divides the base from the stored id.
         */
        protected abstract String getInternalBaseUrl(JSONObject config);
        protected abstract String getPublicBaseUrl(JSONObject config);

        /**
         * Mutates config in place. It creates config.zip if absent and stores a random NanoId path
         * only when none exists, so repeated calls return the same path. A folder backend gets the
         * id plus "/" and a single-object backend gets the bare id. Types other than ZIP create
         * nothing and return null.
         */
        public String ensureInternalPath(JSONObject config, ResourceType type) {
            if(ResourceType.ZIP == type) {
                if(!config.has("zip")) {
                    config.put("zip", new JSONObject());
                }
                final JSONObject zip = config.getJSONObject("zip");
                if(!zip.has("path")) {
                    String path = NanoIdUtils.randomNanoId();
                    if(ZIP_IS_FOLDER) {
                        path += "/";
                    }
                    zip.put("path", path);
                }
            }
            return getInternalPath(config, type);
        }
        /**
         * Unlike ensureInternalPath, this creates nothing. For ZIP it throws JSONException when
         * config.zip or its path is missing, so a fresh config must go through ensureInternalPath
         * first.
         */
        public String getInternalPath(JSONObject config, ResourceType type) {
            if(ResourceType.ZIP == type) {
                return config.getJSONObject("zip").getString("path");
            }
            return null;
        }
        /**
         * Public and internal paths coincide here, and a subclass can override this to expose a
         * different path.
         */
        public String getPublicPath(JSONObject config, ResourceType type) {
            return getInternalPath(config, type);
        }
        public String getInternalFullPath(JSONObject config, ResourceType type) {
            final String path = getInternalPath(config, type);
            return getInternalBaseUrl(config) + path;
        }
        public String getPublicFullPath(JSONObject config, ResourceType type) {
            final String path = getPublicPath(config, type);
            return getPublicBaseUrl(config) + path;
        }
        
        /**
         * A null result means this backend does not serve the path, which lets
         * StorageIO.getInputStreamForDynamicUrl try the next backend in STORAGES.
         */
        public abstract InputStream getInputStreamForDynamicUrl(String path);
        public abstract void write(JSONObject params, JSONObject config, String internalPath, InputStream source, String contentType, IAuthTokenProvider authProvider) throws IOException;
        public abstract InputStream read(JSONObject params, JSONObject config, String internalPath, IAuthTokenProvider authProvider, PipelineExtractResources resources) throws IOException;
        /**
         * The three zip operations treat internalPath as a folder. Backends without folder layout
         * throw UnsupportedOperationException from them.
         */
        public abstract void writeUnzip(JSONObject params, JSONObject config, String internalPath, ZipInputStream zipInputStream) throws IOException;
        public abstract ZipInputStream readZip(JSONObject params, JSONObject config, String internalPath) throws IOException;
        public abstract void deleteUnzip(JSONObject params, JSONObject config, String internalPath) throws IOException;
    }
    
    /**
     * Base for backends reached over HTTP. It adds nothing to Storage.
     */
    public static abstract class RestStorage extends Storage {
        public RestStorage(String type, String dynamicUrl, boolean zipIsFolder) {
            super(type, dynamicUrl, zipIsFolder);
        }
    }
    
    /**
     * Backends whose operations all go through the Operator from getOperator, which is fetched on
     * every call rather than kept in a field.
     */
    public static abstract class OpenDALStorage extends Storage {
        
        public OpenDALStorage(String type, String dynamicUrl, boolean zipIsFolder) {
            super(type, dynamicUrl, zipIsFolder);
        }
        
        public abstract Operator getOperator();

        /**
         * Collects file paths under path depth first, and returns an empty list when there is no
         * operator or path. Directory entries are given a trailing "/" and compared with basePath,
         * because a listing can contain the directory itself and recursing into it would not
         * terminate. Listing "a/" with entries "a/", "a/x.txt" and "a/sub/" yields "a/x.txt"
         * followed by every file under "a/sub/".
         */
        private List<String> listFilePaths(String path) {
            final List<String> filePaths = new ArrayList<>();
            final Operator operator = getOperator();
            if(operator == null || path == null) {
                return filePaths;
            }
            
            final String basePath = path.endsWith("/") ? path : path + "/";
            final List<Entry> entrys = operator.list(path);
            for (Entry entry : entrys) {
                String entryPath = entry.getPath();
                if(entry.getMetadata().isDir()) {
                    entryPath = entryPath.endsWith("/") ? entryPath : entryPath + "/";
                    if(!entryPath.equals(basePath)) {
                        filePaths.addAll(listFilePaths(entryPath));
                    }
                } else if(entry.getMetadata().isFile()) {
                    filePaths.add(entryPath);
                }
            }
            return filePaths;
        }
        
        @Override
        public InputStream getInputStreamForDynamicUrl(String path) {
            // Strips the prefix so the rest is the operator path. DYNAMIC_URL + "root/f.png" reads
            // "root/f.png", and a URL of another backend gives null.
            if(!path.startsWith(DYNAMIC_URL)) {
                return null;
            }
            
            final Operator operator = getOperator();
            return createInputStream(operator, path.substring(DYNAMIC_URL.length()));
        }

        @Override
        public void write(JSONObject params, JSONObject config, String internalPath, InputStream source, String contentType, IAuthTokenProvider authProvider) throws IOException {
            final Operator operator = getOperator();
            // The whole source is buffered in memory because operator.write takes a byte array.
            // contentType travels as write metadata.
            ByteArrayOutputStream bos = new ByteArrayOutputStream(); 
            FileUtils2.copy(source, bos);
            operator.write(internalPath, bos.toByteArray(), WriteOptions.builder().contentType(contentType).build());
        }

        @Override
        public InputStream read(JSONObject params, JSONObject config, String internalPath, IAuthTokenProvider authProvider, PipelineExtractResources resources) throws IOException {
            final Operator operator = getOperator();
            // A missing object yields null through createInputStream rather than an exception.
            return createInputStream(operator, internalPath);
        }
        
        @Override
        public void writeUnzip(JSONObject params, JSONObject config, String internalPath, ZipInputStream zipInputStream) throws IOException {
            // Unpacking needs the folder layout, so a backend that stores zips as single objects
            // refuses.
            if(!ZIP_IS_FOLDER) {
                throw new UnsupportedOperationException();
            }
            
            final Operator operator = getOperator();
            // Joins entry names under the folder, so "abc" plus "img/a.png" becomes
            // "abc/img/a.png".
            final String basePath = internalPath.endsWith("/") ? internalPath : internalPath + "/";
            ByteArrayOutputStream bos = null;
            // One 8 KB buffer is reused for all entries. Each file is gathered whole in its own
            // ByteArrayOutputStream and sent with a single operator.write.
            byte[] buffer = new byte[8192];
            ZipEntry entry = null;
            while ((entry = zipInputStream.getNextEntry()) != null) {
                String name = entry.getName();
                if (entry.isDirectory() || FileUtils2.isUnsafePath(name)) {
                    // Directory entries, and entries named above the folder, are skipped
                    zipInputStream.closeEntry();
                    continue;
                }
                
                String targetPath = basePath + name;
                bos = new ByteArrayOutputStream();
                int read;
                // ZipInputStream.read returns -1 at the end of the current entry, not of the
                // archive, so this loop copies exactly one file.
                while ((read = zipInputStream.read(buffer)) != -1) {
                    bos.write(buffer, 0, read);
                }
                operator.write(targetPath, bos.toByteArray());
                bos.close();
                // Close the current entry to proceed to the next entry
                zipInputStream.closeEntry();
            }
        }

        /**
         * Builds the zip in a temp file on disk. deleteOnExit remains as a last resort if the
         * returned stream is never closed.
         */
        @Override
        public ZipInputStream readZip(JSONObject params, JSONObject config, String internalPath) throws IOException {
            if(!ZIP_IS_FOLDER) {
                throw new UnsupportedOperationException();
            }
            
            ZipOutputStream zipOutputStream = null;
            FileOutputStream fos = null;
            FileInputStream fis = null;
            
            final Operator operator = getOperator();
            final File tempFile = File.createTempFile("tmp_zip", ".zip");
            tempFile.deleteOnExit();
            
            fos = new FileOutputStream(tempFile);
            try {
            zipOutputStream = new ZipOutputStream(fos);
            
            // Entry names are made relative to internalPath. With "abc" and the file
            // "abc/img/a.png", startIndex becomes 4 and the entry is "img/a.png", and "abc/" also
            // gives 4. A name that comes out empty is skipped by the check below.
            final List<String> filepaths = listFilePaths(internalPath);
            for(String filepath : filepaths) {
                // Each file is read fully into memory before it is written to the archive.
                final byte[] buffer = operator.read(filepath);
                
                String zipEntryName = filepath;
                if (filepath.startsWith(internalPath)) {
                    int startIndex = internalPath.length();
                    if (!internalPath.endsWith("/")) {
                        startIndex++;
                    }
                    zipEntryName = filepath.substring(startIndex);
                }
                if(zipEntryName != null && !zipEntryName.isEmpty()) {
                    zipOutputStream.putNextEntry(new ZipEntry(zipEntryName));
                    zipOutputStream.write(buffer);
                    zipOutputStream.closeEntry();
                }
            }
            
            // Closing the zip stream writes the archive's central directory, and without it the
            // temp file would not open as a zip.
            zipOutputStream.close();
            } catch(IOException | RuntimeException e) {
                // On failure the file stream is closed and the temp file removed before
                // rethrowing, so no partial zip is left on disk.
                try {
                    fos.close();
                } catch(IOException e2) {
                    ErrorLogger.log(e2);
                }
                tempFile.delete();
                throw e;
            }
            fos.close();
            fis = new FileInputStream(tempFile);
            
            // The caller owns the returned stream. Closing it deletes the temp file, even when the
            // underlying close throws.
            return new ZipInputStream(fis) {
                @Override
                public void close() throws IOException {
                    try {
                        super.close();
                    } finally {
                        tempFile.delete();
                    }
                }
            };
        }

        /**
         * First removes everything under the folder and then the folder key itself. If either step
         * throws, it walks the tree with deleteRecursively and retries the final delete, and only
         * that last failure surfaces as an IOException.
         */
        @Override
        public void deleteUnzip(JSONObject params, JSONObject config, String internalPath) throws IOException {
            if(!ZIP_IS_FOLDER) {
                throw new UnsupportedOperationException();
            }
            
            final Operator operator = getOperator();
            try {
                operator.removeAll(internalPath);
                operator.delete(internalPath);
            } catch (Exception e) {
                ErrorLogger.error("Failed to delete directory, trying to delete recursively... " + e);
                deleteRecursively(operator, internalPath);
                try {
                    operator.delete(internalPath);
                } catch (Exception e2) {
                    throw new IOException("Failed to delete directory: " + e2);
                }
            }
        }
    }
    
    /**
     * Assigned inside the static block as each backend is registered, so these are the same
     * instances held in STORAGES.
     */
    public static final Storage SPACE_STORAGE;
    public static final OpenDALStorage TEMP_STORAGE;
    
    /**
     * Search order for getStorage and getInputStreamForDynamicUrl: space first, then temp.
     */
    public final static Storage[] STORAGES;
    static {
        final List<Storage> storages = new ArrayList<>();
        // HTTP-backed store with zipIsFolder false. Its three zip operations throw
        // UnsupportedOperationException, so it handles only single-object write and read.
        storages.add(SPACE_STORAGE = new RestStorage("space", "https://vp-space/", false) {
            @Override
            protected String getInternalBaseUrl(JSONObject config) {
                // Outside the demo domain the base URL comes from the organization settings. On
                // the demo domain config must carry "baseUrl", or getString throws. A trailing
                // slash is added so that "api/..." paths append cleanly.
                String baseUrl = null;
                if(!InstanceManager.isDemoDomain()) {
                    baseUrl = InstanceConfig.getOrganization().getSpaceBaseUrl();
                } else {
                    baseUrl = config.getString("baseUrl");
                }
                baseUrl = baseUrl.endsWith("/") ? baseUrl : baseUrl + "/";
                return baseUrl;
            }
            @Override
            protected String getPublicBaseUrl(JSONObject config) {
                return getInternalBaseUrl(config);
            }
            
            @Override
            public InputStream getInputStreamForDynamicUrl(String path) {
                // This backend serves no dynamic URLs, so the static lookup moves on to the next
                // backend.
                return null;
            }
            
            @Override
            public void write(JSONObject params, JSONObject config, String internalPath, InputStream source, String contentType, IAuthTokenProvider authProvider) throws IOException {
                final String baseUrl = getInternalBaseUrl(config);
                final String token = authProvider.getAuthToken(this, params, config);
                
                internalPath = internalPath.substring(internalPath.indexOf("/static/"));
                HttpURLConnection connection = null;
                DataOutputStream os = null;
                try {
                    // A random boundary keeps the delimiter from matching the uploaded bytes. The
                    // target location travels in the filePath query parameter, not in the part's
                    // filename.
                    String boundary = "----" + UUID.randomUUID().toString();
                    final String filename = UUID.randomUUID().toString() + ".bin";
                    
                    URL url = new URL(baseUrl + "api/file/replace?filePath=" + URLEncoder.encode(internalPath, StandardCharsets.UTF_8.toString()));
                    connection = (HttpURLConnection) url.openConnection();
                    
                    // Indicates that the connection will be used for output
                    // (uploading data in this case).
                    connection.setDoOutput(true);
                    connection.setDoInput(true);
                    connection.setUseCaches(false);
                    connection.setRequestMethod("POST");
                    connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
                    connection.setRequestProperty("Authorization", "Bearer " + token);
                    
                    // Prepare the multipart form data
                    os = new DataOutputStream(connection.getOutputStream());
                    // Multipart body order: opening boundary, part headers, blank line, raw bytes,
                    // CRLF, then the closing boundary ending in "--". The CRLF before the closing
                    // boundary belongs to the delimiter, not to the file content.
                    os.writeBytes("--" + boundary + "\r\n");
                    os.writeBytes("Content-Disposition: form-data; name=\"file\"; filename=\"" + filename + "\"\r\n");
                    os.writeBytes("Content-Type: application/octet-stream\r\n");
                    os.writeBytes("Content-Transfer-Encoding: binary\r\n");
                    os.writeBytes("\r\n");
                    FileUtils2.copy(source, os);
                    os.writeBytes("\r\n");
                    os.writeBytes("--" + boundary + "--\r\n");
                    
                    os.flush();
                    // getResponseCode completes the request and waits for the reply. Any status
                    // outside 2xx becomes an IOException that names the URL.
                    final int responseCode = connection.getResponseCode();
                    if(responseCode < 200 || responseCode >= 300) {
                        throw new IOException("Write to storage " + url + " with response code " + responseCode);
                    }
                } finally {
                    // Close and disconnect errors are logged, not thrown, so they never hide the
                    // response-code exception.
                    try {
                        if(os != null) {
                            os.close();
                        }
                    } catch(Exception e) {
                        ErrorLogger.log(e);
                    }
                    try {
                        if(connection != null) {
                            connection.disconnect();
                        }
                    } catch(Exception e) {
                        ErrorLogger.log(e);
                    }
                }
            }

            @Override
            public InputStream read(JSONObject params, JSONObject config, String internalPath, IAuthTokenProvider authProvider, PipelineExtractResources resources) throws IOException {
                // On the demo domain the file is fetched directly at baseUrl plus the path without
                // its leading slash, and no token is sent. Otherwise the request goes through the
                // file-url read endpoint with the encoded path and a bearer token.
                final boolean demoMode = InstanceManager.isDemoDomain();
                final String baseUrl = getInternalBaseUrl(config);
                internalPath = internalPath.substring(internalPath.indexOf("/static/"));
                HttpURLConnection connection = null;
                try {
                    final URL url = demoMode ? new URL(baseUrl + internalPath.substring(1)) : new URL(baseUrl + "api/file/read/file-url/" + URLEncoder.encode(internalPath, StandardCharsets.UTF_8.toString()));
                    connection = (HttpURLConnection) url.openConnection();
                    connection.setRequestMethod("GET");
                    connection.setDoInput(true);
                    connection.setUseCaches(false);

                    if(!demoMode) {
                        final String token = authProvider.getAuthToken(this, params, config);
                        connection.setRequestProperty("Authorization", "Bearer " + token);
                    }
                    
                    connection.connect();
                    
                    final int responseCode = connection.getResponseCode();
                    if(responseCode < 200 || responseCode >= 300) {
                        throw new IOException("Read from storage " + url + " with response code " + responseCode);
                    }
                    
                    // The stream outlives this method, so closing it is handed to resources as a
                    // cleanup action rather than done here.
                    final InputStream is = connection.getInputStream();
                    if(is != null) {
                        resources.addCleanupAction(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    is.close();
                                } catch(Exception e) {
                                    ErrorLogger.log(e);
                                }
                            }
                        });
                    }
                    return is;
                } finally {
                    if(connection != null) {
                        final HttpURLConnection conn = connection;
                        resources.addCleanupAction(new Runnable() {
                            @Override
                            public void run() {
                                conn.disconnect();
                            }
                        });
                    }
                }
            }

            @Override
            public void writeUnzip(JSONObject params, JSONObject config, String internalPath, ZipInputStream zipInputStream) throws IOException {
                throw new UnsupportedOperationException();
            }

            @Override
            public ZipInputStream readZip(JSONObject params, JSONObject config, String internalPath) throws IOException {
                throw new UnsupportedOperationException();
            }

            @Override
            public void deleteUnzip(JSONObject params, JSONObject config, String internalPath) throws IOException {
                throw new UnsupportedOperationException();
            }
        });

        // OpenDAL-backed store with folder-style zips. Its operator is chosen on each call
        // according to whether the instance is on the demo domain.
        storages.add(TEMP_STORAGE = new OpenDALStorage("temp", "https://vp-temp/", true) {
            @Override
            public Operator getOperator() {
                if(!InstanceManager.isDemoDomain()) {
                    return WDUserStaticResource.getOperator("temp");
                }
                return WDUserStaticResource.getOperator("ephemeral");
            }
            @Override
            protected String getInternalBaseUrl(JSONObject config) {
                // Both full-path getters resolve against this fixed base, whatever the config
                // holds.
                return "https://space-storage.vendor.example/storage/v1/object/ephemeral/";
            }
            @Override
            protected String getPublicBaseUrl(JSONObject config) {
                return getInternalBaseUrl(config);
            }
        });
        
        STORAGES = storages.toArray(new Storage[storages.size()]);
    }
    
    public static enum ResourceType {
        ZIP
    }
    
    public static interface IAuthTokenProvider {
        public String getAuthToken(Storage storage, JSONObject params, JSONObject config);
    }
    
    /**
     * Captures a project id and session key. The returned provider issues a token for
     * SPACE_STORAGE, with its expiry resolved from the "agile-login" setting, and returns null for
     * any other backend; the OpenDAL backends shown here never call it.
     */
    public static IAuthTokenProvider createAuthTokenProvider(final int projectId, final String sessionKey) {
        return new IAuthTokenProvider() {
            @Override
            public String getAuthToken(Storage storage, JSONObject params, JSONObject config) {
                if(storage == SPACE_STORAGE) {
                    final Integer expiryInHours = JwtTokens.resolveExpiry("agile-login", (Integer)null);
                    return WDProjectResource.getAuthTokenImpl(projectId, sessionKey, "agile-login", expiryInHours);
                }
                return null;
            }
        };
    }
    
    /**
     * The stream is held as Object and checked at runtime, so a class mismatch in the OpenDAL
     * binding is logged and treated as missing rather than failing with ClassCastException.
     * NotFound becomes null, and every other OpenDAL error is rethrown.
     */
    public static InputStream createInputStream(Operator operator, String filePath) {
        try {
            final Object stream = operator.createInputStream(filePath);
            if(stream instanceof InputStream) {
                return (InputStream)stream;
            } else if(stream != null) {
                ErrorLogger.warn("OpenDAL runtme mismatch:" + stream.getClass() + " is not assignable to InputStream");
            }
        } catch(OpenDALException e) {
            if(OpenDALException.Code.NotFound != e.getCode()) {
                throw e;
            }
        }
        return null;
    }
    
    /**
     * Matches config.type exactly against each TYPE. An unknown type gives null, and a config
     * without "type" throws JSONException.
     */
    public static Storage getStorage(JSONObject config) {
        final String type = config.getString("type");
        for(Storage storage : StorageIO.STORAGES) {
            if(type.equals(storage.TYPE)) {
                return storage;
            }
        }
        return null;
    }
    
    /**
     * Asks each backend in STORAGES order and returns the first non-null stream. Null means no
     * backend served the path or the object was not found.
     */
    public static InputStream getInputStreamForDynamicUrl(String path) {
        for(Storage storage : StorageIO.STORAGES) {
            final InputStream is = storage.getInputStreamForDynamicUrl(path);
            if(is != null) {
                return is;
            }
        }
        return null;
    }
    
    /**
     * Post-order delete: a directory's children go before the directory entry itself, and an entry
     * equal to path is skipped so the walk cannot recurse into itself. The top path is left for
     * the caller; deleteUnzip deletes it afterwards. Any failure, including one in a nested call,
     * is wrapped into an IOException carrying the cause's text.
     */
    static void deleteRecursively(final Operator operator, final String path) throws IOException {
        try {
            final List<Entry> entries = operator.list(path);
            for(Entry entry : entries) {
                final String subPath = entry.getPath();
                final Metadata md = entry.getMetadata();
                if(subPath.equals(path)) {
                    ErrorLogger.log("Manual delete, skipping self: " + subPath);
                } else if(md.isDir()) {
                    deleteRecursively(operator, subPath);
                    operator.delete(subPath);
                } else if (md.isFile()) {
                    operator.delete(subPath);
                }
            }
        } catch(Exception e) {
            throw new IOException("Failed to delete directory recursively: " + e);
        }
    }
}
