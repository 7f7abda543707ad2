/**
 * Fixed-point arithmetic with 14 fractional bits (16384 == 1.0).
 */
public final class FixedMath {

    /**
     * FIXED_ONE, FIXED_HALF and the angle constants are all values with 14 fractional bits;
     * FIXED_ALL_ONES masks those fractional bits.
     */
    static final int FIXED_ONE = 16384;
    static final int FIXED_HALF = 8192;
    static final int FIXED_SHIFT = 14;
    static final int FIXED_ALL_ONES = 0x3FFF;
    static final int HALF_PI = 25735;
    static final int PI = 51471;
    static final int TAU = 102942;

    static final int toFixed(int i) {
        return i << FIXED_SHIFT;
    }

    /**
     * Rounds half away from zero. For a negative value the masked bits count up from the next
     * lower integer, so they are flipped to FIXED_ONE - frac. For -1.25 (-20480), frac 12288 flips
     * to 4096 and the result is -1; for -1.5 (-24576), frac 8192 stays 8192 and the result is -2.
     */
    static final int round(int fixed) {
        int frac = fixed & FIXED_ALL_ONES;

        if (fixed > 0) {
            if (frac >= FIXED_HALF) {
                return (fixed >> FIXED_SHIFT) + 1;
            }
            return fixed >> FIXED_SHIFT;
        }

        if (frac > 0) {
            frac = FIXED_ONE - frac;
        }

        if (frac >= FIXED_HALF) {
            return -(-fixed >> FIXED_SHIFT) - 1;
        }
        return -(-fixed >> FIXED_SHIFT);
    }

    /**
     * Shifts the magnitude, so it truncates toward zero: -24576 gives -1, where a plain >> would
     * give -2.
     */
    static final int truncate(int v) {
        if (v >= 0) {
            return v >> FIXED_SHIFT;
        }
        return -(-v >> FIXED_SHIFT);
    }

    /**
     * Multiplies in long and clamps to the int range instead of wrapping; 1.5 * 2.0 (24576 *
     * 32768) gives 49152.
     */
    static final int multiply(int a, int b) {
        long result = (long) a * (long) b >> FIXED_SHIFT;
        if (Math.abs(result) > 0x7FFFFFFFL) {
            if (result >= 0L) {
                return Integer.MAX_VALUE;
            } else {
                return Integer.MIN_VALUE;
            }
        }
        return (int) result;
    }

    /**
     * Works out a * 16384 / b in long and clamps like multiply, so 1.0 / 2.0 gives 8192; b == 0
     * throws ArithmeticException.
     */
    static final int divide(int a, int b) {
        long result = ((long) a << 28) / b >> FIXED_SHIFT;
        if (Math.abs(result) > 0x7FFFFFFFL) {
            if (result >= 0L) {
                return Integer.MAX_VALUE;
            } else {
                return Integer.MIN_VALUE;
            }
        }
        return (int) result;
    }

    // Newton iteration with a fixed number of steps
    static final int sqrt(int a) {
        if (a == 0) {
            return 0;
        }

        // Starts from (a + 1.0) / 2. For a = 4.0 (65536) the guess is 40960 (2.5), then 33587
        // (about 2.05) after one step, moving toward 32768.
        int result = (a + FIXED_ONE) >> 1;

        for (int i = 0; i < 8; i++) {
            result = (result + divide(a, result)) >> 1;
        }
        return result;
    }

    /**
     * Takes sin(-x) = -sin(x), reduces angles past TAU, folds into 0..HALF_PI while tracking
     * quadSign, then evaluates an odd polynomial in Horner form.
     */
    static final int sin(int angle) {
        int sign = 1;
        int quadSign = 1;

        if (angle < 0) {
            angle = -angle;
            sign = -1;
        }

        if (angle > TAU) {
            angle %= TAU;
        }

        // fold the angle into the first quadrant
        if (angle > HALF_PI && angle <= PI) {
            angle = PI - angle;
        } else if (angle > PI && angle <= PI + HALF_PI) {
            angle = angle - PI;
            quadSign = -1;
        } else if (angle > PI + HALF_PI) {
            angle = TAU - angle;
            quadSign = -1;
        }

        // polynomial approximation
        int angleSquared = multiply(angle, angle);
        int term = multiply(124, angleSquared) - 2720;
        term = multiply(term, angleSquared) + FIXED_ONE;

        return sign * quadSign * multiply(term, angle);
    }

    static int cos(int angle) {
        return sin(HALF_PI - angle);
    }

    /**
     * Keeps the sign of v: -1.5 (-24576) gives -8192.
     */
    static int fraction(int v) {
        if (v >= 0) {
            return v & FIXED_ALL_ONES;
        }
        return -(-v & FIXED_ALL_ONES);
    }
}
