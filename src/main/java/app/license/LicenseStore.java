/*
 * Holds three lists for license keys: free leases that can be handed out, pending leases taken out
 * by an activation, and activation records keyed by serial. activateKey moves a lease from the
 * free list to the pending list and marks its record activated. addLease puts a returned lease
 * back, reusing the pending entry with the same serial, and clears the activation; releaseExpired
 * does the same for records whose software expiry has passed. Every change builds a new array
 * instead of editing the old one in place. An empty lease or pending list is stored as null, which
 * each reader here treats as empty.
 */
package app.license;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import lib.licensing.LicenseKey;

public class LicenseStore {
	private final String name;
	private LicenseInfo[] keys;
	private LicenseLease[] leases;
	private LicenseLease[] pending;
	
	public LicenseStore() {
		this(null);
	}
	public LicenseStore(String name) {
		this.name = name;
	}
	public String getName() {
		return name;
	}
	public void setKeys(LicenseInfo[] keys) {
		this.keys = keys;
	}
	public LicenseInfo[] getKeys() {
		return keys;
	}
	/**
	 * Returns the first activation record with the serial, or null when none matches or no records
	 * are set.
	 */
	public LicenseInfo findKey(String serial) {
		LicenseInfo[] keys = this.keys;
		int kLen = keys == null ? 0 : keys.length;
		for(int i = 0; i < kLen; i++) {
			if(keys[i].getSerial().equals(serial)) {
				return keys[i];
			}
		}
		return null;
	}
	public void setLeases(LicenseLease[] leases) {
		this.leases = leases;
	}
	public LicenseLease[] getLeases() {
		return leases;
	}
	public void setPending(LicenseLease[] pending) {
		this.pending = pending;
	}
	public LicenseLease[] getPending() {
		return pending;
	}
	/**
	 * Searches the array passed in rather than the field. Returns the first index with the serial,
	 * or -1 when nothing matches or the array is null.
	 */
	public int indexOfLease(LicenseLease[] leases, String serial) {
		int lLen = leases == null ? 0 : leases.length;
		int idx = -1;
		for(int i = 0; idx == -1 && i < lLen; i++) {
			if(leases[i].getLicense().getSerial().equals(serial)) {
				idx = i;
			}
		}
		return idx;
	}
	/**
	 * Returns false when the serial has no free lease. Otherwise the lease leaves the free list
	 * and joins the pending list. The serial's record, created and appended if absent, is then
	 * marked activated with the given expiries, customer, buyer and access code.
	 */
	public synchronized boolean activateKey(String serial,String product,String prodVersion,String prevVersion,String user,String type, String customer,String boughtBy,String accessCode, long hardwareExpiry, long softwareExpiry) {
		LicenseLease[] leases = this.leases;
		int idx = indexOfLease(leases, serial);
		if(idx == -1) {
			return false;
		}
		int lLen = leases.length;
		if(lLen == 1) {
			this.leases = null;
		}
		else {
			// Example: the free list [A, B, C] with B at index 1 copies A, then C into slot 1,
			// giving [A, C].
			LicenseLease[] newLeases = new LicenseLease[lLen - 1];
			System.arraycopy(leases, 0, newLeases, 0, idx);
			System.arraycopy(leases, idx + 1, newLeases, idx, lLen - idx - 1);
			this.leases = newLeases;
		}
		// The local leases still refers to the old array, so leases[idx] is the removed lease even
		// though the field was replaced.
		queuePending(leases[idx]);
				
		LicenseInfo license = findKey(serial);
		if(license == null) {
			license = new LicenseInfo(serial, user, null, product, prodVersion, type);
			LicenseInfo[] keys = this.keys;
			if(keys == null) {
				this.keys = new LicenseInfo[] { license };
			} else {
				int kLen = keys.length;
				LicenseInfo[] newKeys = new LicenseInfo[kLen + 1];
				System.arraycopy(keys, 0, newKeys, 0, kLen);
				newKeys[kLen] = license;
				this.keys = newKeys;
			}
		}
		license.setActivation(true, hardwareExpiry, softwareExpiry, customer, boughtBy, accessCode);
		
		return true;
	}
	/**
	 * Refuses a serial that is already in the free list, and one that has no activation record. If
	 * the pending list holds the serial, that pending lease goes back with its lease time reset to
	 * 0, and the passed key and data are dropped. Otherwise a new lease made from them is
	 * appended. Either way the record is deactivated.
	 */
	public synchronized boolean addLease(LicenseKey key, byte[] keyData) {
		LicenseLease[] leases = this.leases;
		if(indexOfLease(leases, key.getSerial()) != -1) {
			return false;
		}		
		LicenseInfo info = findKey(key.getSerial());
		if(info == null) {
			return false;
		}

		int lLen = leases == null ? 0 : leases.length;
		LicenseLease lease = new LicenseLease(key, keyData);
		
		// get lease from pending list
		LicenseLease pendingLease = takePending(lease);
		if(pendingLease != null) {
			lease = pendingLease;
			lease.getLicense().setLeaseTime(0);
		}
		
		// append lease to list
		if(lLen == 0) {
			this.leases = new LicenseLease[] { lease };
		} else {
			LicenseLease[] newLeases = new LicenseLease[lLen + 1];
			System.arraycopy(leases, 0, newLeases, 0, lLen);
			newLeases[lLen] = lease;
			this.leases = newLeases;
		}
		info.deactivate();
		return true;
	}
	private synchronized void queuePending(LicenseLease lease) {
		// no pending leases yet
		if(this.pending == null) {
			this.pending = new LicenseLease[] { lease };
		}
		// append to current list of pending keys
		else {
			this.pending = Arrays.copyOf(this.pending, this.pending.length + 1);
			this.pending[this.pending.length - 1] = lease;
		}
	}
	/**
	 * Removes and returns the first pending lease with the same serial as the given lease. If none
	 * matches, it returns null and leaves the list unchanged. Example: taking Q from pending [P,
	 * Q, R] copies P, then R into slot 1, giving [P, R]. Taking the only entry leaves the list
	 * null.
	 */
	private synchronized LicenseLease takePending(LicenseLease lease) {
		LicenseLease result = null;
		if(this.pending != null && this.pending.length > 0) {
			if(this.pending.length == 1) {
				if(this.pending[0].getLicense().getSerial().equals(lease.getLicense().getSerial())) {
					result = this.pending[0];
					this.pending = null;
				}
			} else {
				for(int i = 0; i < this.pending.length; i++) {
					if(this.pending[i].getLicense().getSerial().equals(lease.getLicense().getSerial())) {
						result = this.pending[i];
						
						// remove pending keys from the list
						LicenseLease[] updated = new LicenseLease[this.pending.length - 1];
						System.arraycopy(this.pending, 0, updated, 0, i);
						System.arraycopy(this.pending, i+1, updated, i, this.pending.length - i - 1);
						this.pending = updated;

						break;
					}
				}
			}
		}
		return result;
	}
	/**
	 * Move pending leases whose key activation has expired back to the lease list.
	 * @return true if at least one lease has been moved back to the lease list.
	 */
	public synchronized boolean releaseExpired() {
		if(this.pending != null) {
			long current = System.currentTimeMillis();

			Set<String> moveSet = new HashSet<String>();
			for(LicenseInfo license : this.keys) {
				// A software expiry of -1 never expires. A record past its expiry is deactivated
				// even when no pending lease carries its serial, and in that case the method still
				// returns false.
				if(license.isActivated() && license.getSoftwareExpiry() != -1 && license.getSoftwareExpiry() < current) {
					moveSet.add(license.getSerial());
					license.deactivate();
				}
			}
			List<LicenseLease> moveLeases = new ArrayList<LicenseLease>();
			List<LicenseLease> pendingLeases = new ArrayList<LicenseLease>();
			for(LicenseLease lease : this.pending) {
				if(moveSet.contains(lease.getLicense().getSerial())) {
					// The lease time is reset to 0, the same as for a lease returned through
					// addLease.
					lease.getLicense().setLeaseTime(0);
					moveLeases.add(lease);
				} else {
					pendingLeases.add(lease);
				}
			}
			// The lists are rewritten only when something moved. Moved leases go to the end of the
			// free list in pending order.
			if(moveLeases.isEmpty() == false) {
				// setup new pending list
				this.pending = pendingLeases.isEmpty() ? null : pendingLeases.toArray(new LicenseLease[pendingLeases.size()]);
				
				// add moveLeases to this.leases
				if(this.leases == null) {
					this.leases = moveLeases.toArray(new LicenseLease[moveLeases.size()]);
				} else {
					LicenseLease[] newLeases = Arrays.copyOf(this.leases, this.leases.length + moveLeases.size());
					for(int i = 0; i < moveLeases.size(); i++) {
						newLeases[this.leases.length + i] = moveLeases.get(i);
					}
					this.leases = newLeases;
				}
				return true;
			}
		}
		return false;
	}
}
