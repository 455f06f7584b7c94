package app.undo;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.Transparency;
import java.awt.image.BufferedImage;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.plaf.basic.BasicGraphicsUtils;
import javax.swing.text.JTextComponent;

import app.org.HtmlEscaper;
import app.matcher.DebugFlags;
import app.ui.BorderLookup;
import layout.store.ComponentUtils;
import layout.store.RowColumnLayout;

/**
 * Panel showing an image thumbnail with an optional title, size and description.
 */
public class CellRendererBase extends JPanel {
    private Color borderColor;
    private Color backgroundColor;
    private Color highlightColor;
    private ImageIcon icon;
    private String title;
    private Dimension sizeHint;
    private String description;
    private boolean highlighted;
    private boolean focused;
    /**
     * All bits set by default, so title (1), description (2) and size (4) are all shown.
     */
    private int visibleParts = 255;

    private ImageCanvas imageCanvas;
    private JLabel titleLabel;
    private JLabel sizeLabel;
    private JTextArea descriptionArea;

    public CellRendererBase() {
        buildLayout();
    }

    /**
     * Fields are assigned before buildLayout because it reads them to fill the canvas and labels.
     */
    public CellRendererBase(String title, ImageIcon icon, Dimension sizeHint, String description, int visibleParts) {
        this.title = title;
        this.icon = icon;
        this.sizeHint = sizeHint;
        this.description = description;
        this.visibleParts = visibleParts;
        buildLayout();
    }

    /**
     * Gets the size hint.
     *
     * @return the size hint
     */
    public Dimension getSizeHint() {
        return sizeHint;
    }

    /**
     * Sets the size hint. By default, the size hint will be calculated from the icon. However you can use this method if
     * you don't need to call setIcon() but still need the size hint.
     * 
     * @param sizeHint the new size hint.
     */
    public void setSizeHint(Dimension sizeHint) {
        // A null hint makes the size text fall back to the icon's own dimensions.
        this.sizeHint = sizeHint;
        updateSizeLabel();
    }

    /**
     * Rebuilds every child from the current fields. removeAll comes first, so a second call from
     * setVisibleParts replaces the children instead of adding another set. The info panel is added
     * only when some visibility bit is set, at the line end.
     */
    private void buildLayout() {
        setOpaque(false);
        // These insets are the area paint() fills and outlines, 3 px inside the bounds.
        setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
        removeAll();
        setLayout(new BorderLayout(0, 0));
        imageCanvas = new ImageCanvas(this, icon);
        add(imageCanvas);
        if (! Config.flag) {
            if (getVisibleParts() != 0) {
                JComponent infoPanel = createInfoPanel();
                // Non-opaque throughout so the background filled in paint() shows behind the text.
                ComponentUtils.setOpaqueRecursively(infoPanel, false);
                add(infoPanel, BorderLayout.AFTER_LINE_ENDS);
            }
        }
        updateTooltip();
    }

    /**
     * Adds rows in the order title, size, description, each only when its bit is set, and creates
     * labels only for shown parts. With no description, glue takes the spare height. For example,
     * visibleParts 5 gives title and size rows, then glue.
     */
    protected JComponent createInfoPanel() {
        boolean temp = Config.flag;
        JPanel part = new JPanel();
        part.setLayout(new RowColumnLayout(part, 1, 2));
        // bit 1: title, bit 4: size, bit 2: description
        int shown = getVisibleParts() & 1;
        if (! temp) {
            if (shown != 0) { // visible
                titleLabel = new TitleLabel(this, getTitle() != null ? getTitle() : "");
                part.add(createLabeledField(getString4("ImagePreviewList.title"), titleLabel));
            }
            shown = getVisibleParts() & 4;
        }
        if (! temp) {
            if (shown != 0) { // visible
                sizeLabel = new SizeLabel(this, buildSizeText());
                part.add(createLabeledField(getString4("ImagePreviewList.size"), sizeLabel));
            }
            if (temp) {
                add(Box.createGlue(), "vary");
                part.setBorder(BorderFactory.createEmptyBorder(4, 0, 4, 4));
                return part;
            }
            shown = getVisibleParts() & 2;
        }
        if (shown != 0) { // visible
            descriptionArea = new DescriptionArea(this, getDescription() != null ? getDescription() : "");
            // A borderless scroll pane lets long text scroll within the row instead of growing it.
            JScrollPane scrollPane = new JScrollPane(descriptionArea);
            scrollPane.setBorder(BorderFactory.createEmptyBorder());
            part.add(createLabeledComponent(getString4("ImagePreviewList.description"), scrollPane), "vary");
            if (temp) {
                part.add(Box.createGlue(), "vary");
            }
        }
        else {
            part.add(Box.createGlue(), "vary");
        }
        part.setBorder(BorderFactory.createEmptyBorder(4, 0, 4, 4));
        return part;
    }

