/**
 * Moves every unit in ObjectPool.ballSlots through one time step with swept collision against the
 * level borders, straight segments, polygon outlines and circles, then applies a bounce, slide or
 * push-out response. moveAll calls moveUnit once per unit. moveUnit loops: it sweeps the unit's
 * current velocity, lets resolveCollision, tryContact and its inline polygon and circle tests
 * record the earliest contact in the shared moveResult array, reacts to that contact, and repeats
 * with the unused part of the step. Only a pass that finds no contact moves the unit by its full
 * remaining displacement. All helpers share static scratch state (moveResult, nudgeX/nudgeY,
 * allowSlide, scale, moved, collided, iterations), including the nested buffer-only sweeps that
 * moveUnit starts itself.
 */
public final class UnitMover {
    /**
     * Both limits grow linearly with GameCore.baseDelay. For example, a baseDelay of 10 gives
     * 655360 here and 491520 below.
     */
    private static int maxTurnCost = 655360 * GameCore.baseDelay / 10;
    /**
     * Both limits are read once when the class initialises, so later changes to GameCore.baseDelay
     * do not affect them. maxTurnCost decides between bounce and slide for segment and polygon
     * contacts. turnThreshold doubles the circle-contact impulse when exceeded.
     */
    private static int turnThreshold = 491520 * GameCore.baseDelay / 10;
    /**
     * Number of 10-int unit records in ObjectPool.ballSlots that moveAll visits. In each record,
     * +2/+3 hold position, +4/+5 velocity, +6 radius and +8 flags.
     */
    static int unitCount = 0;
    /**
     * Contact record filled by the sweep. [0] is the hit object id, or -1 for no hit. [1],[2] hold
     * the contact normal and [3],[4] the unit's position at contact. [5],[6] hold the surface drag
     * from applyDrag, [7],[8] the surface spin velocity, and [9] the time-of-impact fraction of
     * the pass.
     */
    static int[] moveResult = new int[10];
    /**
     * Crossing point left by circleIntersections. resolveCollision reads it only right after a
     * call that counted exactly one crossing.
     */
    private static int nudgeX;
    private static int nudgeY;
    /**
     * Pass counter shared by a unit's whole moveUnit call tree, nested buffer-only sweeps
     * included. It is reset only in moveAll.
     */
    static int iterations = 0;
    static int maxIterations = 10;
    /**
     * Scratch segment in the same x1, y1, nx, ny, x2, y2 layout as ObjectPool.positions, rebuilt
     * for each polygon edge.
     */
    private static int[] polyBuffer = new int[6];
    /**
     * Swept bounding box of the current pass, as minX, maxX, minY, maxY.
     */
    private static int[] rectBounds = new int[4];
    /**
     * Lets at most one parallel resting contact be accepted per unit per moveAll. resolveCollision
     * clears it after accepting one.
     */
    private static boolean allowSlide = true;
    /**
     * Whole-step timeStep from moveAll. It is used to turn per-step drag and spin displacements
     * back into velocities even after the remaining step shrinks.
     */
    private static int scale;
    /**
     * Set when a slide response happens; moveAll then rescales the unit's velocity.
     */
    private static boolean moved;
    private static boolean collided;

    /**
     * Advances each unit once, in index order. Earlier units have already moved when later units
     * sweep against the world.
     */
    static void moveAll(int timeStep) {
        scale = timeStep;
        for (int n = 0; n < unitCount; n++) {
            int base = n * 10;
            // The ActionQueue.lastTarget unit is skipped here. It is repositioned and moved from
            // inside moveUnit, right after the unit that carries it finishes its sweep.
            if (n != ActionQueue.lastTarget) {
                // Per-unit reset. The pass budget, the single allowed parallel contact and the
                // slide flag must not carry over from the previous unit.
                iterations = 0;
                allowSlide = true;
                moved = false;
                moveUnit(timeStep, n, false, true);
                if (moved) {
                    // After a slide, the velocity is scaled by the factor 16302 through
                    // VectorMath, and the result is written back from VectorMath.vectorX/vectorY.
                    VectorMath.scale(ObjectPool.ballSlots[base + 4], ObjectPool.ballSlots[base + 5], 16302);
                    ObjectPool.ballSlots[base + 4] = VectorMath.vectorX;
                    ObjectPool.ballSlots[base + 5] = VectorMath.vectorY;
                }
            }
        }
    }

