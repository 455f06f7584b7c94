package app.table;

import java.awt.Color;

import javax.swing.JTable;

/**
 * Supplies alternating cell styles by row for a JTable, cycling foreground and background arrays.
 */
public class StripedTableColors implements CellRendererFactory {

    private Color[] primaryColors;
    private Color[] secondaryColors;
    private transient CellStyle[] renderers = null;

    protected static final Color DEFAULT_COLOR = new Color(253, 253, 244);

    public StripedTableColors() {
        primaryColors = new Color[] {DEFAULT_COLOR, Color.WHITE};
    }

    /**
     * A single array sets foreground colours only; backgrounds stay null.
     */
    public StripedTableColors(Color... primaryColors) {
        this.primaryColors = primaryColors;
    }

    public StripedTableColors(Color[] primaryColors, Color[] secondaryColors) {
        this.primaryColors = primaryColors;
        this.secondaryColors = secondaryColors;
    }

    @Override
    public CellStyle create(JTable table, int row, int  col) {

        Color[] even = getPrimaryColors();
        Color[] odd = getSecondaryColors();

        if (odd == null && even == null) {
            return null;
        }

        int evenLength =  (even == null) ? 1 : even.length;
        int oddLength =  (odd == null) ? 1 : odd.length;
        // E.g. 2 foreground and 3 background colours give 6 distinct styles.
        int lcm = (oddLength == evenLength) ? evenLength :
                  lcm(evenLength, oddLength);

        // The cache ignores the table; only the setters clear it.
        if (renderers == null) {

            renderers =  new CellStyle[lcm];

            for(int j =  0; j < lcm; j++) {

                renderers[j]  =  new CellStyle();
                renderers[j].setForeground(even == null ? null :
                        even[j % even.length]);
                renderers[j].setBackground(odd == null ? null :
                        odd[j % odd.length]);

            }

        }

        // Row must be non-negative, or the index is negative.
        return renderers[row % lcm];

    }

    public Color[] getPrimaryColors() {
        return primaryColors;
    }

    public void setPrimaryColors(Color[] primaryColors) {
        this.primaryColors = primaryColors;
        renderers = null;
    }

    public Color[] getSecondaryColors() {
        return secondaryColors;
    }

    public void setSecondaryColors(Color[] secondaryColors) {
        this.secondaryColors = secondaryColors;
        renderers = null;
    }

    /**
     * <p>
     * Returns the least common multiple of the absolute value of two numbers,
     * using the formula {@code lcm(a, b) = (a / gcd(a, b)) * b}.
     * </p>
     *
     * @param a the first number
     * @param b the second number
     * @return the least common multiple, never negative
     *
     * @throws ArithmeticException if the result overflows a {@code int}
     */
    static int lcm(int a, int b) {
        // reduce chance of overflow
        return Math.abs(multiplyChecked(a / gcd(a, b), b));
    }

    /**
     * Multiply two {@code int} integers, checking for overflow.
     *
     * @param a  a factor
     * @param b  a factor
     * @return   the product:   {@code a * b}
     * @throws ArithmeticException if the result can not be represented
     *         as an {@code int}
     */
    private static int multiplyChecked(final int a, final int b) {
        final long product  =  (long) a * (long) b;
        if (product >= Integer.MIN_VALUE && product <=
                Integer.MAX_VALUE) {
            return (int) product;
        } else {
            throw new ArithmeticException("overflow: mul");
        }
    }

    /**
     * <p>
     * Gets the greatest common divisor of the absolute value of two numbers,
     * using the "binary gcd" method which avoids division and modulo
     * operations.
     * </p>
     * @param a first number
     * @param b second number
     *
     * @return The greatest common divisor, never negative.
     *
     * @throws ArithmeticException if the result would be 2^31.
     */
    private static int gcd(int a, int b) {

        // Handles zero input: gcd(0, n) is |n|.
        if (a * b == 0) {
            return Math.abs(a) + Math.abs(b);
        }

        // Work on negative values, which reach down to Integer.MIN_VALUE,
        // then divide out the common power of 2.
        int aOdd  =  (a > 0) ? -a : a;
        int bOdd  =  (b > 0) ? -b : b;
        int same = 0;
        while(((aOdd & 1) == 0 & (bOdd & 1) == 0) && same <
                31 /* Overflow prevention */) {
            aOdd/= 2;
            bOdd/= 2;
            same++;
        }
        // Thirty-one shared halvings means both inputs were -2^31.
        if(same == 31) {
            throw new ArithmeticException("overflow: gcd is 2^31");
        }

        int dist  =  ((aOdd & 1) == 1) ? bOdd : -(aOdd / 2);

        do {
            // Remove all factors of 2 in dist -- they are not common.

            while((dist & 1) == 0 /* while dist even */) {
                dist/= 2;
            }

            if(dist > 0) {
                aOdd  =  -dist;
            } else {
                bOdd  =  dist;
            }
            // Both values are odd, so the difference halves exactly.
            dist  = (bOdd - aOdd) / 2;

        } while(dist != 0);

        // Negation and the shifted power of 2 turn the odd negative part into the positive gcd.
        return -(aOdd * (1 << same)); // restores the sign and common power of 2

    }

}
