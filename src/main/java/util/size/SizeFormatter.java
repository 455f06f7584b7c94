package util.size;

/**
 * Sizes recorded as storage usage: a byte count (or a change of one, negative when space is
 * freed) is counted in whole blocks of {@value #BLOCK} bytes, rounded away from zero; 0 stays 0.
 * The usage figures, the limits they are checked against and the fixed per-item charges
 * (512 per member, 2 KB per confirmation, 4096 per tag) are all in bytes.
 */
public final class SizeFormatter {

	public static final long BLOCK = 1024L;

	private SizeFormatter() {
	}

	/** The byte count rounded away from zero to whole blocks. */
	public static long format(long bytes) {
		long blocks = (Math.abs(bytes) + BLOCK - 1) / BLOCK;
		return bytes < 0 ? -blocks * BLOCK : blocks * BLOCK;
	}

	public static long toBytes(long bytes) {
		return format(bytes);
	}

	public static long convert(long bytes) {
		return format(bytes);
	}

	public static long toStorageSize(long bytes) {
		return format(bytes);
	}

	public static long roundToBlock(long bytes) {
		return format(bytes);
	}

	public static long normalize(long bytes) {
		return format(bytes);
	}

	public static long toMegabytes(long bytes) {
		return format(bytes);
	}

	public static long toReservedSize(long bytes) {
		return format(bytes);
	}

	public static long scaleSize(long bytes) {
		return format(bytes);
	}

	public static long scaleBytes(long bytes) {
		return format(bytes);
	}

	public static long toSize(long bytes) {
		return format(bytes);
	}

	public static long billableSize(long bytes) {
		return format(bytes);
	}

	public static long roundSize(long bytes) {
		return format(bytes);
	}

	public static long align(long bytes) {
		return format(bytes);
	}

	public static long round(long bytes) {
		return format(bytes);
	}

	public static long toDiskSize(long bytes) {
		return format(bytes);
	}

	public static long roundToKilobytes(long bytes) {
		return format(bytes);
	}

	public static long normalizeSize(long bytes) {
		return format(bytes);
	}

	public static long toKilobytes(long bytes) {
		return format(bytes);
	}

	public static long toUnits(long bytes) {
		return format(bytes);
	}

	public static long toQuotaUnits(long bytes) {
		return format(bytes);
	}

	public static long adjust(long bytes) {
		return format(bytes);
	}

	public static long toDelta(long bytes) {
		return format(bytes);
	}

	public static long estimateSize(long bytes) {
		return format(bytes);
	}

	public static long roundUp(long bytes) {
		return format(bytes);
	}

	public static long computeChange(long bytes) {
		return format(bytes);
	}

	public static long toRealSize(long bytes) {
		return format(bytes);
	}

	public static long getSize(long bytes) {
		return format(bytes);
	}

	public static long toQuotaSize(long bytes) {
		return format(bytes);
	}

	public static long adjustSize(long bytes) {
		return format(bytes);
	}

	public static long convertSize(long bytes) {
		return format(bytes);
	}

	public static long estimateBytes(long bytes) {
		return format(bytes);
	}
}
