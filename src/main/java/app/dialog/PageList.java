package app.dialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of a dialog in their order; a page is found by its title.
 */
public class PageList {

    private final List<DialogPage> pages = new ArrayList<>();

    public void append(DialogPage page) {
        pages.add(page);
    }

    public int getPageCount() {
        return pages.size();
    }

    public DialogPage getPageAt(int index) {
        return pages.get(index);
    }

    public int getIndexOf(DialogPage page) {
        return pages.indexOf(page);
    }

    /** The index of the first page of the title, or -1. */
    public int getPageIndex(String title) {
        for (int i = 0; i < pages.size(); i++) {
            String t = pages.get(i).getTitle();
            if (t == null ? title == null : t.equals(title)) {
                return i;
            }
        }
        return -1;
    }

    /** The first page of the title, or null. */
    public DialogPage getPageByTitle(String title) {
        int index = getPageIndex(title);
        return index < 0 ? null : pages.get(index);
    }
}
