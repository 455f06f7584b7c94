package app.dialog;

/**
 * What holds the pages of a dialog: a page asks it to change one of the dialog's buttons (by the
 * button's name) through a button event id.
 */
public interface PageContainer {

    void fireButtonEvent(int id, String buttonName);
}
