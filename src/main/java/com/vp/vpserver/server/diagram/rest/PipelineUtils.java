/*
 * Backs the pipeline REST steps for bookshelves, diagrams, generic app files and flipbooks; each
 * entry point takes a JSON string of parameters and returns a JSON result with the workspace id
 * and the URLs or storage keys it produced. The usual shape is render, which publishes a thumbnail
 * as a web asset, create, which builds a zip and registers it through
 * WDAssetResource.createAssetImpl or writes it to a StorageIO storage, and extractZip, which
 * downloads a stored zip through StorageUtils.accessPipeline and unpacks or reads it. Downloaded
 * zips live in temp files tracked by a PipelineExtractResources, whose cleanup runs in each
 * caller's finally block. GeneralUtils keeps state between calls in a temp folder keyed by appName
 * and sourceId, so prepareSourceId must run first and render must run before create, which deletes
 * that folder. Diagram and flipbook work that needs other resources comes in through the small
 * callback interfaces declared here.
 */
package com.vp.vpserver.server.diagram.rest;

import com.vp.vpserver.server.model.TWProject;
import com.vp.vpserver.server.model.TWProjectDAO;
import com.vp.vpserver.server.model.WebAsset;
import com.vp.vpserver.server.model.WebAssetCriteria;
import com.vp.vpserver.server.model.WebDiagram;
import com.vp.vpserver.server.model.WebDiagramCriteria;
import com.vp.vpserver.server.model.WebDiagramRevision;
import com.vp.vpserver.shared.webdiagram.WDAssetDTO;
import com.vp.vpserver.shared.webdiagram.WDDiagramDetailDTO;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.SQLException;
import java.text.ParseException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.ws.rs.BadRequestException;
import javax.ws.rs.NotFoundException;
import javax.ws.rs.core.StreamingOutput;

import org.json.JSONObject;
import org.orm.PersistentException;

import app.org.InstanceConfig;

import app.publish.DiagramFiles;

import v.AppLog.ErrorLogger;
import core.util.PasswordHasher;
import app.org.FileUtils2;
import java.io.InputStream;
import com.vp.vpserver.shared.webdiagram.WDDiagramSaveResult;
import org.apache.opendal.Operator;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import javax.imageio.ImageIO;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import app.org.JwtTokens;
import app.diskusage.InstanceManager;

/**
 * Utility class for Pipeline operations related to Diagrams and Bookshelves.
 */
public class PipelineUtils
{
    /**
     * Builds a zip asset that records where a published bookshelf lives, and reads that record
     * back out of zips held in storage.
     */
    public static class BookshelfUtils
    {
        /**
         * Reads bookshelfId, parentId, id, type, thumbnailId, thumbnailType and isPublic with
         * getString/getBoolean, so a missing key throws from the JSON library before any asset
         * check runs. The bookshelf and parent must exist and id must be free; the publish URLs
         * come from the bookshelf's meta file, are zipped as urls.json and registered as a new zip
         * asset under parentId, with an optional PNG thumbnail asset beside it.
         */
        public static JSONObject create(String props) throws IOException, ParseException, PersistentException
        {
            // Declared outside the try so the finally block can delete the temp zip on every exit,
            // including the not-found and bad-request throws below.
            File tmpFile = null;
            try
            {
                // Created before the props are parsed, so even a parse failure leaves a file for
                // the finally block to remove.
                tmpFile = File.createTempFile("bookshelf-archive", "zip");

                JSONObject json = new JSONObject(props);

                String bookshelfId = json.getString("bookshelfId");
                String parentId = json.getString("parentId");
                String id = json.getString("id");
                String type = json.getString("type");
                String thumbnailId = json.getString("thumbnailId");
                String thumbnailType = json.getString("thumbnailType");
                boolean isPublic = json.getBoolean("isPublic");

                // 1. Check bookshelfId asset exists
                WebAssetCriteria criteria = new WebAssetCriteria();
                criteria.assetId.eq(bookshelfId);
                WebAsset asset = criteria.uniqueWebAsset();
                if (asset == null)
                {
                    throw new NotFoundException();
                }
                // The new zip asset takes its display name from the bookshelf asset, not from the
                // request.
                String name = asset.getName();

                // 2. Check parentId asset exists
                criteria = new WebAssetCriteria();
                criteria.assetId.eq(parentId);
                // The criteria and asset variables are reused; the bookshelf asset is no longer
                // needed once its name has been taken.
                asset = criteria.uniqueWebAsset();
                if (asset == null)
                {
                    throw new NotFoundException();
                }

                // 3. Check id asset should not duplicate
                criteria = new WebAssetCriteria();
                criteria.assetId.eq(id);
                asset = criteria.uniqueWebAsset();
                // An existing asset with the requested id gives 400 rather than being replaced.
                if (asset != null)
                {
                    throw new BadRequestException();
                }

                // 4. Get publishContentUrl, must not empty/null
                File metaFile = WDAssetResource.getAssetFile(bookshelfId, false);
                // The meta file's whole content must parse as a JSON object, otherwise the JSON
                // constructor throws.
                String metaJson = FileUtils2.readFileToString(metaFile);
                JSONObject metaInfo = new JSONObject(metaJson);

                String publishContentUrl = null;
                if (metaInfo.has("publishContentUrl"))
                {
                    publishContentUrl = metaInfo.getString("publishContentUrl");
                }

                // 5. Get publishContent.thumbnail, must not empty/null
                String thumbnailUrl = null;
                if (metaInfo.has("publishContent"))
                {
                    JSONObject publishContent = metaInfo.getJSONObject("publishContent");
                    // Only the outer publishContent key is tested with has; if that object lacks a
                    // thumbnail field, getString throws here instead of leaving thumbnailUrl null.
                    thumbnailUrl = publishContent.getString("thumbnail");
                }

                // Both values must be non-blank after trimming; a publishContentUrl of only spaces
                // is treated like a missing one and ends in 400.
                if (publishContentUrl == null || publishContentUrl.trim().length() == 0
                        || thumbnailUrl == null || thumbnailUrl.trim().length() == 0)
                {
                    throw new BadRequestException();
                }

                // 6. Compose the url info in json
                {
                    // BookshelfUtils.extractZip later reads bookshelfId and publishContentUrl back
                    // from this object, so those key names must stay in step between the two
                    // methods.
                    JSONObject urlInfo = new JSONObject();
                    urlInfo.put("bookshelfId", bookshelfId);
                    urlInfo.put("publishContentUrl", publishContentUrl);
                    urlInfo.put("thumbnailUrl", thumbnailUrl);

                    // 7. Create zip file containing urls.json
                    try (ZipOutputStream zout = new ZipOutputStream(new FileOutputStream(tmpFile)))
                    {
                        ZipEntry entry = new ZipEntry("urls.json");
                        zout.putNextEntry(entry);
                        zout.write(urlInfo.toString().getBytes());
                        zout.closeEntry();
                    }
                }

                // 8. Compute hash of the zip file
                String hash = null;
                // The hash is computed over the finished temp file and passed with that same file
                // to createAssetImpl.
                try (FileInputStream fis = new FileInputStream(tmpFile))
                {
                    hash = PasswordHasher.hash(fis);
                }

                // 9. Create web asset in the same workspace url
                WDAssetDTO asset2 = new WDAssetDTO();
                asset2.setId(id);
                asset2.setName(name);
                asset2.setType(type);
                asset2.setCreateAt(System.currentTimeMillis());
                asset2.setContentType("application/zip");
                asset2.setSource(null);
                asset2.setSourceId(null);
                asset2.setParentId(parentId);
                asset2.setIsPublic(isPublic);
                // The zip asset is created before the optional thumbnail, so a failure while
                // creating the thumbnail leaves the zip asset in place.
                WDAssetResource.createAssetImpl(asset2, tmpFile, hash);

                // Create thumbnail PNG asset from bookshelf thumbnailUrl when thumbnail id and type are given
                if (thumbnailId != null && thumbnailId.trim().length() > 0
                        && thumbnailType != null && thumbnailType.trim().length() > 0)
                {
                    // The thumbnail is fetched from the thumbnailUrl taken from the meta file and
                    // placed under the same parent with the same visibility as the zip.
                    WDProjectResource.createPNGAssetFromUrl(thumbnailId, thumbnailType, parentId, isPublic, thumbnailUrl);
                }

                String workspaceId = InstanceConfig.getOrganization().getWorkspaceId();
                String host = "https://" + InstanceConfig.getOrganization().getDomain();
                String url = host + "/rest/diagrams/assets/" + id + ".zip";
                String thumbUrl = host + "/rest/diagrams/assets/" + thumbnailId + ".png";

                JSONObject out = new JSONObject();
                out.put("workspace", workspaceId);
                out.put("bookshelfId", bookshelfId);
                out.put("url", url);
                out.put("thumbnailUrl", thumbUrl);
                return out;
            }
            finally
            {
                if (tmpFile != null)
                {
                    // Runs whether or not createAssetImpl succeeded, so everything the asset layer
                    // needs from the temp file has to happen inside that call.
                    tmpFile.delete();
                }
            }
        }

