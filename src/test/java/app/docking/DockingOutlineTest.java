/*
 * Paints a DockingOutline into a 40 by 30 image and samples pixels to check that it draws a hollow
 * frame. The line colour must appear on the edges, while the inside and the last column and row
 * must stay transparent.
 */
package app.docking;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

class DockingOutlineTest {

	@Test
	void theOutlineIsAFrameOfTheLineThicknessInsideItsBounds() {
		DockingOutline outline = new DockingOutline();
		outline.setContentPane(new JPanel());
		outline.setOutlineBounds(new Rectangle(0, 0, 40, 30));
		BufferedImage image = new BufferedImage(40, 30, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = image.createGraphics();
		outline.paint(g);
		g.dispose();

		int line = 0xFF888888;
		// The 4 pixel frame runs round the bounds less the last column and row.
		assertEquals(line, image.getRGB(0, 0));
		assertEquals(line, image.getRGB(3, 15));
		assertEquals(line, image.getRGB(38, 28));
		assertEquals(line, image.getRGB(20, 25));
		// x = 4 is the first column past the 4-pixel line, and (39, 29) lies in the last column
		// and row, which the frame leaves out.
		assertEquals(0, image.getRGB(4, 15));
		assertEquals(0, image.getRGB(20, 15));
		assertEquals(0, image.getRGB(34, 24));
		assertEquals(0, image.getRGB(39, 29));
	}
}
