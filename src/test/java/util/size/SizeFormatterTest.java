/*
 * Checks that sizes round to whole kilobytes away from zero: 0 stays 0, 1 becomes 1024, 2048 stays
 * 2048, and −2049 becomes −3072.
 */
package util.size;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class SizeFormatterTest {

	@Test
	void sizesAreCountedInWholeKilobytesAwayFromZero() {
		assertEquals(0L, SizeFormatter.format(0));
		assertEquals(1024L, SizeFormatter.format(1));
		assertEquals(2048L, SizeFormatter.format(2048));
		assertEquals(-3072L, SizeFormatter.format(-2049));
	}
}
