package com.vp.vpserver.server.diagram.rest;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;

import org.apache.opendal.Operator;
import org.orm.PersistentException;

public interface PipelineUtils$IFlipbookArchiveUtilsUnzip {
    /**
     * Unpacks zipFile into the operator under assetPath and reports the viewer URL and book id.
     */
    public FlipbookArchiveUtils$UnzipResult unzip(File zipFile, String workspace, String toStorageNamespace, Operator tos, String assetPath, String assetPublicPath, String assetFullPublicPath) throws IOException, ParseException, PersistentException;
}
