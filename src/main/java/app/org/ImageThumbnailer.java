/*
 * Produces PNG thumbnails that fit inside a bounding box, and falls back to copying the source
 * bytes unchanged when the image cannot be decoded or encoded. Decoding uses the first ImageIO
 * reader found for the file and subsamples very large images while reading. The decoded image is
 * then shrunk with ImageScaler, keeping its aspect ratio, and encoded through an in-memory buffer.
 * Errors are logged, not thrown.
 */
package app.org;

import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.imageio.ImageReadParam;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

import app.task.ImageScaler;
import app.task.ScaleMode;
import app.task.ScaleQuality;
import v.AppLog.ErrorLogger;
import core.io.FileCopier;

public class ImageThumbnailer {
	public static final int DEFAULT_SIZE = 128;

	public static void createThumbnailFile(File input, File output, int maxWidth, int maxHeight) {
		try {
			// The output file is created or truncated before the input is read, and this method
			// closes it.
			FileOutputStream out = new FileOutputStream(output);
			try {
				writeThumbnail(input, out, maxWidth, maxHeight);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			ErrorLogger.logException(e);
		}
	}

	public static void writeThumbnail(File file, OutputStream out, int maxWidth,
			int maxHeight) {
		BufferedImage image= null;
		ImageInputStream input = null;
		ImageReader reader = null;
		try {
			// Subsampling starts only when the source is more than three times the box in either
			// dimension.
			int scaleFactor = 3;

			input = ImageIO.createImageInputStream(file);

			Iterator<ImageReader> imageReaders = ImageIO.getImageReaders(input);

			if (imageReaders.hasNext()) {
				reader = imageReaders.next();
				reader.setInput(input);

				int w = reader.getWidth(0);
				int h = reader.getHeight(0);

				// subsample very large images while reading
				if ((h > (maxHeight * scaleFactor)) || (w > (maxWidth * scaleFactor))) {
					// Integer division: with a 128×128 box and a 4000×1000 image, 1000/384 = 2 and
					// 4000/384 = 10, so every 10th pixel is read, giving 400×100.
					int scale = Math.max(h/(maxHeight * scaleFactor), w/(maxWidth * scaleFactor));

					final ImageReadParam param = new ImageReadParam();
					param.setSourceSubsampling(scale, scale, 0, 0);
					image = reader.read(0, param);
				} else {
					image = reader.read(0);
				}
			}
		} catch (IOException e) {
			ErrorLogger.logException(e);
		} finally {
			if (reader != null) {
				reader.dispose();
			}
			if (input != null) {
				try {
					input.close();
				} catch (IOException e) {
					ErrorLogger.logException(e);
				}
			}
		}
		// The image stays null when no reader fits the file or reading failed.
		if (image == null) {
			ErrorLogger.logDebug("Cannot load the image from \"" + file.getAbsolutePath() + "\"");
			FileCopier.copyTo(file, out);
			return;
		}

		final int w = image.getWidth();
		final int h = image.getHeight();

		// Images are only shrunk, never enlarged. One common factor keeps the aspect ratio:
		// 400×100 in a 128 box uses min(0.32, 1.28), giving 128×32.
		if (w > maxWidth || h > maxHeight) { // shrink
			final double factorWidth = (double) maxWidth / w;
			final double factorHeight = (double) maxHeight / h;
			final double factor = Math.min(factorWidth, factorHeight);
			image = ImageScaler.resize(image, ScaleQuality.ULTRA_QUALITY, ScaleMode.FIT_EXACT, 
					(int) (w * factor), (int) (h * factor), new BufferedImageOp[0]);
		}
		// Encoding into a buffer first means a failed encode writes nothing to out before the
		// fallback copy.
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		try {
			ImageIO.write(image, "png", buffer);
		} catch (IOException e) {
			ErrorLogger.logException(e);
			FileCopier.copyTo(file, out);
			return;
		}
		try {
			buffer.writeTo(out);
		} catch (IOException e) {
			ErrorLogger.logException(e);
		}
	}
}
