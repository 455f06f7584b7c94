/*
 * Turns the key into a count by summing its character codes, then swaps that many bytes at each
 * end of a copy of the data in mirror order. The swap undoes itself, so encrypt and decrypt run
 * the same step, and applying either twice with the same key returns the input.
 */
package app.servercomm;

public class ByteSwapCipher implements ByteCipher
{
	public static final String key = "<cipher-key>";
	
	@Override
	public byte[] encrypt(String key, byte[] data) {
		return swapEnds(sumChars(key), data);
	}

	@Override
	public byte[] decrypt(String key, byte[] data) {
		return swapEnds(sumChars(key), data);
	}

	/** Swaps the first count bytes with the last ones, mirrored; at most half of the array */
	public static byte[] swapEnds(int count, byte[] data) {
		
		int len = data.length;
		// The count is clamped to half the length so the two ends never overlap. For example,
		// count 7 on five bytes becomes 2, and [1,2,3,4,5] turns into [5,4,3,2,1]. A zero or
		// negative count leaves the copy unchanged.
		if (count > len/2) count = len/2;
		
		byte[] ret = new byte[len];
		// The input array is copied first, so the caller's array is never modified.
		System.arraycopy(data, 0, ret, 0, data.length);
		
		byte bsym;
		for (int i=0; i < count; i++) {
			bsym = ret[i];
			ret[i] = ret[len-i-1]; ret[len-i-1] = bsym;
		}
		return ret;
	}

	public static int sumChars(String s) {
		// The sum is kept in a long and truncated to int on return, so a very long key can wrap to
		// a negative count, which swapEnds treats as no swap.
		long ret = 0; int len = s.length();
		for (int i=0; i < len; i++)
			ret += s.charAt(i);
		return (int)ret;
	}

	@Override
	public String getKey() {
		return "<cipher-key>";
	}
}