    /**
     * Sweeps unit n for timeStep. With bufferOnly, contacts found by resolveCollision, tryContact
     * and the polygon and circle tests are reported through GameLoop.selectTarget instead of
     * filling moveResult. firstPass is only forwarded to nested calls. Each loop pass handles one
     * contact and continues with the rest of the step.
     */
    private static void moveUnit(int timeStep, int n, boolean bufferOnly, boolean firstPass) {
        int moveX;
        int moveY;
        int base;
        int filterFlags;

        while (true) {
            // Returning here, like the timeStep check below, skips the final integration, so the
            // unit keeps whatever position the last contact response gave it.
            if (++iterations >= maxIterations) return;
            base = n * 10;

            if (bufferOnly) {
                // Buffer-only sweeps test objects whose record[0] shares a bit with the unit's own
                // flags. Normal sweeps test objects sharing any of bits 0x10, 0x20 and 0x40 that
                // the unit does not have set.
                filterFlags = ObjectPool.ballSlots[base + 8];
            } else {
                filterFlags = (~ObjectPool.ballSlots[base + 8]) & 0x70;
            }

            // Steps shorter than 128 end the sweep. This stops the loop from chasing ever smaller
            // leftovers after repeated contacts.
            if (timeStep < 128) return;

            collided = false;
            // Starting at FIXED_ONE means any contact accepted later must occur before the end of
            // this pass. Each test accepts a time only if it is below the current [9].
            moveResult[9] = FixedMath.FIXED_ONE;
            // Displacement of this pass, which is velocity times the remaining step. It is also
            // the amount added at the end when nothing is hit.
            moveX = FixedMath.multiply(ObjectPool.ballSlots[base + 4], timeStep);
            moveY = FixedMath.multiply(ObjectPool.ballSlots[base + 5], timeStep);

            int[] bounds = rectBounds;

            // Bounding box of the swept unit circle
            int h = ObjectPool.ballSlots[base + 6];
            // The box covers the start circle and the end circle. For example, x = 100, h = 10 and
            // moveX = -30 give bounds[0] = 60 and bounds[1] = 110.
            int bx = ObjectPool.ballSlots[base + 2];
            int by = ObjectPool.ballSlots[base + 3];
            if (moveX < 0) {
                bounds[0] = bx + moveX - h;
                bounds[1] = bx + h;
            } else {
                bounds[0] = bx - h;
                bounds[1] = bx + moveX + h;
            }
            if (moveY < 0) {
                bounds[2] = by + moveY - h;
                bounds[3] = by + h;
            } else {
                bounds[2] = by - h;
                bounds[3] = by + moveY + h;
            }

            moveResult[0] = -1;

            // Units with flag bit 32 set skip the border tests entirely.
            if ((ObjectPool.ballSlots[base + 8] & 32) == 0) {
                int[] o = ObjectPool.ballSlots;
                h = o[base + 6];
                moveResult[3] = o[base + 2];
                moveResult[4] = o[base + 3];
                // an edge carries no surface drag, so none is left from an earlier contact
                moveResult[5] = 0;
                moveResult[6] = 0;
                // The border tests use the current position, not the swept one, and they report
                // time 0. When several apply, each clamp stays, but the last matching test sets
                // [0] and the normal.
                if (o[base + 2] - h < 0) {
                    moveResult[3] = h + 0;
                    moveResult[9] = 0;
                    moveResult[0] = GameCore.leftBorderId;
                    moveResult[1] = FixedMath.FIXED_ONE;
                    moveResult[2] = 0;
                }
                if (o[base + 2] + h > ObjectPool.bottomLimit) {
                    moveResult[3] = ObjectPool.bottomLimit - h;
                    moveResult[9] = 0;
                    moveResult[0] = GameCore.rightBorderId;
                    moveResult[1] = -FixedMath.FIXED_ONE;
                    moveResult[2] = 0;
                }
                if (o[base + 3] - h < ObjectPool.leftLimit) {
                    moveResult[4] = ObjectPool.leftLimit + h;
                    moveResult[9] = 0;
                    moveResult[0] = GameCore.topBorderId;
                    moveResult[2] = FixedMath.FIXED_ONE;
                    moveResult[1] = 0;
                }
                if (o[base + 3] + h > ObjectPool.topLimit) {
                    moveResult[4] = ObjectPool.topLimit - h;
                    moveResult[9] = 0;
                    moveResult[0] = GameCore.floorBorderId;
                    moveResult[2] = -FixedMath.FIXED_ONE;
                    moveResult[1] = 0;
                }
            }

            // Obstacles are tested only when no border was touched. A border contact alone drives
            // this pass.
            if (moveResult[0] == -1) {
                for (int obj = 0; obj < ObjectPool.objectCount; obj++) {
                    int record = obj * ObjectPool.GROUP_WIDTH;
                    // Only objects with pool flag 2 that also pass the mask chosen above are
                    // considered.
                    if (!ObjectPool.hasFlags(obj, 2) || (filterFlags & ObjectPool.objectRecords[record]) == 0) continue;

                    int objType = ObjectPool.objectRecords[record + 1];
                    int objIndex = ObjectPool.objectRecords[record + 2];

                    if (objType == 0) {
                        // Type 0 is a single segment stored at objIndex in ObjectPool.positions.
                        // The cheap box test gates the full segment sweep.
                        if (segmentTouchesRect(ObjectPool.positions, objIndex, bounds)) {
                            resolveCollision(n, ObjectPool.ballSlots, moveX, moveY, obj, objIndex, ObjectPool.positions, moveResult, bufferOnly);
                        }
                    } else if (objType == 1) {
                        if (unitOverlapsRect(objIndex, bounds)) {

                            int shape = ObjectPool.positions[objIndex + 4];
                            int px = ObjectPool.positions[objIndex];
                            int py = ObjectPool.positions[objIndex + 1];
                            int ax = ObjectPool.ballSlots[base + 2];
                            int ay = ObjectPool.ballSlots[base + 3];

                            // Polygon points are stored relative to the object position as x, y,
                            // nx, ny repeated. There are count points, which give count - 1 edges.
                            int shapeBase = PolygonData.objectOffsets[shape];
                            int count = PolygonData.data[shapeBase + PolygonData.OFFSET_COUNT];
                            int idx = shapeBase + PolygonData.OFFSET_POINTS;
                            int bestSegment = -1;
                            int minDist = 163840000;
                            int signBit = 0;
                            int bestX = 0;
                            int bestY = 0;

                            for (int seg = 0; seg < count - 1; seg++) {
                                // Only the endpoints are translated to world space; the normal is
                                // a direction and is copied unchanged.
                                polyBuffer[0] = PolygonData.data[idx] + px;
                                polyBuffer[1] = PolygonData.data[idx + 1] + py;
                                polyBuffer[2] = PolygonData.data[idx + 2];
                                polyBuffer[3] = PolygonData.data[idx + 3];
                                polyBuffer[4] = PolygonData.data[idx + 4] + px;
                                polyBuffer[5] = PolygonData.data[idx + 5] + py;
                                // Advancing 4 ints per edge makes each edge's end point the next
                                // edge's start point.
                                idx += 4;

                                if (segmentTouchesRect(polyBuffer, 0, bounds)) {
                                    resolveCollision(n, ObjectPool.ballSlots, moveX, moveY, obj, 0, polyBuffer, moveResult, bufferOnly);
                                }

                                // The edge normal dotted with (unit - edge start), negated. A
                                // positive value means the centre lies behind that edge line.
                                int dist = -VectorMath.dot(polyBuffer[2], polyBuffer[3],
                                        ax - polyBuffer[0], ay - polyBuffer[1]);
                                // Keeps the edge with the smallest negated distance, which is the
                                // edge the centre is least deep behind or farthest in front of.
                                if (dist < minDist) {
                                    minDist = dist;
                                    bestSegment = seg;
                                    bestX = polyBuffer[2];
                                    bestY = polyBuffer[3];
                                }
                            }

                            // A positive minimum means the centre is behind every edge line, which
                            // is treated as being inside the outline.
                            if (minDist > 0) {
                                signBit = 1;
                            }
                            // The push-out is skipped when an earlier test already reported an
                            // immediate contact ([9] == 0).
                            if ((signBit & 1) == 1 && bestSegment != -1 && moveResult[9] != 0) {
                                if (bufferOnly) {
                                    GameLoop.selectTarget(n, obj);
                                } else {
                                    moveResult[9] = 0;
                                    int r = ObjectPool.ballSlots[base + 6];
                                    // Puts the centre exactly r in front of the chosen edge. For
                                    // example, r = 10 and a centre 4 behind the edge (minDist 4)
                                    // move it 14 along the normal.
                                    moveResult[3] = ax + FixedMath.multiply(bestX, r + minDist);
                                    moveResult[4] = ay + FixedMath.multiply(bestY, r + minDist);
                                    moveResult[1] = bestX;
                                    moveResult[2] = bestY;
                                    moveResult[0] = obj;
                                    applyDrag(moveResult, ObjectPool.objectRecords[record + 3], ObjectPool.objectRecords[record + 4]);
                                }
                            }

                            // Only when this polygon is the recorded contact: rotation speed times
                            // the contact offset from the polygon origin gives a tangential
                            // surface velocity for the response.
                            if (moveResult[0] == obj) {
                                int dx = moveResult[3] - px;
                                int dy = moveResult[4] - py;
                                int spin = ObjectPool.positions[objIndex + 5];
                                if (spin != 0) {
                                    moveResult[7] = FixedMath.multiply(dy, spin);
                                    moveResult[8] = -FixedMath.multiply(dx, spin);
                                } else {
                                    moveResult[7] = 0;
                                    moveResult[8] = 0;
                                }
                            }

                        }
                    } else if (objType == 2) {
                        if (unitOverlapsBox(objIndex, bounds)) {
                            // Offsets and moves are halved so the squared terms below stay within
                            // int range.
                            int halfX = moveX >> 1;
                            int halfY = moveY >> 1;
                            int ax = ObjectPool.ballSlots[base + 2];
                            int ay = ObjectPool.ballSlots[base + 3];
                            int dx = ax - ObjectPool.positions[objIndex];
                            int dy = ay - ObjectPool.positions[objIndex + 1];
                            dx >>= 1;
                            dy >>= 1;
                            // The contact radius is the sum of both radii reduced by 8192, halved
                            // to match the halved offsets.
                            int sum = ObjectPool.positions[objIndex + 2] + ObjectPool.ballSlots[base + 6] - 8192;
                            int r = sum >> 1;
                            int rSq = FixedMath.multiply(r, r);
                            int dist = FixedMath.multiply(dx, dx) + FixedMath.multiply(dy, dy);
                            // The circles already overlap, so the unit is recorded at its current
                            // position with time 0.
                            if (dist <= rSq) {
                                if (bufferOnly) {
                                    GameLoop.selectTarget(n, obj);
                                } else {
                                    moveResult[3] = ax;
                                    moveResult[4] = ay;
                                    moveResult[9] = 0;
                                    moveResult[0] = obj;
                                }
                            } else if (Math.abs(dx) - r <= Math.abs(halfX) && Math.abs(dy) - r <= Math.abs(halfY)) {
                                int a = VectorMath.dot(halfX, halfY, halfX, halfY);
                                int b = VectorMath.dot(dx, dy, halfX, halfY);
                                // This solves |d + t*h|^2 = r^2 with a = h·h, b = d·h and c =
                                // |d|^2 - r^2. A negative discriminant means the paths miss, and
                                // continue moves on to the next object.
                                int disc = FixedMath.multiply(b, b) - FixedMath.multiply(a, dist - rSq);
                                if (disc < 0) continue;
                                int t = 0;
                                if (a != 0) {
                                    // The smaller root is the first touch. With a == 0 (no
                                    // movement) t stays 0.
                                    t = FixedMath.divide(-b - FixedMath.sqrt(disc), a);
                                }
                                if (t >= 0 && t < moveResult[9]) {
                                    if (bufferOnly) {
                                        GameLoop.selectTarget(n, obj);
                                    } else {
                                        // The contact point is the start plus t times the full
                                        // move, rebuilt by doubling the halves.
                                        VectorMath.scale(halfX << 1, halfY << 1, t);
                                        moveResult[3] = ax + VectorMath.vectorX;
                                        moveResult[4] = ay + VectorMath.vectorY;
                                        moveResult[9] = t;
                                        moveResult[0] = obj;
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // No contact in this pass: leave the loop and integrate the full displacement.
            if (moveResult[0] == -1) break;

            // The pre-response velocity is kept for GameLoop.handleTarget.
            int velX = ObjectPool.ballSlots[base + 4];
            int velY = ObjectPool.ballSlots[base + 5];
            // The hit id, including a border id, indexes objectRecords, so that record's type,
            // drag and priority drive the response.
            int hitRecord = moveResult[0] * ObjectPool.GROUP_WIDTH;
            int colType = ObjectPool.objectRecords[hitRecord + 1];
            int colIndex = ObjectPool.objectRecords[hitRecord + 2];

            // Plain segments carry no spin, so values left from an earlier polygon contact are
            // cleared.
            if (colType == 0) {
                moveResult[7] = 0;
                moveResult[8] = 0;
            }

            if (colType != 0 && colType != 1) {
                // Circle obstacle
                int collisionID = moveResult[0];

                ObjectPool.ballSlots[base + 2] = moveResult[3];
                ObjectPool.ballSlots[base + 3] = moveResult[4];

                // The normal points from the unit toward the obstacle centre; the velocity and
                // position are corrected along it.
                int dx = ObjectPool.positions[colIndex] - ObjectPool.ballSlots[base + 2];
                int dy = ObjectPool.positions[colIndex + 1] - ObjectPool.ballSlots[base + 3];
                int distSq = FixedMath.multiply(dx, dx) + FixedMath.multiply(dy, dy);
                int radius = ObjectPool.ballSlots[base + 6];
                int objRadius = ObjectPool.positions[colIndex + 2];
                VectorMath.normalize(dx, dy);
                int normX = VectorMath.vectorX;
                int normY = VectorMath.vectorY;

                int normalDamping = ObjectPool.ballSlots[base + 4];
                int friction = ObjectPool.ballSlots[base + 5];
                // The obstacle's surface vector, multiplied by 24, is taken out of the velocity
                // before the normal component is measured.
                int slowX = ObjectPool.objectRecords[hitRecord + 3] * 24;
                int slowY = ObjectPool.objectRecords[hitRecord + 4] * 24;
                // This local shadows the scale field; it is the obstacle's priority factor.
                int scale = ObjectPool.priorityOf(collisionID);

                int dot = VectorMath.dot(normX, normY, normalDamping - slowX, friction - slowY);
                dot = FixedMath.multiply(dot, scale);
                // Impacts whose normal speed is above turnThreshold get twice the impulse.
                if (Math.abs(dot) > turnThreshold) dot += dot;

                int newVelX = normalDamping - FixedMath.multiply(normX, dot);
                int newVelY = friction - FixedMath.multiply(normY, dot);
                ObjectPool.ballSlots[base + 4] = newVelX;
                ObjectPool.ballSlots[base + 5] = newVelY;

                // The position correction pushes the unit back along the normal by the overlap of
                // the two radii.
                int penetration = radius + objRadius - FixedMath.sqrt(distSq);
                int correctionX = FixedMath.multiply(normX, penetration);
                int correctionY = FixedMath.multiply(normY, penetration);
                ObjectPool.ballSlots[base + 2] -= correctionX;
                ObjectPool.ballSlots[base + 3] -= correctionY;
            } else {
                int velocityX = ObjectPool.ballSlots[base + 4];
                int velocityY = ObjectPool.ballSlots[base + 5];

                ObjectPool.ballSlots[base + 2] = moveResult[3];
                ObjectPool.ballSlots[base + 3] = moveResult[4];

                // Dividing by the whole step turns the per-step drag displacement ([5],[6]) and
                // spin ([7],[8]) into velocities comparable with the unit's velocity.
                int normalScale = FixedMath.divide(FixedMath.FIXED_ONE, scale);
                int velX_scaled = FixedMath.multiply(moveResult[5], normalScale);
                int velY_scaled = FixedMath.multiply(moveResult[6], normalScale);

                int oX = FixedMath.multiply(moveResult[7], normalScale);
                int oY = FixedMath.multiply(moveResult[8], normalScale);
                // This is the speed at which the unit approaches the surface, measured relative to
                // the moving surface. A negative value means it is already leaving, so only the
                // position is updated.
                int dot = -VectorMath.dot(velocityX - velX_scaled - oX, velocityY - velY_scaled - oY, moveResult[1], moveResult[2]);

                if (dot >= 0) {
                    int priority = ObjectPool.priorityOf(moveResult[0]);
                    // When the normal is almost exactly along x, the approach speed is multiplied
                    // by 81920 before the threshold test, which makes bounces off such walls far
                    // more likely.
                    if (Math.abs(moveResult[1]) > FixedMath.FIXED_ONE - FixedMath.divide(FixedMath.FIXED_ONE, 1638400)) {
                        dot = FixedMath.multiply(dot, 81920);
                    }

                    int objIdx = moveResult[0];
                    int record = objIdx * ObjectPool.GROUP_WIDTH;
                    // True only for a surface with no drag vector and no spin.
                    boolean noVel = (ObjectPool.objectRecords[record + 3] == 0 &&
                            ObjectPool.objectRecords[record + 4] == 0 &&
                            moveResult[7] == 0 && moveResult[8] == 0);

                    // The unit bounces when it hits hard enough (above maxTurnCost) or the surface
                    // moves. Otherwise it slides.
                    if (dot > maxTurnCost || !noVel) {
                        // Bounce off the surface
                        if (VectorMath.dot(velocityX, velocityY, moveResult[1], moveResult[2]) < 0) {
                            // Reflects v about the normal as v - 2(n·v)n, then scales it by the
                            // surface priority. This is done only while v points into the surface.
                            dot = VectorMath.dot(moveResult[1], moveResult[2], velocityX, velocityY) << 1;
                            velocityX = FixedMath.multiply(priority, velocityX - FixedMath.multiply(moveResult[1], dot));
                            velocityY = FixedMath.multiply(priority, velocityY - FixedMath.multiply(moveResult[2], dot));
                        }
                        // The surface displacement is scaled by priority + 1 and applied to the
                        // position only when it points away from the surface.
                        int corrX = FixedMath.multiply(moveResult[5] + moveResult[7], priority + FixedMath.FIXED_ONE);
                        int corrY = FixedMath.multiply(moveResult[6] + moveResult[8], priority + FixedMath.FIXED_ONE);
                        if (VectorMath.dot(corrX, corrY, moveResult[1], moveResult[2]) > 0) {
                            ObjectPool.ballSlots[base + 2] += corrX;
                            ObjectPool.ballSlots[base + 3] += corrY;
                        }
                        corrX = FixedMath.multiply(velX_scaled + FixedMath.multiply(moveResult[7], normalScale), priority + FixedMath.FIXED_ONE);
                        corrY = FixedMath.multiply(velY_scaled + FixedMath.multiply(moveResult[8], normalScale), priority + FixedMath.FIXED_ONE);
                        velocityX += corrX;
                        velocityY += corrY;
                        // With spin involved, the speed is capped at 3276800 by renormalising and
                        // rescaling.
                        if ((moveResult[7] != 0 || moveResult[8] != 0) && VectorMath.magnitude(velocityX, velocityY) > 3276800) {
                            VectorMath.normalize(velocityX, velocityY);
                            VectorMath.scale(VectorMath.vectorX, VectorMath.vectorY, 3276800);
                            velocityX = VectorMath.vectorX;
                            velocityY = VectorMath.vectorY;
                        }
                        ObjectPool.ballSlots[base + 4] = velocityX;
                        ObjectPool.ballSlots[base + 5] = velocityY;
                    } else {
                        // Slide along the surface
                        int slide = VectorMath.dot(moveResult[1], moveResult[2], velocityX, velocityY);
                        velocityX -= FixedMath.multiply(moveResult[1], slide);
                        velocityY -= FixedMath.multiply(moveResult[2], slide);
                        // Only the outward normal part of the surface spin is kept, so a rotating
                        // surface can push the unit but never pull it.
                        slide = VectorMath.dot(FixedMath.multiply(moveResult[7], normalScale), FixedMath.multiply(moveResult[8], normalScale), moveResult[1], moveResult[2]);
                        if (slide > 0) {
                            moveResult[7] = FixedMath.multiply(moveResult[1], slide);
                            moveResult[8] = FixedMath.multiply(moveResult[2], slide);
                        } else {
                            moveResult[7] = 0;
                            moveResult[8] = 0;
                        }
                        // The new velocity is the tangential part plus the surface drag velocity
                        // plus the kept spin push.
                        ObjectPool.ballSlots[base + 4] = velocityX + velX_scaled + moveResult[7];
                        ObjectPool.ballSlots[base + 5] = velocityY + velY_scaled + moveResult[8];
                        moved = true;
                        collided = true;
                    }
                }
            }

            // Each contact is reported with the velocity from before the response and with whether
            // a slide occurred.
            GameLoop.handleTarget(n, moveResult[0], velX, velY, collided, false);
            // The unused part of the step. A hit at [9] equal to half of FIXED_ONE leaves half of
            // timeStep for the next pass.
            int remaining = timeStep - FixedMath.multiply(timeStep, moveResult[9]);
            // Later passes are always full sweeps; buffer-only applies only to the first pass of a
            // nested call.
            firstPass = false;
            bufferOnly = false;
            timeStep = remaining;
        }

        // Reached only through the break above, when no contact was found. Buffer-only sweeps
        // never integrate.
        if (moveResult[0] == -1 && !bufferOnly) {
            // The extra sweep runs only for units with flags set, and only while neither
            // GameLoop.bufferedFlag nor GameLoop.trackingEnabled is set. It shares the iterations
            // budget.
            if (ObjectPool.ballSlots[base + 8] != 0 && !GameLoop.bufferedFlag && !GameLoop.trackingEnabled) {
                // A second, buffer-only sweep reports overlaps through
                // GameLoop.selectTarget without moving the unit.
                moveUnit(timeStep, n, true, firstPass);
            }
            // The carried target takes this unit's velocity and a position offset by -81920 in y.
            // It gets its own buffer-only sweep and then the same displacement as this unit.
            if (ActionQueue.lastTarget != -1) {
                int tgt = ActionQueue.lastTarget * 10;
                ObjectPool.ballSlots[tgt + 4] = ObjectPool.ballSlots[base + 4];
                ObjectPool.ballSlots[tgt + 5] = ObjectPool.ballSlots[base + 5];
                ObjectPool.ballSlots[tgt + 2] = ObjectPool.ballSlots[base + 2];
                ObjectPool.ballSlots[tgt + 3] = ObjectPool.ballSlots[base + 3] - 81920;
                moveUnit(timeStep, ActionQueue.lastTarget, true, firstPass);
                // moveX/moveY are this unit's values from the final pass, not values computed for
                // the target.
                ObjectPool.ballSlots[tgt + 2] += moveX;
                ObjectPool.ballSlots[tgt + 3] += moveY;
            }
            ObjectPool.ballSlots[base + 2] += moveX;
            ObjectPool.ballSlots[base + 3] += moveY;
            // After moving, y velocity gains 2785280 times timeStep, a constant acceleration
            // applied only on contact-free passes.
            ObjectPool.ballSlots[base + 5] += FixedMath.multiply(2785280, timeStep);
        }
    }

    /**
     * Tests a polygon object's stored extents, shifted by its position, against the swept box. Any
     * separating axis rejects it, and touching counts as overlap.
     */
    static boolean unitOverlapsRect(int index, int[] rect) {
        int shape = ObjectPool.positions[index + 4];
        int idx = PolygonData.objectOffsets[shape];
        if (PolygonData.data[idx + PolygonData.OFFSET_MIN_X] + ObjectPool.positions[index] > rect[1]) return false;
        if (PolygonData.data[idx] + ObjectPool.positions[index] < rect[0]) return false;
        if (PolygonData.data[idx + PolygonData.OFFSET_MIN_Y] + ObjectPool.positions[index + 1] > rect[3]) return false;
        if (PolygonData.data[idx + PolygonData.OFFSET_MAX_Y] + ObjectPool.positions[index + 1] < rect[2]) return false;
        return true;
    }

    /**
     * Treats a circle object as the square of side 2r around its centre for the same cheap box
     * rejection.
     */
    static boolean unitOverlapsBox(int index, int[] rect) {
        int r = ObjectPool.positions[index + 2];
        if (ObjectPool.positions[index] - r > rect[1]) return false;
        if (ObjectPool.positions[index] + r < rect[0]) return false;
        if (ObjectPool.positions[index + 1] - r > rect[3]) return false;
        if (ObjectPool.positions[index + 1] + r < rect[2]) return false;
        return true;
    }

    /**
     * After the swaps, aX/aY hold the larger coordinates and bX/bY the smaller ones. The segment's
     * box is then tested against rect, with touching edges counting as overlap.
     */
    private static boolean segmentTouchesRect(int[] pts, int offset, int[] rect) {
        int aX = pts[offset];
        int bX = pts[offset + 4];
        if (bX > aX) { int tmp = bX; bX = aX; aX = tmp; }

        int aY = pts[offset + 1];
        int bY = pts[offset + 5];
        if (bY > aY) { int tmp = bY; bY = aY; aY = tmp; }

        if (bX > rect[1]) return false;
        if (aX < rect[0]) return false;
        if (bY > rect[3]) return false;
        if (aY < rect[2]) return false;
        return true;
    }


    /**
     * Segment layout in points from segment is x1, y1, nx, ny, x2, y2, with (nx, ny) the unit normal. The
     * static-overlap cases are checked first, then the time-of-impact sweeps.
     */
    private static void resolveCollision(int ball, int[] balls, int moveX, int moveY,
                                         int obj, int segment, int[] points, int[] result,
                                         boolean bufferOnly) {

        // Static contact uses the edge line's signed distance, then the crossing count from
        // circleIntersections. An existing overlap returns at once, so the sweeps below are
        // skipped.
        boolean hit;
        int px = balls[10 * ball + 2];
        int py = balls[10 * ball + 3];
        int ballRadius = balls[10 * ball + 6];

        int x1 = points[segment];
        int y1 = points[segment + 1];
        int x2 = points[segment + 4];
        int y2 = points[segment + 5];
        int nx = points[segment + 2];
        int ny = points[segment + 3];

        // v is the line offset. Dotting any point with the normal and adding v gives its signed
        // distance from the edge line.
        int v = FixedMath.multiply(x1, nx) + FixedMath.multiply(y1, ny);
        v = -v;

        // Sort x1,x2 and y1,y2
        int minX = x1, maxX = x2;
        int minY = y1, maxY = y2;
        if (x2 < x1) {
            minX = x2;
            maxX = x1;
        }
        if (y2 < y1) {
            minY = y2;
            maxY = y1;
        }

        // Steep segments are range-checked on y and shallow ones on x, so the check uses the axis
        // along which the segment spreads most.
        boolean steep = Math.abs(y1 - y2) > Math.abs(x1 - x2);
        // The static tests use a radius 327 smaller, so a unit resting exactly at radius distance
        // is not treated as overlapping.
        int adjRadius = balls[10 * ball + 6] - 327;

        // Early rejection using signed distance
        int dist = VectorMath.dot(px, py, nx, ny) + v;
        // A centre farther from the line than the reduced radius cannot overlap the edge.
        if (Math.abs(dist) > adjRadius) {
            hit = false; // fast rejection
        } else {
            hit = false;
            int nums=0;
            if (steep) {
                // The range check uses the full radius, and the crossing count uses the reduced
                // one.
                if (py + ballRadius < minY || py - ballRadius > maxY) hit = false; // y bounds rejection
                else{
                nums = circleIntersections(px, py, adjRadius, segment, points);
                }
            } else {
                if (px + ballRadius < minX || px - ballRadius > maxX) hit = false; // x bounds rejection
                else{
                nums = circleIntersections(px, py, adjRadius, segment, points);
                }
            }

            // Zero crossings on the segment means no static contact. One crossing means the circle
            // straddles an endpoint. Two means the edge cuts through the circle.
            if(nums == 0){
                hit = false;
            }else if(nums == 1){
                if (bufferOnly) {
                    GameLoop.selectTarget(ball, obj);
                    hit = true;
                }else{
                // The offsets are shifted right 5 bits before squaring to avoid overflow; only the
                // comparison between the two results matters.
                int distP1 = FixedMath.multiply(x1 - px >> 5, x1 - px >> 5) + FixedMath.multiply(y1 - py >> 5, y1 - py >> 5);
                int distP2 = FixedMath.multiply(x2 - px >> 5, x2 - px >> 5) + FixedMath.multiply(y2 - py >> 5, y2 - py >> 5);
                // The endpoint nearer to the centre is treated as the corner being touched.
                if (distP1 < distP2) {
                    // Resolve collision with start point
                    int dx = x1 - nudgeX;
                    int dy = y1 - nudgeY;
                    if (dx == 0 && dy == 0) {
                        VectorMath.normalize(x1 - x2 >> 5,y1 - y2 >> 5);
                        dx = FixedMath.multiply(VectorMath.vectorX, 327);
                        dy = FixedMath.multiply(VectorMath.vectorY, 327);
                    }

                    result[3] = px + dx;
                    result[4] = py + dy;
                    // The normal points from the corner to the new centre. It is normalised from
                    // values shifted right 5 bits to stay in range, and a further 327 push along
                    // it adds clearance.
                    result[1] = result[3] - x1;
                    result[2] = result[4] - y1;
                    result[1] >>= 5;
                    result[2] >>= 5;
                    VectorMath.normalize(result[1],result[2]);
                    result[1] = VectorMath.vectorX;
                    result[2] = VectorMath.vectorY;
                    result[3] += FixedMath.multiply(result[1], 327);
                    result[4] += FixedMath.multiply(result[2], 327);
                    int record = obj * ObjectPool.GROUP_WIDTH;
                    applyDrag(result, ObjectPool.objectRecords[record + 3], ObjectPool.objectRecords[record + 4]);

                    hit = true;
                }else{
                // Resolve collision with end point

                int dx = x2 - nudgeX;
                int dy = y2 - nudgeY;
                if (dx == 0 && dy == 0) {
                    VectorMath.normalize(x2 - x1 >> 5,y2 - y1 >> 5);
                    dx = FixedMath.multiply(VectorMath.vectorX, 327);
                    dy = FixedMath.multiply(VectorMath.vectorY, 327);
                }

                // Update position
                result[3] = px + dx;
                result[4] = py + dy;
                result[1] = result[3] - x2; // adjust normal
                result[2] = result[4] - y2;
                result[1] >>= 5;
                result[2] >>= 5;
                VectorMath.normalize(result[1],result[2]);
                result[1] = VectorMath.vectorX;
                result[2] = VectorMath.vectorY;
                result[3] += FixedMath.multiply(result[1], 327);
                result[4] += FixedMath.multiply(result[2], 327);
                int record = obj * ObjectPool.GROUP_WIDTH;
                applyDrag(result, ObjectPool.objectRecords[record + 3], ObjectPool.objectRecords[record + 4]);

                hit = true;

                }}
            }else{
            if (bufferOnly) {
                GameLoop.selectTarget(ball, obj);
                hit = true;
            }else{
            // Two intersection points: push out along the edge normal
            result[1] = nx;
            result[2] = ny;
            result[3] = px + FixedMath.multiply(result[1], ballRadius - dist);
            result[4] = py + FixedMath.multiply(result[2], ballRadius - dist);
            int record = obj * ObjectPool.GROUP_WIDTH;
            applyDrag(result, ObjectPool.objectRecords[record + 3], ObjectPool.objectRecords[record + 4]);

            hit = true;
            }}
        }

        // A static hit fixes time 0 and skips the sweeps below. In buffer-only mode moveResult is
        // left untouched.
        if (hit) {
            if (!bufferOnly) {
                result[0] = obj;
                result[9] = 0;
            }
            return;
        }

        int vNormalX = points[segment + 2];
        int vNormalY = points[segment + 3];

        int dot = FixedMath.multiply(points[segment], vNormalX)
                + FixedMath.multiply(points[segment + 1], vNormalY);
        dot = -dot;

        int x1_v = points[segment];
        int y1_v = points[segment + 1];
        int x2_v = points[segment + 4];
        int y2_v = points[segment + 5];

        int vMinX, vMaxX;
        if (x2_v < x1_v) {
            vMinX = x2_v;
            vMaxX = x1_v;
        } else {
            vMinX = x1_v;
            vMaxX = x2_v;
        }

        int vMinY, vMaxY;
        if (y2_v < y1_v) {
            vMinY = y2_v;
            vMaxY = y1_v;
        } else {
            vMinY = y1_v;
            vMaxY = y2_v;
        }

        // This recomputes the same line offset and axis choice as above for the sweep part.
        boolean vSteep = Math.abs(points[segment + 1] - points[segment + 5])
                > Math.abs(points[segment] - points[segment + 4]);

        // Movement along the edge normal
        int edgeDist = FixedMath.multiply(moveX, vNormalX) + FixedMath.multiply(moveY, vNormalY);

        boolean edgeExit;

        // The sweep applies only when the move's normal component is at most divide(FIXED_ONE,
        // 81920). Larger values mean moving clearly away from the front side, which cannot hit.
        if (edgeDist <= FixedMath.divide(FixedMath.FIXED_ONE, 81920)) {
            if (edgeDist == 0) {
                // Moving parallel to the edge
                if (allowSlide && vNormalY == 0) {
                    // The contact point is the centre minus radius times normal. Only a vertical
                    // edge (ny == 0) is considered, and only while allowSlide is still set.
                    int projX = px - FixedMath.multiply(vNormalX, ballRadius);
                    int projY = py - FixedMath.multiply(vNormalY, ballRadius);
                    boolean insideEdge = vSteep ? (projY >= vMinY && projY <= vMaxY) : (projX >= vMinX && projX <= vMaxX);

                    // The contact point must lie within the segment's range on its dominant axis.
                    if (insideEdge) {
                        if (Math.abs(FixedMath.multiply(px, vNormalX)
                                + FixedMath.multiply(py, vNormalY)
                                + dot) <= ballRadius) {
                            if (bufferOnly) {
                                GameLoop.selectTarget(ball, obj);
                            } else {
                                // This records a resting contact at time 0 with zero drag.
                                // Clearing allowSlide limits it to once per unit per moveAll.
                                result[9] = 0;
                                result[3] = px;
                                result[4] = py;
                                result[1] = vNormalX;
                                result[2] = vNormalY;
                                result[5] = 0;
                                result[6] = 0;
                                allowSlide = false;
                            }
                            hit = true;
                        } else {
                            hit = false;
                        }
                    } else {
                        hit = false;
                    }
                } else {
                    hit = false;
                }
            } else {
                // Time of impact against the edge line
                int rayScale = FixedMath.divide(ballRadius - 163 - dot
                                - (FixedMath.multiply(px, vNormalX) + FixedMath.multiply(py, vNormalY)),
                        edgeDist);

                // The time is where the signed distance reaches radius - 163, i.e. (radius - 163 -
                // s) / edgeDist. It is accepted only if it falls in this pass and earlier than any
                // contact found so far.
                if (rayScale >= 0 && rayScale < result[9]) {
                    int hitX = px + FixedMath.multiply(moveX, rayScale);
                    int hitY = py + FixedMath.multiply(moveY, rayScale);

                    // The touch point on the edge line must lie inside the segment. Otherwise an
                    // endpoint sweep may still catch the contact.
                    int checkX = hitX - FixedMath.multiply(vNormalX, ballRadius);
                    int checkY = hitY - FixedMath.multiply(vNormalY, ballRadius);

                    edgeExit = vSteep ? (checkY >= vMinY && checkY <= vMaxY)
                            : (checkX >= vMinX && checkX <= vMaxX);

                    if (edgeExit) {
                        if (bufferOnly) {
                            GameLoop.selectTarget(ball, obj);
                        } else {
                            result[9] = rayScale;
                            // The position is moved 163 along the normal to leave a small gap, and
                            // [9] is lowered to this time.
                            result[3] = hitX + FixedMath.multiply(vNormalX, 163);
                            result[4] = hitY + FixedMath.multiply(vNormalY, 163);
                            result[1] = vNormalX;
                            result[2] = vNormalY;
                            int record = obj * ObjectPool.GROUP_WIDTH;
                            applyDrag(result, ObjectPool.objectRecords[record + 3], ObjectPool.objectRecords[record + 4]);
                        }
                        hit = true;
                    } else {
                        hit = false;
                    }
                } else {
                    hit = false;
                }
            }
        } else {
            hit = false;
        }

        // result[0] is set here rather than in the sweep branch, so earlier hit objects are
        // overwritten only when this edge won.
        if (hit) {
            if (!bufferOnly)
                result[0] = obj;
        }

        // Both endpoints are also swept as points. Each tryContact can only lower result[9], so the
        // earliest hit wins.
        if (tryContact(ball, ObjectPool.ballSlots, moveX, moveY, obj, segment, points, result, true, bufferOnly)) {
            if (!bufferOnly)
                result[0] = obj;
        }

        // The end point gets the same earliest-time sweep as the start point.
        if (tryContact(ball, ObjectPool.ballSlots, moveX, moveY, obj, segment, points, result, false, bufferOnly)) {
            if (!bufferOnly)
                result[0] = obj;
        }

    }

    /**
     * Sweeps the unit centre against one endpoint as a circle of radius - 163. It returns true for
     * any contact earlier than result[9]; in buffer-only mode it only reports.
     */
    private static boolean tryContact(int ball, int[] balls, int moveX, int moveY, int obj, int segment, int[] points, int[] result,
                                      boolean startPoint, boolean bufferOnly) {

        int pointX;
        int pointY;
        if (startPoint) {
            pointX = points[segment];
            pointY = points[segment + 1];
        } else {
            pointX = points[segment + 4];
            pointY = points[segment + 5];
        }

        int projX = balls[10 * ball + 2];
        int projY = balls[10 * ball + 3];

        // Subtraction binds tighter than >>, so this is (position - point) >> 3. All terms are
        // scaled down by 8 to keep the products in range.
        int deltaX = balls[10 * ball + 2] - pointX >> 3;
        int deltaY = balls[10 * ball + 3] - pointY >> 3;

        int dirX = moveX >> 3;
        int dirY = moveY >> 3;

        int adjustedRadius = balls[10 * ball + 6] - 163 >> 3;

        int a = VectorMath.dot(dirX, dirY, dirX, dirY);
        // A unit that is not moving cannot newly reach the endpoint.
        if (a == 0) return false;

        int b = FixedMath.multiply(deltaX, dirX) + FixedMath.multiply(deltaY, dirY);
        // b is doubled to give the 2·delta·dir term of the quadratic.
        b += b;

        int c = FixedMath.multiply(deltaX, deltaX) + FixedMath.multiply(deltaY, deltaY)
                - FixedMath.multiply(adjustedRadius, adjustedRadius);

        // The a·c term carries the extra factor 65536 used by this fixed-point form. A negative
        // discriminant means the path misses the endpoint.
        int discriminant = FixedMath.multiply(b, b) - FixedMath.multiply(FixedMath.multiply(65536, a), c);
        if (discriminant < 0) return false;

        int sqrtDisc = FixedMath.sqrt(discriminant);

        // This is the smaller root, the first touch, with the 8-fold reduction undone in the
        // numerator and denominator.
        int t1 = FixedMath.divide(-(b << 3) - (sqrtDisc << 3), a << 4);

        if (t1 >= 0 && t1 < result[9]) {
            if (bufferOnly) {
                GameLoop.selectTarget(ball, obj);
            } else {
                // Backing off by 163 divided by the move length stops the unit about 163 short of
                // touching.
                int epsilon = VectorMath.magnitude(moveX, moveY);
                int radiusOffset = FixedMath.divide(163, epsilon);

                t1 -= radiusOffset;

                result[3] = projX + FixedMath.multiply(t1, moveX);
                result[4] = projY + FixedMath.multiply(t1, moveY);
                // If backing off lands at or before the start, the unit is nudged 1024 along both
                // the edge normal and the move, and the time is clamped to 0.
                if (t1 <= 0) {
                    int offset = 1024;
                    result[3] += FixedMath.multiply(offset, points[segment + 2]);
                    result[4] += FixedMath.multiply(offset, points[segment + 3]);
                    t1 = 0;

                    result[3] += FixedMath.multiply(offset, moveX);
                    result[4] += FixedMath.multiply(offset, moveY);
                }

                // The contact normal points from the endpoint to the unit's new position.
                // applyDrag needs it in [1],[2] first.
                VectorMath.normalize(result[3] - pointX, result[4] - pointY);
                result[1] = VectorMath.vectorX;
                result[2] = VectorMath.vectorY;

                int record = obj * ObjectPool.GROUP_WIDTH;
                applyDrag(result, ObjectPool.objectRecords[record + 3], ObjectPool.objectRecords[record + 4]);
                result[9] = t1;
            }
            return true;
        }

        return false;
    }

    /**
     * Tests two boxes given as corner plus size on both axes, with touching edges counting. For
     * example, y1 = 0, height1 = 10 and y2 = 10 pass the y test because y2 lies in [0, 10].
     */
    static boolean boxesOverlap(int x1, int y1,
                                int width1, int height1,
                                int x2, int y2,
                                int width2, int height2) {
        if (((y2 < y1) || (y2 > y1 + height1)) && ((y1 < y2) || (y1 > y2 + height2))) return false;
        if (((x2 < x1) || (x2 > x1 + width1)) && ((x1 < x2) || (x1 > x2 + width2))) return false;
        return true;
    }

    /**
     * Projects the surface vector (surfaceX, surfaceY) onto the contact normal in [1],[2] and
     * stores the result as the drag in [5],[6]. The normal must be written before this call.
     */
    private static void applyDrag(int[] savedState, int surfaceX, int surfaceY) {
        int dot = FixedMath.multiply(surfaceX, savedState[1]) + FixedMath.multiply(surfaceY, savedState[2]);

        savedState[5] = FixedMath.multiply(savedState[1], dot);
        savedState[6] = FixedMath.multiply(savedState[2], dot);
    }

    // Counts where the circle around (px, py) crosses the segment at points[segment]; stores the first crossing in nudgeX/nudgeY
    private static int circleIntersections(int px, int py, int adjustedRadius, int segment, int[] points) {
        // The start offset and the segment direction are shifted right 5 bits so squares and
        // products stay in range.
        int dx1 = (points[segment] - px) >> 5, dy1 = (points[segment + 1] - py) >> 5;
        int dx2 = (points[segment + 4] - points[segment]) >> 5, dy2 = (points[segment + 5] - points[segment + 1]) >> 5;

        int a = FixedMath.multiply(dx2, dx2) + FixedMath.multiply(dy2, dy2);
        // A zero-length segment has no line to intersect and counts as no crossing.
        if (a == 0) return 0;

        int b = FixedMath.multiply(dx1, dx2) + FixedMath.multiply(dy1, dy2);
        b += b;
        // Solves |d1 + t*d2| = radius as a·t² + b·t + c = 0, using the same 5-bit reduction on the
        // radius.
        int c = FixedMath.multiply(dx1, dx1) + FixedMath.multiply(dy1, dy1) - FixedMath.multiply(adjustedRadius >> 5, adjustedRadius >> 5);

        int discriminant = FixedMath.multiply(b, b) - FixedMath.multiply(4 * a, c);
        if (discriminant < 0) return 0;

        // Scaling the square root, b and 2a by 32 keeps each root's ratio unchanged while giving
        // divide larger operands.
        int sqrtDisc = FixedMath.sqrt(discriminant) << 5;
        int bScaled = b << 5;
        int aTwice = 2 * (a << 5);

        int dx1Scaled = dx1 << 5, dy1Scaled = dy1 << 5;
        int dx2Scaled = dx2 << 5, dy2Scaled = dy2 << 5;

        int t1 = FixedMath.divide(-bScaled + sqrtDisc, aTwice);
        int t2 = FixedMath.divide(-bScaled - sqrtDisc, aTwice);

        int count = 0;
        // The base is the segment start rebuilt from the shifted offset, so its low 5 bits are
        // lost.
        int baseX = px + dx1Scaled;
        int baseY = py + dy1Scaled;

        // Only roots within the segment (0 to FIXED_ONE) count. The + root is stored first, and
        // the − root only if the + root fell outside.
        if (t1 >= 0 && t1 <= FixedMath.FIXED_ONE) {
            nudgeX = baseX + FixedMath.multiply(dx2Scaled, t1);
            nudgeY = baseY + FixedMath.multiply(dy2Scaled, t1);
            count++;
        }
        if (t2 >= 0 && t2 <= FixedMath.FIXED_ONE) {
            if (count == 0) {
                nudgeX = baseX + FixedMath.multiply(dx2Scaled, t2);
                nudgeY = baseY + FixedMath.multiply(dy2Scaled, t2);
            }
            count++;
        }
        return count;
    }
}
