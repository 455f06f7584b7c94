/*
 * Holds a log string and a done flag; each setter calls modified() only when the new value differs
 * from the stored one.
 */
package com.vp.vpserver.client.model.teamworkserver;

import com.vp.vpserver.client.model.AbstractWebDevModel;

public class TSLDAPServerRefreshStatus extends AbstractWebDevModel {
	
	private String log;
	public String getLog() {
		return log;
	}
	public void setLog(String log) {
		if ( isEqual(this.log, log ) ) {
			return;
		}
		
		this.log = log;
		modified();
	}
	
	private boolean done;
	public boolean getDone() {
		return done;
	}
	public void setDone(boolean done) {
		if ( isEqual(this.done, done ) ) {
			return;
		}
		
		this.done = done;
		modified();
	}
}
