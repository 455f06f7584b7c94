package view;

import java.awt.Graphics;

/**
 * Something a list view draws at the rows of its model. Items of size below 1000 are drawn under
 * the view's overlay, the others over it.
 */
public interface ListItem {

    int getSize();

    void paint(Graphics g, ViewModel model);
}
