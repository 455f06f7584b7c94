package com.vp.vpserver.server.diagram.rest;

import java.io.File;
import java.io.IOException;

import org.orm.PersistentException;

@FunctionalInterface
 interface WDAssetResource$RetargetedGlbHandler {

    void handle(WDAssetResource$GlbSeries glbs, File glbFile) throws PersistentException, IOException;
 }
