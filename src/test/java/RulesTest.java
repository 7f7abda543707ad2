/*
 * Checks one rule per test: the bit reader for level data, the score for each hit, the target
 * bonus paid once per shot, how a kind-3 mover steps, which way the floor faces, and the
 * special-peg picker when no peg qualifies. Every test after the first starts an adventure, and
 * most then pause it. They set game fields and call game methods through Midlet, so each rule is
 * checked without a shot in flight.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The rules the level data, the scoring and the movers rest on. */
public class RulesTest {

    @Test
    public void readBitsTakesTheLeastSignificantBitFirstAcrossBytesAndAtTheEnd() {
        byte[] data = {(byte) 0xB4, 0x5A, (byte) 0xFF, 0x01, 0x00, (byte) 0x80};
        // Bits are numbered upward from the least significant bit of byte 0 and packed into the
        // result from its bit 0. For example, readBits(4, 8) takes the top nibble of 0xB4 (0xB) as
        // the low four bits and the bottom nibble of 0x5A (0xA) as the high four bits, giving
        // 0xAB.
        assertEquals(0x4, ByteUtils.readBits(0, 3, data));
        assertEquals(0x16, ByteUtils.readBits(3, 5, data));
        assertEquals(0xAB, ByteUtils.readBits(4, 8, data));
        assertEquals(0x1FF5A, ByteUtils.readBits(8, 17, data));
        // A read may end exactly at the last bit. Bit 47 is the top bit of 0x80, and readBits(39,
        // 9) takes the zero byte's top bit and then all of 0x80, whose top bit lands at result bit
        // 8, giving 0x100.
        assertEquals(0x1, ByteUtils.readBits(47, 1, data));
        assertEquals(0x100, ByteUtils.readBits(39, 9, data));
        // bits past bit 32 come from the fifth byte
        assertEquals(0x30000000, ByteUtils.readBits(4, 30, new byte[] {0, 0, 0, 0, 3, 0, 0, 0}));
    }

    @Test
    public void aHitScoresByThePegAndTheTargetsLeft() throws Exception {
        Midlet.startAdventure();
        Midlet.pause();
        int[] pegs = Midlet.pegs();
        int[] records = (int[]) Midlet.get("ObjectPool", "objectRecords");
        int normal = -1, target = -1;
        for (int peg : pegs) {
            // Each object's first record word sits at index peg * 18, and bit 2048 marks a target
            // here. Because + binds tighter than &, the mask on the next test is 12288, so a
            // normal peg has neither 4096 nor 8192 set.
            if ((records[peg * 18] & 2048) != 0) {
                target = peg;
            } else if ((records[peg * 18] & 4096 + 8192) == 0) {
                normal = peg;
            }
        }
        int targets = Midlet.getInt("GameCore", "targetCount");
        // With 16 targets still unhit, a plain peg scores 10. With 3 left, it scores 100 and a
        // target scores 1000. shotPoints adds up across calls, hence the running sums, and hitting
        // a target raises targetsHit by one.
        Midlet.set("GameCore", "targetsHit", targets - 16);
        Midlet.call("GameCore", "scoreHit", normal);
        assertEquals(10, Midlet.getInt("Scoring", "shotPoints"));
        Midlet.set("GameCore", "targetsHit", targets - 3);
        Midlet.call("GameCore", "scoreHit", normal);
        assertEquals(10 + 100, Midlet.getInt("Scoring", "shotPoints"));
        Midlet.call("GameCore", "scoreHit", target);
        assertEquals(10 + 100 + 1000, Midlet.getInt("Scoring", "shotPoints"));
        assertEquals(targets - 2, Midlet.getInt("GameCore", "targetsHit"));
    }

