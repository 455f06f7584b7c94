/*
 * Builds the Lucene filter popup menu into a MenuContainer and holds the filter field and indexed
 * list that the menu's listeners act on; each listener gets this Flags and reaches both through
 * it. The static flowFlag picks the branch. When it is zero and input mode is on, the menu is
 * rebuilt with syntax items. When it is zero and input mode is off, the menu is trimmed to the
 * filter match items plus the input-mode item. When it is nonzero, the help and input-mode items
 * are added and no existing entries are removed. Labels come from the filter field, with a
 * resource bundle for the text field's locale as fallback.
 */
package index;

import java.awt.Component;

import javax.swing.Action;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import layout.store.MenuContainer;

public class Flags {
    /**
     * Static, so every instance shares it through getHelpUrl and setHelpUrl.
     */
    private static String helpUrl = "http://lucene.apache.org/core" + "/2_9_4/queryparsersyntax.html";
    LuceneFilterField filterField;
    IndexedList luceneSupport;

    /**
     * Both arguments are required; the fields are assigned first, but the exception keeps a
     * half-built object from escaping.
     */
    Flags(LuceneFilterField filterField, IndexedList luceneSupport) {
        this.filterField = filterField;
        this.luceneSupport = luceneSupport;
        if (filterField == null) throw new IllegalArgumentException("LucentFilterField should not be null.");
        if (luceneSupport == null) throw new IllegalArgumentException("LuceneSupport should not be null.");
    }

    void buildMenu(MenuContainer luceneMenu, String[] additionalFields) {
        // flowFlag is read once, so every branch in this call sees the same value.
        int flow = flowFlag;
        JMenuItem item;
        // 1. input mode

        {
            // The input-mode item is built on every path; it ends up either first in the rebuilt
            // menu or at index 0 of the trimmed one.
            item = new JCheckBoxMenuItem(getLocalizedString("LuceneMenuItem.inputMode"));
            item.addActionListener(new InputModeListener(this));
            // The mnemonic is the first character of the localized string, so an empty string
            // throws StringIndexOutOfBoundsException.
            item.setMnemonic(getLocalizedString("LuceneMenuItem.inputMode.mnemonic").charAt(0));
            item.setName("LuceneMenuItem.inputMode");

            item.setSelected(filterField.isLuceneInputMode());
        }

        // Input mode only counts when flow is zero.
        boolean luceneInputMode = flow == 0 && filterField.isLuceneInputMode();
        if (luceneInputMode) {
            // In input mode the menu is emptied and rebuilt from scratch on each call.
            luceneMenu.removeAll();
            luceneMenu.add(item);
            luceneMenu.addSeparator();

            // range query inclusive
            {
                item = new JCheckBoxMenuItem(getLocalizedString("LuceneMenuItem.rangeQueryInclusive.text"));
                item.setMnemonic(getLocalizedString("LuceneMenuItem.rangeQueryInclusive.mnemonic").charAt(0));
                item.setName("LuceneMenuItem.rangeQueryInclusive");

                // The check state mirrors the auto-rebuild setting, and FilterOptionAction writes
                // it back.
                item.setSelected(luceneSupport.isAutoRebuild());
                item.addActionListener(new FilterOptionAction(this));
                luceneMenu.add(item);
                luceneMenu.addSeparator();
            }

            // 2. additionalFields

            if (additionalFields != null && (additionalFields.length > 0)) {
                // Null names are skipped and counted out, so a separator follows only if at least
                // one field item was added; {null, "title"} gives one item that inserts "title:".
                int fieldcount = 0;
                for (String string : additionalFields) {
                    if (string != null) {
                        JMenuItem line = new JMenuItem(createSyntaxAction(string, null, ":"));
                        luceneMenu.add(line);
                        fieldcount++;
                    }
                }
                if (fieldcount != 0) {
                    luceneMenu.addSeparator();
                }
            }

            // 3. Lucene.syntaxStraight

            {
                // A space separator makes InsertSyntaxAction pad the operator, inserting " AND ".
                luceneMenu.add(new JMenuItem(createSyntaxAction("AND", getLocalizedString("LuceneMenuHelper.and"), " ")));
                luceneMenu.add(new JMenuItem(createSyntaxAction("OR", getLocalizedString("LuceneMenuHelper.or"), " ")));
                luceneMenu.add(new JMenuItem(createSyntaxAction("NOT", getLocalizedString("LuceneMenuHelper.not"), " ")));
                // Passing a closing symbol makes the item wrap the current selection, so its label
                // reads "( )" plus the description.
                luceneMenu.add(new JMenuItem(createSyntaxAction("(", getLocalizedString("LuceneMenuHelper.parentheses"), null, ")")));
                luceneMenu.addSeparator();
            }


            // 3. Lucene.syntaxRange

            {
                luceneMenu.add(new JMenuItem(createSyntaxAction("TO", getLocalizedString("LuceneMenuHelper.to"), " ")));
                luceneMenu.add(new JMenuItem(createSyntaxAction("[", getLocalizedString("LuceneMenuHelper.squareBrackets"), null, "]")));
                luceneMenu.add(new JMenuItem(createSyntaxAction("{", getLocalizedString("LuceneMenuHelper.braces"), null, "}")));
                luceneMenu.addSeparator();
            }

            // 3. Lucene.syntaxSpecial

            {
                luceneMenu.add(new JMenuItem(createSyntaxAction("\"", getLocalizedString("LuceneMenuHelper.quotes"),
                                null, "\"")));
                // The two-argument overload leaves the separator null, so only the bare symbol is
                // inserted.
                luceneMenu.add(new JMenuItem(createSyntaxAction("?", getLocalizedString("LuceneMenuHelper.questionMark"))));
                luceneMenu.add(new JMenuItem(createSyntaxAction("*", getLocalizedString("LuceneMenuHelper.asterisk"))));
                luceneMenu.add(new JMenuItem(createSyntaxAction("~", getLocalizedString("LuceneMenuHelper.tilde"))));
                luceneMenu.add(new JMenuItem(createSyntaxAction("^", getLocalizedString("LuceneMenuHelper.caret"))));
                luceneMenu.add(new JMenuItem(createSyntaxAction("+", getLocalizedString("LuceneMenuHelper.plus"))));
                luceneMenu.add(new JMenuItem(createSyntaxAction("-", getLocalizedString("LuceneMenuHelper.minus"))));
                luceneMenu.addSeparator();
            }
        }

        // Help is offered in input mode and whenever flow is nonzero.
        if (flow != 0 || luceneInputMode) {

            // 4. help

            {
                JMenuItem helpItem = new JMenuItem(getLocalizedString("LuceneMenuItem.getLuceneHelp.text"));
                helpItem.setMnemonic(getLocalizedString("LuceneMenuItem.getLuceneHelp.mnemonic").charAt(0));
                helpItem.setName("LuceneMenuItem.getLuceneHelp.text");
                helpItem.addActionListener(new HelpLinkListener(this));
                luceneMenu.add(helpItem);
            }
        }

        // The input-mode menu is complete here; the trimming below applies only outside it.
        if (luceneInputMode) {
            return;
        }

        // outside the Lucene input mode only the filter match items stay; the input mode item goes on top
        {
            // Every component whose name is not one of the three filter match names is removed;
            // the loop walks the array taken before any removal.
            if (flow == 0) {
                Component[] components = luceneMenu.getComponents();
                for (Component component : components) {
                    String name = component.getName();
                    boolean matchFromStart = "Filter.matchFromStart".equals(name);
                    boolean matchExactly = "Filter.matchExactly".equals(name);
                    boolean matchAnywhere = "Filter.matchAnywhere".equals(name);
                    if (!matchFromStart && !matchExactly && !matchAnywhere) {
                        luceneMenu.remove(component);
                    }
                }
            }
            // The input-mode item goes to index 0 and a separator to index 1. With a nonzero flow,
            // the existing items stay below them.
            int idx = 0;
            luceneMenu.add(item, idx++);
            luceneMenu.add(new JPopupMenu.Separator(), idx);
        }
    }

