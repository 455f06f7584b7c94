/*
 * Keeps one loaded license store behind a static holder and answers queries about its leases. init
 * loads the store from a key file through the first entry of loaders that accepts it, attaching
 * access codes read from the database; getInstance then serves that manager until reset clears the
 * holder. The query methods scan the store's lease array. addKey, addLease and releaseExpired
 * change the store and write it back to the file given to init. Static helpers build export
 * records and a text summary, and handle server licence files, none of which is ever accepted.
 */
package app.license;

import com.vp.vpserver.server.model.FLAccessCode;
import com.vp.vpserver.server.model.FLAccessCodeDAO;
import com.vp.vpserver.server.model.FLModule;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;

import org.orm.PersistentException;

import app.bootstrap.FloatingLicenseManager;
import app.config.LicenseProduct;
import app.license.io.GzipLicenseLoader;
import app.license.io.LegacyLicenseLoader;
import app.license.io.LicenseLoader;
import app.license.io.LicenseWriter;
import app.org.ThreadLocalValue;

import lib.licensing.KeyRecord;
import lib.licensing.LicenseDescriptor;
import lib.licensing.LicenseKey;
import v.AppLog.ErrorLogger;

public class LicenseManager {
	/** The format of the dates in licences. */
	public static final DateFormat DATE_FORMAT = new SimpleDateFormat("yyyyMMdd hh:mm:ss");
	/**
	 * Order matters: both loadStore and importFile try the gzip loader first, then the legacy one,
	 * and stop at the first that succeeds.
	 */
	public static final LicenseLoader[] loaders = new LicenseLoader[] { new GzipLicenseLoader(), new LegacyLicenseLoader() };
	private static final ThreadLocalValue<LicenseManager> instance = new ThreadLocalValue<LicenseManager>();
	/**
	 * A manager is only built and loaded when the holder is empty, so a second init with another
	 * file keeps the first manager until reset is called.
	 */
	public static void init(File keyFile) {
		if(instance.getValue() == null) {
			LicenseManager mgr = new LicenseManager();
			mgr.load(keyFile);
			instance.setValue(mgr);
		}
	}
	public static LicenseManager getInstance() {
		return instance.getValue();
	}
	public static void reset() {
		instance.setValue(null);
	}
	private LicenseStore store = new LicenseStore();
	/**
	 * Set only by load; reload swaps the store but leaves this field, so saves made after a reload
	 * still go to the file given to init.
	 */
	private File licenseFile;
	private LicenseManager() {}
	public void reload(File keyFile) {
		store = loadStore(keyFile, true);
	}
	private void load(File keyFile) {
		this.licenseFile = keyFile;
		this.store = loadStore(this.licenseFile, true);
	}
	/**
	 * Works on the file given to init, not the current store, and stops at the first loader whose
	 * extract succeeds; a missing input file or a failure in every loader writes and logs nothing.
	 */
	public void importFile(File outputFile) {
		File inputFile = this.licenseFile;

		int lLen = loaders.length;
		if(inputFile.exists()) {
			boolean success = false;
			for(int i = 0; success == false && i < lLen; i++) {
				success = loaders[i].extract(inputFile, outputFile);
				if(success) {
					ErrorLogger.log("LOADER: " + loaders[i]);
				}
			}
		}
	}
	/**
	 * Matches name and version exactly and does not look at disabled or expiry state, so a
	 * disabled or expired lease still counts; a store with no leases gives false.
	 */
	public synchronized boolean hasLicense(String eName, String eVersion) {
		LicenseLease[] leases = this.store.getLeases();
		int lLen = leases == null ? 0 : leases.length;
		for(int i = 0; i < lLen; i++) {
			LicenseKey key = leases[i].getLicense();
			if(key.getProductName().equals(eName) && key.getProductVersion().equals(eVersion)) {
				return true;
			}
		}
		return false;
	}
	/**
	 * Uses the same match as hasLicense, so disabled and expired leases are counted too.
	 */
	public synchronized int countLicenses(String eName, String eVersion) {
		int count = 0;
		LicenseLease[] leases = this.store.getLeases();
		int lLen = leases == null ? 0 : leases.length;
		for(int i = 0; i < lLen; i++) {
			LicenseKey key = leases[i].getLicense();
			if(key.getProductName().equals(eName) && key.getProductVersion().equals(eVersion)) {
				count++;
			}
		}
		return count;
	}
	/**
	 * Returns the serial of a usable lease for the product and hardware.
	 * A lease bound to an access code is only returned when that code matches;
	 * otherwise the first unbound lease is returned.
	 */
	public synchronized String findLicense(String productName, String hardware, long now, String serial) {
		if(productName == null || hardware == null) {
			return null;
		}
		LicenseLease[] leases = this.store.getLeases();
		int lLen = leases == null ? 0 : leases.length;
		String result = null;
		for(int i = 0; i < lLen; i++) {
			LicenseKey key = leases[i].getLicense();
			// Because the test is <=, an expiry equal to now already counts as expired.
			if(key.isDisabled() || key.getExpiry() <= now) {
				continue;
			}
			// The requested name matches either as given or after one fixed product name inside it
			// is replaced by another, so a lease stored under the second name also answers
			// requests made with the first.
			String name = key.getProductName();
			if(productName.equals(name) == false && 
					productName.replaceAll("BP Visual Architect", "Logizian").equals(name) == false) {
				continue;
			}
			// Example: lease A has no access code and lease B has code "X", both on this hardware.
			// With serial "X", A is kept as a fallback, then B replaces it and ends the loop; with
			// serial "Y", A is returned. Swapping the order of A and B gives the same results.
			if(key.matchesHardware(hardware)) {
				String serialNo = key.getAccessCode();
				if(serialNo != null && serialNo.length() > 0) {
					if(serialNo.equals(serial)) {
						result = key.getSerial();
						break;
					}
				} else {
					if(result == null) {
						result = key.getSerial();
					}
				}
			}
		}
		return result;
	}
	/**
	 * The lease bytes become text in the platform default charset; an unknown serial gives null.
	 */
	public String readKey(String serialNo) {
		byte[] data = getKeyBytes(serialNo);
		return data != null ? new String(data) : null;
	}
	public byte[] getKeyBytes(String serialNo) {
		LicenseLease lease = findLease(serialNo);
		return lease != null ? lease.getData() : null;
	}
	public LicenseKey getLicense(String serialNo) {
		LicenseLease lease = findLease(serialNo);
		return lease != null ? lease.getLicense() : null;
	}
	/**
	 * A linear scan that returns the first lease whose serial equals the argument, so with
	 * duplicate serials the later leases are never reached.
	 */
	private LicenseLease findLease(String serialNo) {
		LicenseLease[] leases = this.store.getLeases();
		int lLen = leases == null ? 0 : leases.length;
		for(int i = 0; i < lLen; i++) {
			LicenseLease lease = leases[i];
			if(lease.getLicense().getSerial().equals(serialNo)) {
				return lease;
			}
		}
		return null;
	}
	/**
	 * Asks the store's own findKey lookup rather than scanning the lease array the way findLease
	 * does.
	 */
	public boolean hasKey(String serialNo) {
		return this.store.findKey(serialNo) != null;
	}
	/**
	 * Counts every lease that is not disabled, whether expired or not, and without taking the lock
	 * that the other counting methods take.
	 */
	public int countActive() {
		int count = 0;
		LicenseLease[] leases = this.store.getLeases();
		int lLen = leases == null ? 0 : leases.length;
		for(int i = 0; i < lLen; i++) {
			LicenseLease lease = leases[i];
			if(lease.getLicense().isDisabled() == false) {
				++count;
			}
		}
		return count;
	}
	/**
	 * The hardware check passes when either the given or the stored hardware id is null, or when
	 * both are equal. Only the lease in memory changes; unlike addKey, nothing is written to the
	 * license file here.
	 */
	public boolean setExpiry(String serialNo, String hardware, long expiry) {
		if(serialNo != null) {
			LicenseLease lease = findLease(serialNo);
			if(lease != null) {
				if(hardware == null || lease.getLicense().getHardwareId() == null || hardware.equals(lease.getLicense().getHardwareId())) {
					lease.getLicense().setLeaseTime(expiry);
					return true;
				}
			}
		}
		return false;
	}
	public LicenseKey[] getLicenses() {
		return collectLicenses(this.store);
	}
	public synchronized KeyRecord[] getExportEntries() {
		return buildExportList(this.store);
	}
	/**
	 * With no floating-licence module, export is allowed; with a module, a null setting counts as
	 * false.
	 */
	public boolean isExportSupported() {
		FLModule flmodule = FloatingLicenseManager.getModule();
		if(flmodule != null) {
			return flmodule.getSupportExportKey() != null && flmodule.getSupportExportKey();
		} else {
			return true;
		}
	}

