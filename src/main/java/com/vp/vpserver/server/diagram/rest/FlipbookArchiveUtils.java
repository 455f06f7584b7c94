/*
 * Fetches an asset's content as a local zip file and unpacks a flipbook archive from it into
 * storage through an OpenDAL operator. unzip reads the archive twice. A first pass parses
 * info.json to pick the main asset id and each listed asset's content type. A second pass copies
 * the main thumbnail, the html pages and the files entries under tempPath, rewriting the main
 * asset's JSON index on the way. The rewritten index fills an UnzipResult with the book id,
 * thumbnail URL and viewer URL, and entry names under html/ and files/ must pass isWithinBase
 * before they are written.
 */
package com.vp.vpserver.server.diagram.rest;

import com.vp.vpserver.server.model.VPUserInfo;
import com.vp.vpserver.server.model.VPUserInfoCriteria;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.sql.SQLException;
import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.opendal.Operator;
import org.apache.opendal.WriteOptions;
import org.json.JSONArray;
import org.json.JSONObject;
import org.orm.PersistentException;

import app.org.FileUtils2;

public class FlipbookArchiveUtils {
   /**
    * Asks WDAssetResource for the asset's content as a persistent stored file, passes an empty
    * Runnable as the callback, and returns whatever File getContentImpl placed in the response.
    */
   public static File zip(HttpServletRequest req, HttpServletResponse resp, String assetId) throws PersistentException, IOException, SQLException, FileNotFoundException {
      WDAssetResource.GetContentOptions options = new WDAssetResource.GetContentOptions();
      options.setStoragePersistent(true);
      WDAssetResource.GetContentResponse response = new WDAssetResource.GetContentResponse();
      WDAssetResource.getContentImpl(req, resp, assetId, options, (String)null, WDAssetResource.GetContentReturnType.FILE, response, new Runnable() {
         public void run() {
         }
      });
      File f = response.getFile();
      return f;
   }

