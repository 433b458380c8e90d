/*
 * Tests ReportMultipleCartridgesActivity under Robolectric: the distance table it lists, the CSV
 * and PDF it saves, and how it formats numbers in another locale. Each test first calls
 * CompareCartridgesActivityTest.storeCartridges, then report builds the activity for the stored
 * cartridge ids, and shownRows reads the table back through the list's adapter. Row 0 holds the
 * cartridge names, and data rows start at index 6. The numbered rows after that step by the chosen
 * distance interval.
 */
package com.drasaren.ballistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReportMultipleCartridgesActivityTest {

	/**
	 * The intent comes from the plot test's helper with yards/inches units and the property to
	 * tabulate. The interval is added as the string "100", and setup() takes the activity through
	 * create, start and resume before it is returned.
	 */
	static ReportMultipleCartridgesActivity report(String property, Integer... ids) {
		Intent intent = PlotMultipleCartridgesActivityTest.compareIntent(ReportMultipleCartridgesActivity.class,
				"YARDS_INCHES", property, ids).putExtra("DistanceInterval", "100");
		return Robolectric.buildActivity(ReportMultipleCartridgesActivity.class, intent).setup().get();
	}

	/** The rows as the list shows them, cells joined with "|". */
	static List<String> shownRows(ReportMultipleCartridgesActivity activity) {
		ListView list = activity.findViewById(R.id.MultipleCart_table_report_list);
		ListAdapter adapter = list.getAdapter();
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Passing null as the recycled view makes the adapter inflate a fresh row for each
			// index, so the rows read here never share views.
			View row = adapter.getView(i, null, list);
			// A column with no cartridge gives an empty cell, so a two-cartridge row ends in "|",
			// as in "Cartridge Name|Load 1|Load 2|".
			rows.add(((TextView) row.findViewById(R.id.MultiCartRpt_col1_RowLabel)).getText() + "|"
					+ ((TextView) row.findViewById(R.id.MultiCartRpt_col2_Cart1Attrib)).getText() + "|"
					+ ((TextView) row.findViewById(R.id.MultiCartRpt_col3_Cart2Attrib)).getText() + "|"
					+ ((TextView) row.findViewById(R.id.MultiCartRpt_col4_Cart3Attrib)).getText());
		}
		return rows;
	}

	@Test
	public void velocityTableAtTwoIntervalsWithCsvAndPdf() throws Exception {
		CompareCartridgesActivityTest.storeCartridges(2);
		ReportMultipleCartridgesActivity activity = report("VELOCITY", 1, 2);
		List<String> rows = shownRows(activity);
		// Six header rows plus one row for each 100 yards from 0 to 1,000, which is 11 rows.
		assertEquals(6 + 11, rows.size());
		assertEquals("Cartridge Name|Load 1|Load 2|", rows.get(0));
		assertEquals("Bullet Weight|160.0|170.0|", rows.get(1));
		assertEquals("Distance|Velocity|Velocity|", rows.get(4));
		// Distance 0 shows the muzzle velocities, with the grouping comma the default locale adds.
		assertEquals("0|2,800|2,900|", rows.get(6));
		assertTrue(rows.get(7), rows.get(7).startsWith("100|"));
		assertTrue(rows.get(16), rows.get(16).startsWith("1,000|"));
		// Saves a picture of the screen under target for checking the layout by eye.
		RunApp.savePng(activity.getWindow().getDecorView(), new File("target/report-multiple-cartridges.png"));

		// With a 25-yard step the table ends at 150, giving 7 rows (0, 25, …, 150). Row 12 is 6 +
		// 6, so 6 × 25 = 150.
		activity.optionsMenu.performIdentifierAction(R.id.TableGenMultiReportIntervalRad25, 0);
		rows = shownRows(activity);
		assertEquals(6 + 7, rows.size());
		assertTrue(rows.get(12), rows.get(12).startsWith("150|"));

		// Storage permissions are granted so the export menu items can write files.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// With external storage unmounted, the CSV goes under the app's files directory in
		// "1Shot/", where the test reads it back.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		activity.optionsMenu.performIdentifierAction(R.id.TableGenMultiReportMakeCSV, 0);
		// The saved file's name is known only from the toast, so it is cut out of the toast text.
		String csvName = ShadowToast.getTextOfLatestToast().replace("Saved csv file: ", "");
		List<String> csv = Files.readAllLines(new File(activity.getFilesDir(), "1Shot/" + csvName).toPath());
		// The header sits nine lines from the end. One more line follows it, then the seven data
		// rows.
		assertEquals("Distance,Velocity,Velocity,", csv.get(csv.size() - 9));
		for (int i = 0; i < 7; i++) {
			String[] cells = rows.get(6 + i).split("\\|");
			// Each CSV row is the shown row with grouping commas dropped and a trailing comma.
			// split drops the empty third-cartridge cell, so only three cells are compared.
			assertEquals(cells[0].replace(",", "") + "," + cells[1].replace(",", "") + ","
					+ cells[2].replace(",", "") + ",", csv.get(csv.size() - 7 + i));
		}

		// Mounted storage sends the PDF to the public Download directory instead.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		activity.optionsMenu.performIdentifierAction(R.id.TableGenMultiDataMakePDF, 0);
		String pdfName = ShadowToast.getTextOfLatestToast().replace("Saved PDF file: ", "");
		File pdf = new File(Environment.getExternalStoragePublicDirectory("Download"), "1Shot/" + pdfName);
		// ISO-8859-1 maps every byte to one character, so binary PDF content reads without
		// decoding errors.
		String content = new String(Files.readAllBytes(pdf.toPath()), "ISO-8859-1");
		assertTrue(content.startsWith("%PDF"));
		// "(150)" is a PDF string literal, which shows that the 25-yard table, not the 100-yard
		// one, was written.
		assertTrue(content.contains("(150)"));
	}

	@Test
	public void pathIsZeroAtTheSightZeroAndDropIsLabelled() {
		CompareCartridgesActivityTest.storeCartridges(1);
		List<String> rows = shownRows(report("BULLETPATH", 1));
		// With one cartridge, columns three and four stay empty.
		assertEquals("Distance|Bullet Path||", rows.get(4));
		assertEquals("Yards|inches||", rows.get(5));
		// Row 7 is 100 yards, where the bullet path reads 0 for the stored sample.
		assertEquals("100|0||", rows.get(7));

		rows = shownRows(report("BULLETDROP", 1));
		assertEquals("Distance|Bullet Drop||", rows.get(4));
	}

	@Test
	public void decimalCommasStayDecimalsInTheCsv() {
		CompareCartridgesActivityTest.storeCartridges(1);
		Locale before = Locale.getDefault();
		// The German locale uses "." for grouping and "," for decimals, so a drop shows as a
		// decimal comma.
		Locale.setDefault(Locale.GERMANY);
		try {
			ReportMultipleCartridgesActivity activity = report("BULLETDROP", 1);
			// Row 16 is 1,000 yards: 6 header rows plus the tenth 100-yard step.
			String[] cells = shownRows(activity).get(16).split("\\|");
			assertTrue(cells[1], cells[1].contains(","));
			// The CSV drops the grouping dots and turns the decimal comma into a point, so commas
			// remain only as separators. For example, "1.000" and "-12,5" become "1000,-12.5,".
			assertEquals(cells[0].replace(".", "") + "," + cells[1].replace(".", "").replace(",", ".") + ",",
					activity.csvRows.get(10));
		} finally {
			// The default locale is restored even on failure, so later tests keep the locale they
			// started with.
			Locale.setDefault(before);
		}
	}
}