	/**
	 * The file is only rewritten when the store accepts the key, and it always goes to the file
	 * given to init, even after reload.
	 */
	public boolean addKey(String serial,String product,String prodVersion,String prevVersion,String user,String type, String customer,String boughtBy,String accessCode, long hardwareExpiry, long softwareExpiry) {
		boolean success = store.activateKey(serial, product, prodVersion, prevVersion, user, type, customer, boughtBy, accessCode, hardwareExpiry, softwareExpiry);
		if(success) {
			new LicenseWriter().save(store, licenseFile);
		}
		return success;
	}
	public boolean addLease(LicenseKey key, byte[] keyData) {
		boolean success = store.addLease(key, keyData);
		if(success) {
			new LicenseWriter().save(store, licenseFile);
		}
		return success;
	}
	/**
	 * Move pending leases of expired activations back to the lease list so they can be acquired again,
	 * and save the store when anything was moved.
	 * @return true if at least one lease was moved.
	 */
	public boolean releaseExpired() {
		boolean removed = store.releaseExpired();
		if(removed) {
			new LicenseWriter().save(store, licenseFile);
		}
		return removed;
	}
	/**
	 * With decodeAccessCode, every access code is read from the database first. If that query
	 * fails the map stays empty, so each lease ends up with a null access code, as does any lease
	 * whose serial has no record in the database.
	 */
	public static LicenseStore loadStore(File keyFile, boolean decodeAccessCode) {
		LicenseStore result = null;
		
		if(keyFile.exists()) {
			HashMap<String, String> acsMap = null;
			
			// get access codes
			if(decodeAccessCode) {
				acsMap = new HashMap<String, String>();
		   
				try {
					FLAccessCode[] acs = FLAccessCodeDAO.listFLAccessCodeByQuery(null, null);
		    	
					for(int i = 0; i < acs.length; i++) {
						acsMap.put(acs[i].getSerialNo(), acs[i].getAccessCode());
					}
				} catch(PersistentException ex) {
					ErrorLogger.log(ex);
				}
			}

			// Loaders hand their store back through out[0], and the first one that returns true
			// ends the loop.
			LicenseStore[] out = new LicenseStore[1];
			boolean loaded = false;
			int lLen = loaders.length;
			for(int i = 0; loaded == false && i < lLen; i++) {
				loaded = loaders[i].load(keyFile, out);
				if(loaded) {
					ErrorLogger.log("KeyLoader: " + out[0].getName() + ", " + loaders[i]);
				}
			}
			if(loaded == false) {
				ErrorLogger.warn("Invalid license key: " + keyFile);
			}
			result = out[0];
			if(result != null && acsMap != null) {
				LicenseLease[] leases = result.getLeases();
				int lLen2 = leases == null ? 0 : leases.length;
				for(int j = 0; j < lLen2; j++) {
					LicenseKey key = leases[j].getLicense();
					String accessCode = acsMap.get(key.getSerial());
					key.setAccessCode(accessCode);
				}
			}
		}
		// A missing file, or one no loader reads, yields an empty store, so callers never get
		// null.
		if(result == null) {
			result = new LicenseStore();
		}

		return result;
	}
	
