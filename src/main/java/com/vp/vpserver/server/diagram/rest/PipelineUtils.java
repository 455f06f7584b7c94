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

/**
 * Utility class for Pipeline operations related to Diagrams and Bookshelves.
 */
public class PipelineUtils
{
    public static class BookshelfUtils
    {
        public static JSONObject create(String props) throws IOException, ParseException, PersistentException
        {
            File tmpFile = null;
            try
            {
                // The temp file is created before any validation so that the finally block covers
                // every exit path. It is deleted even when a lookup throws NotFoundException or
                // BadRequestException.
                tmpFile = File.createTempFile("bookshelf-archive", "zip");

                JSONObject json = new JSONObject(props);

                // Every field is read with getString or getBoolean, so a missing key, including
                // the thumbnail fields, fails with a JSON exception before any lookup. Blank
                // thumbnail values are allowed and simply skip the PNG step further down.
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
                // The new asset takes its name from the bookshelf asset, not from the request.
                String name = asset.getName();

                // 2. Check parentId asset exists
                criteria = new WebAssetCriteria();
                criteria.assetId.eq(parentId);
                asset = criteria.uniqueWebAsset();
                if (asset == null)
                {
                    throw new NotFoundException();
                }

                // 3. Check id asset should not duplicate
                criteria = new WebAssetCriteria();
                criteria.assetId.eq(id);
                asset = criteria.uniqueWebAsset();
                // An existing asset with the requested id is a client error. The check runs before
                // any file or asset is written, so nothing needs to be rolled back.
                if (asset != null)
                {
                    throw new BadRequestException();
                }

                // 4. Get publishContentUrl, must not empty/null
                File metaFile = WDAssetResource.getAssetFile(bookshelfId, false);
                String metaJson = FileUtils2.readString(metaFile);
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
                    // Once publishContent is present, getString throws when its thumbnail is
                    // missing, instead of falling through to the blank check below.
                    thumbnailUrl = publishContent.getString("thumbnail");
                }

                if (publishContentUrl == null || publishContentUrl.trim().length() == 0
                        || thumbnailUrl == null || thumbnailUrl.trim().length() == 0)
                {
                    throw new BadRequestException();
                }

                // 6. Compose the url info in json
                {
                    JSONObject urlInfo = new JSONObject();
                    urlInfo.put("bookshelfId", bookshelfId);
                    urlInfo.put("publishContentUrl", publishContentUrl);
                    urlInfo.put("thumbnailUrl", thumbnailUrl);

                    // 7. Create zip file containing urls.json
                    try (ZipOutputStream zout = new ZipOutputStream(new FileOutputStream(tmpFile)))
                    {
                        ZipEntry entry = new ZipEntry("urls.json");
                        zout.putNextEntry(entry);
                        // getBytes() uses the platform default charset. extractZip decodes with
                        // baos.toString(), which uses the same default, so the two stay consistent
                        // only on the same platform settings.
                        zout.write(urlInfo.toString().getBytes());
                        zout.closeEntry();
                    }
                }

                // 8. Compute hash of the zip file
                String hash = null;
                try (FileInputStream fis = new FileInputStream(tmpFile))
                {
                    // The hash is computed over the finished zip, so it has to come after the
                    // try-with-resources has closed and flushed the output stream.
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
                WDAssetResource.createAssetImpl(asset2, tmpFile, hash);

                // Create thumbnail PNG asset from bookshelf thumbnailUrl when thumbnail id and type are given
                if (thumbnailId != null && thumbnailId.trim().length() > 0
                        && thumbnailType != null && thumbnailType.trim().length() > 0)
                {
                    WDProjectResource.createPNGAssetFromUrl(thumbnailId, thumbnailType, parentId, isPublic, thumbnailUrl);
                }

                String workspaceId = InstanceConfig.getOrganization().getWorkspaceId();
                String host = "https://" + InstanceConfig.getOrganization().getDomain();
                String url = host + "/rest/diagrams/assets/" + id + ".zip";
                // thumbUrl is always built, even when no thumbnail asset was created. With a blank
                // thumbnailId it points to an asset that does not exist.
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
            PipelineExtractResources resources = new PipelineExtractResources();
            try
            {
                JSONObject json = new JSONObject(props);

                // 1. Download zip from Storage
                JSONObject cfg = json.getJSONObject("storageConfig");
                JSONObject key = json.getJSONObject("storageKey");
                // accessPipeline fills resources with the downloaded zip. The finally block's
                // cleanup releases whatever it fetched, on success and on failure alike.
                PipelineUtils.StorageUtils.accessPipeline(cfg, key, StorageIO.ResourceType.ZIP, resources, provider);

                String workspaceId = InstanceConfig.getOrganization().getWorkspaceId();

                // 2. Extract metadata from zip file (read urls.json)
                File zipFile = resources.getZipFile();
                if (zipFile == null || !zipFile.exists())
                {
                    throw new BadRequestException();
                }

                String bookshelfId = null;
                String publishContentUrl = null;

                try (ZipInputStream zin = new ZipInputStream(new FileInputStream(zipFile)))
                {
                    ZipEntry entry;
                    while ((entry = zin.getNextEntry()) != null)
                    {
                        // Only the urls.json entry is read, and other entries are skipped. If
                        // several entries share that name, the values from the last one win.
                        if ("urls.json".equals(entry.getName()))
                        {
                            try
                            {
                                java.io.ByteArrayOutputStream baos = new java.io.ByteArrayOutputStream();
                                byte[] buf = new byte[1024];
                                int r;
                                // Reading from zin stops at the end of the current entry, not at
                                // the end of the archive.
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

                // Both values are required. A zip that has no urls.json, or one lacking either
                // field, is rejected as a bad request.
                if (bookshelfId == null || bookshelfId.trim().length() == 0
                        || publishContentUrl == null || publishContentUrl.trim().length() == 0)
                {
                    throw new BadRequestException();
                }

                // 3. Build viewer url by replacing prefix from publishContentUrl
                String redirectUrl = publishContentUrl.replace(
                        "https://app.example/community/bookshelf/",
                        "https://app.example/share/shelf/");
                // A trailing '?' is added so that callers can always append query parameters. For
                // example, ".../share/shelf/abc" becomes ".../share/shelf/abc?".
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
                resources.cleanup();
            }
        }
    }

    public static class DiagramUtils
    {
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

            // A cached thumbnail older than the diagram's last modification is dropped, but only
            // for diagram kinds and types that can regenerate one. For other kinds the stale file
            // is kept and reused.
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
                // This call is relied on to write the thumbnail file as a side effect. If it does
                // not, the FileInputStream below throws FileNotFoundException.
                WDProjectResource.getDiagramPngBytes(projectId, project, diagramId, 1, diagram.getLatestRevision(), false, true, licenseProvider);
            }

            // request for hash
            String hash = null;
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
            // The content type is declared as SVG and the returned URL ends in .svg, whatever
            // getThumbnailFile produced.
            asset.setContentType("image/svg+xml");
            asset.setSource(null);
            asset.setSourceId(null);
            asset.setParentId(parentId);
            asset.setIsPublic(isPublic);
            WDAssetResource.createAssetImpl(asset, file, hash);

            String workspaceId = InstanceConfig.getOrganization().getWorkspaceId();
            String hostname = "https://" + InstanceConfig.getOrganization().getDomain();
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
            File tmpFile = null;
            try
            {
                // The suffix "zip" has no dot, so the temp name ends in "...zip" rather than
                // ".zip". The file is always deleted in the finally block, including after
                // failures.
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
                // useLatestRevision is false and the revision argument is null, so the revision is
                // selected by getWebDiagramRevision's default rather than forced to the latest.
                WebDiagramRevision diagramRevision = WDProjectResource.getWebDiagramRevision(projectId, diagramId, null, useLatestRevision);
                WebDiagram diagram = diagramRevision.getDiagram();

                if (!ExportDiagramUtil.checkIsDiagramSupportExport(diagram.getKind()))
                {
                    throw new BadRequestException();
                }

                // Get diagram content
                TWProject project = TWProjectDAO.loadByProjectId(diagram.getProjectId());
                String diagramData = WDProjectResource.loadDiagramContent(project, diagram.getDiagramId(), diagramRevision.getRevision());
                // An empty diagram body is rejected before any asset or storage work begins, so no
                // empty archive is ever published.
                if (diagramData.isEmpty())
                {
                    throw new BadRequestException();
                }

                // Validate parentId asset exists (if provided)
                if (parentId != null)
                {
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
                ppxObj = ExportDiagramUtil.createBundleZip(diagramData, diagram, null);

                try (FileOutputStream fos = new FileOutputStream(tmpFile))
                {
                    ppxObj.write(fos);
                }

                // Handle storage config if provided
                String resultUrl = null;
                // Storage output takes precedence: when both storageConfig and storageKey are
                // present, id is ignored and no WebAsset is created. When neither storage nor id
                // is given, the zip is built and then discarded, and url is null.
                boolean useStorageConfig = (storageConfig != null && storageKey != null);

                if (useStorageConfig)
                {
                    StorageIO.Storage storage = StorageIO.getStorage(storageConfig);
                    String internalPath = storage.getInternalPath(storageKey, StorageIO.ResourceType.ZIP);
                    String fullPath = storage.getPublicFullPath(storageKey, StorageIO.ResourceType.ZIP);

                    try (FileInputStream fis = new FileInputStream(tmpFile))
                    {
                        storage.write(storageConfig, storageKey, internalPath, fis, "application/zip", authTokenProvider);
                    }
                    // The reported URL is the public full path, while the upload itself goes to
                    // the internal path computed from the same key.
                    resultUrl = fullPath;
                }
                else if (id != null)
                {
                    // Copy to WebAsset directory
                    String hash = null;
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
                    // The namespace array is positional: namespace, useBy, useById, usageId.
                    // namespace and usageId may be null when absent from props, while useBy and
                    // useById are required and throw from getString when missing.
                    options.setNamespace(new String[]{namespace, useBy, useById, usageId});
                    options.setIsPublic(isPublic);
                    dto = ExportDiagramUtil.getDiagramDetailFromArchiveHandler(fis, options).getDiagramDetailDTO();
                }

                if (dto == null)
                {
                    ErrorLogger.error("Failed to create diagram from archive");
                    throw new BadRequestException();
                }

                WebDiagram diagram = null;
                // Because replace is set true a few lines up, this lookup of an existing diagram
                // by vpId never runs, so every archive creates a new diagram through
                // fCreateDiagramImpl. Changing replace to false enables the update path, which
                // keeps diagrams with status 2 out of the match and scopes the lookup to
                // projectId.
                if (!replace && null != dto.getVpId())
                {
                    WebDiagramCriteria webDiagramCriteria = new WebDiagramCriteria();
                    webDiagramCriteria.status.ne((short) 2);
                    webDiagramCriteria.projectId.eq(projectId);
                    webDiagramCriteria.vpId.eq(dto.getVpId());
                    diagram = webDiagramCriteria.uniqueWebDiagram();
                }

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
                // The request body is written only after the diagram exists, because its folder is
                // derived from the new diagramId. A write failure here propagates out of the
                // method, yet the diagram has already been created.
                FileUtils2.writeBytes(requestJsonFile, json.toString().getBytes("UTF-8"));

                // 4. Build redirectUrl (Diagram Editor URL)
                String redirectUrl = null;
                short kind = diagram.getKind();
                // The kind codes 14 and 17 choose the smart-board and chart-editor routes. Every
                // other kind goes to the generic editor URL, except a GanttChart type, which gets
                // the drive URL instead.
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
                        redirectUrl = InstanceConfig.getBaseUrl(true) + "diagrams/" + WDProjectResource.getDiagramUrlHash(diagram) + "&type=" + diagramType;
                    }
                }

                // Every branch above already puts a query string or fragment parameters into
                // redirectUrl, so usage can always be appended with a leading '&'.
                if (usageId != null)
                {
                    redirectUrl += ("&usage=" + usageId);
                }

                JSONObject outputStorageKey = new JSONObject();
                // The returned key names its source by diagram kind and workspace/diagramId, so
                // callers can address the created diagram, not the uploaded zip.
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
                resources.cleanup();
            }
        }
    }
}
