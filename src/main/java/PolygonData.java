/**
 * Packs polygons into one shared int array and hands back an id that indexes objectOffsets. Each
 * object is a header holding its bounding box and point count, followed by its vertices with edge
 * normals. addPolygon sets the winding, appends the object after the previous one and records
 * where the next will start; getWidth and getHeight read the bounding box. normalizePoints
 * separately moves an interleaved point array relative to its own bounding box.
 */
public final class PolygonData {
   static int yOffset = 1;
   /**
    * Stride between points in normalizePoints; with yOffset at 1, the array holds x, y pairs.
    */
   private static int scratchIndex = 2;
   static int objectCount = 0;
   /**
    * Per object: maxX at offset 0, then the OFFSET_ fields, then count entries of x, y, normal x
    * and normal y, the last entry being only the first point again.
    */
   static int[] data = new int[5248];
   /**
    * objectOffsets[id] is where object id starts; the entry after the last object is where the
    * next addPolygon writes.
    */
   static int[] objectOffsets = new int[164];
   static int OFFSET_MAX_Y = 1;
   static int OFFSET_MIN_X = 2;
   static int OFFSET_MIN_Y = 3;
   static int OFFSET_COUNT = 4;
   static int OFFSET_POINTS = 5;
   static int[] scratchA = new int[64];
   private static int[] scratchB = new int[64];
    static int getWidth(int id) {
      return data[objectOffsets[id]] - data[objectOffsets[id] + OFFSET_MIN_X];
   }
    static int getHeight(int id) {
      return data[objectOffsets[id] + OFFSET_MAX_Y] - data[objectOffsets[id] + OFFSET_MIN_Y];
   }
    /**
     * Takes n x, y pairs from pts, which may be reversed in place, and returns the new object's
     * id.
     */
    static int addPolygon(int[] pts, int n) {
      // j indexes the last point's x; the area starts with the last-to-first edge of the shoelace
      // cross-product sum.
      int j = n - 1 << 1;
      int area = FixedMath.multiply(pts[j], pts[1]) - FixedMath.multiply(pts[0], pts[j + 1]);

      for(int i = 0; i < j; i += 2) {
         area += FixedMath.multiply(pts[i], pts[i + 3]) - FixedMath.multiply(pts[i + 2], pts[i + 1]);
      }

      int offset;
      // reverse the point order when the signed area is non-negative
      if(area >= 0) {
         for(offset = 0; offset < n << 1; offset += 2) {
            scratchB[j - offset] = pts[offset];
            scratchB[j - offset + 1] = pts[offset + 1];
         }

         for(offset = 0; offset < n << 1; ++offset) {
            pts[offset] = scratchB[offset];
         }
      }

      offset = 0;
      if(objectCount != 0) {
         offset = objectOffsets[objectCount];
      }

      data[offset + OFFSET_COUNT] = n;
      // One more than n, because the first point is stored again at the end to close the outline.
      ++data[offset + OFFSET_COUNT];
      j = offset + OFFSET_POINTS;
      int x1 = pts[0];
      int y1 = pts[1];

      for(int i = 2; i < n << 1; i += 2) {
         int x2 = pts[i];
         int y2 = pts[i + 1];
         // Each edge's normal is its direction turned by setPerpendicular and normalized, and it
         // is stored after the edge's start point.
         VectorMath.setPerpendicular(x2 - x1, y2 - y1);
         VectorMath.normalize(VectorMath.vectorX, VectorMath.vectorY);
         data[j++] = x1;
         data[j++] = y1;
         data[j++] = VectorMath.vectorX;
         data[j++] = VectorMath.vectorY;
         x1 = x2;
         y1 = y2;
      }

      data[j++] = x1;
      data[j++] = y1;
      int firstX = pts[0];
      int firstY = pts[1];
      VectorMath.setPerpendicular(firstX - x1, firstY - y1);
      VectorMath.normalize(VectorMath.vectorX, VectorMath.vectorY);
      data[j++] = VectorMath.vectorX;
      data[j++] = VectorMath.vectorY;
      data[j++] = firstX;
      data[j++] = firstY;
      // base equals offset, since objectOffsets[0] is still 0 for the first object.
      int base = objectOffsets[objectCount];
      int points = base + OFFSET_POINTS;
      int count = data[base + OFFSET_COUNT];
      int maxX = data[points];
      int minX = data[points];
      int minY = data[points + 1];
      int maxY = data[points + 1];

      // Scans each stored point 4 ints apart, including the repeated first point.
      for(int k = points; k < points + (count << 2); k += 4) {
         if(data[k] > maxX) {
            maxX = data[k];
         }

         if(data[k] < minX) {
            minX = data[k];
         }

         if(data[k + 1] > maxY) {
            maxY = data[k + 1];
         }

         if(data[k + 1] < minY) {
            minY = data[k + 1];
         }
      }

      data[base] = maxX;
      data[base + OFFSET_MAX_Y] = maxY;
      data[base + OFFSET_MIN_X] = minX;
      data[base + OFFSET_MIN_Y] = minY;
      ++objectCount;
      objectOffsets[objectCount] = j;
      return objectCount - 1;
   }
    /**
     * Finds the bounding box of n points, then subtracts from each coordinate the minimum plus a
     * term computed from the box extent with FixedMath.divide.
     */
    public static void normalizePoints(int[] xy, int n) {
      int minX = Integer.MAX_VALUE;
      int minY = Integer.MAX_VALUE;
      int maxX = Integer.MIN_VALUE;
      int maxY = Integer.MIN_VALUE;

      int dx;
      int dy;
      for(int ix = 0; ix < n * scratchIndex; ix += scratchIndex) {
         dx = Math.min(xy[ix], minX);
         dy = Math.min(xy[ix + yOffset], minY);
         minX = dx;
         minY = dy;
         dx = Math.max(xy[ix], maxX);
         dy = Math.max(xy[ix + yOffset], maxY);
         maxX = dx;
         maxY = dy;
      }

      dx = FixedMath.divide(maxX - minX, 32768);
      dy = FixedMath.divide(maxY - minY, 32768);

      for(int ix = 0; ix < n * scratchIndex; ix += scratchIndex) {
         xy[ix] -= minX + dx;
         xy[ix + yOffset] -= minY + dy;
      }

   }
}