        /**
         * Access the pipeline zip data: read urls.json, validate, and return storageKey + viewerUrl info.
         *
         * Expected props JSON fields:
         * - storageConfig: storage credentials
         * - storageKey: key of the zip in storage
         *
         * Returns JSON: { storageKey: { workspace, bookshelfId }, viewerUrl, bookshelfId }
         */
        public static JSONObject extractZip(String props, StorageIO.IAuthTokenProvider provider)
                throws ParseException, FileNotFoundException, IOException
        {
            // Collects the downloaded temp zip and the cleanup actions registered while reading
            // it; cleanup in the finally block releases them on every exit.
            PipelineExtractResources resources = new PipelineExtractResources();
            try
            {
                JSONObject json = new JSONObject(props);

                // 1. Download zip from Storage
                JSONObject cfg = json.getJSONObject("storageConfig");
                JSONObject key = json.getJSONObject("storageKey");
                // Downloads the zip named by key into a temp file recorded on resources; a storage
                // that returns no stream makes this throw FileNotFoundException.
                PipelineUtils.StorageUtils.accessPipeline(cfg, key, StorageIO.ResourceType.ZIP, resources, provider);

                String workspaceId = InstanceConfig.getOrganization().getWorkspaceId();

                // 2. Extract metadata from zip file (read urls.json)
                File zipFile = resources.getZipFile();
                // Covers the case where accessPipeline returned without ever setting a file on
                // resources.
                if (zipFile == null || !zipFile.exists())
                {
                    throw new BadRequestException();
                }

                String bookshelfId = null;
                String publishContentUrl = null;

                try (ZipInputStream zin = new ZipInputStream(new FileInputStream(zipFile)))
                {
                    ZipEntry entry;
                    // Every entry is scanned; if urls.json occurs more than once the later entry's
                    // values overwrite the earlier ones, and other entries are skipped unread.
                    while ((entry = zin.getNextEntry()) != null)
                    {
                        if ("urls.json".equals(entry.getName()))
                        {
                            try
                            {
                                java.io.ByteArrayOutputStream baos = new java.io.ByteArrayOutputStream();
                                byte[] buf = new byte[1024];
                                int r;
                                // ZipInputStream.read returns -1 at the end of the current entry,
                                // not the archive, so this loop reads exactly the urls.json
                                // payload.
                                while ((r = zin.read(buf)) != -1)
                                {
                                    baos.write(buf, 0, r);
                                }
                                JSONObject data = new JSONObject(baos.toString());
                                if (data.has("bookshelfId"))
                                {
                                    bookshelfId = data.getString("bookshelfId");
                                }
                                if (data.has("publishContentUrl"))
                                {
                                    publishContentUrl = data.getString("publishContentUrl");
                                }
                            }
                            catch (IOException ex)
                            {
                                ErrorLogger.error("Error reading urls.json: " + ex.getMessage());
                                throw new BadRequestException();
                            }
                        }
                        zin.closeEntry();
                    }
                }

                // Same non-blank rule as in create; a zip without any urls.json entry also ends
                // here with 400.
                if (bookshelfId == null || bookshelfId.trim().length() == 0
                        || publishContentUrl == null || publishContentUrl.trim().length() == 0)
                {
                    throw new BadRequestException();
                }

                // 3. Build viewer url by replacing prefix from publishContentUrl
                String redirectUrl = publishContentUrl.replace(
                        "https://app.example/community/bookshelf/",
                        "https://app.example/share/shelf/");
                // replace above swaps every occurrence of the first prefix for the second, and a
                // URL without that prefix passes through unchanged; a '?' is then added only when
                // none is present, so .../shelf/x becomes .../shelf/x? while .../shelf/x?a=1 stays
                // as it is.
                if (redirectUrl.indexOf("?") < 0)
                {
                    redirectUrl = redirectUrl + "?";
                }

                // 4. Compose result JSON
                JSONObject storageKeyOut = new JSONObject();
                storageKeyOut.put("workspace", workspaceId);
                storageKeyOut.put("bookshelfId", bookshelfId);

                JSONObject out = new JSONObject();
                out.put("storageKey", storageKeyOut);
                out.put("viewerUrl", redirectUrl);
                out.put("bookshelfId", bookshelfId);

                return out;
            }
            finally
            {
                // Deletes the downloaded temp zip, also when parsing or validation threw.
                resources.cleanup();
            }
        }
    }

    /**
     * Diagram pipeline steps: render publishes a diagram thumbnail as an asset, create bundles a
     * diagram into a zip for storage or an asset, and extractZip builds a diagram from a stored
     * zip.
     */
    public static class DiagramUtils
    {
        /**
         * Ensures a current thumbnail file exists for the diagram, hashes it, registers it as a
         * new asset under parentId and returns the workspace, both ids and the asset URL.
         */
        public static JSONObject render(String props, WDProjectResource.LicenseJsonProvider licenseProvider)
                throws ParseException, PersistentException, FileNotFoundException, IOException
        {
            JSONObject json = new JSONObject(props);
            int projectId = json.getInt("projectId");
            int diagramId = json.getInt("diagramId");
            String parentId = json.getString("parentId");
            String id = json.getString("id");
            String type = json.getString("type");
            boolean isPublic = json.getBoolean("isPublic");

            TWProject project = TWProjectDAO.loadByProjectId(projectId);
            WebDiagram diagram = WDProjectResource.getWebDiagram(projectId, diagramId, false);

            // get thumbnail file
            File file = DiagramFiles.getThumbnailFile(project, diagramId, 1);

            // A thumbnail older than the diagram's last modification is deleted only when the
            // diagram's kind and type support generating one; otherwise the existing file is kept
            // and published as it is.
            if (file.exists() && diagram.getLastModifiedAt() > file.lastModified())
            {
                if (ExportDiagramUtil.checkIsDiagramSupportGenerateThumbnail(diagram.getKind(), diagram.getType()))
                {
                    file.delete();
                }
            }

            // If not exists, create thumbnail
            if (!file.exists())
            {
                // The returned bytes are not used; the code then reads file, so this call is
                // expected to leave the thumbnail at the path DiagramFiles gave.
                WDProjectResource.getDiagramPngBytes(projectId, project, diagramId, 1, diagram.getLatestRevision(), false, true, licenseProvider);
            }

            // request for hash
            String hash = null;
            // If the thumbnail still does not exist, opening it throws FileNotFoundException here,
            // before any asset is created.
            FileInputStream fis = null;
            try
            {
                fis = new FileInputStream(file);
                hash = PasswordHasher.hash(fis);
            }
            finally
            {
                if (fis != null)
                {
                    fis.close();
                }
            }

            // create web asset in the same workspace url
            WDAssetDTO asset = new WDAssetDTO();
            asset.setId(id);
            asset.setType(type);
            asset.setCreateAt(System.currentTimeMillis());
            asset.setContentType("image/svg+xml");
            asset.setSource(null);
            asset.setSourceId(null);
            asset.setParentId(parentId);
            asset.setIsPublic(isPublic);
            WDAssetResource.createAssetImpl(asset, file, hash);

            String workspaceId = InstanceConfig.getOrganization().getWorkspaceId();
            String hostname = "https://" + InstanceConfig.getOrganization().getDomain();
            // The URL's extension follows the content type set on the asset above.
            String url = hostname + "/rest/diagrams/assets/" + id + ".svg";

            JSONObject out = new JSONObject();
            out.put("workspace", workspaceId);
            out.put("projectId", projectId);
            out.put("diagramId", diagramId);
            out.put("url", url);

            return out;
        }

