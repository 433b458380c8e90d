/*
 * Tests ScopeBDCActivity, which turns up to six reticle angle marks into the distances where the
 * bullet meets them. start stores a gun and cartridge through the plot test's helper and opens the
 * screen with a standard atmosphere: 29.92 inHg, 59 °F, sea level and drag factor 1.0. compute
 * types the marks and calls the compute handler, and distances reads the six results back. pick
 * changes a spinner, and the tests expect the results, labels and error text to follow without
 * another compute.
 */
package com.drasaren.ballistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScopeBDCActivityTest {

    static ScopeBDCActivity start() {
        int[] ids = PlotSingleGunCartridgeActivityTest.storeGunAndCartridge();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScopeBDCActivity.class)
                .putExtra("GunProfileID", ids[0]).putExtra("CartProfileID", ids[1]).putExtra("PressureHg", 29.92)
                .putExtra("TempDegF", 59.0).putExtra("AltitudeFt", 0.0).putExtra("DragCorr", 1.0);
        return Robolectric.buildActivity(ScopeBDCActivity.class, intent).setup().get();
    }

    /**
     * marks needs at least six entries. An empty string leaves that mark blank.
     */
    static double[] compute(ScopeBDCActivity activity, String... marks) {
        for (int i = 0; i < 6; i++) {
            ((EditText) activity.findViewById(ScopeBDCActivity.ANGLE_FIELDS[i])).setText(marks[i]);
        }
        // The handler is called directly with a null view, so it must not use its argument.
        activity.onClickComputeScopeBDC(null);
        return distances(activity);
    }

    static double[] distances(ScopeBDCActivity activity) {
        double[] distances = new double[6];
        for (int i = 0; i < 6; i++) {
            String text = ((TextView) activity.findViewById(ScopeBDCActivity.DISTANCE_FIELDS[i])).getText().toString();
            // A blank distance becomes NaN. Grouping commas are removed first, so "1,050" parses
            // as 1050.
            distances[i] = text.isEmpty() ? Double.NaN : Double.parseDouble(text.replace(",", ""));
        }
        return distances;
    }

    static void pick(ScopeBDCActivity activity, int spinnerId, int position) {
        ((Spinner) activity.findViewById(spinnerId)).setSelection(position);
        // setSelection only posts the selection callback, so the main looper is idled to run the
        // listener before anything is read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(ScopeBDCActivity activity, int viewId) {
        return ((TextView) activity.findViewById(viewId)).getText().toString();
    }

    @Test
    public void marksInMoaAndMilGiveIncreasingDistances() {
        ScopeBDCActivity activity = start();
        assertEquals("150gr SP", text(activity, R.id.textScopeBDCCartDescrip));
        assertEquals("Sight Zero Dist (Yards): ", text(activity, R.id.textScopeBDCSightZeroBanner));
        double[] moa = compute(activity, "2", "4", "6", "8", "10", "12");
        assertEquals("Scope BDC1 (MOA): ", text(activity, R.id.textScopeBDC1DescripBanner));
        assertEquals("Distance (Yds): ", text(activity, R.id.textScopeBDC1DistBanner));
        for (int i = 1; i < 6; i++) {
            // Each mark lies beyond 100 and farther than the one before, since a larger angle
            // below the crosshair meets the bullet later.
            assertTrue(moa[i - 1] > 100 && moa[i] > moa[i - 1]);
        }

        pick(activity, R.id.SpinnerScopeBDCAngleUnits, 1);      // the same numbers in MIL reach farther
        // No second compute is called, so these values come from the spinner listener recomputing
        // on its own.
        double[] mil = distances(activity);
        assertEquals("Scope BDC6 (MIL): ", text(activity, R.id.textScopeBDC6DescripBanner));
        for (int i = 1; i < 6; i++) {
            assertTrue(mil[i] > mil[i - 1] && mil[i - 1] > moa[i - 1]);
        }

        pick(activity, R.id.SpinnerScopeBDCInputUnits, 3);      // meters: the same samples, 0.9144 m each
        assertEquals("Distance (m): ", text(activity, R.id.textScopeBDC1DistBanner));
        assertEquals("Sight Height above bore (cm): ", text(activity, R.id.textScopeBDCSightHeightBanner));
        // 1 yard is 0.9144 m. The 0.5 tolerance covers rounding of the shown value.
        assertEquals(mil[0] * 0.9144, distances(activity)[0], 0.5);
        assertEquals("", text(activity, R.id.textScopeBDCErrors));
    }

    @Test
    public void markBeyondTheTableIsReportedAsAnError() {
        ScopeBDCActivity activity = start();
        // A blank mark and a 0 mark give no distance. The 200 mark lies past the end of the table.
        double[] distances = compute(activity, "2", "", "0", "4", "8", "200");
        assertTrue(distances[0] > 0 && distances[3] > distances[0]);
        // The blank and zero marks leave their fields empty, but only BDC6 is named in the error
        // below.
        assertTrue(Double.isNaN(distances[1]) && Double.isNaN(distances[2]) && Double.isNaN(distances[5]));
        assertEquals("No distance within 1,100 Yds for: BDC6", text(activity, R.id.textScopeBDCErrors));

        pick(activity, R.id.SpinnerScopeBDCInputUnits, 1);      // feet: the table reaches 1100 ft
        // 1,100 ft is about 367 yards, so the 8 mark (BDC5) now falls outside the table too.
        assertEquals("No distance within 1,100 ft for: BDC5, BDC6", text(activity, R.id.textScopeBDCErrors));
    }
}
