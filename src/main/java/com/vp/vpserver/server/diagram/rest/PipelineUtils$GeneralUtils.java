package com.vp.vpserver.server.diagram.rest;

import com.vp.vpserver.server.model.WebAsset;
import com.vp.vpserver.server.model.WebAssetCriteria;
import com.vp.vpserver.shared.webdiagram.WDAssetDTO;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.sql.SQLException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;
import javax.ws.rs.BadRequestException;
import javax.ws.rs.NotFoundException;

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
import org.json.JSONObject;
import org.orm.PersistentException;

import app.org.JwtTokens;
import app.org.InstanceConfig;
import app.diskusage.InstanceManager;

import core.util.PasswordHasher;
import app.org.FileUtils2;

/**
 * Helpers for the general pipeline: prepareSourceId stages files in a temp folder, then render and
 * create store the thumbnail and zip.
 */
public class PipelineUtils$GeneralUtils {

    static final String tempDir = System.getProperty("java.io.tmpdir");

    private static final String PDF_CONVERT_URL = "https://online-convert.vendor.example/pdf/png";

    /**
     * These names match those hard-coded in PrepareFiles and in extractZip; change them together.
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
        final HttpPost httpPost = new HttpPost(PDF_CONVERT_URL);
        final String authc = "vbweb";

        final String file = "thumbnail.png";
        MultipartEntityBuilder builder = MultipartEntityBuilder.create();
        builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
        builder.addPart("filename", new StringBody(file, ContentType.TEXT_PLAIN));
        builder.addPart("file", new FileBody(pdfFile));
        // A fresh token is minted for every request and sent as a form field, not as a header.
        String jwtToken = JwtTokens.createKeyToken("VPServer", -1, -1, "VPServer", 6);
        builder.addPart("token", new StringBody(jwtToken, ContentType.TEXT_PLAIN));
        builder.addPart("dpi", new StringBody("150", ContentType.TEXT_PLAIN));
        builder.addPart("authc", new StringBody(authc, ContentType.TEXT_PLAIN));
        builder.addPart("recreateNeeded", new StringBody("false", ContentType.TEXT_PLAIN));
        builder.addPart("userPassword", new StringBody("", ContentType.TEXT_PLAIN));
        builder.addPart("thumbnailMode", new StringBody("true", ContentType.TEXT_PLAIN));

        HttpEntity httpEntity = builder.build();
        httpPost.setEntity(httpEntity);

        // A new client per call, closed in the finally block below.
        CloseableHttpClient httpclient = HttpClientBuilder.create().build();
        HttpResponse response = httpclient.execute(httpPost);
        int statusCode = response.getStatusLine().getStatusCode();

        InputStream ret = null;
        InputStream content = null;
        try {
            // Any status below 300 counts as success; on any other status the body is not read and
            // null is returned.
            if (statusCode < 300) {
                content = response.getEntity().getContent();

                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                FileUtils2.copy(content, bos);

                // The body is buffered in memory so the stream stays readable after the client is
                // closed.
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
     * Draws a 600x600 white PNG with the name from info centred in word-wrapped lines; the main
     * file is not read.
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
        // Leaves 50 px of margin on each side, so lines wrap at 500 px.
        final int maxWidth = thumbWidth - 100;
        final int lineHeight = metrics.getHeight();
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
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ImageIO.write(bufferedImage, "png", bos);

        InputStream ret = new ByteArrayInputStream(bos.toByteArray());

        return ret;
    }

    /**
     * Greedy wrap on whitespace; a single word wider than maxWidth stays on its own line and
     * overflows.
     */
    private static java.util.ArrayList<String> wrapText(String text, FontMetrics metrics, int maxWidth) {
        final java.util.ArrayList<String> lines = new java.util.ArrayList<>();
        final String[] words = text.split("\\s+");

        // Splitting an empty string gives one empty word, not zero, so an empty name yields one
        // empty line.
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
     * reqthumbnail and reqmain may each be a JSONObject holding a url or a raw InputStream;
     * anything else counts as missing.
     */
    public static void prepareSourceId(JSONObject reqgb, Object reqthumbnail, Object reqmain) throws IOException, ParseException {
        final String appName = reqgb.getString("appName");

        final String basePath = "pipeline/general/" + appName;
        final String sourceId = reqgb.getString("sourceId");
        final PipelineUtils$GeneralUtils$PrepareFiles prepareFiles = new PipelineUtils$GeneralUtils$PrepareFiles(basePath, sourceId);

        prepareFiles.getFolder().mkdirs();

        // write info (reqgb)
        {
            final File webAssetInfo = prepareFiles.getInfo();
            // deleteOnExit is only a fallback at JVM exit; these files must stay in place until
            // render and create read them.
            webAssetInfo.deleteOnExit();
            FileUtils2.writeBytes(webAssetInfo, reqgb.toString().getBytes("UTF-8"));

        }
        // save main
        {
            InputStream main = null;
            String contentType = null;
            
            if (reqmain instanceof JSONObject) {
                JSONObject reqmainJSON = (JSONObject) reqmain;
                String url = reqmainJSON.getString("url");
                contentType = reqmainJSON.getString("contentType");
                main = WDProjectResource.getInputStreamFromUrl(url);
            } else if (reqmain instanceof InputStream) {
                main = (InputStream) reqmain;
            } 

            // A main given by a null url stream, or of any other type, fails here.
            if (main == null) {
                throw new RuntimeException("Missing main");
            }

            final File mainFile = prepareFiles.getMain();
            mainFile.deleteOnExit();

            try {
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

            if (thumbnail == null) {
                // contentType is set only when main came from JSON, so a streamed main always gets
                // the text thumbnail.
                if ("application/pdf".equalsIgnoreCase(contentType)) {
                    thumbnail = PipelineUtils$GeneralUtils.generateThumbnailForPdfFile(mainFile);
                } else {
                    thumbnail = PipelineUtils$GeneralUtils.generateThumbnailForFile(reqgb, mainFile);
                }
            }
            final File thumbnailFile = prepareFiles.getThumbnail();
            thumbnailFile.deleteOnExit();

            try {
                FileUtils2.copyToFile(thumbnail, thumbnailFile);
            } finally {
                // Throws NullPointerException if the PDF service returned null.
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
                
                // A copy is edited so reqgb and the on-disk __info.json keep name and
                // lastModified, which create reads back.
                JSONObject json = new JSONObject(reqgb.toString());
                json.remove("name");
                json.remove("lastModified");

                zos.write(json.toString().getBytes("UTF-8"));

                zos.closeEntry();
            }

            // Add main
            {
                zos.putNextEntry(new ZipEntry(MAIN));
                
                final FileInputStream fileInputStream = new FileInputStream(prepareFiles.getMain());

                FileUtils2.copy(fileInputStream, zos);
                fileInputStream.close();

                zos.closeEntry();
            }

            zos.close();
        }
    }

    /**
     * Expects prepareSourceId to have run for the same appName and sourceId; the thumbnail file is
     * deleted afterwards, so it can be rendered only once.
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
        final PipelineUtils$GeneralUtils$PrepareFiles prepareFiles = new PipelineUtils$GeneralUtils$PrepareFiles(basePath, sourceId);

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
                thumbFile.delete();
            }
        }
    }

    /**
     * Reads name, hasViewer, hasEditor and lastModified from the staged __info.json; a missing key
     * throws before any lookup.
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
            final PipelineUtils$GeneralUtils$PrepareFiles prepareFiles = new PipelineUtils$GeneralUtils$PrepareFiles(basePath, sourceId);

            webassetZipFile = prepareFiles.getZip();

            JSONObject gbJSON = new JSONObject(FileUtils2.readFileToString(prepareFiles.getInfo()));
            final String assetName = gbJSON.getString("name");
            final boolean hasViewer = gbJSON.getBoolean("hasViewer");
            final boolean hasEditor = gbJSON.getBoolean("hasEditor");
            final long lastModified = gbJSON.getLong("lastModified");

            final WebAssetCriteria criteria = new WebAssetCriteria();
            criteria.assetId.eq(parentId);
            WebAsset parentAsset = criteria.uniqueWebAsset();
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

            // The staged folder is removed only after the store succeeds; on failure only the zip
            // goes and info, main and thumbnail remain.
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
            if (webassetZipFile != null && webassetZipFile.exists()) {
                webassetZipFile.delete();
            }
        }

    }

    /**
     * Reads appName and the viewer or editor flags from the first __info.json entry of the
     * downloaded zip to build app links; the zip is not unpacked.
     */
    public static JSONObject extractZip(String content, StorageIO$IAuthTokenProvider authTokenProvider) throws ParseException, FileNotFoundException, IOException {
        final PipelineExtractResources resources = new PipelineExtractResources();
        try {
            JSONObject reqcc = new JSONObject(content);
            JSONObject fromStorageConfig = reqcc.getJSONObject("fromStorageConfig");
            JSONObject fromStorageKey = reqcc.getJSONObject("fromStorageKey");
            JSONObject toStorageConfig = reqcc.getJSONObject("toStorageConfig");
            JSONObject toStorageKey = reqcc.getJSONObject("toStorageKey");

            final String workspace = InstanceConfig.getOrganization().getWorkspaceId();
            final boolean isDemo = InstanceManager.isDemoDomain();

            PipelineUtils$StorageUtils.accessPipeline(fromStorageConfig, fromStorageKey, StorageIO$ResourceType.ZIP, resources, authTokenProvider);

            File zipFile = resources.getZipFile();
            if (zipFile == null || !zipFile.exists()) {
                throw new BadRequestException();
            }

            String assetPath = null;
            {
                StorageIO$Storage tos = StorageIO.getStorage(toStorageConfig);
                assetPath = tos.getInternalPath(toStorageKey, StorageIO$ResourceType.ZIP);
            }

            String appName = null;
            boolean hasViewer = false;
            boolean hasEditor = false;
            try (ZipInputStream zipInputStream = new ZipInputStream(new FileInputStream(zipFile))) {
                ZipEntry zipEntry;
                while ((zipEntry = zipInputStream.getNextEntry()) != null) {
                    String entryName = zipEntry.getName();
                    if (entryName.equals("__info.json")) {
                        ByteArrayOutputStream bos = new ByteArrayOutputStream();
                        FileUtils2.copy(zipInputStream, bos);
                        // bos.toString uses the platform default charset, not UTF-8 as the entry
                        // was written.
                        JSONObject info = new JSONObject(bos.toString());
                        appName = info.getString("appName");
                        hasViewer = info.has("hasViewer") && info.getBoolean("hasViewer");
                        hasEditor = info.has("hasEditor") && info.getBoolean("hasEditor");
                        break;
                    } else {
                        zipInputStream.closeEntry();
                        continue;
                    }
                }
            }
            // A zip without __info.json is rejected as a bad request.
            if (appName == null) {
                throw new BadRequestException();
            }

            String domain = "https://online.vendor.example/";

            String viewerUrl = null;
            String editorUrl = null;
            // Normal workspaces get a /w/<workspace>/ path; demo domains get /app/ with no
            // workspace.
            if (!isDemo) {
                viewerUrl = domain + "w/" + workspace + "/" + appName + "-view/#?&root=" + URLEncoder.encode(assetPath, java.nio.charset.StandardCharsets.UTF_8.toString());
                editorUrl = domain + "w/" + workspace + "/" + appName + "/#?&root=" + URLEncoder.encode(assetPath, java.nio.charset.StandardCharsets.UTF_8.toString());
            } else {
                viewerUrl = domain + "app/" + appName + "-view/#?&root=" + URLEncoder.encode(assetPath, java.nio.charset.StandardCharsets.UTF_8.toString());
                editorUrl = domain + "app/" + appName + "/#?&root=" + URLEncoder.encode(assetPath, java.nio.charset.StandardCharsets.UTF_8.toString());
            }

            JSONObject res = new JSONObject();
            res.put("storageKey", toStorageKey);
            // Links are returned only when the info flags say so; absent flags count as false.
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
}