        /**
         * Create zip file from diagram, upload to storage if storageConfig/storageKey provided,
         * or copy to WebAsset if id provided.
         *
         * Input JSON props fields:
         * - storageConfig: storage credentials (optional)
         * - storageKey: storage key (optional)
         * - projectId: diagram's project ID
         * - diagramId: diagram ID
         * - parentId: parent asset ID (optional, for creating WebAsset)
         * - id: new asset ID (optional, for creating WebAsset)
         * - type: asset type
         * - isPublic: public flag
         *
         * Output JSON:
         * - workspace: workspace ID
         * - projectId: project ID
         * - diagramId: diagram ID
         * - url: public storage path or WebAsset url (null if neither was used)
         */
        public static JSONObject create(String props, StorageIO.IAuthTokenProvider authTokenProvider)
                throws IOException, ParseException, PersistentException, SQLException, RuntimeException
        {
            // Declared outside the try so the finally block removes the temp archive whichever
            // branch, or none, used it.
            File tmpFile = null;
            try
            {
                tmpFile = File.createTempFile("diagram-archive", "zip");
                JSONObject json = new JSONObject(props);

                // Parse parameters
                JSONObject storageConfig = json.has("storageConfig") ? json.getJSONObject("storageConfig") : null;
                JSONObject storageKey = json.has("storageKey") ? json.getJSONObject("storageKey") : null;
                int projectId = json.getInt("projectId");
                int diagramId = json.getInt("diagramId");
                String parentId = json.has("parentId") ? json.getString("parentId") : null;
                String id = json.has("id") ? json.getString("id") : null;
                String type = json.getString("type");
                boolean isPublic = json.getBoolean("isPublic");

                // Get diagram info
                boolean useLatestRevision = false;
                // A null revision with useLatestRevision false selects whichever revision
                // getWebDiagramRevision resolves for those arguments; that revision's number is
                // used below to load the content.
                WebDiagramRevision diagramRevision = WDProjectResource.getWebDiagramRevision(projectId, diagramId, null, useLatestRevision);
                WebDiagram diagram = diagramRevision.getDiagram();

                // Kinds that ExportDiagramUtil reports as not exportable are rejected with 400
                // before any content is loaded.
                if (!ExportDiagramUtil.checkIsDiagramSupportExport(diagram.getKind()))
                {
                    throw new BadRequestException();
                }

                // Get diagram content
                TWProject project = TWProjectDAO.loadByProjectId(diagram.getProjectId());
                String diagramData = WDProjectResource.loadDiagramContent(project, diagram.getDiagramId(), diagramRevision.getRevision());
                // Empty diagram content gives 400 instead of producing an empty bundle.
                if (diagramData.isEmpty())
                {
                    throw new BadRequestException();
                }

                // Validate parentId asset exists (if provided)
                if (parentId != null)
                {
                    // Runs only when parentId was supplied, so an omitted parent is never looked
                    // up.
                    WebAssetCriteria criteria = new WebAssetCriteria();
                    criteria.assetId.eq(parentId);
                    WebAsset asset = criteria.uniqueWebAsset();
                    if (asset == null)
                    {
                        throw new NotFoundException();
                    }
                }

                // Validate id asset does not exist yet (if provided)
                if (id != null)
                {
                    WebAssetCriteria criteria = new WebAssetCriteria();
                    criteria.assetId.eq(id);
                    WebAsset asset = criteria.uniqueWebAsset();
                    if (asset != null)
                    {
                        throw new BadRequestException();
                    }
                }

                // Get current workspace from InstanceConfig
                String workspaceId = InstanceConfig.getOrganization().getWorkspaceId();

                // Build host prefix for WebAsset URL (if needed)
                String host = "https://" + InstanceConfig.getOrganization().getDomain();

                // Create zip bundle
                String diagramName = diagram.getName();
                StreamingOutput ppxObj = null;
                // createBundleZip returns a StreamingOutput, so the archive bytes are produced
                // only when write is called into the temp file below.
                ppxObj = ExportDiagramUtil.createBundleZip(diagramData, diagram, null);

                // Closing the FileOutputStream flushes the archive before the file is reopened for
                // upload or hashing.
                try (FileOutputStream fos = new FileOutputStream(tmpFile))
                {
                    ppxObj.write(fos);
                }

                // Handle storage config if provided
                String resultUrl = null;
                // Storage takes priority when both storageConfig and storageKey are given; the
                // asset branch runs only otherwise and only with an id, and with neither url stays
                // null while the built zip is simply deleted.
                boolean useStorageConfig = (storageConfig != null && storageKey != null);

                if (useStorageConfig)
                {
                    StorageIO.Storage storage = StorageIO.getStorage(storageConfig);
                    // The internal path is where the bytes are written; the public full path is
                    // what the caller gets back as url.
                    String internalPath = storage.getInternalPath(storageKey, StorageIO.ResourceType.ZIP);
                    String fullPath = storage.getPublicFullPath(storageKey, StorageIO.ResourceType.ZIP);

                    try (FileInputStream fis = new FileInputStream(tmpFile))
                    {
                        storage.write(storageConfig, storageKey, internalPath, fis, "application/zip", authTokenProvider);
                    }
                    resultUrl = fullPath;
                }
                else if (id != null)
                {
                    // Copy to WebAsset directory
                    String hash = null;
                    // Hashing reads the finished archive, after the bundle stream has been closed.
                    try (FileInputStream fis = new FileInputStream(tmpFile))
                    {
                        hash = PasswordHasher.hash(fis);
                    }

                    WDAssetDTO asset = new WDAssetDTO();
                    asset.setId(id);
                    asset.setName(diagramName);
                    asset.setType(type);
                    asset.setCreateAt(System.currentTimeMillis());
                    asset.setContentType("application/zip");
                    asset.setSource(null);
                    asset.setSourceId(null);
                    asset.setParentId(parentId);
                    asset.setIsPublic(isPublic);
                    WDAssetResource.createAssetImpl(asset, tmpFile, hash);

                    resultUrl = host + "/rest/diagrams/assets/" + id + ".zip";
                }

                // Build result JSON
                JSONObject result = new JSONObject();
                result.put("workspace", workspaceId);
                result.put("projectId", projectId);
                result.put("diagramId", diagramId);
                result.put("url", resultUrl);
                return result;
            }
            finally
            {
                // Deletes the temp archive on every exit, including after a storage upload that
                // threw.
                if (tmpFile != null)
                {
                    tmpFile.delete();
                }
            }
        }