    private Action createSyntaxAction(String syntax, String description) {
        return createSyntaxAction(syntax, description, null);
    }

    private Action createSyntaxAction(String syntax, String description, String separator) {
        return createSyntaxAction(syntax, description, separator, null);
    }

    /**
     * The label is syntax, then " closing", then " description" when present; "(" with ")" and
     * description "desc" gives "( ) desc".
     */
    private Action createSyntaxAction(String syntax, String description, String separator, String closing) {
        String actionDesription = syntax + (closing == null ? "" : " " + closing)
                + (description == null ? "" : " " + description);
        InsertSyntaxAction action = new InsertSyntaxAction(this, actionDesription, separator, syntax, closing);
        return action;
    }

    private String getLocalizedString(String key) {
        // 먼저 마크 자원 파일에서 문자열을 가져오고, 그렇지 않으면 Lucene 자원 파일에서 가져옵니다.
        String string = filterField.getMenuString(key);
        // A null string always falls back to the bundle, but an empty one only when flowFlag is
        // zero.
        if (null == string || (flowFlag == 0 && string.length() <= 0)) {
            // 다시 Lucene 자원 파일에서 문자열을 가져옵니다.
            string = MessageBundles.getBundle(filterField.getTextField().getLocale()).getString(key);
        }
        return string;
    }

    public static String getHelpUrl() {
        return helpUrl;
    }

    public static void setHelpUrl(String helpUrl) {
        Flags.helpUrl = helpUrl;
    }

    /**
     * Shared by all instances and read by buildMenu, getLocalizedString, FilterOptionAction and
     * InsertSyntaxAction.
     */
    public static int flowFlag;
}