	/**
	 * Only non-empty access codes enter the map. Each lease key has its access code overwritten
	 * from that map (null when absent) after its record is built. Each activated offline key adds
	 * a record that carries its stored access code and, as the last argument, the database code.
	 */
	public static synchronized KeyRecord[] buildExportList(LicenseStore store) {
		// get access codes
		HashMap<String, String> acsMap = new HashMap<String, String>();
	   
		try {
			FLAccessCode[] acs = FLAccessCodeDAO.listFLAccessCodeByQuery(null, null);
	    	
			for(int i = 0; i < acs.length; i++) {
				if(acs[i].getAccessCode() != null && acs[i].getAccessCode().length() > 0) {
					acsMap.put(acs[i].getSerialNo(), acs[i].getAccessCode());
				}
			}
		} catch(PersistentException ex) {
			ErrorLogger.log(ex);
		}

		// convert keys to records
		Collection<KeyRecord> records = new ArrayList<KeyRecord>();
		LicenseKey[] keys = collectLicenses(store);
		int kNum = keys == null ? 0 : keys.length;
		for(int i = 0; i < kNum; i++) {
			LicenseKey key = keys[i];
			records.add(new KeyRecord(key));
			String accessCode = acsMap.get(key.getSerial());
			key.setAccessCode(accessCode);
		}
		
		// add offline keys
		LicenseInfo[] leases = store.getKeys();
		int lNum = leases == null ? 0 : leases.length;
		for(int i = 0; i < lNum; i++) {
			if(leases[i].isActivated()) {
				LicenseInfo lease = leases[i];
				String accessCode = null;
				if(acsMap != null) {
					accessCode = acsMap.get(lease.getSerial());
				}
				records.add(new KeyRecord(lease.getSerial(), lease.getProduct(), lease.getProductVersion(), lease.getEmail(), lease.getUser(),
						lease.getType(), lease.getCustomer(), lease.getBoughtBy(), lease.getAccessCode(), lease.getHardwareExpiry(), accessCode));
			}
		}
		KeyRecord[] rArray = new KeyRecord[records.size()];
		records.toArray(rArray);
		return rArray;
	}
		/**
		 * The result has exactly one entry per lease, in lease order, and is empty when there are
		 * no leases.
		 */
		private static LicenseKey[] collectLicenses(LicenseStore store) {
		LicenseLease[] leases = store.getLeases();
		int lLen = leases == null ? 0 : leases.length;
		LicenseKey[] result = new LicenseKey[lLen];
		for(int i = 0; i < lLen; i++) {
			result[i] = leases[i].getLicense();
		}
		return result;
	}
	/**
	 * Each descriptor's records are numbered from 1. A record with no license key prints as
	 * exported; one with a future expiry prints as requested or valid; any other prints as expired
	 * with its date. Only valid records count toward qty. Example: quantity 3 with one valid, one
	 * requested and one exported record prints "qty: 1/3". Any exception, including a call before
	 * init has set up a manager, is logged and gives null.
	 */
	public static String describe(String title, boolean detailed) {
		try {
			ByteArrayOutputStream bout = new ByteArrayOutputStream();
			PrintStream out = new PrintStream(bout);
			
			LicenseDescriptor[] desc = LicenseDescriptor.group(LicenseManager.getInstance().getExportEntries());
			int dLen = desc == null ? 0 : desc.length;
			out.println("====== " + title + " ======");
			out.println("License Keys, count: " + dLen);
			
			if(dLen > 0) {
				DateFormat format = DATE_FORMAT;
				out.println("- - - - - - - - - - - - - - -");
				for(int i = 0; i < dLen; i++) {
					LicenseDescriptor element = desc[i];
					Collection<String> details = new ArrayList<String>();
					int validNum = 0;
					KeyRecord[] records = element.getRecords();
					int rLen = records == null ? 0 : records.length;  
					for(int j = 0; j < rLen; j++) {
						KeyRecord rec = records[j];
						if(rec.getLicenseKey() == null) {
							details.add("   " + (j + 1) + ". exported");
						} else if(rec.getLicenseKey() != null) {
							if(rec.getLicenseKey().getExpiry() > System.currentTimeMillis()) {
								if(rec.isRequested()) {
									details.add("   " + (j + 1) + ". requested");
								} else {
									details.add("   " + (j + 1) + ". valid");
									++validNum;
								}
							} else {
								details.add("   " + (j + 1) + ". expired: " + format.format(new Date(rec.getLicenseKey().getExpiry())));
							}
						}
					}
					out.println(element.getProductName() + " " + element.getProductVersion() + " " + element.getLicenseType() + ", " +
							"qty: " + validNum + "/" + element.getQuantity());
					if(detailed) {
						int dtLen = details.size();
						String[] list = new String[dtLen];
						details.toArray(list);
						for(int j = 0; j < dtLen; j++) {
							out.println(list[j]);
						}
					}
				}
			}
			out.println("-----------------------------");
			
			return new String(bout.toByteArray());
		} catch (Exception ex) {
			ErrorLogger.log(ex);
		} 
		return null;
	}