        /**
         * Extract zip from storage, create or update the diagram, and return storageKey + editor url.
         *
         * Input props JSON:
         * - storageConfig: JSONObject with storage credentials
         * - storageKey: JSONObject with the key of the zip in storage
         * - namespace, useBy, useById, usageId: Pipeline parameters
         *
         * Output JSON:
         * - storageKey: { source, sourceId, workspace, diagramId }
         * - editorUrl: url of the diagram editor
         * - workspace, projectId, diagramId
         */
        public static JSONObject extractZip(String props, StorageIO.IAuthTokenProvider authTokenProvider,
                                            PipelineUtils.IWDProjectResourceCreateDiagramImpl fCreateDiagramImpl,
                                            PipelineUtils.IWDProjectResourceSaveDiagram fSaveDiagram) throws Throwable
        {
            // Tracks the downloaded temp zip so it is removed in the finally block, also when
            // diagram creation fails.
            PipelineExtractResources resources = new PipelineExtractResources();
            try
            {
                // 1. Parse input JSON and access pipeline (download from storage to local)
                JSONObject json = new JSONObject(props);

                // Parse storage config and key
                JSONObject storageConfig = json.getJSONObject("storageConfig");
                JSONObject storageKey = json.getJSONObject("storageKey");

                // Parse Pipeline parameters
                String namespace = json.has("namespace") ? json.getString("namespace") : null;
                String useBy = json.getString("useBy");
                String useById = json.getString("useById");
                String usageId = json.has("usageId") ? json.getString("usageId") : null;

                // Download zip from storage to local
                PipelineUtils.StorageUtils.accessPipeline(storageConfig, storageKey, StorageIO.ResourceType.ZIP, resources, authTokenProvider);

                // Options for diagram creation
                int projectId = 0;
                int diagramId = 0;
                boolean replace = true;
                boolean unlock = false;
                Boolean isPublic = null;

                // 2. Get current workspace from InstanceConfig
                String workspaceId = InstanceConfig.getOrganization().getWorkspaceId();

                File zipFile = resources.getZipFile();
                if (zipFile == null || !zipFile.exists())
                {
                    throw new BadRequestException();
                }

                // 3. Read diagram detail from zip
                WDDiagramDetailDTO dto = null;
                try (FileInputStream fis = new FileInputStream(zipFile))
                {
                    ExportDiagramUtil.ExtractArchiveOptions options = new ExportDiagramUtil.ExtractArchiveOptions(replace, unlock, null);
                    // The namespace array has a fixed order, namespace, useBy, useById, usageId,
                    // and namespace and usageId may be null inside it.
                    options.setNamespace(new String[]{namespace, useBy, useById, usageId});
                    options.setIsPublic(isPublic);
                    // The archive is parsed from the file stream, which try-with-resources closes
                    // before the diagram is created.
                    dto = ExportDiagramUtil.getDiagramDetailFromArchiveHandler(fis, options).getDiagramDetailDTO();
                }

                if (dto == null)
                {
                    ErrorLogger.error("Failed to create diagram from archive");
                    throw new BadRequestException();
                }

                WebDiagram diagram = null;
                if (!replace && null != dto.getVpId())
                {
                    WebDiagramCriteria webDiagramCriteria = new WebDiagramCriteria();
                    webDiagramCriteria.status.ne((short) 2);
                    webDiagramCriteria.projectId.eq(projectId);
                    webDiagramCriteria.vpId.eq(dto.getVpId());
                    diagram = webDiagramCriteria.uniqueWebDiagram();
                }

                // With no existing diagram the injected creator builds one from the dto; otherwise
                // the injected saver updates it and the diagram is reloaded so its id, kind and
                // type reflect the saved state.
                if (diagram == null)
                {
                    diagram = fCreateDiagramImpl.createDiagramImpl(projectId, dto);
                }
                else
                {
                    fSaveDiagram.saveDiagram(projectId, String.valueOf(diagram.getDiagramId()), false, dto);
                    diagram = WDProjectResource.getWebDiagram(projectId, diagram.getDiagramId(), false);
                }

                diagramId = diagram.getDiagramId();

                // save request body in diagram folder as request.json
                TWProject proj = TWProjectDAO.loadByProjectId(projectId);
                File diagramDir = DiagramFiles.getDiagramDir(proj, diagramId);
                File requestJsonFile = new File(diagramDir, "request.json");
                // The full request JSON is stored as UTF-8 request.json inside the new diagram's
                // directory.
                FileUtils2.writeBytes(requestJsonFile, json.toString().getBytes("UTF-8"));

                // 4. Build redirectUrl (Diagram Editor URL)
                String redirectUrl = null;
                short kind = diagram.getKind();
                // The editor URL is chosen by kind first and by type after: kinds 14 and 17 each
                // get their own editor path, and any other kind branches on the diagram type; for
                // example kind 17, project 0 and diagram 42 give
                // <base>chart-editor/#/?proj=0&id=42.
                if (14 == kind)
                {
                    String baseUrl = InstanceConfig.getBaseUrl(true);
                    redirectUrl = baseUrl + "smart-board/#/?proj=" + projectId + "&id=" + diagramId;
                }
                else if (17 == kind)
                {
                    String baseUrl = InstanceConfig.getBaseUrl(true);
                    redirectUrl = baseUrl + "chart-editor/#/?proj=" + projectId + "&id=" + diagramId;
                }
                else
                {
                    String diagramType = diagram.getType();
                    if ("GanttChart".equals(diagramType))
                    {
                        redirectUrl = "https://app.example/drive/#diagram:workspace=" + InstanceConfig.getOrganization().getWorkspaceId() + "&proj=" + projectId + "&id=" + diagramId + "&type=" + diagramType;
                    }
                    else
                    {
                        // Other diagram types open through the diagram URL hash from
                        // WDProjectResource, with the type appended as a parameter.
                        redirectUrl = InstanceConfig.getBaseUrl(true) + "diagrams/" + WDProjectResource.getDiagramUrlHash(diagram) + "&type=" + diagramType;
                    }
                }

                if (usageId != null)
                {
                    // Appended with '&' in every branch, since each URL built above already
                    // carries parameters after '?' or '#'.
                    redirectUrl += ("&usage=" + usageId);
                }

                JSONObject outputStorageKey = new JSONObject();
                // The source names the kind as text via kindToString, and sourceId joins workspace
                // and diagram id with a slash, for example w1/42.
                outputStorageKey.put("source", "pipeline/diagram/" + ExportDiagramUtil.kindToString(kind));
                outputStorageKey.put("sourceId", workspaceId + "/" + diagramId);
                outputStorageKey.put("workspace", workspaceId);
                outputStorageKey.put("diagramId", diagramId);

                JSONObject out = new JSONObject();
                out.put("storageKey", outputStorageKey);
                out.put("editorUrl", redirectUrl);
                out.put("workspace", workspaceId);
                out.put("projectId", projectId);
                out.put("diagramId", diagramId);
                return out;
            }
            finally
            {
                // Removes the downloaded zip whether or not the diagram was created.
                resources.cleanup();
            }
        }
    }

	/**
	 * Moves pipeline zips between StorageIO storages and local temp files.
	 */
	public static class StorageUtils
	{
	  /**
	   * For ZIP resources it reads the object at the storage's internal path and copies it into a
	   * new temp file that becomes resources' zip file; for any other resource type it only
	   * resolves the path and does nothing more.
	   */
	  public static void accessPipeline(JSONObject storageConfig, JSONObject storageKey, StorageIO.ResourceType resourceType, PipelineExtractResources resources, StorageIO.IAuthTokenProvider tokenProvider)
	    throws IOException
	  {
	    StorageIO.Storage storage = StorageIO.getStorage(storageConfig);
	    String path = storage.getInternalPath(storageKey, resourceType);
	    if (StorageIO.ResourceType.ZIP == resourceType) {
	      // resources is also handed to read, and a null stream is turned into
	      // FileNotFoundException so callers never see a missing zip as a null file.
	      InputStream inputStream = storage.read(storageConfig, storageKey, path, tokenProvider, resources);
	      if (inputStream == null) {
	        throw new FileNotFoundException();
	      }
	      File file = File.createTempFile("pipeline", "zip");
	      // The delete action is registered before copying, so a copy that fails part way still
	      // leaves the partial file for cleanup to remove.
	      resources.addCleanupAction(new Runnable()
	      {
	        @Override
	        public void run()
	        {
	          file.delete();
	        }
	      });
	      resources.setZipFile(file);
	      FileUtils2.copyToFile(inputStream, file);
	    }
	  }

	  /**
	   * Downloads the source zip, unpacks its entries into the target storage and returns the
	   * target key that was filled in on the way.
	   */
	  public static JSONObject extractPipelineItem(String jsonString, StorageIO.IAuthTokenProvider tokenProvider)
	    throws ParseException, IOException
	  {
	    PipelineExtractResources resources = new PipelineExtractResources();
	    try {
	      JSONObject json = new JSONObject(jsonString);
	      JSONObject fromStorageConfig = json.getJSONObject("fromStorageConfig");
	      JSONObject fromStorageKey = json.getJSONObject("fromStorageKey");
	      JSONObject toStorageConfig = json.getJSONObject("toStorageConfig");

	      accessPipeline(fromStorageConfig, fromStorageKey, StorageIO.ResourceType.ZIP, resources, tokenProvider);

	      File zipFile = resources.getZipFile();
	      if ((zipFile == null) || (!zipFile.exists())) {
	        throw new BadRequestException();
	      }

	      StorageIO.Storage targetStorage = StorageIO.getStorage(toStorageConfig);
	      // The key starts empty and is passed to ensureInternalPath and writeUnzip, then returned
	      // as is, so whatever fields the caller sees are the ones those calls put into it.
	      JSONObject storageKey = new JSONObject();
	      String zipPath = targetStorage.ensureInternalPath(storageKey, StorageIO.ResourceType.ZIP);
	      ZipInputStream zipInputStream = new ZipInputStream(new FileInputStream(zipFile));
	      try {
	        targetStorage.writeUnzip(toStorageConfig, storageKey, zipPath, zipInputStream);
	      } finally {
	        // Closing the ZipInputStream also closes the FileInputStream it wraps.
	        zipInputStream.close();
	      }

	      JSONObject result = new JSONObject();
	      result.put("storageKey", storageKey);

	      return result;
	    } finally {
	      // Deletes the downloaded source zip even if unpacking into the target failed.
	      resources.cleanup();
	    }
	  }

	  /**
	   * Copies from the source storage into the target storage without a local temp file, passing
	   * the readZip stream straight to the target's write; nothing is returned.
	   */
	  public static void compressPipelineItem(String jsonString, StorageIO.IAuthTokenProvider tokenProvider)
	    throws ParseException, IOException
	  {
	    JSONObject json = new JSONObject(jsonString);
	    JSONObject fromStorageConfig = json.getJSONObject("fromStorageConfig");
	    JSONObject fromStorageKey = json.getJSONObject("fromStorageKey");
	    JSONObject toStorageConfig = json.getJSONObject("toStorageConfig");
	    JSONObject toStorageKey = json.getJSONObject("toStorageKey");

	    StorageIO.Storage sourceStorage = StorageIO.getStorage(fromStorageConfig);
	    String sourceZipPath = sourceStorage.getInternalPath(fromStorageKey, StorageIO.ResourceType.ZIP);

	    StorageIO.Storage targetStorage = StorageIO.getStorage(toStorageConfig);
	    String targetZipPath = targetStorage.getInternalPath(toStorageKey, StorageIO.ResourceType.ZIP);

	    // The source read does not take the token provider; only the target write is given it.
	    ZipInputStream zipInputStream = sourceStorage.readZip(fromStorageConfig, fromStorageKey, sourceZipPath);
	    try {
	      targetStorage.write(toStorageConfig, toStorageKey, targetZipPath, zipInputStream, "application/zip", tokenProvider);
	    } finally {
	      zipInputStream.close();
	    }
	  }

