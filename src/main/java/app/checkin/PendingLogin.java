/*
 * Pairs a queued login request with the thread waiting for its answer.
 */
package app.checkin;

import com.vp.vpserver.dsconnector.response.LoginInfo;

class PendingLogin {
	LoginInfo info;
	Thread thread;
}
