package app.org;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

/**
 * The picture shown for a member without a profile photo: the first letter of the name, white on
 * a colour picked from the name's hash (the same name always gets the same colour).
 */
public class AvatarGenerator {

	private static final Color[] COLORS = {
		new Color(0x1abc9c), new Color(0x2ecc71), new Color(0x3498db), new Color(0x9b59b6),
		new Color(0x34495e), new Color(0x16a085), new Color(0x27ae60), new Color(0x2980b9),
		new Color(0x8e44ad), new Color(0xf39c12), new Color(0xd35400), new Color(0xc0392b)
	};

	public static BufferedImage generate(int width, int height, String letter, int seed) {
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = image.createGraphics();
		try {
			g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
			g.setColor(COLORS[Math.abs(seed) % COLORS.length]);
			g.fillRect(0, 0, width, height);
			String text = letter == null ? "" : letter.toUpperCase();
			g.setColor(Color.WHITE);
			g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, Math.max(1, height * 3 / 5)));
			FontMetrics metrics = g.getFontMetrics();
			int x = (width - metrics.stringWidth(text)) / 2;
			int y = (height - metrics.getHeight()) / 2 + metrics.getAscent();
			g.drawString(text, x, y);
		} finally {
			g.dispose();
		}
		return image;
	}
}
