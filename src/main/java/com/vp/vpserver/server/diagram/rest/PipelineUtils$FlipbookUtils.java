package com.vp.vpserver.server.diagram.rest;

import com.vp.vpserver.server.model.WebAsset;
import com.vp.vpserver.server.model.WebAssetCriteria;
import com.vp.vpserver.shared.webdiagram.WDAssetDTO;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.SQLException;
import java.text.ParseException;

import javax.ws.rs.BadRequestException;
import javax.ws.rs.NotFoundException;

import org.json.JSONObject;
import org.orm.PersistentException;

import app.org.InstanceConfig;

import core.util.PasswordHasher;
import app.org.FileUtils2;

/**
 * Static helpers behind the flipbook pipeline steps: thumbnail render, archive create and archive
 * extraction into storage.
 */
public class PipelineUtils$FlipbookUtils {

    /**
     * Reads bookId, parentId, id, type and isPublic from the request JSON; a missing key throws
     * from JSONObject before any temp file is made.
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
            // The suffix has no dot, so the temp name ends in "png" rather than ".png"; only the
            // file's bytes are used later, not its name.
            thumbFile = File.createTempFile("flipbook-thumbnail", "png");

            InputStream thumbnail = WDAssetResource.getThumbnailImpl(bookId);
            // The FileOutputStream is handed to the copy and never closed here, so whether the
            // bytes are flushed before hashing rests on FileUtils2.copy.
            FileUtils2.copy(thumbnail, new FileOutputStream(thumbFile));

            FileInputStream fileIn = null;
            String thumbIntegrity;
            try {
                fileIn = new FileInputStream(thumbFile);
                // The hash of the exact bytes on disk is stored as the asset's integrity value, so
                // it must be taken after the copy completes and before createAssetImpl.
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

            // Unlike create, this step does not check that the parent exists or that the id is
            // unused before storing.
            WDAssetResource.createAssetImpl(dto, thumbFile, thumbIntegrity);

            String workspaceId = InstanceConfig.getOrganization().getWorkspaceId();
            String domain = "https://" + InstanceConfig.getOrganization().getDomain();
            // The returned URL is built from the asset id alone, so it points at the stored PNG
            // only if createAssetImpl keeps that id.
            String thumbnailUrl = domain + "/rest/diagrams/assets/" + assetId + ".png";

            JSONObject res = new JSONObject();
            res.put("workspace", workspaceId);
            res.put("bookId", bookId);
            res.put("url", thumbnailUrl);
            return res;
        } finally {
            // The temp file is removed on every path, including a failed store, so nothing is left
            // in the temp folder.
            if (thumbFile != null) {
                thumbFile.delete();
            }
        }
    }

    /**
     * Requires the book and the parent to exist and the new id to be unused; otherwise it throws
     * 404 or 400 before any archive is built.
     */
    public static JSONObject create(String content, PipelineUtils$IFlipbookArchiveZip archiveZip) throws IOException, ParseException, PersistentException, SQLException {
        File archiveFile = null;
        try {
            // This first temp file is replaced by the zip returned below, so only the returned
            // archive is deleted in the finally block.
            archiveFile = File.createTempFile("flipbook-archive", "zip");

            JSONObject json = new JSONObject(content);
            String bookId = json.getString("bookId");
            String parentId = json.getString("parentId");
            String assetId = json.getString("id");
            String assetType = json.getString("type");
            boolean isPublic = json.getBoolean("isPublic");

            WebAssetCriteria criteria = new WebAssetCriteria();
            criteria.assetId.eq(bookId);
            WebAsset bookAsset = criteria.uniqueWebAsset();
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

            // The archive is built from the book's own parent id, not from the parentId in the
            // request; the request parentId only sets where the new asset is filed.
            archiveFile = archiveZip.zip(bookParentId);

            String workspaceId = InstanceConfig.getOrganization().getWorkspaceId();
            String domain = "https://" + InstanceConfig.getOrganization().getDomain();

            FileInputStream fileIn = new FileInputStream(archiveFile);
            String archiveIntegrity;
            try {
                archiveIntegrity = PasswordHasher.hashStream(fileIn);
            } finally {
                fileIn.close();
            }

            WDAssetDTO dto = new WDAssetDTO();
            dto.setId(assetId);
            // The archive asset takes the book's stored name.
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
                archiveFile.delete();
            }
        }
    }

    /**
     * Fetches a zip from the source storage, unpacks it into the target storage and also writes
     * the raw request and the original zip under the same asset path.
     */
    public static JSONObject extractZip(String content, StorageIO$IAuthTokenProvider authTokenProvider, PipelineUtils$IFlipbookArchiveUtilsUnzip archiveUnzip) throws IOException, ParseException, PersistentException {
        final PipelineExtractResources resources = new PipelineExtractResources();
        try {
            JSONObject reqcc = new JSONObject(content);
            JSONObject fromStorageConfig = reqcc.getJSONObject("fromStorageConfig");
            JSONObject fromStorageKey = reqcc.getJSONObject("fromStorageKey");
            JSONObject toStorageConfig = reqcc.getJSONObject("toStorageConfig");
            JSONObject toStorageKey = reqcc.getJSONObject("toStorageKey");
            String namespace = reqcc.has("namespace") ? reqcc.getString("namespace") : null;

            // Fills resources with the downloaded zip; resources.cleanup in the finally block
            // removes it whatever happens later.
            PipelineUtils$StorageUtils.accessPipeline(fromStorageConfig, fromStorageKey, StorageIO$ResourceType.ZIP, resources, authTokenProvider);

            final String workspace = InstanceConfig.getOrganization().getWorkspaceId();

            File zipFile = resources.getZipFile();
            // A missing or absent download is reported to the caller as a bad request.
            if (zipFile == null || !zipFile.exists()) {
                throw new BadRequestException();
            }

            StorageIO$Storage tos = StorageIO.getStorage(toStorageConfig);
            String assetPath = tos.getInternalPath(toStorageKey, StorageIO$ResourceType.ZIP);
            String assetPublicPath = tos.getPublicPath(toStorageKey, StorageIO$ResourceType.ZIP);
            String assetFullPublicPath = tos.getPublicFullPath(toStorageKey, StorageIO$ResourceType.ZIP);

            FlipbookArchiveUtils$UnzipResult result = archiveUnzip.unzip(zipFile, workspace, namespace,
                    ((StorageIO$OpenDALStorage) tos).getOperator(), assetPath, assetPublicPath, assetFullPublicPath);

            // keep the original request and archive next to the extracted content
            tos.write(toStorageConfig, toStorageKey, assetPath + "request.json",
                    new ByteArrayInputStream(content.getBytes(StandardCharsets.UTF_8)), "application/json", authTokenProvider);
            // This runs after the unzip, so if the unzip fails no request.json or content.zip is
            // written.
            FileInputStream zipIn = new FileInputStream(zipFile);
            try {
                tos.write(toStorageConfig, toStorageKey, assetPath + "content.zip", zipIn, "application/zip", authTokenProvider);
            } finally {
                zipIn.close();
            }

            JSONObject res = new JSONObject();
            res.put("storageKey", toStorageKey);
            res.put("viewerUrl", result.getViewerUrl());
            res.put("publicPath", assetPublicPath);
            res.put("publicFullPath", assetFullPublicPath);
            res.put("bookId", result.getBookId());
            return res;
        } finally {
            resources.cleanup();
        }
    }
}
