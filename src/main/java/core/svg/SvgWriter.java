package core.svg;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Modelling-engine stand-in (the engine is not in this tree): writes an SvgImage as an SVG
 * document. The images are blank, so the document is an empty drawing of the image's size.
 */
public class SvgWriter {
	private final SvgImage image;

	public SvgWriter(SvgImage image) {
		this.image = image;
	}

	public void write(OutputStream out) throws IOException {
		String svg = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
				+ "<svg xmlns=\"http://www.w3.org/2000/svg\" width=\"" + image.getWidth() + "\" height=\"" + image.getHeight()
				+ "\" viewBox=\"0 0 " + image.getWidth() + " " + image.getHeight() + "\"/>\n";
		out.write(svg.getBytes(StandardCharsets.UTF_8));
		out.flush();
	}
}