	/**
	 * Reads a server licence file (*.zvpl). Those files are signed by the licence issuer and this
	 * build holds no key to verify them, so no file is accepted: null for every file (logged
	 * unless quiet).
	 */
	public static License loadLicense(File file, boolean quiet) {
		if(!quiet && file != null && file.isFile()) {
			ErrorLogger.warn("Licence file " + file.getName() + " cannot be verified: refused.");
		}
		return null;
	}
	public static License readLicense(File file, boolean quiet) {
		return loadLicense(file, quiet);
	}
	/**
	 * A licence file is incompatible when it is a verified licence for another server version;
	 * an unverifiable file is only invalid, never incompatible.
	 */
	public static boolean isIncompatible(File file) {
		License license = loadLicense(file, true);
		return license != null && !license.isValid();
	}
	public static boolean isIncompatibleVersion(File file) {
		return isIncompatible(file);
	}
	/**
	 * An expiry of -1 never expires.
	 */
	public static boolean isNotExpired(long expiry) {
		// Any value other than -1 is compared with the current clock, so a value equal to now
		// already counts as expired.
		return expiry == -1 || expiry > System.currentTimeMillis();
	}
	/**
	 * The first valid licence file of the product in the folder ("teamwork.zvpl", "teamwork2.zvpl",
	 * ... as TeamworkServerConfig.storeZvplFile names them), or null.
	 */
	public static License findLicense(LicenseProduct product, File dir) {
		// A path that is not a folder lists as null and gives null. Each matching file is loaded
		// with quiet set to false, so every one of them logs a refusal warning.
		File[] files = dir.listFiles();
		int fLen = files == null ? 0 : files.length;
		for(int i = 0; i < fLen; i++) {
			String name = files[i].getName();
			if(name.startsWith(product.value) && name.endsWith(".zvpl")) {
				License license = loadLicense(files[i], false);
				if(license != null && license.isValid()) {
					return license;
				}
			}
		}
		return null;
	}
	/**
	 * A licence key is signed like the file that carries it; with no key to verify the signature,
	 * no licence key verifies.
	 */
	public static boolean verifyKey(String key) {
		return false;
	}
}
