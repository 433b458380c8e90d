/*
 * Round-trips gun profiles and cartridges through the database helper. It checks that every stored
 * column comes back unchanged after insert, read and update, that cartridges are grouped by their
 * gun id, and that the deletes remove the intended rows. Each assert helper compares all columns
 * as one array, so a swapped or dropped column shows up as an array mismatch.
 */
package com.drasaren.ballistics.database;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BallisticsDatabaseHelperTest {

    /**
     * Numbers are compared through their String.valueOf text, so a zero distance of 100 must come
     * back as a double and print as "100.0".
     */
    private static void assertGun(GunProfile gun, String... texts) {
        assertArrayEquals(texts, new String[] {gun.getName(), gun.getDescription(), gun.getCaliber(),
                gun.getSightType(), String.valueOf(gun.getBoreHeight()), String.valueOf(gun.getSightZeroDistance()),
                String.valueOf(gun.getGunWeight()), String.valueOf(gun.getRiflingTwistRate())});
    }

    /**
     * Every cartridge in this test has a description of its name plus " load". The seven numbers
     * are compared with zero tolerance, so any rounding in storage fails.
     */
    private static void assertCartridge(Cartridge cartridge, int gunId, String name, double... slots) {
        assertEquals(gunId, cartridge.gunId);
        assertEquals(name, cartridge.getName());
        assertEquals(name + " load", cartridge.getDescription());
        assertArrayEquals(slots, new double[] {cartridge.getDiameter(), cartridge.getWeight(),
                cartridge.getMuzzleVelocity(), cartridge.getBallisticCoefficient(), cartridge.getSectionalDensity(),
                cartridge.getPowderWeight(), cartridge.getOverallLength()}, 0.0);
    }

    @Test
    public void gunAndCartridgesKeepEverySlotThroughInsertReadUpdateAndDelete() {
        BallisticsDatabaseHelper db = new BallisticsDatabaseHelper(RuntimeEnvironment.getApplication());
        // The constructor takes bore height before sight type, while assertGun reads sight type
        // first; the expected strings below follow the assertGun order.
        int gunId = (int) db.insertGun(new GunProfile("Rifle", "Bolt action", ".308 Win", 1.5, "Scope", 100, 8.5, 10));
        int otherGunId = (int) db.insertGun(new GunProfile("Carbine", "Lever", ".30-30", 1.1, "Iron", 50, 7, 12));
        int cartridgeId = (int) db.insertCartridge(
                new Cartridge(gunId, "308 168", "308 168 load", 0.308, 168, 2650, 0.462, 0.253, 44, 1.215));
        db.insertCartridge(new Cartridge(gunId, "308 150", "308 150 load", 0.308, 150, 2820, 0.398, 0.226, 46, 1.1));
        db.insertCartridge(new Cartridge(otherGunId, "30-30 150", "30-30 150 load", 0.308, 150, 2390, 0.268, 0.226, 30, 0.9));

        assertGun(db.getGun(gunId), "Rifle", "Bolt action", ".308 Win", "Scope", "1.5", "100.0", "8.5", "10.0");
        assertCartridge(db.getCartridge(cartridgeId), gunId, "308 168", 0.308, 168, 2650, 0.462, 0.253, 44, 1.215);
        List<Cartridge> rifleCartridges = db.getCartridgesByForeignId(gunId);
        assertEquals(2, rifleCartridges.size());
        // Index 1 is the second cartridge inserted for this gun, so the list is expected in
        // insertion order.
        assertCartridge(rifleCartridges.get(1), gunId, "308 150", 0.308, 150, 2820, 0.398, 0.226, 46, 1.1);
        assertEquals("30-30 150", ((Cartridge) db.getCartridgesByForeignId(otherGunId).get(0)).getName());
        assertEquals(3, db.getAllCartridges().size());

        GunProfile changedGun = new GunProfile(gunId, "Rifle 2", "Heavy barrel", ".308 W", 1.75, "Red dot", 200, 9.5, 11);
        // updateGun returns the number of rows changed; 1 means the id carried in changedGun
        // matched the stored row.
        assertEquals(1, db.updateGun(changedGun));
        assertGun(db.getGun(gunId), "Rifle 2", "Heavy barrel", ".308 W", "Red dot", "1.75", "200.0", "9.5", "11.0");
        // The renamed gun is still first, so the list is not sorted by name; "Carbine" would
        // otherwise come first.
        assertGun((GunProfile) db.getAllGuns().get(0), "Rifle 2", "Heavy barrel", ".308 W", "Red dot", "1.75", "200.0", "9.5", "11.0");
        // Giving the existing cartridge id a different gunId moves it to the other gun, so the
        // per-gun counts go from 2 and 1 to 1 and 2.
        Cartridge moved = new Cartridge(cartridgeId, otherGunId, "308 175", "308 175 load", 0.309, 175, 2600, 0.505, 0.264, 43, 1.24);
        assertEquals(1, db.updateCartridge(moved));
        assertCartridge(db.getCartridge(cartridgeId), otherGunId, "308 175", 0.309, 175, 2600, 0.505, 0.264, 43, 1.24);
        assertEquals(1, db.getCartridgesByForeignId(gunId).size());
        assertEquals(2, db.getCartridgesByForeignId(otherGunId).size());

        // The delete is given the updated object, whose id is the stored row's id.
        db.deleteCartridge(moved);
        assertEquals(1, db.getCartridgesByForeignId(otherGunId).size());
        assertTrue(db.gunExists(gunId));
        // After the delete, gunExists turns false and one of the two guns remains.
        db.deleteGun(changedGun);
        assertFalse(db.gunExists(gunId));
        assertEquals(1, db.getAllGuns().size());
    }
}