   /**
    * Returns null, and writes nothing, when the archive has no info.json or it lists no asset with
    * a valid type. The three paths lose one trailing slash so later code can join with a single
    * "/": for example, "tmp/x/" becomes "tmp/x", and the thumbnail then goes to
    * "tmp/x/thumbnail.png".
    */
   public static FlipbookArchiveUtils.UnzipResult unzip(HttpServletResponse resp, File file, String workspaceId, String basePath, Operator operator, String tempPath, String root, String assetBaseUrl) throws IOException, ParseException, PersistentException {
      FlipbookArchiveUtils.UnzipResult unzipResult = new FlipbookArchiveUtils.UnzipResult();
      if (tempPath.endsWith("/")) {
         tempPath = tempPath.substring(0, tempPath.length() - 1);
      }

      if (root.endsWith("/")) {
         root = root.substring(0, root.length() - 1);
      }

      if (assetBaseUrl.endsWith("/")) {
         assetBaseUrl = assetBaseUrl.substring(0, assetBaseUrl.length() - 1);
      }

      String mainAssetId = null;
      // Maps each asset id from info.json to its declared content type; files entries with no
      // mapping are written without a content type in the second pass.
      Map<String, String> fileType = new HashMap();
      ZipInputStream zis = null;

      // First pass: read info.json to find the main asset and the content types of the files.
      ZipEntry ze;
      try {
         zis = new ZipInputStream(new FileInputStream(file));

         while((ze = zis.getNextEntry()) != null) {
            try {
               String fileName = ze.getName();
               // Only an entry named exactly info.json at the archive root is read, and its bytes
               // are decoded with the platform default charset.
               if ("info.json".equals(fileName)) {
                  ByteArrayOutputStream bos = new ByteArrayOutputStream();
                  FileUtils2.copy(zis, bos);
                  String infoJson = new String(bos.toByteArray());
                  JSONObject obj = new JSONObject(infoJson);
                  JSONArray files = obj.getJSONArray("files");

                  for(int i = 0; i < files.length(); ++i) {
                     JSONObject fileItem = files.getJSONObject(i);
                     if (fileItem.has("assetId")) {
                        String assetId = fileItem.getString("assetId");
                        if (fileItem.has("type")) {
                           String type = fileItem.getString("type");
                           // If several items have a valid type, the last one in the array becomes
                           // the main asset.
                           if (WDFlipbookUtils.isValidType(type)) {
                              mainAssetId = assetId;
                           }
                        }

                        if (fileItem.has("contentType")) {
                           fileType.put(assetId, fileItem.getString("contentType"));
                        }
                     }
                  }
               }
            } finally {
               // Closing the entry positions the stream for the next getNextEntry call, whether or
               // not the entry was read.
               zis.closeEntry();
            }
         }
      } finally {
         if (zis != null) {
            zis.close();
         }

      }

      // A second pass is needed because ZipInputStream reads entries only in order, and info.json
      // may come after the files entries that depend on it.
      if (mainAssetId == null) {
         return null;
      } else {
         // The trailing slash tells the operator to create a directory rather than a file.
         operator.createDir(tempPath + "/");
         zis = null;

         // Second pass: copy the thumbnail, html pages and files into storage.
         try {
            zis = new ZipInputStream(new FileInputStream(file));

            while((ze = zis.getNextEntry()) != null) {
               try {
                  String entryName = ze.getName();
                  // Only the thumbnail whose name after "thumbnails/" equals the main asset id is
                  // kept, and it is always stored as thumbnail.png with type image/png.
                  if (entryName.startsWith("thumbnails/")) {
                     String thumbnailsId = entryName.substring("thumbnails/".length());
                     if (mainAssetId.equals(thumbnailsId)) {
                        ByteArrayOutputStream bos = new ByteArrayOutputStream();
                        FileUtils2.copy(zis, bos);
                        operator.write(tempPath + "/thumbnail.png", bos.toByteArray(), WriteOptions.builder().contentType("image/png").build());
                     }
                  } else if (entryName.startsWith("html/")) {
                     String htmlFileName = entryName.substring("html/".length());
                     // Character 46 is '.'. The continue still runs the finally block, so the
                     // skipped entry is closed.
                     if (!isWithinBase(htmlFileName) || htmlFileName.lastIndexOf(46) < 0) {
                        continue;
                     }

                     ByteArrayOutputStream bos = new ByteArrayOutputStream();
                     FileUtils2.copy(zis, bos);
                     // Drops the extension and adds "_html", e.g. "page1.html" becomes
                     // "page1_html"; names with no dot are skipped above.
                     String localPath = htmlFileName.substring(0, htmlFileName.lastIndexOf(46));
                     operator.write(tempPath + "/" + localPath + "_html", bos.toByteArray(), WriteOptions.builder().contentType("text/html").build());
                  } else if (entryName.startsWith("files/")) {
                     String entryAssetId = entryName.substring("files/".length());
                     if (!isWithinBase(entryAssetId)) {
                        continue;
                     }

                     ByteArrayOutputStream bos = new ByteArrayOutputStream();
                     FileUtils2.copy(zis, bos);
                     byte[] content = bos.toByteArray();
                     // The main asset holds the book's JSON index. Its publishContentUrl is
                     // dropped and publishContent is pointed at the copies stored here: the
                     // content id, thumbnail.png, the asset base URL with its slash restored, and
                     // the workspace.
                     if (mainAssetId.equals(entryAssetId)) {
                        JSONObject jsonIndex = new JSONObject(new String(content, StandardCharsets.UTF_8));
                        jsonIndex.remove("publishContentUrl");
                        if (jsonIndex.has("publishContent")) {
                           JSONObject publishContent = jsonIndex.getJSONObject("publishContent");
                           publishContent.put("content", mainAssetId);
                           publishContent.put("thumbnail", "thumbnail.png");
                           publishContent.put("assetBaseUrl", assetBaseUrl + "/");
                           publishContent.put("workspaceId", workspaceId);
                           // The author email is lowercased before the lookup; authorUsername is
                           // added only when exactly one matching user is found.
                           if (jsonIndex.has("authorEmail")) {
                              String authorEmail = jsonIndex.getString("authorEmail");
                              VPUserInfoCriteria userInfoCriteria = new VPUserInfoCriteria();
                              userInfoCriteria.email.eq(authorEmail.toLowerCase());
                              VPUserInfo vpUser = userInfoCriteria.uniqueVPUserInfo();
                              if (vpUser != null) {
                                 publishContent.put("authorUsername", vpUser.getName());
                              }
                           }

                           // The thumbnail URL is set whenever publishContent exists, even if uri,
                           // type or id are missing, in which case the book id and viewer URL stay
                           // null.
                           unzipResult.setThumbnailUrl(assetBaseUrl + "/" + "thumbnail.png");
                           if (publishContent.has("uri") && publishContent.has("type") && publishContent.has("id")) {
                              String uri = publishContent.getString("uri");
                              String type = publishContent.getString("type");
                              // For example, with basePath "b", type "video-book", uri "u",
                              // workspace "w", id "42" and root "r", the path becomes
                              // "/b/video/u/w/42?root=r%2F"; root gets its slash back before
                              // encoding.
                              if ("video-book".equals(type)) {
                                 type = "video";
                              }

                              String bookId = publishContent.getString("id");
                              unzipResult.setBookId(bookId);
                              String url = "https://flipbook-viewer.example/" + basePath + "/" + type + "/" + uri + "/" + workspaceId + "/" + bookId + "?root=" + URLEncoder.encode(root + "/", StandardCharsets.UTF_8.name());
                              unzipResult.setViewerUrl(url);
                           }
                        }

                        // The re-serialised index replaces the entry's bytes, so the stored copy
                        // is the rewritten JSON, encoded as UTF-8.
                        byte[] indexBytes = jsonIndex.toString().getBytes(StandardCharsets.UTF_8);
                        content = indexBytes;
                     }

                     // The name after "files/" is kept as is, so a nested name such as "a/b" is
                     // written to tempPath + "/a/b".
                     String targetpath = tempPath + "/" + entryAssetId;
                     String contentType = fileType.get(entryAssetId);
                     if (contentType != null) {
                        operator.write(targetpath, content, WriteOptions.builder().contentType(contentType).build());
                     } else {
                        operator.write(targetpath, content);
                     }
                  }
               } finally {
                  zis.closeEntry();
               }
            }
         } finally {
            if (zis != null) {
               zis.close();
            }

         }

         return unzipResult;
      }
   }

