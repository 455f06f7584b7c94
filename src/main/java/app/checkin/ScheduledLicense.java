/*
 * Pairs a floating license with the future of its next pending renewal, which the renewal task
 * replaces each time it reschedules.
 */
package app.checkin;

import java.util.concurrent.ScheduledFuture;

import core.license.FloatingLicense;

class ScheduledLicense {

	public ScheduledLicense(FloatingLicense floatinglicense, ScheduledFuture<?> scheduledfuture) {
		license = floatinglicense;
		renewal = scheduledfuture;
	}

	public FloatingLicense getLicense() {
		return license;
	}

	public void setRenewal(ScheduledFuture<?> schedule) {
		renewal = schedule;
	}

	public ScheduledFuture<?> getRenewal() {
		return renewal;
	}

	private FloatingLicense license;
	private ScheduledFuture<?> renewal;
}
