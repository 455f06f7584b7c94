/*
 * The exporter holds only a target path; each write call converts the image if needed and then
 * saves it to that path as a PNG.
 */
package app.big;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * Writes one diagram image as a PNG file at the given path (".png" is appended), creating the
 * folder when needed.
 */
public class ImageExporter {
    private final String path;

    public ImageExporter(String path) {
        this.path = path;
    }

    public File file() {
        return new File(path + ".png");
    }

    public void write(Image image) throws IOException {
        BufferedImage buffered;
        if (image instanceof BufferedImage) {
            buffered = (BufferedImage) image;
        } else {
            // The Image API gives -1 for a size it does not know yet; clamping to 1 keeps the
            // buffer at least 1x1.
            buffered = new BufferedImage(Math.max(image.getWidth(null), 1), Math.max(image.getHeight(null), 1), BufferedImage.TYPE_INT_ARGB);
            Graphics2D g = buffered.createGraphics();
            g.drawImage(image, 0, 0, null);
            g.dispose();
        }
        File file = file();
        File folder = file.getParentFile();
        // A bare file name has no parent, so no folder is made and the file goes to the working
        // directory.
        if (folder != null) {
            folder.mkdirs();
        }
        ImageIO.write(buffered, "png", file);
    }
}
