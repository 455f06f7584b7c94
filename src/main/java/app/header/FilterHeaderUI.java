package app.header;

import app.ui.BaseHeaderUI;

/**
 * A table header UI that hands painting and mouse handling to a {@link BaseHeaderUI} and tracks
 * the column under the mouse.
 */
public interface FilterHeaderUI {

    BaseHeaderUI getDelegate();

    int getRolloverColumn();

    void setRolloverColumn(int column);
}
