/*
 * Checks the fixed-point helpers on values where 16384 is 1.0: products and quotients keep 14
 * fraction bits, round and truncate treat fractions differently, and the vector length and unit
 * vector come out close to exact even for large inputs.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The 14-bit fixed-point rules the physics and the layout rest on (16384 == 1.0). */
public class FixedMathTest {

    @Test
    public void multiplyAndDivideKeepFourteenFractionBits() {
        // 6.0 times 0.5 must give 3.0, so the product of two scaled values is scaled down once and
        // not left at 3.0 times 16384.
        assertEquals(3 * 16384, FixedMath.multiply(6 * 16384, 8192));
        assertEquals(-2 * 16384, FixedMath.multiply(-4 * 16384, 8192));
        assertEquals(8192, FixedMath.divide(16384, 2 * 16384));
        assertEquals(-3 * 16384, FixedMath.divide(9 * 16384, -3 * 16384));
        // A quotient far beyond the int range is expected to come out as Integer.MAX_VALUE.
        assertEquals(Integer.MAX_VALUE, FixedMath.divide(Integer.MAX_VALUE, 1));
    }

    @Test
    public void roundGoesHalfAwayFromZeroAndTruncateTowardsZero() {
        // 16384 + 8192 is exactly 1.5 and rounds up to 2, while one unit less stays at 1.
        assertEquals(2, FixedMath.round(16384 + 8192));
        assertEquals(1, FixedMath.round(16384 + 8191));
        assertEquals(-2, FixedMath.round(-(16384 + 8192)));
        assertEquals(-1, FixedMath.round(-(16384 + 8191)));
        // Just under 2.0 truncates to 1, and its negative to -1, not -2.
        assertEquals(1, FixedMath.truncate(16384 + 16383));
        assertEquals(-1, FixedMath.truncate(-(16384 + 16383)));
    }

    @Test
    public void magnitudeOfAThreeFourFiveTriangle() {
        int length = VectorMath.magnitude(3 * 16384, 4 * 16384);
        // The delta of 2 allows for an approximate square root.
        assertEquals(5 * 16384, length, 2);
        assertEquals(0, VectorMath.magnitude(0, 0));
    }

    @Test
    public void normalizeGivesAUnitVectorAlsoWhenTheSquaredLengthOverflows() {
        // 300.0 squared in these units is far beyond the int range; the expected 11585 is 16384
        // times 0.7071.
        VectorMath.normalize(300 * 16384, 300 * 16384);
        // the square root is approximate for large values
        assertEquals(11585, VectorMath.vectorX, 200);
        assertEquals(VectorMath.vectorX, VectorMath.vectorY);
    }
}
