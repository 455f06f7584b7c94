/*
 * Pairs a key array with an int total in a change-tracked model; each setter calls modified() only
 * when isEqual finds a difference.
 */
package com.vp.vpserver.client.model.licenseserver;

import com.vp.vpserver.client.model.AbstractWebDevModel;

public class LSKeyInfoList extends AbstractWebDevModel {

    /**
     * total is stored on its own and is not computed from keys.length.
     */
    private int total;
    private LSKeyInfo[] keys;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        if (isEqual(this.total, total)) {
            return;
        }
        this.total = total;
        modified();
    }

    public LSKeyInfo[] getKeys() {
        return keys;
    }

    public void setKeys(LSKeyInfo[] keys) {
        if (isEqual(this.keys, keys)) {
            return;
        }
        this.keys = keys;
        modified();
    }
}
