package app.org;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import v.AppLog.ErrorLogger;

/**
 * Scales a video with ffmpeg. The source's own size and duration bound how long the run may take.
 */
public class VideoScaler {

	private final File source;
	private final int width;
	private final int height;
	private final double duration;

	public VideoScaler(File source, int width, int height, double duration) {
		this.source = source;
		this.width = width;
		this.height = height;
		this.duration = duration;
	}

	/**
	 * Writes the video scaled to the given size into target; returns the finished ffmpeg process,
	 * or null when it could not run, did not finish in time or failed.
	 */
	public Process scale(int scaledWidth, int scaledHeight, File target) {
		try {
			ProcessBuilder builder = new ProcessBuilder("ffmpeg", "-i", source.getAbsolutePath(), "-vf",
					"scale=" + scaledWidth + ":" + scaledHeight, "-y", target.getAbsolutePath());
			builder.redirectErrorStream(true);
			Process process = builder.start();
			drain(process.getInputStream());
			// allow ten times the playing time, at least two minutes
			long timeout = Math.max(120L, (long) Math.ceil(duration * 10));
			if (!process.waitFor(timeout, TimeUnit.SECONDS)) {
				process.destroy();
				ErrorLogger.warn("scale video " + width + "x" + height + " timed out");
				return null;
			}
			return process.exitValue() == 0 ? process : null;
		} catch (IOException e) {
			ErrorLogger.logException(e);
			return null;
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			return null;
		}
	}

	private static void drain(InputStream in) throws IOException {
		byte[] buf = new byte[8192];
		while (in.read(buf) != -1) {
		}
	}
}
