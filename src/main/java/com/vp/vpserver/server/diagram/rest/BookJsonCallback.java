/*
 * Continues an asynchronous chain once a book JSON object has been fetched: it updates the asset
 * whose id is the book id with a thumbnail source, then an SVG page asset, then creates a
 * last-frame asset, and finally writes a status value into the book JSON. Each step hands its
 * promise to the helper through setRunningPromise before attaching the callback that runs the next
 * step. A step whose result is null, or whose status code is neither 200 nor 204, logs a debug
 * message with the job label and stops the chain. Steps that are not needed are replaced by
 * promises that resolve at once with a success value.
 */
package com.vp.vpserver.server.diagram.rest;

import com.google.gson.JsonObject;

/**
 * Receives the fetched book JSON; outer supplies the first-frame and video ids, and its parent
 * links lead to the helper, logger, label, enable flags and URLs used by every step.
 */
class BookJsonCallback implements AbstractPromiseExecutor.Callback<JsonObject> {

    final FirstFrameAssetCreatedCallback outer;

    BookJsonCallback(FirstFrameAssetCreatedCallback outer) {
        this.outer = outer;
    }

    @Override
    public void callback(JsonObject book_json) {
        // A null object means the book JSON could not be fetched; only a debug line is written and
        // no update runs.
        if (book_json == null) {
            outer.parent.parent.parent.parent.parent.logger.debug(String.format("[Get Book Json] %s FAILED", outer.parent.parent.parent.parent.parent.label));
        } else {
            // Stays null when the key is absent, so only an explicit true value marks the
            // thumbnail as customized.
            Boolean customizedThumbnail = null;
            if (book_json.has("customizedThumbnail")) {
                customizedThumbnail = book_json.get("customizedThumbnail").getAsBoolean()?Boolean.TRUE:Boolean.FALSE;
            }
            AbstractPromiseExecutor.Promise<WebmInfoHelper.UpdateAssetContent, Integer, Throwable> p;
            // The thumbnail update is skipped unless the single page index is exactly 0 and the
            // book is not marked as customized; for example an index of -1, the value fromJobData
            // uses when the key is missing, also takes this branch and resolves 200 at once.
            if (outer.parent.parent.parent.parent.parent.helper.getSinglePageIndex() != 0 || (customizedThumbnail != null && customizedThumbnail)) {
                // No thumbnail update needed: report success at once
                p = new AbstractPromiseExecutor.Promise<WebmInfoHelper.UpdateAssetContent, Integer, Throwable>(null, outer.parent.parent.parent.parent.parent.logger) {
                    @Override
                    protected void perform(WebmInfoHelper.UpdateAssetContent content, AbstractPromiseExecutor.Logger logger) {
                        this.resolve(200);
                    }
                };
            } else {
                // Stays null unless thumbnailKeyFrame exists with both pageIndex and pageTime, in
                // which case the key-frame result is used instead of the thumbnail URL.
                String keyframe_asset_id = null;
                if (book_json.has("thumbnailKeyFrame")) {
                    JsonObject lThumbnailWithKeyFrame = book_json.getAsJsonObject("thumbnailKeyFrame");
                    if (lThumbnailWithKeyFrame.has("pageIndex") && lThumbnailWithKeyFrame.has("pageTime")) {
                        int keyFrameIndex = lThumbnailWithKeyFrame.get("pageIndex").getAsInt();
                        float keyFrameTime = lThumbnailWithKeyFrame.get("pageTime").getAsFloat();
                        // The fetcher is built on the helper's resolved host, the same base the
                        // REST promises append their paths to.
                        GetAssetFileWithFetch getAssetFile = new GetAssetFileWithFetch(outer.parent.parent.parent.parent.parent.helper.getResolvedHostForGetRestParentPath());
                        System.out.println("lThumbnailWithKeyFrame: " + keyFrameIndex + " | " + keyFrameTime);
                        // The string returned by perform on this object, built from the book id,
                        // key-frame index and time, becomes the body of the asset update below.
                        GenerateFlipbookImage frameImage = new GenerateFlipbookImage(outer.parent.parent.parent.parent.parent.helper.getBookId(), keyFrameIndex, keyFrameTime, true, getAssetFile);
                        keyframe_asset_id = frameImage.perform();
                    }
                }
                // Both branches update the asset whose id is the book id; only the body differs,
                // falling back to the thumbnail URL when no key-frame result was produced or it is
                // empty.
                if (keyframe_asset_id == null || keyframe_asset_id.isEmpty()) {
                    p = new WebmInfoHelper.UpdateAssetPromise(new WebmInfoHelper.UpdateAssetContent(outer.parent.parent.parent.parent.parent.helper, outer.parent.parent.parent.parent.parent.helper.getBookId(), outer.parent.parent.thumbnailUrl), outer.parent.parent.parent.parent.parent.logger);
                } else {
                    p = new WebmInfoHelper.UpdateAssetPromise(new WebmInfoHelper.UpdateAssetContent(outer.parent.parent.parent.parent.parent.helper, outer.parent.parent.parent.parent.parent.helper.getBookId(), keyframe_asset_id), outer.parent.parent.parent.parent.parent.logger);
                }
            }
            // The promise is handed to the helper before its callback is attached, the same order
            // every later step follows.
            outer.parent.parent.parent.parent.parent.helper.setRunningPromise(p);
            p.thenCallback(
                    new AbstractPromiseExecutor.Callback<Integer>() {
                        @Override
                        public void callback(Integer status_code) {
                            // UpdateAssetPromise resolves with whatever HTTP status it receives,
                            // so anything outside 200 and 204, for example 404 or 500, ends the
                            // chain here; a null status also counts as failure.
                            if (status_code == null || (200 != status_code && 204 != status_code)) {
                                outer.parent.parent.parent.parent.parent.logger.debug(String.format("[Update Book Thumbnail Asset] %s FAILED", outer.parent.parent.parent.parent.parent.label));
                            } else {
                                AbstractPromiseExecutor.Promise<WebmInfoHelper.UpdateAssetContent, Integer, Throwable> p1;
                                // With an SVG idref the SVG asset gets the same thumbnail URL as
                                // its body; without one a promise resolving 200 lets the chain
                                // carry on to the last-frame step.
                                if (outer.parent.parent.parent.parent.parent.helper.getAssetSvgIdref() != null) {
                                    p1 = new WebmInfoHelper.UpdateAssetPromise(new WebmInfoHelper.UpdateAssetContent(outer.parent.parent.parent.parent.parent.helper, outer.parent.parent.parent.parent.parent.helper.getAssetSvgIdref(), outer.parent.parent.thumbnailUrl), outer.parent.parent.parent.parent.parent.logger);
                                } else {
                                    // No SVG asset to update: report success at once
                                    p1 = new AbstractPromiseExecutor.Promise<WebmInfoHelper.UpdateAssetContent, Integer, Throwable>(null, outer.parent.parent.parent.parent.parent.logger) {
                                        @Override
                                        protected void perform(WebmInfoHelper.UpdateAssetContent content, AbstractPromiseExecutor.Logger logger) {
                                            this.resolve(200);
                                        }
                                    };
                                }
                                outer.parent.parent.parent.parent.parent.helper.setRunningPromise(p1);
                                p1.thenCallback(
                                        new AbstractPromiseExecutor.Callback<Integer>() {
                                            @Override
                                            public void callback(Integer status_code) {
                                                // Same success rule as the thumbnail step: only 200
                                                // or 204 reach the last-frame step.
                                                if (status_code == null || (200 != status_code && 204 != status_code)) {
                                                    outer.parent.parent.parent.parent.parent.logger.debug(String.format("[Update Page Asset] %s FAILED", outer.parent.parent.parent.parent.parent.label));
                                                } else {
                                                    AbstractPromiseExecutor.Promise<WebmInfoHelper.CreateAssetContent, JsonObject, Throwable> p2;
                                                    String lastFrameIdref = outer.parent.parent.parent.parent.parent.helper.getLastFrameIdref();
                                                    // A book-page-image asset is created from the
                                                    // last-frame URL only when a last-frame idref exists
                                                    // and differs from the first-frame id; otherwise an
                                                    // empty JSON object stands in, which is non-null and
                                                    // so passes the check below.
                                                    if (lastFrameIdref != null && !lastFrameIdref.equals(outer.firstFrameId)) {
                                                        p2 = new WebmInfoHelper.CreateAssetPromise(new WebmInfoHelper.CreateAssetContent(outer.parent.parent.parent.parent.parent.helper, "book-page-image", outer.parent.parent.lastFrameUrl, lastFrameIdref), outer.parent.parent.parent.parent.parent.logger);
                                                    } else {
                                                        // No separate last frame asset needed: continue with an empty result
                                                        p2 = new AbstractPromiseExecutor.Promise<WebmInfoHelper.CreateAssetContent, JsonObject, Throwable>(null, outer.parent.parent.parent.parent.parent.logger) {
                                                            @Override
                                                            protected void perform(WebmInfoHelper.CreateAssetContent content, AbstractPromiseExecutor.Logger logger) {
                                                                this.resolve(new JsonObject());
                                                            }
                                                        };
                                                    }
                                                    outer.parent.parent.parent.parent.parent.helper.setRunningPromise(p2);
                                                    p2.thenCallback(
                                                            new AbstractPromiseExecutor.Callback<JsonObject>() {
                                                                @Override
                                                                public void callback(JsonObject local_book_json_body) {
                                                                    // CreateAssetPromise resolves null for any response
                                                                    // other than 200 and for an empty body, so either
                                                                    // ends the chain here.
                                                                    if (local_book_json_body == null) {
                                                                        outer.parent.parent.parent.parent.parent.logger.debug(String.format("[Create Last Frame Asset] %s FAILED", outer.parent.parent.parent.parent.parent.label));
                                                                    } else {
                                                                        // The status sent is "success" when the helper's
                                                                        // asset id equals outer.videoId and "not-match"
                                                                        // otherwise; getAssetId must not return null here,
                                                                        // since equals is called on it.
                                                                        String status = outer.parent.parent.parent.parent.parent.helper.getAssetId().equals(outer.videoId)?"success":"not-match";
                                                                        WebmInfoHelper.UpdateBookJsonStatusPromise p;
                                                                        // Video takes precedence: when videoEnabled is true
                                                                        // and videoPath is set the status goes under the
                                                                        // "status" key; otherwise, with imageEnabled true
                                                                        // and imagePath set, under "imageStatus".
                                                                        if (outer.parent.parent.parent.parent.parent.videoEnabled != null && outer.parent.parent.parent.parent.parent.videoEnabled && outer.parent.parent.parent.parent.parent.videoPath != null) {
                                                                            p = new WebmInfoHelper.UpdateBookJsonVideoStatusPromise(new WebmInfoHelper.UpdateBookJsonContent(outer.parent.parent.parent.parent.parent.helper, status), outer.parent.parent.parent.parent.parent.logger);
                                                                        } else if (outer.parent.parent.parent.parent.parent.imageEnabled != null && outer.parent.parent.parent.parent.parent.imageEnabled && outer.parent.parent.parent.parent.parent.imagePath != null) {
                                                                            p = new WebmInfoHelper.UpdateBookJsonImageStatusPromise(new WebmInfoHelper.UpdateBookJsonContent(outer.parent.parent.parent.parent.parent.helper, status), outer.parent.parent.parent.parent.parent.logger);
                                                                        } else {
                                                                            // With neither video nor image enabled the chain
                                                                            // ends here without a status update or log line.
                                                                            return;
                                                                        }
                                                                        outer.parent.parent.parent.parent.parent.helper.setRunningPromise(p);
                                                                        p.thenCallback(
                                                                                new AbstractPromiseExecutor.Callback<Integer>() {
                                                                                    @Override
                                                                                    public void callback(Integer status_code) {
                                                                                        // The final outcome is logged with both the label
                                                                                        // and the status that was sent, for example "[Update
                                                                                        // Book Json] <label> not-match SUCCESS".
                                                                                        if (status_code == null || (200 != status_code && 204 != status_code)) {
                                                                                            outer.parent.parent.parent.parent.parent.logger.debug(String.format("[Update Book Json] %s %s FAILED", outer.parent.parent.parent.parent.parent.label, status));
                                                                                        } else {
                                                                                            outer.parent.parent.parent.parent.parent.logger.debug(String.format("[Update Book Json] %s %s SUCCESS", outer.parent.parent.parent.parent.parent.label, status));
                                                                                        }
                                                                                    }
                                                                                }
                                                                        );
                                                                    }
                                                                }
                                                            }
                                                    );
                                                }
                                            }
                                        }
                                );
                            }
                        }
                    }
            );
        }
    }
}
