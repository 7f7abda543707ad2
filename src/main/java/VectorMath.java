/**
 * Fixed-point 2D vector helpers that write their results into the shared vectorX and vectorY
 * instead of returning them, so callers must read the pair before the next call.
 */
public final class VectorMath {
   static int vectorX = 0;
   static int vectorY = 0;
    static final void scale(int x, int y, int factor) {
      vectorX = FixedMath.multiply(x, factor);
      vectorY = FixedMath.multiply(y, factor);
   }
    static final int magnitude(int x, int y) {
      int mag = FixedMath.multiply(x, x) + FixedMath.multiply(y, y);
      // A negative sum means the squares overflowed, and -1 signals it.
      if(mag < 0) {
         return -1;
      } else {
         mag = FixedMath.sqrt(mag);
         return mag;
      }
   }
    static final int squaredLength(int x, int y) {
      int mag = FixedMath.multiply(x, x) + FixedMath.multiply(y, y);
      if(mag < 0) {
         return -1;
      } else {
         return mag;
      }
   }
    static final void normalize(int x, int y) {
      int mag = magnitude(x, y);
      if(mag == 0) {
         vectorX = 0;
         vectorY = 0;
      } else if(mag < 0) {
         // the squared length overflows: the half vector has the same direction
         normalize(x >> 1, y >> 1);
      } else {
         scale(x, y, FixedMath.divide(FixedMath.FIXED_ONE, mag));
      }
   }
    /**
     * Rotates (0, -ONE) by angle, giving (sin, -cos).
     */
    static final void setFromAngle(int angle) {
      int cosAngle = FixedMath.cos(angle);
      int sinAngle = FixedMath.sin(angle);
      vectorX = FixedMath.multiply(cosAngle, 0) - FixedMath.multiply(sinAngle, -FixedMath.FIXED_ONE);
      vectorY = FixedMath.multiply(sinAngle, 0) + FixedMath.multiply(cosAngle, -FixedMath.FIXED_ONE);
   }
    /**
     * Turns (x, y) into (-y, x); setSwapped gives the opposite direction, (y, -x).
     */
    static final void setPerpendicular(int x, int y) {
      vectorX = -y;
      vectorY = x;
   }
    static final void setSwapped(int x, int y) {
      vectorX = y;
      vectorY = -x;
   }
    static int dot(int x1, int y1, int x2, int y2) {
      return FixedMath.multiply(x1, x2) + FixedMath.multiply(y1, y2);
   }
}