   /**
    * Rejects a name that starts with a slash or backslash or has any segment equal to "..",
    * splitting on either separator. For example, "a/../b" and "a\\..\\b" fail, while "a/b..c"
    * passes because ".." is not a whole segment.
    */
   private static boolean isWithinBase(String relativePath) {
      if (relativePath.startsWith("/") || relativePath.startsWith("\\")) {
         return false;
      }

      for(String segment : relativePath.split("[/\\\\]")) {
         if ("..".equals(segment)) {
            return false;
         }
      }

      return true;
   }

	/**
	 * Carries what unzip learned from the main asset's index; each field stays null when
	 * publishContent or the keys it needs are absent.
	 */
	public static class UnzipResult {
	   private String bookId;
	   private String thumbnailUrl;
	   private String viewerUrl;

	   public String getBookId() {
	      return this.bookId;
	   }

	   public void setBookId(String bookId) {
	      this.bookId = bookId;
	   }

	   public String getThumbnailUrl() {
	      return this.thumbnailUrl;
	   }

	   public void setThumbnailUrl(String thumbnailUrl) {
	      this.thumbnailUrl = thumbnailUrl;
	   }

	   public String getViewerUrl() {
	      return this.viewerUrl;
	   }

	   public void setViewerUrl(String viewerUrl) {
	      this.viewerUrl = viewerUrl;
	   }
	}
}
