package com.vp.vpserver.server.diagram.rest;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageReadParam;
import javax.imageio.ImageReader;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.stream.ImageOutputStream;

import app.diskusage.InstanceManager;

import v.AppLog.ErrorLogger;
import app.org.FileUtils2;

 /**
  * Copies or shrinks one image so that its pixel area stays near the configured limits. Failures
  * are logged and never thrown.
  */
 class WDAssetResource$ResizeImageRunnable implements Runnable {
        private final String name;
        private final File inputFile;
        private final File outputFile;
        private final WDAssetResource$GetContentOptions options;

        public WDAssetResource$ResizeImageRunnable(String name, File inputFile, File outputFile, WDAssetResource$GetContentOptions options) {
            this.name = name;
            this.inputFile = inputFile;
            this.outputFile = outputFile;
            this.options = options;
        }

        /**
         * Line breaks are dropped, so multi-line tool output is logged as one run-on string.
         */
        private StringBuilder readLines(InputStream in) throws IOException {
            StringBuilder buf = new StringBuilder();
            BufferedReader reader = new BufferedReader(new InputStreamReader(in));
            String line;
            while ((line = reader.readLine()) != null) {
                buf.append(line);
            }
            return buf;
        }

        /**
         * A null limit means no resizing for that kind of image. An unreadable image, or an image
         * within its limit, is copied unchanged.
         */
        private void resize(File input, File output, Long maxArea, Long aniMaxArea) {
            if (!InstanceManager.getInstance().getConfig().isImageResizeEnabled()) {
                FileUtils2.copy(input, output);
                return;
            }

            WDAssetResource$ResizeImageRunnable$ImageInfo info = new WDAssetResource$ResizeImageRunnable$ImageInfo(this, input);
            // A null formatName means ImageIO found no reader, so width and height are -1 and
            // cannot be used.
            if (info.formatName == null) {
                ErrorLogger.warn("resize unsupported image " + name + " " + options.getExportSession() + " " + maxArea + " " + aniMaxArea);
                FileUtils2.copy(input, output);
                return;
            }

            int width = info.width;
            int height = info.height;

            // GIFs are checked against aniMaxArea only and go to ffmpeg, since the standard path
            // would keep only the first frame.
            if ("gif".equalsIgnoreCase(info.formatName)) {
                // width * height is int arithmetic and is computed before being widened to long,
                // so very large dimensions can wrap.
                if (aniMaxArea != null && width * height > aniMaxArea) {
                    resizeGif(input, info, output, maxArea, aniMaxArea);
                } else {
                    FileUtils2.copy(input, output);
                }

                return;
            }

            if (maxArea != null && width * height > maxArea) {
                // A false result means ImageIO threw an IOException, and ImageMagick convert is
                // tried instead.
                if (!resizeStandard(input, info, output, maxArea, aniMaxArea)) {
                    // Standard resize failed. Resize with external tool.
                    resizeWithConvert(input, info, output, maxArea, aniMaxArea);
                }
            } else {
                FileUtils2.copy(input, output);
            }
        }

        /**
         * Scales both sides by sqrt(aniMaxArea / area) so the aspect ratio is kept. For example,
         * 2000x1000 with aniMaxArea 500000 gives a ratio of 0.5 and 1000x500.
         */
        private void resizeGif(File input, WDAssetResource$ResizeImageRunnable$ImageInfo info, File output, Long maxArea, Long aniMaxArea) {
            try {
                int width = info.width;
                int height = info.height;
                double scaleRatio = Math.sqrt(aniMaxArea) / Math.sqrt(width * height);
                int newWidth = (int) Math.round(width * scaleRatio);
                int newHeight = (int) Math.round(height * scaleRatio);

                ProcessBuilder builder = new ProcessBuilder();
                builder.command("ffmpeg", "-i", input.getAbsolutePath(), "-f", "gif", "-y", "-vf", "scale=" + newWidth + ":" + newHeight, output.getAbsolutePath());
                Process process = builder.start();
                // stdout is fully drained before stderr is read, so a tool that fills the stderr
                // pipe first could block here.
                StringBuilder out = readLines(process.getInputStream());
                StringBuilder err = readLines(process.getErrorStream());
                // The wait result is ignored, so output may be partial after the two-minute
                // timeout, and destroy then ends the process.
                process.waitFor(2, TimeUnit.MINUTES);
                process.destroy();
                if (out.length() > 0) {
                    ErrorLogger.error(out.toString());
                }
                if (err.length() > 0) {
                    ErrorLogger.warn("tool resize gif " + this.name + " " + options.getExportSession() + " " + maxArea + " " + aniMaxArea + " " + err.toString());
                }
            } catch (Exception e) {
                ErrorLogger.error("tool resize gif " + this.name + " " + options.getExportSession() + " " + maxArea + " " + aniMaxArea);
                ErrorLogger.logException(e);
            }
        }

        private boolean resizeStandard(File input, WDAssetResource$ResizeImageRunnable$ImageInfo info, File output, Long maxArea, Long aniMaxArea) {
            try {
                ImageReader reader = info.reader;
                int width = info.width;
                int height = info.height;
                IIOMetadata metadata = info.metadata;
                String formatName = info.formatName;

                // The factor is floored, so the result can still be larger than maxArea. For
                // example, an area of 3,000,000 with maxArea 1,000,000 gives sqrt(3) ≈ 1.73,
                // floored to 1, and the file is copied. A factor of 0 gives a subsampling below 1.
                int xSubsampling = (int) Math.floor(Math.sqrt(width * height) / Math.sqrt(maxArea));
                if (xSubsampling == 1) {
                    FileUtils2.copy(input, output);
                    return true;
                }

                ImageReadParam readParam = new ImageReadParam();
                // Keeps every n-th pixel in each direction, which cuts the area by about n².
                readParam.setSourceSubsampling(xSubsampling, xSubsampling, 0, 0);

                BufferedImage bufferedImage = reader.read(0, readParam);

                FileOutputStream fos = null;
                try {
                    fos = new FileOutputStream(output);
                    ImageOutputStream ios = ImageIO.createImageOutputStream(fos);
                    Iterator<ImageWriter> iter = ImageIO.getImageWritersByFormatName(formatName);
                    ImageWriter writer = iter.next();
                    writer.setOutput(ios);
                    // The original metadata is passed through so the writer keeps format-specific
                    // properties.
                    writer.write(null, new IIOImage(bufferedImage, null, metadata), null);
                    writer.dispose();
                    return true;
                } finally {
                    if (fos != null) {
                        fos.close();
                    }
                }
            } catch (IOException e) {
                ErrorLogger.error("standard resize image " + this.name + " " + options.getExportSession() + " " + maxArea + " " + aniMaxArea);
                ErrorLogger.logException(e);
                return false;
            }
        }

        private void resizeWithConvert(File input, WDAssetResource$ResizeImageRunnable$ImageInfo info, File output, Long maxArea, Long aniMaxArea) {
            try {
                int width = info.width;
                int height = info.height;
                // Same square-root scaling as resizeGif, here against maxArea. For example,
                // 4000x3000 with maxArea 3,000,000 gives 2000x1500.
                double scaleRatio = Math.sqrt(maxArea) / Math.sqrt(width * height);
                int newWidth = (int) Math.round(width * scaleRatio);
                int newHeight = (int) Math.round(height * scaleRatio);

                ProcessBuilder builder = new ProcessBuilder();
                builder.command("convert", input.getAbsolutePath(), "-resize", newWidth + "x" + newHeight, output.getAbsolutePath());
                Process process = builder.start();
                StringBuilder out = readLines(process.getInputStream());
                StringBuilder err = readLines(process.getErrorStream());
                process.waitFor(2, TimeUnit.MINUTES);
                process.destroy();
                if (out.length() > 0) {
                    ErrorLogger.error(out.toString());
                }
                if (err.length() > 0) {
                    ErrorLogger.warn("tool resize image " + this.name + " " + options.getExportSession() + " " + maxArea + " " + aniMaxArea + " " + err.toString());
                }
            } catch (Exception e) {
                ErrorLogger.error("tool resize image " + this.name + " " + options.getExportSession() + " " + maxArea + " " + aniMaxArea);
                ErrorLogger.logException(e);
            }
        }

        @Override
        public void run() {
            resize(inputFile, outputFile, options.getMaxArea(), options.getAniMaxArea());
        }
    }
