package com.vp.vpserver.server.diagram.rest;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.stream.ImageInputStream;

import v.AppLog.ErrorLogger;

    /**
     * Reads only the header of the first image in the file. When no reader fits or an IOException
     * occurs, every field stays at its default: reader, metadata and formatName null, width and
     * height -1.
     */
    class WDAssetResource$ResizeImageRunnable$ImageInfo {
        final ImageReader reader;
        final int width;
        final int height;
        final IIOMetadata metadata;
        final String formatName;
        final WDAssetResource$ResizeImageRunnable runnable;

        WDAssetResource$ResizeImageRunnable$ImageInfo(WDAssetResource$ResizeImageRunnable runnable, File input) {
            this.runnable = runnable;

            ImageReader tempReader = null;
            int tempWidth = -1;
            int tempHeight = -1;
            IIOMetadata tempMetadata = null;
            String tempFormatName = null;

            try {
                ImageInputStream iis = ImageIO.createImageInputStream(input);
                Iterator iter = ImageIO.getImageReaders(iis);

                // Only the first reader offered is used; the input stream stays open so the same
                // reader can decode pixels later.
                if (iter.hasNext()) {
                    tempReader = (ImageReader) iter.next();
                    tempReader.setInput(iis);
                    tempWidth = tempReader.getWidth(0);
                    tempHeight = tempReader.getHeight(0);
                    tempMetadata = tempReader.getImageMetadata(0);
                    tempFormatName = tempReader.getFormatName();
                }
            } catch (IOException e) {
                ErrorLogger.logException(e);
            }

            // Final fields are assigned once here so that a failure partway through still leaves
            // each field set.
            reader = tempReader;
            width = tempWidth;
            height = tempHeight;
            metadata = tempMetadata;
            formatName = tempFormatName;
        }
    }
