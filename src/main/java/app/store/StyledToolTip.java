package app.store;

import javax.swing.JToolTip;

/**
 * Tooltip of a header whose cells show wrapped, multi-line labels (app.table.DecoratedTableHeader):
 * a plain tip text keeps its line breaks, shown as HTML lines; an HTML text is shown as it is.
 */
public class StyledToolTip extends JToolTip {

    private static final long serialVersionUID = 1L;

    @Override
    public void setTipText(String tipText) {
        if (tipText != null && tipText.indexOf('\n') >= 0 && !tipText.regionMatches(true, 0, "<html>", 0, 6)) {
            StringBuilder html = new StringBuilder("<html>");
            for (String line : tipText.split("\n", -1)) {
                if (html.length() > 6) {
                    html.append("<br>");
                }
                html.append(line.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"));
            }
            tipText = html.append("</html>").toString();
        }
        super.setTipText(tipText);
    }
}