	  /**
	   * Resolves the ZIP internal path for the key and asks the storage to delete the unpacked
	   * content kept there.
	   */
	  public static void deletePipelineItem(String jsonString) throws ParseException, IOException {
	    JSONObject json = new JSONObject(jsonString);
	    JSONObject storageConfig = json.getJSONObject("storageConfig");
	    JSONObject storageKey = json.getJSONObject("storageKey");
	    StorageIO.Storage storage = StorageIO.getStorage(storageConfig);
	    String path = storage.getInternalPath(storageKey, StorageIO.ResourceType.ZIP);
	    storage.deleteUnzip(storageConfig, storageKey, path);
	  }
	}

	/**
	 * Passed into DiagramUtils.extractZip, which calls it with the diagram id as a string key and
	 * false for the flag.
	 */
	public abstract interface IWDProjectResourceSaveDiagram
	{
	  public abstract WDDiagramSaveResult saveDiagram(int projectId, String key, boolean flag, WDDiagramDetailDTO diagramDetail)
	    throws PersistentException;
	}

	/**
	 * Called by DiagramUtils.extractZip with project id 0 and the detail read from the archive to
	 * create a new diagram.
	 */
	public abstract interface IWDProjectResourceCreateDiagramImpl
	{
	  public abstract WebDiagram createDiagramImpl(int projectId, WDDiagramDetailDTO diagramDetail)
	    throws PersistentException;
	}

	/**
	 * Supplied to FlipbookUtils.create; the file it returns is hashed, registered as the zip asset
	 * and deleted afterwards.
	 */
	public interface IFlipbookArchiveZip {
	    public File zip(String bookId) throws FileNotFoundException, PersistentException, IOException, SQLException;
	}

	/**
	 * Supplied to FlipbookUtils.extractZip, which passes the downloaded zip, the workspace, the
	 * namespace, the target storage's OpenDAL Operator and its internal, public and full public
	 * paths.
	 */
	public interface IFlipbookArchiveUtilsUnzip {
	    public FlipbookArchiveUtils.UnzipResult unzip(File zipFile, String workspace, String toStorageNamespace, Operator tos, String assetPath, String assetPublicPath, String assetFullPublicPath) throws IOException, ParseException, PersistentException;
	}

	/**
	 * Handles generic app files: prepareSourceId stages info, main and thumbnail in a temp folder
	 * keyed by app name and sourceId, render and create turn the staged files into assets, and
	 * extractZip builds viewer and editor links from a stored zip.
	 */
	public static class GeneralUtils {

	    /**
	     * Root under which every PrepareFiles folder is created.
	     */
	    static final String tempDir = System.getProperty("java.io.tmpdir");

	    private static final String PDF_CONVERT_URL = "https://online-convert.vendor.example/pdf/png";

	    /**
	     * INFO and MAIN name the entries of the staged zip, and extractZip looks for the same
	     * __info.json name; PrepareFiles repeats these literals as file names, so they must change
	     * together.
	     */
	    public static final String INFO = "__info.json";
	    public static final String THUMBNAIL = "__thumbnail.png";
	    public static final String MAIN = "main";
	    private static final String ZIP_DIR = "zip";

	    /**
	     * Renders a PNG thumbnail of the PDF through the online conversion service.
	     * Returns null when the service answers with an error status.
	     */
	    public static InputStream generateThumbnailForPdfFile(File pdfFile) throws IOException {
	        // The whole request is one multipart form: the PDF goes as a file part and every other
	        // setting as a plain-text field.
	        final HttpPost httpPost = new HttpPost(PDF_CONVERT_URL);
	        final String authc = "vbweb";

	        final String file = "thumbnail.png";
	        MultipartEntityBuilder builder = MultipartEntityBuilder.create();
	        builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
	        builder.addPart("filename", new StringBody(file, ContentType.TEXT_PLAIN));
	        builder.addPart("file", new FileBody(pdfFile));
	        // A new token is created on every call and sent as the token field.
	        String jwtToken = JwtTokens.createKeyToken("VPServer", -1, -1, "VPServer", 6);
	        builder.addPart("token", new StringBody(jwtToken, ContentType.TEXT_PLAIN));
	        builder.addPart("dpi", new StringBody("150", ContentType.TEXT_PLAIN));
	        builder.addPart("authc", new StringBody(authc, ContentType.TEXT_PLAIN));
	        builder.addPart("recreateNeeded", new StringBody("false", ContentType.TEXT_PLAIN));
	        builder.addPart("userPassword", new StringBody("", ContentType.TEXT_PLAIN));
	        builder.addPart("thumbnailMode", new StringBody("true", ContentType.TEXT_PLAIN));

	        HttpEntity httpEntity = builder.build();
	        httpPost.setEntity(httpEntity);

	        // A new HTTP client per call, closed in the finally block whether or not the request
	        // succeeded.
	        CloseableHttpClient httpclient = HttpClientBuilder.create().build();

	        InputStream ret = null;
	        InputStream content = null;
	        try {
	            HttpResponse response = httpclient.execute(httpPost);
	            int statusCode = response.getStatusLine().getStatusCode();
	            // Any status below 300 counts as success; anything else leaves ret null, which
	            // prepareSourceId treats as a cue to fall back to the text thumbnail.
	            if (statusCode < 300) {
	                content = response.getEntity().getContent();

	                ByteArrayOutputStream bos = new ByteArrayOutputStream();
	                FileUtils2.copy(content, bos);

	                // The body is buffered fully in memory so the response stream and the client
	                // can be closed before returning.
	                ret = new ByteArrayInputStream(bos.toByteArray());
	            }
	        } finally {
	            if (content != null) {
	                content.close();
	            }
	            httpclient.close();
	        }
	        return ret;
	    }

	    /**
	     * Draws the info's name as centred, word-wrapped black text on a 600 by 600 white PNG and
	     * returns the encoded image as an in-memory stream; a missing name throws from getString.
	     */
	    public static InputStream generateThumbnailForFile(JSONObject info, File main) throws IOException {
	        final String filename = info.getString("name");
	        final int thumbWidth = 600;
	        final int thumbHeight = 600;
	        final BufferedImage bufferedImage = new BufferedImage(thumbWidth, thumbHeight, BufferedImage.TYPE_INT_ARGB);
	        final Graphics2D g = bufferedImage.createGraphics();

	        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
	        // Paint the background in white color
	        g.setBackground(Color.WHITE);
	        g.clearRect(0, 0, thumbWidth, thumbHeight);

	        // Specify the font style and size
	        final Font font = new Font("Arial", Font.PLAIN, 30);
	        g.setFont(font);
	        g.setColor(Color.BLACK);

	        // Get the size of the text
	        final FontMetrics metrics = g.getFontMetrics(font);
	        // Leaves a 50 pixel margin on each side, so lines wrap at 500 pixels.
	        final int maxWidth = thumbWidth - 100;
	        final int lineHeight = metrics.getHeight();
	        // The text block is then centred vertically: with 2 lines of height 35 and ascent 28,
	        // the first baseline is (600 - 70) / 2 + 28 = 293, and each later line sits 35 pixels
	        // lower.
	        final java.util.ArrayList<String> lines = wrapText(filename, metrics, maxWidth);

	        // Calculate the y-coordinate for drawing the text in the center
	        int y = (thumbHeight - lines.size() * lineHeight) / 2 + metrics.getAscent();

	        // Draw each line of text
	        for (String line : lines) {
	            // Calculate the x-coordinate for drawing the text in the center
	            final int x = (thumbWidth - metrics.stringWidth(line)) / 2;

	            // Draw the line of text
	            g.drawString(line, x, y);

	            // Move to the next line
	            y += lineHeight;
	        }

	        // Clean up resources
	        g.dispose();
	        // Encoding happens after dispose, which only releases the graphics context and keeps
	        // the drawn pixels.
	        ByteArrayOutputStream bos = new ByteArrayOutputStream();
	        ImageIO.write(bufferedImage, "png", bos);

	        InputStream ret = new ByteArrayInputStream(bos.toByteArray());

	        return ret;
	    }

	    /**
	     * Greedy wrap: words split on whitespace runs join the current line while the joined width
	     * stays within maxWidth, and a single word wider than that still gets its own line
	     * unbroken. Text of only whitespace yields no lines, an empty string yields one empty
	     * line, and leading whitespace yields an empty first word, so the first line starts with a
	     * space.
	     */
	    private static java.util.ArrayList<String> wrapText(String text, FontMetrics metrics, int maxWidth) {
	        final java.util.ArrayList<String> lines = new java.util.ArrayList<>();
	        final String[] words = text.split("\\s+");

	        if (words.length == 0) {
	            return lines;
	        }

	        String line = words[0];
	        for (int i = 1; i < words.length; i++) {
	            final String word = words[i];
	            final String testLine = line + " " + word;
	            final int lineWidth = metrics.stringWidth(testLine);

	            if (lineWidth <= maxWidth) {
	                line = testLine;
	            } else {
	                lines.add(line);
	                line = word;
	            }
	        }

	        lines.add(line);

	        return lines;
	    }