    /**
     * The size hint wins over the icon's dimensions: a 640x480 hint gives "640 x 480". With
     * neither hint nor icon the text is empty.
     */
    private String buildSizeText() {
        Dimension size = getSizeHint();
        if (size == null) {
            return getIcon() != null ? getIcon().getIconWidth() + " x " + getIcon().getIconHeight() : "";
        }
        else {
            return size.width + " x " + size.height;
        }
    }

    /**
     * Puts the title above the component, for content that needs vertical room such as the
     * description.
     */
    protected JComponent createLabeledComponent(String title, JComponent component) {
        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout(3, 3));
        JLabel label = new JLabel(title);
        label.setFont(BorderLookup.getFont("TitledBorder.font"));
        panel.add(label, BorderLayout.BEFORE_FIRST_LINE);
        panel.add(component);
        return panel;
    }

    /**
     * Puts the title before the field on the same line. Text fields become read-only, borderless
     * and transparent so they read as plain values.
     */
    protected JComponent createLabeledField(String title, JComponent component) {
        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout(3, 3));
        JLabel label = new JLabel(title);
        label.setFont(BorderLookup.getFont("TitledBorder.font"));
        panel.add(label, BorderLayout.BEFORE_LINE_BEGINS);
        if (! Config.flag) {
            if (component instanceof JTextComponent) {
                ((JTextComponent) component).setEditable(false);
            }
            component.setBorder(BorderFactory.createEmptyBorder());
            component.setOpaque(false);
            panel.add(component);
        }
        return panel;
    }

    /**
     * Constructor
     *
     * @param title    the title
     * @param icon     the icon
     */
    public CellRendererBase(String title, ImageIcon icon) {
        // Stores the fields, then builds the canvas and labels from them.
        this.title = title;
        this.icon = icon;
        buildLayout();
    }

    /**
     * Order matters: background and outline first, then children via super.paint, then the
     * highlight fill over everything, so an opaque highlight color hides the thumbnail and text.
     * The dashed focus outline comes last.
     */
    @Override
    public void paint(Graphics g) {
        boolean temp0 = Config.flag;
        Insets insets = getInsets();
        g.setColor(getBackgroundColor());
        g.fillRect(insets.left, insets.top, getWidth() - insets.left - insets.right, getHeight() - insets.top - insets.bottom);
        g.setColor(getBorderColor());
        g.drawRect(insets.left, insets.top, getWidth() - insets.left - insets.right, getHeight() - insets.top - insets.bottom);
        super.paint(g);

        boolean highlighted = isHighlighted();
        if (! temp0) {
            if (highlighted) {
                g.setColor(getHighlightColor());
                g.fillRect(insets.left, insets.top, getWidth() - insets.left - insets.right, getHeight() - insets.top - insets.bottom);
            }
            // From here the local holds the focus state, so the dashed rectangle marks focus, not
            // highlight.
            highlighted = isFocused();
        }
        if (highlighted) {
            // Inverts the component background (not getBackgroundColor) for contrast. Color(int)
            // ignores the inverted alpha byte, so the result is opaque; white gives black.
            g.setColor(new Color(~getBackground().getRGB()));
            BasicGraphicsUtils.drawDashedRect(g, insets.left, insets.top, getWidth() - insets.left - insets.right, getHeight() - insets.top - insets.bottom);
        }
        if (DebugFlags.legacyMode) {
            Config.flag = ! temp0;
        }
    }

    /**
     * Returns the highlighted status of this thumbnail.
     */
    public boolean isHighlighted() {
        return highlighted;
    }

    /**
     * Highlights this thumbnail.
     *
     * @param isHighlighted whether this thumbnail is highlighted
     */
    public void setHighlighted(boolean isHighlighted) {
        this.highlighted = isHighlighted;
        // Only a repaint, because paint() reads the flag and the layout is unaffected.
        repaint();
    }

    /**
     * Returns the focus status of this thumbnail.
     */
    public boolean isFocused() {
        return focused;
    }

    /**
     * Focuses this thumbnail.
     *
     * @param isFocused whether this thumbnail is focused
     */
    public void setFocused(boolean isFocused) {
        this.focused = isFocused;
        repaint();
    }

    /**
     * Returns this thumbnail's icon.
     */

    public ImageIcon getIcon() {
        return icon;
    }

    /**
     * Sets this thumbnail's icon.
     *
     * @param icon the icon
     */
    public void setIcon(ImageIcon icon) {
        // The size label changes only when no size hint is set, since the hint takes precedence.
        this.icon = icon;
        imageCanvas.setIcon(icon);
        updateSizeLabel();
        repaint();
    }

    /**
     * No-op when the size row was never built or the text is unchanged.
     */
    private void updateSizeLabel() {
        boolean temp0 = Config.flag;
        String text = buildSizeText();
        if (! temp0) {

            if (sizeLabel == null) {
                return;
            }
            if (ComponentUtils.areEqual(sizeLabel.getText(), text)) {
                return;
            }
        }
        sizeLabel.setText(text);
    }

    /**
     * Returns this thumbnail's title.
     */
    public String getTitle() {
        return title;
    }

    /**
     * Sets this thumbnail's title.
     *
     * @param title the title
     */
    public void setTitle(String title) {
        // The tooltip is rebuilt even when the title row is hidden, because it always shows title
        // and description.
        boolean temp0 = Config.flag;
        this.title = title;
        if (! temp0) {
            if (titleLabel != null) {
                if (! ComponentUtils.areEqual(titleLabel.getText(), this.title)) {
                    titleLabel.setText(this.title);
                }
            }
        }
        updateTooltip();
    }

    /**
     * No tooltip when title and description are both null. Otherwise an HTML tooltip with bold
     * localized labels and escaped values, so markup such as "<b>" in a title shows as text; the
     * description follows a <BR>.
     */
    private void updateTooltip() {
        boolean temp0 = Config.flag;
        if (! temp0) {
            if (getTitle() == null && getDescription() == null) {
                setToolTipText(null);
                if (! temp0) {
                    return;
                }
            }
        }
        String titleText = getTitle();
        if (! temp0) {
            titleText = titleText != null ? "<B>" + HtmlEscaper.escape(getString4("ImagePreviewList.title")) + "</B> " + HtmlEscaper.escape(getTitle()) : "";
        }
        String descriptionText = getDescription();
        if (! temp0) {
            descriptionText = descriptionText != null ? "<BR><B>" + HtmlEscaper.escape(getString4("ImagePreviewList.description")) + "</B> " + HtmlEscaper.escape(getDescription()) : "";
        }
        setToolTipText("<HTML>"
                 + titleText
                 + descriptionText
                 + "</HTML>");
    }

    /**
     * Returns this thumbnail's description.
     */
    public String getDescription() {
        return description;
    }

    /**
     * Sets this thumbnail's description.
     *
     * @param description the description
     */
    public void setDescription(String description) {
        boolean temp0 = Config.flag;
        this.description = description;

        if (! temp0) {
            if (descriptionArea != null) {
                if (! ComponentUtils.areEqual(descriptionArea.getText(), this.description)) {
                    descriptionArea.setText(this.description);
                }
            }
        }
        updateTooltip();
    }

    /**
     * Gets how much components are visible, as bits: 1 for the title, 2 for the description, 4 for the size.
     */
    public int getVisibleParts() {
        return visibleParts;
    }

    /**
     * Sets how much components are visible.
     *
     * @param visibleParts how much components to be visible, as bits: 1 for the title, 2 for the description, 4 for
     *                     the size
     */
    public void setVisibleParts(int visibleParts) {
        // An unchanged mask skips the rebuild; any other value rebuilds all children, and the new
        // labels take their text from the current fields.
        if (! Config.flag) {
            if (this.visibleParts == visibleParts) {
                return;
            }
            this.visibleParts = visibleParts;
        }
        buildLayout();
    }

    /**
     * Scales the icon to certain dimension.
     *
     * @param component the component attaches to. This component will be used to get the graphic configuration from so
     *                  that the image can be scaled nicely.
     * @param icon      the icon
     * @param width     new width
     * @param height    new height
     * @return the scaled image
     */
    static BufferedImage scaleIcon(Component component, ImageIcon icon, int width, int height) {
        // Only the width picks the path. At least half the icon width uses one bicubic draw;
        // stronger reductions first copy the icon at full size, then reduce it with
        // ComponentUtils.scaleImage. For a 400 px icon, 200 takes the first path and 150 the
        // second. BITMASK keeps each pixel fully opaque or fully transparent, so partial alpha is
        // lost.
        GraphicsConfiguration gfxConfig = component.getGraphicsConfiguration();
        if (width >= icon.getIconWidth() / 2) {
            BufferedImage scaledImage = gfxConfig.createCompatibleImage(width, height, Transparency.BITMASK);
            Graphics2D g2d = scaledImage.createGraphics();
            g2d.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
            g2d.drawImage(icon.getImage(), 0, 0, scaledImage.getWidth(), scaledImage.getHeight(), component);
            g2d.dispose();
            return scaledImage;
        }
        else {
            BufferedImage before_scaled = gfxConfig.createCompatibleImage(icon.getIconWidth(), icon.getIconHeight(), Transparency.BITMASK);
            Graphics2D g3d = before_scaled.createGraphics();
            g3d.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
            g3d.drawImage(icon.getImage(), 0, 0, before_scaled.getWidth(), before_scaled.getHeight(), component);
            g3d.dispose();
            return ComponentUtils.scaleImage(before_scaled, width, height, RenderingHints.VALUE_INTERPOLATION_BILINEAR, true);
        }
    }

    /**
     * @return the color used to draw the border.
     */
    public Color getBorderColor() {
        return borderColor;
    }

    /**
     * @param borderColor the color used to draw the border.
     */
    public void setBorderColor(Color borderColor) {
        // Setters for the colors do not repaint; a change shows on the next paint.
        this.borderColor = borderColor;
    }

    /**
     * @return the background color of this panel.
     */
    public Color getBackgroundColor() {
        return backgroundColor;
    }

    /**
     * @param backgroundColor the background color of this panel.
     */
    public void setBackgroundColor(Color backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    /**
     * @return the color used for highlight status.
     */
    public Color getHighlightColor() {
        return highlightColor;
    }

    /**
     * @param highlightColor the color used for highlight status
     */
    public void setHighlightColor(Color highlightColor) {
        this.highlightColor = highlightColor;
    }

    /**
     * Looks up the label for this component's locale on every call; a missing key throws
     * MissingResourceException.
     */
    protected String getString4(String key) {
        ResourceBundle bundle = ResourceBundle.getBundle("com.jidesoft.list.list", getLocale());
        return bundle.getString(key);
    }
}
