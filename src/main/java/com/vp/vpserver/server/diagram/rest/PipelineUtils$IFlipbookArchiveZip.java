package com.vp.vpserver.server.diagram.rest;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.sql.SQLException;

import org.orm.PersistentException;

public interface PipelineUtils$IFlipbookArchiveZip {
    /**
     * Builds a local zip of the given id and returns it; the caller deletes the file.
     */
    public File zip(String bookId) throws FileNotFoundException, PersistentException, IOException, SQLException;
}
