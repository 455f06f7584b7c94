/*
 * Builds StripedTableColors from two foreground colours and three background colours, then checks
 * the style that create returns for each row.
 */
package app.table;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.awt.Color;

import org.junit.jupiter.api.Test;

/** Row stripes: foreground and background colour lists of different lengths repeat together. */
class StripedTableColorsTest {

    @Test
    void cyclesBothColourListsOverTheirLeastCommonMultiple() {
        Color[] fg = {Color.BLACK, Color.BLUE};
        Color[] bg = {Color.WHITE, Color.YELLOW, Color.GRAY};
        StripedTableColors colors = new StripedTableColors(fg, bg);

        // Row r takes fg[r % 2] and bg[r % 3], so the pattern repeats every lcm(2, 3) = 6 rows.
        for (int row = 0; row < 6; row++) {
            CellStyle style = colors.create(null, row, 0);
            assertEquals(fg[row % 2], style.getForeground());
            assertEquals(bg[row % 3], style.getBackground());
        }
        // Rows 1 and 7 are 6 apart and the column does not matter, so the same style object comes
        // back.
        assertSame(colors.create(null, 1, 0), colors.create(null, 7, 3));
        // Row 3 shares row 1's foreground, since both are odd, but not its background (bg[0]
        // against bg[1]), so it gets a different style.
        assertNotSame(colors.create(null, 1, 0), colors.create(null, 3, 0));

        // Without foreground colours a style keeps only its background, so row 4 gets bg[4 % 3] =
        // YELLOW.
        colors.setPrimaryColors(null);
        assertNull(colors.create(null, 0, 0).getForeground());
        assertEquals(Color.YELLOW, colors.create(null, 4, 0).getBackground());
        colors.setSecondaryColors(null);
        // With neither colour list set, create returns null.
        assertNull(colors.create(null, 0, 0));
    }
}