	    /**
	     * Stages one source: writes reqgb as __info.json, saves main from a URL spec or a stream,
	     * saves a provided or generated thumbnail, then zips info and main together. reqmain and
	     * reqthumbnail may each be a JSONObject with a url, an InputStream, or anything else,
	     * which counts as absent.
	     */
	    public static void prepareSourceId(JSONObject reqgb, Object reqthumbnail, Object reqmain) throws IOException, ParseException {
	        final String appName = reqgb.getString("appName");

	        final String basePath = "pipeline/general/" + appName;
	        final String sourceId = reqgb.getString("sourceId");
	        final GeneralUtils.PrepareFiles prepareFiles = new GeneralUtils.PrepareFiles(basePath, sourceId);

	        // The mkdirs result is ignored, so an existing folder for the same source is reused
	        // and its files are overwritten by the writes below.
	        prepareFiles.getFolder().mkdirs();

	        // write info (reqgb)
	        {
	            final File webAssetInfo = prepareFiles.getInfo();
	            // Removal at JVM exit is only a fallback; create deletes the whole folder once the
	            // asset exists.
	            webAssetInfo.deleteOnExit();
	            FileUtils2.writeBytes(webAssetInfo, reqgb.toString().getBytes("UTF-8"));

	        }
	        // save main
	        {
	            InputStream main = null;
	            String contentType = null;
            
	            // contentType is known only when main comes as a JSONObject; for a stream it stays
	            // null, so PDF rendering is never attempted for streamed content.
	            if (reqmain instanceof JSONObject) {
	                JSONObject reqmainJSON = (JSONObject) reqmain;
	                String url = reqmainJSON.getString("url");
	                contentType = reqmainJSON.getString("contentType");
	                main = WDProjectResource.getInputStreamFromUrl(url);
	            } else if (reqmain instanceof InputStream) {
	                main = (InputStream) reqmain;
	            } 

	            if (main == null) {
	                throw new RuntimeException("Missing main");
	            }

	            final File mainFile = prepareFiles.getMain();
	            mainFile.deleteOnExit();

	            try {
	                // The main stream is closed after copying even when the copy throws.
	                FileUtils2.copyToFile(main, mainFile);
	            } finally {
	                main.close();
	            }

	            InputStream thumbnail = null;

	            // write thumbnail
	            if (reqthumbnail instanceof JSONObject) {
	                JSONObject reqthumbnailJSON = (JSONObject) reqthumbnail;
	                final String url = reqthumbnailJSON.getString("url");
	                thumbnail = WDProjectResource.getInputStreamFromUrl(url);
	            } else if (reqthumbnail instanceof InputStream) {
	                thumbnail = (InputStream) reqthumbnail;
	            } 

	            // With no thumbnail given, content typed application/pdf in any letter case goes
	            // to the conversion service first and to the text thumbnail if that returns null;
	            // everything else goes straight to the text thumbnail drawn from reqgb's name.
	            if (thumbnail == null) {
	                if ("application/pdf".equalsIgnoreCase(contentType)) {
	                    thumbnail = GeneralUtils.generateThumbnailForPdfFile(mainFile);
	                    if (thumbnail == null) {
	                        thumbnail = GeneralUtils.generateThumbnailForFile(reqgb, mainFile);
	                    }
	                } else {
	                    thumbnail = GeneralUtils.generateThumbnailForFile(reqgb, mainFile);
	                }
	            }
	            final File thumbnailFile = prepareFiles.getThumbnail();
	            thumbnailFile.deleteOnExit();

	            try {
	                FileUtils2.copyToFile(thumbnail, thumbnailFile);
	            } finally {
	                // thumbnail is never null here; a failed PDF render falls back to the text thumbnail.
	                thumbnail.close();
	            }
	        }

	        // zip
	        {
	            final File zipFile = prepareFiles.getZip();
	            zipFile.deleteOnExit();

	            final ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zipFile));

	            // Add __info.json
	            {
	                zos.putNextEntry(new ZipEntry(INFO));
                
	                // Reparsing reqgb's text makes a copy, so removing name and lastModified here
	                // leaves the full record in __info.json on disk, which create still reads.
	                JSONObject json = new JSONObject(reqgb.toString());
	                json.remove("name");
	                json.remove("lastModified");

	                zos.write(json.toString().getBytes("UTF-8"));

	                zos.closeEntry();
	            }

	            // Add main
	            {
	                zos.putNextEntry(new ZipEntry(MAIN));
                
	                // The staged main file is read back rather than the original stream, which was
	                // already consumed and closed above.
	                final FileInputStream fileInputStream = new FileInputStream(prepareFiles.getMain());

	                FileUtils2.copy(fileInputStream, zos);
	                fileInputStream.close();

	                zos.closeEntry();
	            }

