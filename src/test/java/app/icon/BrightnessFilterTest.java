package app.icon;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class BrightnessFilterTest {

    @Test
    void darkeningTakesTheAmountOffEachChannelWhiteIncluded() {
        BrightnessFilter filter = new BrightnessFilter(false, 30);
        // 255 - 255 * 30 / 100 = 179 and 100 - 100 * 30 / 100 = 70; the alpha is kept
        assertEquals(0xFFB3B3B3, filter.filterRGB(0, 0, 0xFFFFFFFF));
        assertEquals(0x80464646, filter.filterRGB(0, 0, 0x80646464));
    }
}
