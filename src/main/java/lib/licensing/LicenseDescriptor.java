/*
 * Sorts key records into groups by product name, version and licence type. Each group keeps its
 * records in input order, and the groups come out in the order each was first seen. The summary
 * reads each group's three fields, its record count and a copy of its records.
 */
package lib.licensing;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The keys of one product, version and licence type, for the key server's summary.
 */
public class LicenseDescriptor {
	private final String productName;
	private final String productVersion;
	private final String licenseType;
	private final List<KeyRecord> records = new ArrayList<KeyRecord>();

	private LicenseDescriptor(String productName, String productVersion, String licenseType) {
		this.productName = productName;
		this.productVersion = productVersion;
		this.licenseType = licenseType;
	}

	/**
	 * Groups the records by product, version and licence type, in the order each group first
	 * appears.
	 */
	public static LicenseDescriptor[] group(KeyRecord[] records) {
		// A LinkedHashMap keeps groups in first-seen order, so the result follows the input.
		Map<String, LicenseDescriptor> groups = new LinkedHashMap<String, LicenseDescriptor>();
		// A null array counts as empty and yields no groups.
		int n = records == null ? 0 : records.length;
		for (int i = 0; i < n; i++) {
			KeyRecord rec = records[i];
			// Values are joined with newlines, so "A", "1", "float" gives "A\n1\nfloat". A null
			// value becomes the text "null".
			String id = rec.getProductName() + "\n" + rec.getVersion() + "\n" + rec.getLicenseType();
			LicenseDescriptor d = groups.get(id);
			if (d == null) {
				// A group's fields come from its first record.
				d = new LicenseDescriptor(rec.getProductName(), rec.getVersion(), rec.getLicenseType());
				groups.put(id, d);
			}
			d.records.add(rec);
		}
		return groups.values().toArray(new LicenseDescriptor[groups.size()]);
	}

	public String getProductName() {
		return productName;
	}

	public String getProductVersion() {
		return productVersion;
	}

	public String getLicenseType() {
		return licenseType;
	}

	public int getQuantity() {
		return records.size();
	}

	public KeyRecord[] getRecords() {
		// Each call returns a new array, so changing it leaves the group's list as it was.
		return records.toArray(new KeyRecord[records.size()]);
	}
}
