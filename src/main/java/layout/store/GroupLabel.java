package layout.store;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * Label of styled text parts (made by {@link GroupLabelFactory}), wrapped at word breaks to its
 * wrap width (or, without one, to its own width when painted). getText() is the plain text.
 */
public class GroupLabel extends JLabel {
	private static final long serialVersionUID = 1L;

	/** A part of the text in one style. */
	static final class Run {
		final String text;
		final int style;
		final boolean underline;
		final Color color;

		Run(String text, int style, boolean underline, Color color) {
			this.text = text;
			this.style = style;
			this.underline = underline;
			this.color = color;
		}
	}

	private final List<Run> runs;
	private int wrapWidth = -1;
	private boolean wrapping = true;
	private int maximumLines, minimumLines, lineSpacing;

	GroupLabel(String text, List<Run> runs) {
		super(text);
		this.runs = runs;
	}

	/** The width the text wraps at, not above 0 for none. */
	public int getWrapWidth() {
		return wrapWidth;
	}

	public void setWrapWidth(int wrapWidth) {
		this.wrapWidth = wrapWidth;
	}

	public int getMaxWidth() {
		return getWrapWidth();
	}

	public void setMaxWidth(int maxWidth) {
		setWrapWidth(maxWidth);
	}

	/** Whether the text wraps at word breaks (else one line but for line breaks). */
	public void setWrapping(boolean wrapping) {
		this.wrapping = wrapping;
	}

	/** Most lines shown, not above 0 for no limit. */
	public int getMaximumLines() {
		return maximumLines;
	}

	public void setMaximumLines(int maximumLines) {
		this.maximumLines = maximumLines;
	}

	/** Fewest lines the preferred height holds, not above 0 for none. */
	public int getMinimumLines() {
		return minimumLines;
	}

	public void setMinimumLines(int minimumLines) {
		this.minimumLines = minimumLines;
	}

	/** Pixels between two lines. */
	public int getLineSpacing() {
		return lineSpacing;
	}

	public void setLineSpacing(int lineSpacing) {
		this.lineSpacing = lineSpacing;
	}

	/** The lines shown for a text width: wrapped only while wrapping, cut to the maximum lines. */
	private List<List<Piece>> lines(int width) {
		List<List<Piece>> lines = layout(wrapping ? width : -1);
		return maximumLines > 0 && lines.size() > maximumLines ? lines.subList(0, maximumLines) : lines;
	}

	private int blockHeight(int count) {
		return count * lineHeight() + Math.max(0, count - 1) * lineSpacing;
	}

	/** A word (or run of spaces) placed on a line. */
	private static final class Piece {
		final String text;
		final Run run;
		final Font font;
		int x, width;

		Piece(String text, Run run, Font font) {
			this.text = text;
			this.run = run;
			this.font = font;
		}
	}

	/** The lines of pieces for a text width (not above 0: one line but for line breaks). */
	private List<List<Piece>> layout(int width) {
		List<List<Piece>> lines = new ArrayList<List<Piece>>();
		List<Piece> line = new ArrayList<Piece>();
		lines.add(line);
		int x = 0;
		Font base = getFont();
		for (Run run : runs) {
			Font font = base == null ? null : base.deriveFont(base.getStyle() | run.style);
			FontMetrics fm = font == null ? null : getFontMetrics(font);
			for (String word : run.text.split("(?<=[ \n])|(?=[ \n])")) {
				if (word.equals("\n")) {
					line = new ArrayList<Piece>();
					lines.add(line);
					x = 0;
					continue;
				}
				Piece p = new Piece(word, run, font);
				p.width = fm == null ? 0 : fm.stringWidth(word);
				if (width > 0 && x > 0 && x + p.width > width && !word.trim().isEmpty()) {
					line = new ArrayList<Piece>();
					lines.add(line);
					x = 0;
				}
				if (x == 0 && word.trim().isEmpty() && lines.size() > 1) continue;
				p.x = x;
				x += p.width;
				line.add(p);
			}
		}
		return lines;
	}

	private int lineHeight() {
		return getFont() == null ? 0 : getFontMetrics(getFont().deriveFont(Font.BOLD)).getHeight();
	}

	private int iconSpace() {
		Icon icon = getIcon();
		return icon == null ? 0 : icon.getIconWidth() + getIconTextGap();
	}

	@Override
	public Dimension getPreferredSize() {
		if (isPreferredSizeSet()) return super.getPreferredSize();
		Insets in = getInsets();
		int width = wrapWidth > 0 ? wrapWidth - iconSpace() : -1;
		List<List<Piece>> lines = lines(width);
		int w = 0;
		for (List<Piece> line : lines)
			w = Math.max(w, lineWidth(line));
		int h = blockHeight(Math.max(lines.size(), minimumLines));
		if (getIcon() != null) h = Math.max(h, getIcon().getIconHeight());
		return new Dimension(w + iconSpace() + in.left + in.right, h + in.top + in.bottom);
	}

	private static int lineWidth(List<Piece> line) {
		return line.isEmpty() ? 0 : line.get(line.size() - 1).x + line.get(line.size() - 1).width;
	}

	@Override
	protected void paintComponent(Graphics g) {
		if (isOpaque()) {
			g.setColor(getBackground());
			g.fillRect(0, 0, getWidth(), getHeight());
		}
		Insets in = getInsets();
		int avail = getWidth() - in.left - in.right - iconSpace();
		int width = wrapWidth > 0 ? Math.min(wrapWidth - iconSpace(), avail) : avail;
		List<List<Piece>> lines = lines(width);
		int lh = lineHeight();
		int block = blockHeight(lines.size());
		int top = in.top;
		int inner = getHeight() - in.top - in.bottom;
		if (getVerticalAlignment() == SwingConstants.CENTER) top += (inner - block) / 2;
		else if (getVerticalAlignment() == SwingConstants.BOTTOM) top += inner - block;
		int left = in.left;
		Icon icon = getIcon();
		if (icon != null) {
			icon.paintIcon(this, g, left, top + (block - icon.getIconHeight()) / 2);
			left += iconSpace();
		}
		int align = getHorizontalAlignment();
		boolean ltr = getComponentOrientation().isLeftToRight();
		if (align == SwingConstants.LEADING) align = ltr ? SwingConstants.LEFT : SwingConstants.RIGHT;
		if (align == SwingConstants.TRAILING) align = ltr ? SwingConstants.RIGHT : SwingConstants.LEFT;
		int y = top;
		for (List<Piece> line : lines) {
			int shift = align == SwingConstants.CENTER ? (width - lineWidth(line)) / 2
					: align == SwingConstants.RIGHT ? width - lineWidth(line) : 0;
			for (Piece p : line) {
				g.setFont(p.font);
				g.setColor(p.run.color != null ? p.run.color : isEnabled() ? getForeground() : getBackground().darker());
				FontMetrics fm = g.getFontMetrics();
				int bx = left + shift + p.x;
				int by = y + fm.getAscent();
				g.drawString(p.text, bx, by);
				if (p.run.underline) g.drawLine(bx, by + 1, bx + p.width, by + 1);
			}
			y += lh + lineSpacing;
		}
	}
}
