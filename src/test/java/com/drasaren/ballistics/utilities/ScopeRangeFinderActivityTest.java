/*
 * Robolectric tests for the scope range finder, which turns a scope power, up to six BDC angles
 * and up to six target sizes into a grid of ranges, one per angle and size, and saves the grid as
 * a CSV file. Spinners choose MOA or MIL and the target and range units; changing the angle unit
 * clears the grid until compute runs again. Saving names the file from description and power and
 * writes it to a 1Shot folder in public Downloads when external storage is mounted, otherwise
 * under the app's files directory.
 */
package com.drasaren.ballistics.utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.os.Environment;
import android.os.Looper;
import android.widget.Spinner;
import android.widget.TextView;

import com.drasaren.ballistics.R;

@RunWith(RobolectricTestRunner.class)
public class ScopeRangeFinderActivityTest {

	/**
	 * A field initialiser, so each test gets its own freshly set-up activity.
	 */
	private ScopeRangeFinderActivity activity = Robolectric.buildActivity(ScopeRangeFinderActivity.class).setup().get();

	private void type(int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private void select(int spinnerId, int position) {
		((Spinner) activity.findViewById(spinnerId)).setSelection(position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Only BDC1, BDC2 and the first two target sizes are typed; the other fields keep what the
	 * layout holds.
	 */
	private void fillAndCompute() {
		type(R.id.EditScopeRangeFinderDescription, "Rifle");
		type(R.id.EditScopeRangeFinderPower, "10");
		type(R.id.EditScopeRangeFinderBDC1AngleValue, "2");
		type(R.id.EditScopeRangeFinderBDC2AngleValue, "4");
		type(R.id.EditScopeRangeFinderTargetSize1, "18");
		type(R.id.EditScopeRangeFinderTargetSize2, "36");
		activity.onClickComputeScopeBDC(null);
	}

	@Test
	public void rangesInMoaAndMilAreShownAndSavedAsCsv() throws Exception {
		fillAndCompute();
		// 3437.75 * 18 / (36 * 2) and / (36 * 4)
		assertEquals("859", text(R.id.textScopeRangeFinderBDC1Size1));
		assertEquals("430", text(R.id.textScopeRangeFinderBDC2Size1));
		// Doubling the target to 36 doubles the range: 3437.75 * 36 / 72 = 1718.9, shown as 1,719.
		assertEquals("1,719", text(R.id.textScopeRangeFinderBDC1Size2));
		// Cells for an unused BDC or target size stay empty.
		assertEquals("", text(R.id.textScopeRangeFinderBDC3Size1));
		assertEquals("", text(R.id.textScopeRangeFinderBDC1Size3));

		select(R.id.SpinnerScopeRangeFinderAngleUnits, 1);
		assertEquals("Units (MIL)", text(R.id.textScopeRangeFinderBDCUnitsBanner));
		assertEquals("", text(R.id.textScopeRangeFinderBDC1Size1));
		activity.onClickComputeScopeBDC(null);
		// 1000 * 18 / (36 * 2)
		assertEquals("250", text(R.id.textScopeRangeFinderBDC1Size1));

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		activity.onClickSaveScopeBDC(null);
		assertEquals("Saved csv file: Rifle_10x_Ranges.csv", ShadowToast.getTextOfLatestToast());
		File csv = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "1Shot/Rifle_10x_Ranges.csv");
		List<String> lines = Files.readAllLines(csv.toPath());
		assertEquals("Scope Description,Rifle", lines.get(0));
		// Row 3 holds the angle units and all six BDC values, the unused ones as 0.
		assertEquals("Units (MIL),2,4,0,0,0,0", lines.get(3));
		assertEquals("Target Size (in),BDC1,BDC2,BDC3,BDC4,BDC5,BDC6,Range Units", lines.get(4));
		// The 36-inch row in MIL: 1000 * 36 / (36 * 2) = 500 and 1000 * 36 / (36 * 4) = 250, with
		// empty cells for BDC3 to BDC6.
		assertEquals("36,500,250,,,,,Yards", lines.get(6));
	}

	@Test
	public void metricCentimetresGoToTheAppFolderWithoutExternalStorage() throws Exception {
		// Position 3 switches targets to centimetres and ranges to metres.
		select(R.id.SpinnerScopeRangFinderInputUnits, 3);
		assertEquals("Target (cm)", text(R.id.textScopeRangeFinderTargetUnitsBanner));
		assertEquals("Meters", text(R.id.textScopeRangeFinderDistSize5));
		fillAndCompute();
		// 3437.75 * 18 / (100 * 2)
		assertEquals("309", text(R.id.textScopeRangeFinderBDC1Size1));

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		activity.onClickSaveScopeBDC(null);
		// With storage removed, the file lands under the app's files directory instead of
		// Downloads.
		List<String> lines = Files.readAllLines(new File(activity.getFilesDir(), "1Shot/Rifle_10x_Ranges.csv").toPath());
		assertTrue(lines.get(4).startsWith("Target Size (cm),"));
		// The 18 cm row: 3437.75 * 18 / (100 * 4) = 154.7 for BDC2, shown as 155.
		assertEquals("18,309,155,,,,,Meters", lines.get(5));
	}

	private void computeExpecting(String toast) {
		activity.onClickComputeScopeBDC(null);
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void blankOrZeroInputsAreRejected() {
		type(R.id.EditScopeRangeFinderTargetSize1, "18");
		type(R.id.EditScopeRangeFinderBDC1AngleValue, "2");
		// Power is still empty, and that check comes before the BDC and target checks.
		computeExpecting("Scope Power cannot be blank!");
		assertEquals("", text(R.id.textScopeRangeFinderBDC1Size1));

		type(R.id.EditScopeRangeFinderPower, "0");
		computeExpecting("Scope Power must be greater than 0!");

		type(R.id.EditScopeRangeFinderPower, "10");
		type(R.id.EditScopeRangeFinderBDC6AngleValue, "");
		// A blank angle gets the general message, while a non-numeric one names the field.
		computeExpecting("Fields must be 0 or a number!");
		assertEquals("", text(R.id.textScopeRangeFinderBDC1Size1));

		type(R.id.EditScopeRangeFinderBDC6AngleValue, "x");
		computeExpecting("ScopeBDC6 must be 0 or a number!");

		type(R.id.EditScopeRangeFinderBDC6AngleValue, "0");
		type(R.id.EditScopeRangeFinderTargetSize5, "");
		computeExpecting("Target Size 5 must be a number!");
		// Unlike the BDC errors, a bad target size leaves the first range cell filled with 859.
		assertEquals("859", text(R.id.textScopeRangeFinderBDC1Size1));

		// a zero BDC1 angle gives no range; BDC2's 4 MOA gives its own
		type(R.id.EditScopeRangeFinderTargetSize5, "0");
		type(R.id.EditScopeRangeFinderBDC1AngleValue, "0");
		type(R.id.EditScopeRangeFinderBDC2AngleValue, "4");
		activity.onClickComputeScopeBDC(null);
		assertEquals("0", text(R.id.textScopeRangeFinderBDC1Size1));
		assertEquals("430", text(R.id.textScopeRangeFinderBDC2Size1));
	}
}