    @Test
    public void theTargetBonusComesOnceForTheSecondTargetOfAShotWithTenOrFewerLeft() throws Exception {
        Midlet.startAdventure();
        Midlet.pause();
        int[] records = (int[]) Midlet.get("ObjectPool", "objectRecords");
        java.util.List<Integer> targets = new java.util.ArrayList<>();
        for (int peg : Midlet.pegs()) {
            if ((records[peg * 18] & 2048) != 0) {
                targets.add(peg);
            }
        }
        // pegs hit earlier in the shot, so that no long-shot bonus between two hits is added
        Midlet.set("GameCore", "multiplier", 4);
        // With multiplier 4 and remainingTargets 11, two target hits give no bonus. After
        // remainingTargets drops to 10 and streak resets, the first target gives none, the second
        // adds 50000, and a third leaves it at 50000.
        Midlet.set("GameCore", "remainingTargets", 11);
        Midlet.call("GameLoop", "hitPeg", targets.get(0), 0, true, false);
        Midlet.call("GameLoop", "hitPeg", targets.get(1), 0, true, false);
        assertEquals(0, Midlet.getInt("Scoring", "stepBonus"));
        Midlet.set("GameCore", "remainingTargets", 10);
        Midlet.set("GameCore", "streak", 0);
        Midlet.call("GameLoop", "hitPeg", targets.get(2), 0, true, false);
        assertEquals(0, Midlet.getInt("Scoring", "stepBonus"));
        Midlet.call("GameLoop", "hitPeg", targets.get(3), 0, true, false);
        assertEquals(50000, Midlet.getInt("Scoring", "stepBonus"));
        Midlet.call("GameLoop", "hitPeg", targets.get(4), 0, true, false);
        assertEquals(50000, Midlet.getInt("Scoring", "stepBonus"));
    }

    @Test
    public void aLinearMoverMovesItsPegsAUnitAFrameAndWrapsAtItsSize() throws Exception {
        Midlet.startAdventure();
        Midlet.pause();
        int peg = Midlet.pegs()[0];
        int y = (Integer) Midlet.call("ObjectPool", "getY", peg);
        // Slot 0 becomes kind 3 with period 3 units; positions are counted in units of 16384. Each
        // updateWorld(true) raises y by one unit and wraps back to 0 at 3, giving offsets 1, 2, 0,
        // 1 over four frames.
        Midlet.call("SlotTable", "setKind", 0, 3);
        Midlet.call("SlotTable", "setPeriod", 0, 3 * 16384);
        int[] seen = new int[4];
        for (int i = 0; i < 4; i++) {
            Midlet.call("GameLoop", "updateWorld", true);
            seen[i] = ((Integer) Midlet.call("ObjectPool", "getY", peg) - y) / 16384;
        }
        assertEquals("[1, 2, 0, 1]", java.util.Arrays.toString(seen));
    }

    @Test
    public void theFloorFacesUpIntoTheField() throws Exception {
        Midlet.startAdventure();
        // Field 2 of the floor border is an index into positions, and entries +2 and +3 must hold
        // (0, -16384): one unit along negative y.
        int data = (Integer) Midlet.call("ObjectPool", "getField", Midlet.getInt("GameCore", "floorBorderId"), 2);
        int[] positions = (int[]) Midlet.get("ObjectPool", "positions");
        assertEquals(0, positions[data + 2]);
        assertEquals(-16384, positions[data + 3]);
    }

    @Test(timeout = 60000)
    public void noSpecialPegIsPickedWhenNoPegLiesHighEnough() throws Exception {
        Midlet.startAdventure();
        Midlet.pause();
        for (int peg : Midlet.pegs()) {
            // Every peg is moved to y = 100 units, and slot 1 of slotTargets must then hold -1.
            // The 60-second timeout fails the test if pickSpecialPeg does not return.
            Midlet.call("ObjectPool", "setY", peg, 100 * 16384);
        }
        int[] slots = (int[]) Midlet.get("GameCore", "slotTargets");
        Midlet.call("GameCore", "pickSpecialPeg", 8192, slots, 1, true, 0, true);
        assertEquals(-1, slots[1]);
    }
}