	            zos.close();
	        }
	    }

	    /**
	     * Registers the staged __thumbnail.png as a PNG asset under parentId and returns the
	     * workspace and URL. It relies on prepareSourceId having run with the same appName and
	     * sourceId, and it deletes the thumbnail afterwards, so a second render of the same source
	     * throws FileNotFoundException until staging is repeated.
	     */
	    public static JSONObject render(String content) throws ParseException, IOException, PersistentException, SQLException {
	        JSONObject json = new JSONObject(content);

	        String parentId = json.getString("parentId");
	        String assetId = json.getString("id");
	        String assetType = json.getString("type");
	        boolean isPublic = json.getBoolean("isPublic");

	        final String appName = json.getString("appName");
	        final String basePath = "pipeline/general/" + appName;
	        final String sourceId = json.getString("sourceId");
	        // The same appName and sourceId as in prepareSourceId resolve to the same folder,
	        // which is the only link between the two calls.
	        final GeneralUtils.PrepareFiles prepareFiles = new GeneralUtils.PrepareFiles(basePath, sourceId);

	        File thumbFile = null;
	        try {
	            thumbFile = prepareFiles.getThumbnail();

	            FileInputStream fileIn = null;
	            String thumbIntegrity;
	            try {
	                fileIn = new FileInputStream(thumbFile);
	                thumbIntegrity = PasswordHasher.hashStream(fileIn);
	            } finally {
	                if (fileIn != null) {
	                    fileIn.close();
	                }
	            }
	            WDAssetDTO dto = new WDAssetDTO();
	            dto.setId(assetId);
	            dto.setType(assetType);
	            dto.setCreateAt(System.currentTimeMillis());
	            dto.setContentType("image/png");
	            dto.setSource(null);
	            dto.setSourceId(null);
	            dto.setParentId(parentId);
	            dto.setIsPublic(isPublic);

	            WDAssetResource.createAssetImpl(dto, thumbFile, thumbIntegrity);

	            String workspaceId = InstanceConfig.getOrganization().getWorkspaceId();
	            String domain = "https://" + InstanceConfig.getOrganization().getDomain();
	            String thumbnailUrl = domain + "/rest/diagrams/assets/" + assetId + ".png";

	            JSONObject res = new JSONObject();
	            res.put("workspace", workspaceId);
	            res.put("url", thumbnailUrl);
	            return res;
	        } finally {
	            if (thumbFile != null) {
	                // Removed even when asset creation failed; the rest of the staged folder stays
	                // for create.
	                thumbFile.delete();
	            }
	        }
	    }

	    /**
	     * Registers the staged zip as an asset named from the staged __info.json and returns its
	     * hasViewer, hasEditor, lastModified and URL; the whole staging folder is deleted
	     * afterwards, so render for the same source must come before this.
	     */
	    public static JSONObject create(String content) throws IOException, ParseException, PersistentException, SQLException {
	        File webassetZipFile = null;
	        try {
	            JSONObject json = new JSONObject(content);

	            final String parentId = json.getString("parentId");
	            final String assetId = json.getString("id");
	            final String assetType = json.getString("type");
	            final boolean isPublic = json.getBoolean("isPublic");

	            final String appName = json.getString("appName");

	            final String basePath = "pipeline/general/" + appName;
	            final String sourceId = json.getString("sourceId");
	            final GeneralUtils.PrepareFiles prepareFiles = new GeneralUtils.PrepareFiles(basePath, sourceId);

	            webassetZipFile = prepareFiles.getZip();

	            // The staged info is the full reqgb, so name and lastModified are still present
	            // here; a missing name, hasViewer, hasEditor or lastModified throws from the
	            // getters.
	            JSONObject gbJSON = new JSONObject(FileUtils2.readFileToString(prepareFiles.getInfo()));
	            final String assetName = gbJSON.getString("name");
	            final boolean hasViewer = gbJSON.getBoolean("hasViewer");
	            final boolean hasEditor = gbJSON.getBoolean("hasEditor");
	            final long lastModified = gbJSON.getLong("lastModified");

	            final WebAssetCriteria criteria = new WebAssetCriteria();
	            criteria.assetId.eq(parentId);
	            WebAsset parentAsset = criteria.uniqueWebAsset();
	            // A missing parent gives 404 and a taken id gives 400, both before the zip is
	            // hashed.
	            if (parentAsset == null) {
	                throw new NotFoundException();
	            }

	            final WebAssetCriteria criteria1 = new WebAssetCriteria();
	            criteria1.assetId.eq(assetId);
	            WebAsset asset = criteria1.uniqueWebAsset();
	            if (asset != null) {
	                // asset already exists, throw bad request 
	                throw new BadRequestException();
	            }

	            final String workspaceId = InstanceConfig.getOrganization().getWorkspaceId();
	            final String domain = "https://" + InstanceConfig.getOrganization().getDomain();

	            String zipIntegrity;
	            FileInputStream fileIn = new FileInputStream(webassetZipFile);
	            try {
	                zipIntegrity = PasswordHasher.hashStream(fileIn);
	            } finally {
	                fileIn.close();
	            }

	            WDAssetDTO dto = new WDAssetDTO();
	            dto.setId(assetId);
	            dto.setName(assetName);
	            dto.setType(assetType);
	            dto.setCreateAt(System.currentTimeMillis());
	            dto.setContentType("application/zip");
	            dto.setSource(null);
	            dto.setSourceId(null);
	            dto.setParentId(parentId);
	            dto.setIsPublic(isPublic);

	            WDAssetResource.createAssetImpl(dto, webassetZipFile, zipIntegrity);

	            // Reached only after the asset exists; on any earlier failure the folder stays,
	            // apart from the zip removed in finally and the files registered for deletion at
	            // exit.
	            FileUtils2.deleteDirectory(prepareFiles.getFolder());

	            String zipUrl = domain + "/rest/diagrams/assets/" + assetId + ".zip";

	            JSONObject response1 = new JSONObject();
	            response1.put("workspace", workspaceId);
	            response1.put("name", assetName);
	            response1.put("hasViewer", hasViewer);
	            response1.put("hasEditor", hasEditor);
	            response1.put("lastModified", lastModified);
	            response1.put("url", zipUrl);
	            return response1;
	        } finally {
	            // The exists check covers the case where deleteDirectory above has already removed
	            // the zip with its folder.
	            if (webassetZipFile != null && webassetZipFile.exists()) {
	                webassetZipFile.delete();
	            }
	        }

	    }

	    /**
	     * Downloads the source zip, reads appName and the viewer and editor flags from its
	     * __info.json, and builds links whose root parameter is the URL-encoded internal path of
	     * the target key. Only the target key's path is resolved here, and the target key is
	     * echoed back as storageKey.
	     */
	    public static JSONObject extractZip(String content, StorageIO.IAuthTokenProvider authTokenProvider) throws ParseException, FileNotFoundException, IOException {
	        final PipelineExtractResources resources = new PipelineExtractResources();
	        try {
	            JSONObject reqcc = new JSONObject(content);
	            JSONObject fromStorageConfig = reqcc.getJSONObject("fromStorageConfig");
	            JSONObject fromStorageKey = reqcc.getJSONObject("fromStorageKey");
	            JSONObject toStorageConfig = reqcc.getJSONObject("toStorageConfig");
	            JSONObject toStorageKey = reqcc.getJSONObject("toStorageKey");

	            final String workspace = InstanceConfig.getOrganization().getWorkspaceId();
	            // Decides below whether the workspace id appears in the link path.
	            final boolean isDemo = InstanceManager.isDemoDomain();

	            PipelineUtils.StorageUtils.accessPipeline(fromStorageConfig, fromStorageKey, StorageIO.ResourceType.ZIP, resources, authTokenProvider);

	            File zipFile = resources.getZipFile();
	            if (zipFile == null || !zipFile.exists()) {
	                throw new BadRequestException();
	            }

	            String assetPath = null;
	            {
	                StorageIO.Storage tos = StorageIO.getStorage(toStorageConfig);
	                // The target storage is needed only to turn toStorageKey into the path
	                // embedded in the links.
	                assetPath = tos.getInternalPath(toStorageKey, StorageIO.ResourceType.ZIP);
	            }

	            String appName = null;
	            boolean hasViewer = false;
	            boolean hasEditor = false;
	            // Stops at the first __info.json and skips every other entry; without one appName
	            // stays null and the request fails with 400.
	            try (ZipInputStream zipInputStream = new ZipInputStream(new FileInputStream(zipFile))) {
	                ZipEntry zipEntry;
	                while ((zipEntry = zipInputStream.getNextEntry()) != null) {
	                    String entryName = zipEntry.getName();
	                    if (entryName.equals("__info.json")) {
	                        ByteArrayOutputStream bos = new ByteArrayOutputStream();
	                        FileUtils2.copy(zipInputStream, bos);
	                        // Decoded as UTF-8, the charset the entry was written with.
	                        JSONObject info = new JSONObject(new String(bos.toByteArray(), StandardCharsets.UTF_8));
	                        appName = info.getString("appName");
	                        // Both flags default to false when missing, unlike create, which
	                        // requires them.
	                        hasViewer = info.has("hasViewer") && info.getBoolean("hasViewer");
	                        hasEditor = info.has("hasEditor") && info.getBoolean("hasEditor");
	                        break;
	                    } else {
	                        zipInputStream.closeEntry();
	                        continue;
	                    }
	                }
	            }
	            if (appName == null) {
	                throw new BadRequestException();
	            }

	            String domain = "https://online.vendor.example/";

	            String viewerUrl = null;
	            String editorUrl = null;
	            // Normal domains put the workspace in the path and demo domains use app/ without
	            // it; for example workspace W, app A and path p/ give
	            // <host>w/W/A-view/#?&root=p%2F for the viewer, because URLEncoder also encodes
	            // the slash.
	            if (!isDemo) {
	                viewerUrl = domain + "w/" + workspace + "/" + appName + "-view/#?&root=" + URLEncoder.encode(assetPath, java.nio.charset.StandardCharsets.UTF_8.toString());
	                editorUrl = domain + "w/" + workspace + "/" + appName + "/#?&root=" + URLEncoder.encode(assetPath, java.nio.charset.StandardCharsets.UTF_8.toString());
	            } else {
	                viewerUrl = domain + "app/" + appName + "-view/#?&root=" + URLEncoder.encode(assetPath, java.nio.charset.StandardCharsets.UTF_8.toString());
	                editorUrl = domain + "app/" + appName + "/#?&root=" + URLEncoder.encode(assetPath, java.nio.charset.StandardCharsets.UTF_8.toString());
	            }

	            JSONObject res = new JSONObject();
	            res.put("storageKey", toStorageKey);
	            // Each URL is returned only when its flag is true, so a result may carry neither.
	            if (hasViewer) {
	                res.put("viewerUrl", viewerUrl);
	            }
	            if (hasEditor) {
	                res.put("editorUrl", editorUrl);
	            }
	            return res;
	        } finally {
	            resources.cleanup();
	        }
	    }

		// Temporary working folder holding the prepared files of one source
		static class PrepareFiles {
		    private final String basePath;
		    private final String sourceId;

		    public PrepareFiles(String basePath, String sourceId) {
		        this.basePath = basePath;
		        this.sourceId = sourceId;
		    }

		    /**
		     * The folder name joins basePath and sourceId with no separator and turns every slash
		     * into an underscore; basePath pipeline/general/app with sourceId s1 gives
		     * <tmpdir>/pipeline_general_apps1.
		     */
		    final File getFolder() {
		        return new File(GeneralUtils.tempDir, (this.basePath + this.sourceId).replace("/", "_"));
		    }

		    /**
		     * Each getter builds a new File from getFolder on every call; nothing is cached, so
		     * any change to the name rule applies to all four at once.
		     */
		    public File getInfo() {
		        return new File(this.getFolder(), "__info.json");
		    }

		    public File getThumbnail() {
		        return new File(this.getFolder(), "__thumbnail.png");
		    }

		    public File getMain() {
		        return new File(this.getFolder(), "main");
		    }

		    public File getZip() {
		        return new File(this.getFolder(), "zip");
		    }
		}
	}

	/**
	 * render publishes a book's thumbnail, create publishes an archive of the book, and extractZip
	 * unpacks a stored archive into target storage through the injected unzipper.
	 */
	public static class FlipbookUtils {

	    /**
	     * Copies the thumbnail stream for bookId into a temp PNG, hashes that file and registers
	     * it as a new PNG asset under parentId, returning the workspace, bookId and asset URL.
	     */
	    public static JSONObject render(String content, WDProjectResource.LicenseJsonProvider licenseJsonProvider) throws ParseException, IOException, PersistentException, SQLException {
	        JSONObject json = new JSONObject(content);
	        String bookId = json.getString("bookId");
	        String parentId = json.getString("parentId");
	        String assetId = json.getString("id");
	        String assetType = json.getString("type");
	        boolean isPublic = json.getBoolean("isPublic");

	        File thumbFile = null;
	        try {
	            // Created inside the try so the finally block deletes it on every exit after
	            // creation.
	            thumbFile = File.createTempFile("flipbook-thumbnail", "png");

	            // Both streams are closed before hashing, so all bytes are on disk when hashed.
	            try (InputStream thumbnail = WDAssetResource.getThumbnailImpl(bookId);
	                    FileOutputStream thumbOut = new FileOutputStream(thumbFile)) {
	                FileUtils2.copy(thumbnail, thumbOut);
	            }

	            FileInputStream fileIn = null;
	            String thumbIntegrity;
	            try {
	                fileIn = new FileInputStream(thumbFile);
	                thumbIntegrity = PasswordHasher.hashStream(fileIn);
	            } finally {
	                if (fileIn != null) {
	                    fileIn.close();
	                }
	            }
	            WDAssetDTO dto = new WDAssetDTO();
	            dto.setId(assetId);
	            dto.setType(assetType);
	            dto.setCreateAt(System.currentTimeMillis());
	            dto.setContentType("image/png");
	            dto.setSource(null);
	            dto.setSourceId(null);
	            dto.setParentId(parentId);
	            dto.setIsPublic(isPublic);

	            WDAssetResource.createAssetImpl(dto, thumbFile, thumbIntegrity);

	            String workspaceId = InstanceConfig.getOrganization().getWorkspaceId();
	            String domain = "https://" + InstanceConfig.getOrganization().getDomain();
	            String thumbnailUrl = domain + "/rest/diagrams/assets/" + assetId + ".png";

	            JSONObject res = new JSONObject();
	            res.put("workspace", workspaceId);
	            res.put("bookId", bookId);
	            res.put("url", thumbnailUrl);
	            return res;
	        } finally {
	            if (thumbFile != null) {
	                thumbFile.delete();
	            }
	        }
	    }

	    /**
	     * Requires the book asset and parentId to exist and id to be free, builds the archive
	     * through the injected zipper, registers it as a zip asset named after the book and
	     * returns its URL.
	     */
	    public static JSONObject create(String content, PipelineUtils.IFlipbookArchiveZip archiveZip) throws IOException, ParseException, PersistentException, SQLException {
	        File archiveFile = null;
	        try {
	            JSONObject json = new JSONObject(content);
	            String bookId = json.getString("bookId");
	            String parentId = json.getString("parentId");
	            String assetId = json.getString("id");
	            String assetType = json.getString("type");
	            boolean isPublic = json.getBoolean("isPublic");

	            WebAssetCriteria criteria = new WebAssetCriteria();
	            criteria.assetId.eq(bookId);
	            WebAsset bookAsset = criteria.uniqueWebAsset();
	            // The three lookups run before any archive is built, so a bad request costs no
	            // zipping.
	            if (bookAsset == null) {
	                throw new NotFoundException();
	            }
	            String bookName = bookAsset.getName();
	            String bookParentId = bookAsset.getParentId();

	            WebAssetCriteria parentCriteria = new WebAssetCriteria();
	            parentCriteria.assetId.eq(parentId);
	            if (parentCriteria.uniqueWebAsset() == null) {
	                throw new NotFoundException();
	            }

	            WebAssetCriteria assetCriteria = new WebAssetCriteria();
	            assetCriteria.assetId.eq(assetId);
	            if (assetCriteria.uniqueWebAsset() != null) {
	                // asset already exists, throw bad request
	                throw new BadRequestException();
	            }

	            archiveFile = archiveZip.zip(bookParentId);

	            String workspaceId = InstanceConfig.getOrganization().getWorkspaceId();
	            String domain = "https://" + InstanceConfig.getOrganization().getDomain();

	            FileInputStream fileIn = new FileInputStream(archiveFile);
	            String archiveIntegrity;
	            try {
	                // The archive is hashed only after the zipper has returned the finished file.
	                archiveIntegrity = PasswordHasher.hashStream(fileIn);
	            } finally {
	                fileIn.close();
	            }

	            WDAssetDTO dto = new WDAssetDTO();
	            dto.setId(assetId);
	            dto.setName(bookName);
	            dto.setType(assetType);
	            dto.setCreateAt(System.currentTimeMillis());
	            dto.setContentType("application/zip");
	            dto.setSource(null);
	            dto.setSourceId(null);
	            dto.setParentId(parentId);
	            dto.setIsPublic(isPublic);

	            WDAssetResource.createAssetImpl(dto, archiveFile, archiveIntegrity);

	            String archiveUrl = domain + "/rest/diagrams/assets/" + assetId + ".zip";

	            JSONObject res = new JSONObject();
	            res.put("workspace", workspaceId);
	            res.put("bookId", bookId);
	            res.put("url", archiveUrl);
	            return res;
	        } finally {
	            if (archiveFile != null) {
	                // The archive file is deleted here even though the zipper created it, so
	                // implementations must return a file this method may remove.
	                archiveFile.delete();
	            }
	        }
	    }

	    /**
	     * Downloads the source zip, hands it to the injected unzipper with the target storage's
	     * Operator and paths, then stores the raw request JSON and the original zip beside the
	     * unpacked content as request.json and content.zip.
	     */
	    public static JSONObject extractZip(String content, StorageIO.IAuthTokenProvider authTokenProvider, PipelineUtils.IFlipbookArchiveUtilsUnzip archiveUnzip) throws IOException, ParseException, PersistentException {
	        final PipelineExtractResources resources = new PipelineExtractResources();
	        try {
	            JSONObject reqcc = new JSONObject(content);
	            JSONObject fromStorageConfig = reqcc.getJSONObject("fromStorageConfig");
	            JSONObject fromStorageKey = reqcc.getJSONObject("fromStorageKey");
	            JSONObject toStorageConfig = reqcc.getJSONObject("toStorageConfig");
	            JSONObject toStorageKey = reqcc.getJSONObject("toStorageKey");
	            // namespace is optional and reaches the unzipper as null when absent.
	            String namespace = reqcc.has("namespace") ? reqcc.getString("namespace") : null;

	            PipelineUtils.StorageUtils.accessPipeline(fromStorageConfig, fromStorageKey, StorageIO.ResourceType.ZIP, resources, authTokenProvider);

	            final String workspace = InstanceConfig.getOrganization().getWorkspaceId();

	            File zipFile = resources.getZipFile();
	            if (zipFile == null || !zipFile.exists()) {
	                throw new BadRequestException();
	            }

	            StorageIO.Storage tos = StorageIO.getStorage(toStorageConfig);
	            // The internal path locates the writes, while the public and full public paths are
	            // passed to the unzipper and echoed back in the result.
	            String assetPath = tos.getInternalPath(toStorageKey, StorageIO.ResourceType.ZIP);
	            String assetPublicPath = tos.getPublicPath(toStorageKey, StorageIO.ResourceType.ZIP);
	            String assetFullPublicPath = tos.getPublicFullPath(toStorageKey, StorageIO.ResourceType.ZIP);

	            // The cast requires the target storage to be an OpenDALStorage; any other Storage
	            // type throws ClassCastException here, before anything is written.
	            FlipbookArchiveUtils.UnzipResult result = archiveUnzip.unzip(zipFile, workspace, namespace,
	                    ((StorageIO.OpenDALStorage) tos).getOperator(), assetPath, assetPublicPath, assetFullPublicPath);

	            // keep the original request and archive next to the extracted content
	            tos.write(toStorageConfig, toStorageKey, assetPath + "request.json",
	                    new ByteArrayInputStream(content.getBytes(StandardCharsets.UTF_8)), "application/json", authTokenProvider);
	            // assetPath is joined to the file names directly, so it must end with a separator
	            // for the files to land inside that folder; a/b/ gives a/b/content.zip.
	            FileInputStream zipIn = new FileInputStream(zipFile);
	            try {
	                tos.write(toStorageConfig, toStorageKey, assetPath + "content.zip", zipIn, "application/zip", authTokenProvider);
	            } finally {
	                zipIn.close();
	            }

	            // viewerUrl and bookId come from the unzipper's result, not from the request.
	            JSONObject res = new JSONObject();
	            res.put("storageKey", toStorageKey);
	            res.put("viewerUrl", result.getViewerUrl());
	            res.put("publicPath", assetPublicPath);
	            res.put("publicFullPath", assetFullPublicPath);
	            res.put("bookId", result.getBookId());
	            return res;
	        } finally {
	            // Deletes the downloaded zip whether or not the unzip and the writes succeeded.
	            resources.cleanup();
	        }
	    }
	}
}
