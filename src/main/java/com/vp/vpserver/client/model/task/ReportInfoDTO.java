/*
 * Wraps an array of report rows for transfer; the array is null until setEntries is called.
 */
package com.vp.vpserver.client.model.task;

import java.io.Serializable;

public class ReportInfoDTO implements Serializable {
    private ReportEntryDTO _entries[];

    public ReportEntryDTO[] getEntries() {
        return _entries;
    }

    public void setEntries(ReportEntryDTO[] entries) {
        this._entries = entries;
    }
}
