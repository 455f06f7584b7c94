package com.vp.vpserver.server.diagram.rest;

/**
 * Only set when the main asset's JSON has publishContent; viewerUrl and bookId also need uri, type
 * and id.
 */
public class FlipbookArchiveUtils$UnzipResult {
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
