/*
 * Builds a side-by-side ballistics table for one to three saved cartridges and lets the user
 * export it as CSV or PDF. onCreate reads the cartridge ids and display settings from the intent.
 * It loads each cartridge into its own ShotParameters, has a TrajectoryTableBuilder compute that
 * table, and adds six header rows. populateTable then appends one display row and one CSV line for
 * each selected table index, so rows and csvRows are built together and must stay in step, since
 * the PDF is drawn from csvRows and the header CSV strings. Picking a distance interval from the
 * menu trims the table back to its headers and rebuilds both lists, while a save made without
 * storage permission only requests it and has to be picked again.
 */
package com.drasaren.ballistics;

import android.Manifest;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.drasaren.ballistics.database.BallisticsDatabaseHelper;
import com.drasaren.ballistics.trajectory.ShotParameters;
import com.drasaren.ballistics.trajectory.TrajectoryTableBuilder;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * Compares up to three stored cartridges in one table for a single property (velocity, energy,
 * drop or path) at a chosen distance interval, and exports the table to CSV or PDF.
 */
public class ReportMultipleCartridgesActivity extends Activity {
	/**
	 * Fields of the most recent parseFields call; the list is replaced on each call, so callers
	 * read it before parsing the next line.
	 */
	ArrayList parsedValues;
	/**
	 * Set in onCreateOptionsMenu; onOptionsItemSelected looks up the interval items through it on
	 * every call, so the menu must exist before any item is handled.
	 */
	Menu optionsMenu;

	// Number of cartridges shown in the report
	static int cartridgeCount = 0;

	/**
	 * Replaced for each cartridge in onCreate, so after the loop it refers to the last one; it
	 * computes into the ShotParameters passed to it.
	 */
	TrajectoryTableBuilder solver;

	/**
	 * Profile ids from the intent; positions 0, 1 and 2 map to cart1Table, cart2Table and
	 * cart3Table and to the second, third and fourth report cells.
	 */
	List cartProfileIds = new ArrayList();
	/**
	 * Positions in each ShotParameters rows array to show, chosen by buildRowIndexes; the same
	 * index is read from every cartridge's table, so the columns line up row by row.
	 */
	List<Integer> rowIndexes = new ArrayList<Integer>();
	/**
	 * Rows shown by the list: six header rows first, then one data row per entry in rowIndexes;
	 * buildRowIndexes removes everything past position 5.
	 */
	List rows = new ArrayList();
	/**
	 * One comma-terminated text line per data row, in the same order as the data rows in rows;
	 * used by exportCsv and buildPdfContent, not by the screen.
	 */
	List csvRows = new ArrayList();

	ListView reportList;

	/**
	 * Replaced by a new adapter each time populateTable runs.
	 */
	MultiCartridgeReportAdapter reportAdapter;

	/**
	 * Built at field initialisation with this activity as context, before onCreate runs; each
	 * getCartridge call reads one profile by id.
	 */
	BallisticsDatabaseHelper cartridgeDb = new BallisticsDatabaseHelper(this);

	/**
	 * Each table gets its sight, bullet and label data in loadCartridge and its computed rows from
	 * TrajectoryTableBuilder; tables past cartridgeCount stay unfilled.
	 */
	ShotParameters cart1Table = new ShotParameters();
	ShotParameters cart2Table = new ShotParameters();
	ShotParameters cart3Table = new ShotParameters();

	/**
	 * propertyLabel and propertyUnit head every cartridge column, and unitLabel heads the distance
	 * column.
	 */
	String propertyUnit, propertyLabel, unitLabel;
	/**
	 * Apart from the names, each holds a full "label: value" line from setCartridgeInfo, which
	 * labelOf and valueOfLine split on the colon for the PDF.
	 */
	String cart1Name, cart1Velocity, cart1Coefficient, cart1Diameter,
			cart1Weight, cart1Density;
	String cart2Name, cart2Velocity, cart2Coefficient, cart2Diameter,
			cart2Weight, cart2Density;
	String cart3Name, cart3Velocity, cart3Coefficient, cart3Diameter,
			cart3Weight, cart3Density;
	/**
	 * "label: value" lines from setSightInfo, used in both the CSV heading and the PDF.
	 */
	String sightHeightLine, sightZeroLine;
	/**
	 * The display unit values tested in this class are METERS_CMETERS, METERS_INCHES, YARDS_INCHES
	 * and FEET_INCHES; the menu sets distanceInterval to "25", "50", "100" or "200".
	 */
	String distanceInterval, displayUnits;
	String cartProperty;
	/**
	 * Comma separated header lines; cartridgeHeaderCsv starts with a comma, so its first field is
	 * empty and sits above the distance column.
	 */
	String cartridgeHeaderCsv, propertyHeaderCsv, distanceHeaderCsv;

	/**
	 * Passed unconverted to each ShotParameters; unit conversion happens only when display text is
	 * built.
	 */
	double sightHeightInches;
	double sightZeroYards;

	/**
	 * Number of entries in rowIndexes, set by buildRowIndexes.
	 */
	int rowCount;

	/**
	 * Order matters here: displayUnits and the sight values must be read before unitName,
	 * setSightInfo and loadCartridge use them. The six header rows must be in rows before
	 * populateTable appends data rows after them. The intent is expected to carry
	 * CartProfileIDList and the display keys; without that key the settings stay null.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_report_multiple_cartridges);

		ActionBar actionBar = getActionBar();

		if (actionBar != null) {
			actionBar.setTitle("Multiple Cartridges Report");
		}

		reportList = (ListView) findViewById(R.id.MultipleCart_table_report_list);

		Bundle extras = getIntent().getExtras();

		if (extras.containsKey("CartProfileIDList")) {

			cartProfileIds = extras.getIntegerArrayList("CartProfileIDList");
			// An empty id list closes the activity at once; the loop below fills cells only for
			// positions 0, 1 and 2.
			cartridgeCount = cartProfileIds.size();
			if (cartridgeCount == 0) {
				finish();
				return;
			}

			// Fetch the display parameters for the report

			displayUnits = extras.getString("DisplayUnits");
			cartProperty = extras.getString("CartProperty");
			sightHeightInches = extras.getDouble("SightHeightInches");
			sightZeroYards = extras.getDouble("SightZeroDistanceYds");
			distanceInterval = extras.getString("DistanceInterval");
		}

		// unitName and setSightInfo both read displayUnits, so they must run after the extras are
		// read.
		unitLabel = unitName(displayUnits);
		setSightInfo(sightZeroYards, sightHeightInches);

		// Determine the displayed Unit from the report parameters

		if (cartProperty.equals("VELOCITY")) {
			// Units switch to metric only for METERS_CMETERS; METERS_INCHES keeps Ft/sec and
			// Ft-Lbs, matching populateTable, which converts velocity and energy only in the
			// METERS_CMETERS branch.
			propertyLabel = "Velocity";
			propertyUnit = (displayUnits.equals("METERS_CMETERS")) ? "m/sec"
					: "Ft/sec";
		} else if (cartProperty.equals("ENERGY")) {
			propertyLabel = "Energy";
			propertyUnit = (displayUnits.equals("METERS_CMETERS")) ? "joules"
					: "Ft-Lbs";
		} else {
			// populateTable shows drop for "BULLETDROP" and the path for any other property.
			propertyLabel = cartProperty.equals("BULLETDROP") ? "Bullet Drop" : "Bullet Path";
			propertyUnit = (displayUnits.equals("METERS_CMETERS")) ? "cm"
					: "inches";
		}
		// Setup up the Row Indexes for the report based of the Distance
		// Interval setting
		buildRowIndexes(distanceInterval);
		// Create the report headers
		ReportRow cartridgeNameRow = new ReportRow();
		// The first cell of each header row is its caption; the cartridge loop below fills the
		// second, third and fourth cells.
		cartridgeNameRow.first = "Cartridge Name";
		ReportRow bulletWeightRow = new ReportRow();
		bulletWeightRow.first = "Bullet Weight";
		ReportRow bulletDimaterRow = new ReportRow();
		bulletDimaterRow.first = "Bullet Diameter";
		ReportRow ballisticCoefficientRow = new ReportRow();
		ballisticCoefficientRow.first = "Ballistic Coefficient";
		ReportRow distanceColumnHeader = new ReportRow();
		distanceColumnHeader.first = "Distance";
		ReportRow attributeColumnHeader = new ReportRow();
		attributeColumnHeader.first = unitLabel;

		// Load all cartrridge Data into the rows array

		for (int i = 0; i < cartridgeCount; i++) {
			// The list came from getIntegerArrayList, so each element unboxes to an int here.
			int id = (Integer) cartProfileIds.get(i);
			// Each branch loads one cartridge, computes its trajectory table in place and writes
			// its header cells; the three branches differ only in the table and the cell they use.
			if (i == 0) {
				loadCartridge(id, cart1Table);
				// A fresh solver per cartridge fills that cartridge's rows array, which
				// populateTable later reads by index.
				solver = new TrajectoryTableBuilder(cart1Table, displayUnits);
				solver.computeTable(cart1Table);

				// Shortened cartridge label for the name row
				String cartNameText = shortName(cart1Table);
				setCartridgeInfo(id, 1);
				cartridgeNameRow.second = cartNameText;
				// Weight, diameter and coefficient are written here with Double.toString straight
				// from the profile, unconverted, unlike the unit-converted text stored by
				// setCartridgeInfo.
				bulletWeightRow.second = Double.toString(cartridgeDb
						.getCartridge(id).getWeight());
				bulletDimaterRow.second = Double.toString(cartridgeDb
						.getCartridge(id).getDiameter());
				ballisticCoefficientRow.second = Double.toString(cartridgeDb
						.getCartridge(id).getBallisticCoefficient());
				distanceColumnHeader.second = propertyLabel;
				attributeColumnHeader.second = propertyUnit;
				// Each later branch overwrites cartridgeHeaderCsv, so after the loop it holds one
				// label per loaded cartridge, for example ",Cartridge 1,Cartridge 2" for two.
				cartridgeHeaderCsv = ",Cartridge 1";
			}
			if (i == 1) {
				loadCartridge(id, cart2Table);
				solver = new TrajectoryTableBuilder(cart2Table, displayUnits);
				solver.computeTable(cart2Table);

				// Shortened cartridge label for the name row
				String cartNameText = shortName(cart2Table);
				setCartridgeInfo(id, 2);
				cartridgeNameRow.third = cartNameText;
				bulletWeightRow.third = Double.toString(cartridgeDb
						.getCartridge(id).getWeight());
				bulletDimaterRow.third = Double.toString(cartridgeDb
						.getCartridge(id).getDiameter());
				ballisticCoefficientRow.third = Double.toString(cartridgeDb
						.getCartridge(id).getBallisticCoefficient());
				distanceColumnHeader.third = propertyLabel;
				attributeColumnHeader.third = propertyUnit;
				cartridgeHeaderCsv = ",Cartridge 1,Cartridge 2";
			}
			if (i == 2) {
				loadCartridge(id, cart3Table);
				solver = new TrajectoryTableBuilder(cart3Table, displayUnits);
				solver.computeTable(cart3Table);

				// Shortened cartridge label for the name row
				String cartNameText = shortName(cart3Table);
				setCartridgeInfo(id, 3);
				cartridgeNameRow.fourth = cartNameText;
				bulletWeightRow.fourth = Double.toString(cartridgeDb
						.getCartridge(id).getWeight());
				bulletDimaterRow.fourth = Double.toString(cartridgeDb
						.getCartridge(id).getDiameter());
				ballisticCoefficientRow.fourth = Double.toString(cartridgeDb
						.getCartridge(id).getBallisticCoefficient());
				distanceColumnHeader.fourth = propertyLabel;
				attributeColumnHeader.fourth = propertyUnit;
				cartridgeHeaderCsv = ",Cartridge 1,Cartridge 2,Cartridge 3";
			}
		}
		// These six header rows take positions 0 to 5 of rows, which buildRowIndexes relies on
		// when it trims the list.
		rows.add(cartridgeNameRow);
		rows.add(bulletWeightRow);
		rows.add(bulletDimaterRow);

		rows.add(ballisticCoefficientRow);
		rows.add(distanceColumnHeader);
		// For one cartridge under METERS_CMETERS showing velocity, this gives "Distance,Velocity,"
		// and the unit line below gives "Meters,m/sec,".
		distanceHeaderCsv = csvLine(distanceColumnHeader);
		rows.add(attributeColumnHeader);
		propertyHeaderCsv = csvLine(attributeColumnHeader);

		// Add to the rows the table of parameters
		populateTable();

	}

	/**
	 * Appends one display row and one CSV line for each index in rowIndexes, then installs a new
	 * adapter over rows. It branches first on cartridgeCount (1, 2, or any other count read as
	 * three columns) and then on displayUnits. The distance cell is read from cart1Table only, and
	 * every column is read at the same index. buildRowIndexes must have run and the six header
	 * rows must already be in rows.
	 */
	private void populateTable() {
		if (cartridgeCount == 1) {
			NumberFormat formatThree = NumberFormat.getInstance();
			NumberFormat formatTwo = NumberFormat.getInstance();
			NumberFormat formatZero = NumberFormat.getInstance();
			formatThree.setMaximumFractionDigits(3);
			formatTwo.setMaximumFractionDigits(2);
			// NumberFormat uses the default locale, so the text may carry grouping separators or a
			// decimal comma; csvLine normalises that for the CSV lines but the screen keeps it.
			formatZero.setMaximumFractionDigits(0);

			// METERS_CMETERS converts every cell: range times 0.9144 from yards to meters,
			// velocity times 0.3048 from ft/s to m/s, energy times 1.356 from ft-lbs to joules and
			// drop or path times 2.54 from inches to cm. A range of 100 gives 91.44, shown as
			// "91", and a drop of -4.5 gives -11.43.
			if (displayUnits.equals("METERS_CMETERS")) {

				for (int i = 0; i < rowCount; i++) {
					ReportRow singleRow = new ReportRow();
					int index = rowIndexes.get(i);
					singleRow.first = formatZero
							.format((cart1Table.rows[index].range * 0.9144));
					String attributeText;
					if (cartProperty.equals("VELOCITY")) {
						attributeText = formatZero
								.format((cart1Table.rows[index].velocity * 0.3048));
					} else if (cartProperty.equals("ENERGY")) {
						attributeText = formatZero
								.format((cart1Table.rows[index].energy * 1.356));
					} else {
						// Any property other than BULLETDROP reads the correction field.
						double dropValue = (cartProperty
								.equals("BULLETDROP")) ? cart1Table.rows[index].bulletDrop
								: cart1Table.rows[index].correction;
						attributeText = formatTwo.format((dropValue * 2.54));
					}
					singleRow.second = attributeText;
					rows.add(singleRow);
					csvRows.add(csvLine(singleRow));
				}

			}

			else if (displayUnits.equals("METERS_INCHES")) {
				// METERS_INCHES converts only the distance to meters; velocity, energy and drop or
				// path keep the table's own units.
				for (int i = 0; i < rowCount; i++) {
					ReportRow singleRow = new ReportRow();
					int index = rowIndexes.get(i);
					singleRow.first = formatZero
							.format((cart1Table.rows[index].range * 0.9144));
					String attributeText;
					if (cartProperty.equals("VELOCITY")) {
						attributeText = formatZero
								.format(cart1Table.rows[index].velocity);
					} else if (cartProperty.equals("ENERGY")) {
						attributeText = formatZero
								.format(cart1Table.rows[index].energy);
					} else {
						double dropValue = (cartProperty
								.equals("BULLETDROP")) ? cart1Table.rows[index].bulletDrop
								: cart1Table.rows[index].correction;
						attributeText = formatTwo.format(dropValue);
					}
					singleRow.second = attributeText;
					rows.add(singleRow);
					csvRows.add(csvLine(singleRow));
				}
			}

			else {
				// YARDS_INCHES, FEET_INCHES and any other value show every cell as stored in the
				// table, the range included.
				for (int i = 0; i < rowCount; i++) {
					ReportRow singleRow = new ReportRow();
					int index = rowIndexes.get(i);
					singleRow.first = formatZero
							.format(cart1Table.rows[index].range);
					String attributeText;
					if (cartProperty.equals("VELOCITY")) {
						attributeText = formatZero
								.format(cart1Table.rows[index].velocity);
					} else if (cartProperty.equals("ENERGY")) {
						attributeText = formatZero
								.format(cart1Table.rows[index].energy);
					} else {
						double dropValue = (cartProperty
								.equals("BULLETDROP")) ? cart1Table.rows[index].bulletDrop
								: cart1Table.rows[index].correction;
						attributeText = formatTwo.format(dropValue);
					}
					singleRow.second = attributeText;
					rows.add(singleRow);
					csvRows.add(csvLine(singleRow));
				}
			}

		}

		else if (cartridgeCount == 2) {
			// The two- and three-cartridge branches repeat the single-cartridge pattern, adding
			// one cell per cartridge read at the same index.
			NumberFormat formatTwo = NumberFormat.getInstance();
			NumberFormat formatZero = NumberFormat.getInstance();
			formatTwo.setMaximumFractionDigits(2);
			formatZero.setMaximumFractionDigits(0);

			if (displayUnits.equals("METERS_CMETERS")) {

				for (int i = 0; i < rowCount; i++) {
					ReportRow singleRow = new ReportRow();
					int index = rowIndexes.get(i);
					singleRow.first = formatZero
							.format((cart1Table.rows[index].range * 0.9144));
					String attributeTextC1;
					String attributeTextC2;
					if (cartProperty.equals("VELOCITY")) {
						attributeTextC1 = formatZero
								.format((cart1Table.rows[index].velocity * 0.3048));
						attributeTextC2 = formatZero
								.format((cart2Table.rows[index].velocity * 0.3048));
					} else if (cartProperty.equals("ENERGY")) {
						attributeTextC1 = formatZero
								.format((cart1Table.rows[index].energy * 1.356));
						attributeTextC2 = formatZero
								.format((cart2Table.rows[index].energy * 1.356));
					} else {
						double dropValueC1 = (cartProperty
								.equals("BULLETDROP")) ? cart1Table.rows[index].bulletDrop
								: cart1Table.rows[index].correction;
						double dropValueC2 = (cartProperty
								.equals("BULLETDROP")) ? cart2Table.rows[index].bulletDrop
								: cart2Table.rows[index].correction;
						attributeTextC1 = formatTwo
								.format((dropValueC1 * 2.54));
						attributeTextC2 = formatTwo
								.format((dropValueC2 * 2.54));
					}
					singleRow.second = attributeTextC1;
					singleRow.third = attributeTextC2;
					rows.add(singleRow);
					csvRows.add(csvLine(singleRow));
				}

			}

			else if (displayUnits.equals("METERS_INCHES")) {
				for (int i = 0; i < rowCount; i++) {
					ReportRow singleRow = new ReportRow();
					int index = rowIndexes.get(i);
					singleRow.first = formatZero
							.format((cart1Table.rows[index].range * 0.9144));
					String attributeTextC1;
					String attributeTextC2;
					if (cartProperty.equals("VELOCITY")) {
						attributeTextC1 = formatZero
								.format(cart1Table.rows[index].velocity);
						attributeTextC2 = formatZero
								.format(cart2Table.rows[index].velocity);
					} else if (cartProperty.equals("ENERGY")) {
						attributeTextC1 = formatZero
								.format(cart1Table.rows[index].energy);
						attributeTextC2 = formatZero
								.format(cart2Table.rows[index].energy);
					} else {
						double dropValueC1 = (cartProperty
								.equals("BULLETDROP")) ? cart1Table.rows[index].bulletDrop
								: cart1Table.rows[index].correction;
						double dropValueC2 = (cartProperty
								.equals("BULLETDROP")) ? cart2Table.rows[index].bulletDrop
								: cart2Table.rows[index].correction;
						attributeTextC1 = formatTwo.format(dropValueC1);
						attributeTextC2 = formatTwo.format(dropValueC2);
					}
					singleRow.second = attributeTextC1;
					singleRow.third = attributeTextC2;
					rows.add(singleRow);
					csvRows.add(csvLine(singleRow));
				}
			} else {
				for (int i = 0; i < rowCount; i++) {
					ReportRow singleRow = new ReportRow();
					int index = rowIndexes.get(i);
					singleRow.first = formatZero
							.format(cart1Table.rows[index].range);
					String attributeTextC1;
					String attributeTextC2;
					if (cartProperty.equals("VELOCITY")) {
						attributeTextC1 = formatZero
								.format(cart1Table.rows[index].velocity);
						attributeTextC2 = formatZero
								.format(cart2Table.rows[index].velocity);
					} else if (cartProperty.equals("ENERGY")) {
						attributeTextC1 = formatZero
								.format(cart1Table.rows[index].energy);
						attributeTextC2 = formatZero
								.format(cart2Table.rows[index].energy);
					} else {
						double dropValueC1 = (cartProperty
								.equals("BULLETDROP")) ? cart1Table.rows[index].bulletDrop
								: cart1Table.rows[index].correction;
						double dropValueC2 = (cartProperty
								.equals("BULLETDROP")) ? cart2Table.rows[index].bulletDrop
								: cart2Table.rows[index].correction;
						attributeTextC1 = formatTwo.format(dropValueC1);
						attributeTextC2 = formatTwo.format(dropValueC2);
					}
					singleRow.second = attributeTextC1;
					singleRow.third = attributeTextC2;
					rows.add(singleRow);
					csvRows.add(csvLine(singleRow));
				}

			}
		}

		else {
			// Reached for any count other than 1 or 2; it reads all three tables.
			NumberFormat formatTwo = NumberFormat.getInstance();
			NumberFormat formatZero = NumberFormat.getInstance();
			formatTwo.setMaximumFractionDigits(2);
			formatZero.setMaximumFractionDigits(0);

			if (displayUnits.equals("METERS_CMETERS")) {

				for (int i = 0; i < rowCount; i++) {
					ReportRow singleRow = new ReportRow();
					int index = rowIndexes.get(i);
					singleRow.first = formatZero
							.format((cart1Table.rows[index].range * 0.9144));
					String attributeTextC1;
					String attributeTextC2;
					String attributeTextC3;
					if (cartProperty.equals("VELOCITY")) {
						attributeTextC1 = formatZero
								.format((cart1Table.rows[index].velocity * 0.3048));
						attributeTextC2 = formatZero
								.format((cart2Table.rows[index].velocity * 0.3048));
						attributeTextC3 = formatZero
								.format((cart3Table.rows[index].velocity * 0.3048));
					} else if (cartProperty.equals("ENERGY")) {
						attributeTextC1 = formatZero
								.format((cart1Table.rows[index].energy * 1.356));
						attributeTextC2 = formatZero
								.format((cart2Table.rows[index].energy * 1.356));
						attributeTextC3 = formatZero
								.format((cart3Table.rows[index].energy * 1.356));
					} else {
						double dropValueC1 = (cartProperty
								.equals("BULLETDROP")) ? cart1Table.rows[index].bulletDrop
								: cart1Table.rows[index].correction;
						double dropValueC2 = (cartProperty
								.equals("BULLETDROP")) ? cart2Table.rows[index].bulletDrop
								: cart2Table.rows[index].correction;
						double dropValueC3 = (cartProperty
								.equals("BULLETDROP")) ? cart3Table.rows[index].bulletDrop
								: cart3Table.rows[index].correction;
						attributeTextC1 = formatTwo
								.format((dropValueC1 * 2.54));
						attributeTextC2 = formatTwo
								.format((dropValueC2 * 2.54));
						attributeTextC3 = formatTwo
								.format((dropValueC3 * 2.54));
					}
					singleRow.second = attributeTextC1;
					singleRow.third = attributeTextC2;
					singleRow.fourth = attributeTextC3;
					rows.add(singleRow);
					csvRows.add(csvLine(singleRow));
				}

			}

			else if (displayUnits.equals("METERS_INCHES")) {
				for (int i = 0; i < rowCount; i++) {
					ReportRow singleRow = new ReportRow();
					int index = rowIndexes.get(i);
					singleRow.first = formatZero
							.format((cart1Table.rows[index].range * 0.9144));
					String attributeTextC1;
					String attributeTextC2;
					String attributeTextC3;
					if (cartProperty.equals("VELOCITY")) {
						attributeTextC1 = formatZero
								.format(cart1Table.rows[index].velocity);
						attributeTextC2 = formatZero
								.format(cart2Table.rows[index].velocity);
						attributeTextC3 = formatZero
								.format(cart3Table.rows[index].velocity);
					} else if (cartProperty.equals("ENERGY")) {
						attributeTextC1 = formatZero
								.format(cart1Table.rows[index].energy);
						attributeTextC2 = formatZero
								.format(cart2Table.rows[index].energy);
						attributeTextC3 = formatZero
								.format(cart3Table.rows[index].energy);
					} else {
						double dropValueC1 = (cartProperty
								.equals("BULLETDROP")) ? cart1Table.rows[index].bulletDrop
								: cart1Table.rows[index].correction;
						double dropValueC2 = (cartProperty
								.equals("BULLETDROP")) ? cart2Table.rows[index].bulletDrop
								: cart2Table.rows[index].correction;
						double dropValueC3 = (cartProperty
								.equals("BULLETDROP")) ? cart3Table.rows[index].bulletDrop
								: cart3Table.rows[index].correction;
						attributeTextC1 = formatTwo.format(dropValueC1);
						attributeTextC2 = formatTwo.format(dropValueC2);
						attributeTextC3 = formatTwo.format(dropValueC3);
					}
					singleRow.second = attributeTextC1;
					singleRow.third = attributeTextC2;
					singleRow.fourth = attributeTextC3;
					rows.add(singleRow);
					csvRows.add(csvLine(singleRow));
				}
			} else {
				for (int i = 0; i < rowCount; i++) {
					ReportRow singleRow = new ReportRow();
					int index = rowIndexes.get(i);
					singleRow.first = formatZero
							.format(cart1Table.rows[index].range);
					String attributeTextC1;
					String attributeTextC2;
					String attributeTextC3;

					if (cartProperty.equals("VELOCITY")) {
						attributeTextC1 = formatZero
								.format(cart1Table.rows[index].velocity);
						attributeTextC2 = formatZero
								.format(cart2Table.rows[index].velocity);
						attributeTextC3 = formatZero
								.format(cart3Table.rows[index].velocity);
					} else if (cartProperty.equals("ENERGY")) {
						attributeTextC1 = formatZero
								.format(cart1Table.rows[index].energy);
						attributeTextC2 = formatZero
								.format(cart2Table.rows[index].energy);
						attributeTextC3 = formatZero
								.format(cart3Table.rows[index].energy);
					} else {
						double dropValueC1 = (cartProperty
								.equals("BULLETDROP")) ? cart1Table.rows[index].bulletDrop
								: cart1Table.rows[index].correction;
						double dropValueC2 = (cartProperty
								.equals("BULLETDROP")) ? cart2Table.rows[index].bulletDrop
								: cart2Table.rows[index].correction;
						double dropValueC3 = (cartProperty
								.equals("BULLETDROP")) ? cart3Table.rows[index].bulletDrop
								: cart3Table.rows[index].correction;
						attributeTextC1 = formatTwo.format(dropValueC1);
						attributeTextC2 = formatTwo.format(dropValueC2);
						attributeTextC3 = formatTwo.format(dropValueC3);
					}
					singleRow.second = attributeTextC1;
					singleRow.third = attributeTextC2;
					singleRow.fourth = attributeTextC3;
					rows.add(singleRow);
					csvRows.add(csvLine(singleRow));
				}

			}
		}

		// The list then shows the header rows followed by the rebuilt data rows.
		reportAdapter = new MultiCartridgeReportAdapter(this,
				R.layout.multi_cartridge_report_layout, rows);
		reportList.setAdapter(reportAdapter);
	}

	/*
	 * ========================================== Saves the CSV file that was
	 * generated to the external storage; on Marshmallow and above the storage
	 * permission is checked first
	 * ==============================================
	 */
	public boolean saveCsvFile(String sDir, String fName, String csvContent) {
		// Returns true only after the content has been written and closed. Without storage
		// permission from API level M it only requests it and returns false, so the user has to
		// export again after granting. The folder under exportFolder is created when absent, and
		// any failure to open or write the file is shown in a toast with a false result.
		boolean result = false;
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
			int permissionCheck = android.support.v4.content.ContextCompat.checkSelfPermission(this,
					Manifest.permission.WRITE_EXTERNAL_STORAGE);
			if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
				requestStoragePermission();
			} else {

				// Create the directory if needed and write the text
				File dirObj = new File(
						exportFolder(),
						sDir);

				// When the folder cannot be made, opening the FileWriter fails and the outer catch
				// reports "creation failed".
				if (!dirObj.exists()) {
					dirObj.mkdirs();
				}

				File csvObj = new File(dirObj, fName);

				FileWriter csvFileWrite;
				try {
					// FileWriter replaces any existing file of the same name.
					csvFileWrite = new FileWriter(csvObj);
					try {
						csvFileWrite.append(csvContent);
						csvFileWrite.flush();
						csvFileWrite.close();
						Toast.makeText(this,
								"Saved csv file: " + fName, Toast.LENGTH_LONG)
								.show();
						result = true;
					} catch (FileNotFoundException e) {
						// Toast message to inform the user that export failed
						// and the reason
						e.printStackTrace();
						Toast.makeText(this,
								"csv file write failed: " + fName,
								Toast.LENGTH_LONG).show();

					} finally {
						csvFileWrite.close();
					}

				} catch (Exception e) {
					// Toast message to inform the user that export failed and
					// the reason
					e.printStackTrace();
					Toast.makeText(this,
							"csv file creation failed: " + fName,
							Toast.LENGTH_LONG).show();
				}

			}
		} else // Api < 23
		{
			// Create the directory if needed and write the text
			File dirObj = new File(
					exportFolder(),
					sDir);

			// Same steps as the permission-granted branch above, with no permission check before
			// API level M.
			if (!dirObj.exists()) {
				dirObj.mkdirs();
			}

			File csvObj = new File(dirObj, fName);

			FileWriter csvFileWrite;
			try {
				csvFileWrite = new FileWriter(csvObj);
				try {
					csvFileWrite.append(csvContent);
					csvFileWrite.flush();
					csvFileWrite.close();
					Toast.makeText(this,
							"Saved csv file: " + fName, Toast.LENGTH_LONG)
							.show();
					result = true;
				} catch (FileNotFoundException e) {
					// Toast message to inform the user that export failed and
					// the reason
					e.printStackTrace();
					Toast.makeText(this,
							"csv file write failed: " + fName,
							Toast.LENGTH_LONG).show();
				} finally {
					csvFileWrite.close();
				}

			} catch (Exception e) {
				// Toast message to inform the user that export failed and the
				// reason
				e.printStackTrace();
				Toast.makeText(this,
						"csv file creation failed: " + fName, Toast.LENGTH_LONG)
						.show();
			}
		}
		return result;
	}

	// ########################################
	// ## ReportMultipleCartridgesActivity onOptionsItemSelected() method
	// #########################################
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The four interval items act as a radio group: each interval case checks its own item and
		// unchecks the other three by hand.
		MenuItem distanceIntervalRad25 = optionsMenu
				.findItem(R.id.TableGenMultiReportIntervalRad25);
		MenuItem distanceIntervalRad50 = optionsMenu
				.findItem(R.id.TableGenMultiReportIntervalRad50);
		MenuItem distanceIntervalRad100 = optionsMenu
				.findItem(R.id.TableGenMultiReportIntervalRad100);
		MenuItem distanceIntervalRad200 = optionsMenu
				.findItem(R.id.TableGenMultiReportIntervalRad200);
		int id = item.getItemId();
		switch (id) {
		case R.id.TableGenMultiReportMakeCSV:
			{
				// Compose the file name
				String fileName = "Rpt_Compare_" + timestamp() + ".csv";

				// CSV and PDF both go to the "1Shot" folder under the public Download directory (the
				// app's files folder when no external storage is mounted), with names like
				// Rpt_Compare_<timestamp>.csv.
				exportCsv("1Shot", fileName);
			}
			return true;
		case R.id.TableGenMultiDataMakePDF:
			{
				// The PDF text is built before the permission check, from the current csvRows and
				// header strings, so it shows the interval on screen now.
				String pdfContent = buildPdfContent();
				// Compose the file name
				String fileName = "Rpt_Compare_" + timestamp() + ".pdf";

				// As in saveCsvFile, a missing permission only triggers the request, and the user
				// has to pick the item again.
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
					if (!hasStoragePermission()) {
						requestStoragePermission();
					} else {

						// If PDF does not exist, create one

						File dirObj = new File(
								exportFolder(),
								"1Shot");

						if (!dirObj.exists()) {
							dirObj.mkdirs();
						}

						File pdfObj = new File(dirObj, fileName);
						try {
							// createNewFile returns false for an existing file; the stream opened
							// next truncates it either way, and try-with-resources closes it.
							pdfObj.createNewFile();

							try (FileOutputStream pdfFile = new FileOutputStream(pdfObj)) {

								// ISO-8859-1 encodes each char as one byte, and characters outside
								// that set are written as '?'.
								// write bytes to the output stream

								pdfFile.write(pdfContent.getBytes("ISO-8859-1"));

								Toast.makeText(this,
										"Saved PDF file: " + fileName,
										Toast.LENGTH_LONG).show();

							} catch (FileNotFoundException e) {
								// Toast message to inform user that write
								// failed
								e.printStackTrace();
								// Other write errors, such as an IOException from write, pass to
								// the outer catch and show "creation failed" instead.
								Toast.makeText(this,
										"PDF write file failed: " + fileName,
										Toast.LENGTH_LONG).show();
							}
						} catch (Exception e) {
							e.printStackTrace();
							// Toast message to inform the user that export
							// failed and the reason
							Toast.makeText(this,
									"PDF file creation failed: " + fileName,
									Toast.LENGTH_LONG).show();
						}
					}
				} else {

					// If PDF does not exist, create one

					File dirObj = new File(
							exportFolder(),
							"1Shot");

					if (!dirObj.exists()) {
						dirObj.mkdirs();
					}

					File pdfObj = new File(dirObj, fileName);
					try {
						pdfObj.createNewFile();

						try (FileOutputStream pdfFile = new FileOutputStream(pdfObj)) {

							// write bytes to the output stream

							pdfFile.write(pdfContent.getBytes("ISO-8859-1"));

							Toast.makeText(this,
									"Saved PDF file: " + fileName,
									Toast.LENGTH_LONG).show();

						} catch (FileNotFoundException e) {
							// Toast message to inform user that write failed
							e.printStackTrace();
							Toast.makeText(this,
									"PDF write file failed: " + fileName,
									Toast.LENGTH_LONG).show();
						}
					} catch (Exception e) {
						e.printStackTrace();
						// Toast message to inform the user that export failed
						// and the reason
						Toast.makeText(this,
								"PDF file creation failed: " + fileName,
								Toast.LENGTH_LONG).show();
					}
				}
			}
			return true;

		case R.id.TableGenMultiReportIntervalRad25:
			item.setChecked(true);
			distanceIntervalRad50.setChecked(false);
			distanceIntervalRad100.setChecked(false);
			distanceIntervalRad200.setChecked(false);
			// Stored so later rebuilds use the chosen interval.
			distanceInterval = "25";

			((BaseAdapter) reportList.getAdapter()).notifyDataSetChanged();
			// buildRowIndexes trims rows back to the six headers and clears csvRows; populateTable
			// then appends the new rows and sets a fresh adapter, so the exports follow the new
			// interval too.
			buildRowIndexes(distanceInterval);
			populateTable();
			return true;
		case R.id.TableGenMultiReportIntervalRad50:
			item.setChecked(true);
			distanceIntervalRad25.setChecked(false);
			distanceIntervalRad100.setChecked(false);
			distanceIntervalRad200.setChecked(false);
			distanceInterval = "50";
			((BaseAdapter) reportList.getAdapter()).notifyDataSetChanged();
			buildRowIndexes(distanceInterval);
			populateTable();
			return true;
		case R.id.TableGenMultiReportIntervalRad100:
			item.setChecked(true);
			distanceIntervalRad50.setChecked(false);
			distanceIntervalRad25.setChecked(false);
			distanceIntervalRad200.setChecked(false);
			distanceInterval = "100";
			((BaseAdapter) reportList.getAdapter()).notifyDataSetChanged();
			buildRowIndexes(distanceInterval);
			populateTable();
			return true;

		case R.id.TableGenMultiReportIntervalRad200:
			item.setChecked(true);
			distanceIntervalRad50.setChecked(false);
			distanceIntervalRad100.setChecked(false);
			distanceIntervalRad25.setChecked(false);
			distanceInterval = "200";
			((BaseAdapter) reportList.getAdapter()).notifyDataSetChanged();
			buildRowIndexes(distanceInterval);
			populateTable();
			return true;

		// Opens the help page by passing its file name to ViewWebContentActivity.
		case R.id.TableGenMultiData_Help:
			Intent showContent = new Intent(this,
					ViewWebContentActivity.class);
			showContent.putExtra("fileName", "CompareBallisticTableHelp.html");
			startActivity(showContent);
			return true;

		case android.R.id.home:
			// Returns to the parent activity declared for this one in the manifest.
			android.support.v4.app.NavUtils.navigateUpFromSameTask(this);
			return true;

		default:

			return super.onOptionsItemSelected(item);
		}

	}

	/**
	 * Builds one comma-terminated line with 1 + cartridgeCount cells, so its field count matches
	 * columnCount in buildPdfContent. For two cartridges, cells 91, 853 and 790 give
	 * "91,853,790,".
	 */
	private String csvLine(ReportRow sourceRow) {
		StringBuilder buffer = new StringBuilder(120);

		if (cartridgeCount == 1) {
			// Each cell goes through plainNumber, because NumberFormat inserts grouping separators
			// and may write a decimal comma, so "1,250" becomes "1250" and "-11,43" becomes
			// "-11.43", and each stays one field. Every line ends with a comma, and parseFields
			// relies on split discarding that final empty field.
			buffer.append(plainNumber(sourceRow.firstValue()) + ",");
			buffer.append(plainNumber(sourceRow.secondValue()) + ",");
		} else if (cartridgeCount == 2) {
			buffer.append(plainNumber(sourceRow.firstValue()) + ",");
			buffer.append(plainNumber(sourceRow.secondValue()) + ",");
			buffer.append(plainNumber(sourceRow.thirdValue()) + ",");
		} else {
			buffer.append(plainNumber(sourceRow.firstValue()) + ",");
			buffer.append(plainNumber(sourceRow.secondValue()) + ",");
			buffer.append(plainNumber(sourceRow.thirdValue()) + ",");
			buffer.append(plainNumber(sourceRow.fourthValue()) + ",");
		}

		return buffer.toString();
	}

	// Drops the locale's grouping separators and writes its decimal separator as '.'
	private static String plainNumber(String text) {
		// Reads the symbols of the default locale, which NumberFormat.getInstance also uses.
		// Grouping is removed before the decimal separator is swapped: with '.' for grouping and
		// ',' for decimals, "1.250,5" becomes "1250,5" and then "1250.5", whereas swapping first
		// would give "1.250.5" and then "12505".
		DecimalFormatSymbols symbols = DecimalFormatSymbols.getInstance();
		return text.replace(String.valueOf(symbols.getGroupingSeparator()), "")
				.replace(symbols.getDecimalSeparator(), '.');
	}

	// Split a comma separated line into parsedValues; true if it has the
	// expected number of fields
	private boolean parseFields(String sourceLine, int expectedFields) {
		// String.split drops trailing empty fields but keeps leading ones, so "Distance,Velocity,"
		// and ",Cartridge 1" each give two tokens, the second with an empty first one; both match
		// expectedFields 2 for one cartridge. On a mismatch parsedValues stays empty and false is
		// returned.
		boolean result = false;
		String[] tokens = new String[expectedFields];

		parsedValues = new ArrayList();
		tokens = sourceLine.split("[,]");

		if (tokens.length == expectedFields) {
			for (int i = 0; i < tokens.length; i++) {
				parsedValues.add(tokens[i].trim());
			}
			result = true;
		}

		return result;
	}

	// For a given distance interval set the rowCount and Row Indexes used to
	// control what rows are looked at for each distance
	private void buildRowIndexes(String interval) {
		// Keep only the six header rows
		for (; rows.size() > 6;) {
			rows.remove(6);
		}

		// csvRows is cleared together with the data rows so the two lists stay in step; rowIndexes
		// is refilled below.
		rowIndexes.clear();
		csvRows.clear();

		// Each branch picks positions in ShotParameters.rows, and what distance each position
		// holds is set by TrajectoryTableBuilder. Every index used must be below the rows array
		// length of each cartridge table.
		if (interval.equals("25")) {
			// 7 row data rows will be looked at 0,1,2,3,4,5,6
			rowCount = 7;
			rowIndexes.add(0);
			rowIndexes.add(1);
			rowIndexes.add(2);
			rowIndexes.add(3);
			rowIndexes.add(4);
			rowIndexes.add(5);
			rowIndexes.add(6);
		} else if (interval.equals("50")) {
			// 7 row data rows will be looked at 0,2,4,6,8,9,10
			rowCount = 7;
			rowIndexes.add(0);
			rowIndexes.add(2);
			rowIndexes.add(4);
			rowIndexes.add(6);
			rowIndexes.add(8);
			rowIndexes.add(9);
			rowIndexes.add(10);
		} else if (interval.equals("200")) {
			// 6 row data rows will be looked at 0,8,12,16,18,20
			rowCount = 6;
			rowIndexes.add(0);
			rowIndexes.add(8);
			rowIndexes.add(12);
			rowIndexes.add(16);
			rowIndexes.add(18);
			rowIndexes.add(20);
		}

		else {
			// 11 row data rows will be looked at 0,4,8,10,12,14,16,17,18,19,20
			rowCount = 11;
			// "100" and any interval value not matched above land here.
			rowIndexes.add(0);
			rowIndexes.add(4);
			rowIndexes.add(8);
			rowIndexes.add(10);
			rowIndexes.add(12);
			rowIndexes.add(14);
			rowIndexes.add(16);
			rowIndexes.add(17);
			rowIndexes.add(18);
			rowIndexes.add(19);
			rowIndexes.add(20);
		}

	}

	// retrieve the label (text before ':') from a "label: value" line
	private String labelOf(String sourceString) {
		// Takes the text before the first colon, trimmed: "Bullet Weight (grains): 150" gives
		// "Bullet Weight (grains)". A line with no colon returns the whole line trimmed.
		String result = "";

		String[] stringTokens = sourceString.split("\\:");
		result = stringTokens[0].trim();

		return result;
	}

	// retrieve the value (text after ':') from a "label: value" line
	private String valueOfLine(String sourceString) {
		// Takes only the second colon field, so text after a second colon is dropped; a line with
		// no colon has no index 1 and throws ArrayIndexOutOfBoundsException.
		String result = "";

		String[] stringTokens = sourceString.split("\\:");
		result = stringTokens[1].trim();

		return result;
	}

	@Override
	public boolean onCreateOptionsMenu(android.view.Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.report_multiple_cartridges, menu);
		// Kept for onOptionsItemSelected, which finds the interval items through it.
		optionsMenu = menu;
		return true;
	}

	/**
	 * Checks only the write permission; the PDF export calls it, while saveCsvFile makes the same
	 * check inline.
	 */
	private boolean hasStoragePermission() {
		int permissionCheck = android.support.v4.content.ContextCompat.checkSelfPermission(this,
				Manifest.permission.WRITE_EXTERNAL_STORAGE);

		return (permissionCheck == PackageManager.PERMISSION_GRANTED);
	}

	private void requestStoragePermission() {
		// Read is listed before write, and onRequestPermissionsResult indexes grantResults in that
		// order; request code 100 must match the one checked there.
		ActivityCompat.requestPermissions(this, new String[] {
				Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE }, 100);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String permissions[], int[] grantResults) {
		// 100 is the request code passed in requestStoragePermission. grantResults follows the
		// order requested there: [0] read, [1] write. The activity closes only when both are
		// denied. On grant nothing is retried, and the user has to pick the save item again. An
		// interrupted request gives empty arrays and changes nothing.
		if (requestCode == 100 && grantResults.length == 2) {
			if (grantResults[0] != PackageManager.PERMISSION_GRANTED
					&& grantResults[1] != PackageManager.PERMISSION_GRANTED) {
				Toast.makeText(this,
						"Permission was denied. Change Apps Permission setting.",
						Toast.LENGTH_LONG).show();
				finish();
			} else {
				Toast.makeText(this, "Permission granted. Please Save Again",
						Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Draws the report on one page and returns the PDF as a string, which the caller writes as
	 * ISO-8859-1 bytes. Lower lines on the page get smaller y values. The table is drawn from
	 * cartridgeHeaderCsv, distanceHeaderCsv, propertyHeaderCsv and csvRows, so onCreate and
	 * populateTable must have run first.
	 */
	public String buildPdfContent() {
		NumberFormat formatThreeDigits = NumberFormat.getInstance();
		NumberFormat formatTwoDigits = NumberFormat.getInstance();
		NumberFormat formatOneDigit = NumberFormat.getInstance();
		NumberFormat formatZeroDigit = NumberFormat.getInstance();
		formatThreeDigits.setMaximumFractionDigits(3);
		formatOneDigit.setMaximumFractionDigits(1);
		formatTwoDigits.setMaximumFractionDigits(2);
		formatZeroDigit.setMaximumFractionDigits(0);

		crl.android.pdfwriter.PDFWriter pdfDoc = new crl.android.pdfwriter.PDFWriter(612, 792);

		try {
			// A failure to load or add the logo is printed and skipped, so the rest of the page is
			// still drawn.
			pdfDoc.addImage(500, 700, 75, 75,
					BitmapFactory.decodeResource(this.getResources(),
							R.drawable.about_shockwave));
		} catch (Exception e) {
			e.printStackTrace();
		}

		pdfDoc.setFont("Type1", "Times-Bold");

		// "0 0 0 rg" is the PDF operator that sets the fill colour to black for the text that
		// follows.
		pdfDoc.addRawContent("0 0 0 rg\n");
		pdfDoc.addText(180, 750, 15, "1-Shot: Compare Cartridges");

		pdfDoc.setFont("Type1", "Times-Roman");

		pdfDoc.addText(500, 685, 10, "(C) example-vendor.example");

		// Display sight height above bore
		pdfDoc.addText(50, 720, 12, labelOf(sightHeightLine) + ":");
		// labelOf and valueOfLine split each "label: value" line into a label at x 50 or 300 and
		// its value at x 225 or 425.
		pdfDoc.addText(225, 720, 12, valueOfLine(sightHeightLine));

		// Display sight zero distance
		pdfDoc.addText(300, 720, 12, labelOf(sightZeroLine) + ":");
		pdfDoc.addText(425, 720, 12, valueOfLine(sightZeroLine));

		// Display cartridge 1 velocity, coefficient, diameter and weight
		pdfDoc.addText(50, 690, 14, "Cartridge 1: " + cart1Name);
		pdfDoc.addText(50, 675, 12, labelOf(cart1Velocity) + ":");
		pdfDoc.addText(225, 675, 12, valueOfLine(cart1Velocity));
		pdfDoc.addText(300, 675, 12, labelOf(cart1Coefficient) + ":");
		pdfDoc.addText(425, 675, 12, valueOfLine(cart1Coefficient));
		pdfDoc.addText(50, 660, 12, labelOf(cart1Diameter) + ":");
		pdfDoc.addText(225, 660, 12, valueOfLine(cart1Diameter));
		pdfDoc.addText(300, 660, 12, labelOf(cart1Weight) + ":");
		pdfDoc.addText(425, 660, 12, valueOfLine(cart1Weight));
		// Each further cartridge block sits 60 units below the one before, with headings at y 690,
		// 630 and 570.
		if (cartridgeCount > 1) {
			pdfDoc.addText(50, 630, 14, "Cartridge 2: " + cart2Name);
			pdfDoc.addText(50, 615, 12, labelOf(cart2Velocity) + ":");
			pdfDoc.addText(225, 615, 12, valueOfLine(cart2Velocity));
			pdfDoc.addText(300, 615, 12, labelOf(cart2Coefficient) + ":");
			pdfDoc.addText(425, 615, 12, valueOfLine(cart2Coefficient));
			pdfDoc.addText(50, 600, 12, labelOf(cart2Diameter) + ":");
			pdfDoc.addText(225, 600, 12, valueOfLine(cart2Diameter));
			pdfDoc.addText(300, 600, 12, labelOf(cart2Weight) + ":");
			pdfDoc.addText(425, 600, 12, valueOfLine(cart2Weight));
		}
		if (cartridgeCount > 2) {
			pdfDoc.addText(50, 570, 14, "Cartridge 3: " + cart3Name);
			pdfDoc.addText(50, 555, 12, labelOf(cart3Velocity) + ":");
			pdfDoc.addText(225, 555, 12, valueOfLine(cart3Velocity));
			pdfDoc.addText(300, 555, 12, labelOf(cart3Coefficient) + ":");
			pdfDoc.addText(425, 555, 12, valueOfLine(cart3Coefficient));
			pdfDoc.addText(50, 540, 12, labelOf(cart3Diameter) + ":");
			pdfDoc.addText(225, 540, 12, valueOfLine(cart3Diameter));
			pdfDoc.addText(300, 540, 12, labelOf(cart3Weight) + ":");
			pdfDoc.addText(425, 540, 12, valueOfLine(cart3Weight));
		}

		pdfDoc.addText(50, 515, 12, "");

		// Display the table fields
		int columnCount = 1 + cartridgeCount;
		// columnCount is the distance column plus one per cartridge, matching the field count
		// csvLine writes; this local rowCount is the number of CSV data lines, not the field.
		int rowCount = csvRows.size();
		int rowText, startX, startRow;
		// First print bold text for property labels

		pdfDoc.setFont("Type1", "Times-Bold");

		// A header line whose field count differs from columnCount is skipped, not drawn. Columns
		// start at x 100 and step by 100, so three cartridges use x 100 to 400.
		if (parseFields(cartridgeHeaderCsv, columnCount)) {
			startX = 100;
			for (int i = 0; i < columnCount; i++) {
				pdfDoc.addText(startX, 500, 10, (String) parsedValues.get(i));
				startX = startX + 100;
			}
		}

		// Insert the distance / property name header line
		if (parseFields(distanceHeaderCsv, columnCount)) {
			startX = 100;
			for (int i = 0; i < columnCount; i++) {
				pdfDoc.addText(startX, 485, 10, (String) parsedValues.get(i));
				startX = startX + 100;
			}
		}

		// Insert the units header line
		if (parseFields(propertyHeaderCsv, columnCount)) {
			startX = 100;
			for (int i = 0; i < columnCount; i++) {
				pdfDoc.addText(startX, 470, 10, (String) parsedValues.get(i));
				startX = startX + 100;
			}
		}

		// Finally print the rest of the table

		pdfDoc.setFont("Type1", "Times-Roman");
		pdfDoc.addText(50, 485, 12, "");
		// Data rows start at y 445 and step down 15 each, including a line that fails to parse, so
		// such a line leaves a blank row.
		rowText = 470 - 25;
		for (int i = 0; i < rowCount; i++) {
			if (parseFields((String) csvRows.get(i), columnCount)) {
				startX = 100;
				for (int j = 0; j < columnCount; j++) {
					pdfDoc.addText(startX, rowText, 10, (String) parsedValues.get(j));
					startX = startX + 100;
				}
			}
			rowText = rowText - 15;

		}
		// Display table grid box
		startRow = 450 + 10;
		// The frame spans x 80 to 500, with its top at 515, a rule at 460 under the headers and
		// its bottom 13 below the final rowText. With 7 rows, rowText ends at 445 - 7*15 = 340
		// (the last row was drawn at 355), so the bottom line is at 327.
		pdfDoc.addLine(80, startRow, 500, startRow);
		rowText = rowText - 13;
		pdfDoc.addLine(80, rowText, 500, rowText);
		pdfDoc.addLine(80, 515, 80, rowText);
		pdfDoc.addLine(500, 515, 500, rowText);
		pdfDoc.addLine(80, 515, 500, 515);

		return pdfDoc.asString();

	}

	protected String shortName(ShotParameters params) {
		String displayText;
		String nameText = params.getLabel();
		// Labels longer than 18 characters keep their first 18; shorter ones are returned as they
		// are.
		if (nameText.length() > 18) {
			displayText = nameText.substring(0, 18);
		} else
			displayText = nameText;

		return displayText;
	}

	/**
	 * Units Distance, Elevation and Windage metrics
	 */
	protected String unitName(String sourceLabel) {
		// "Meters" is the default, so METERS_CMETERS, METERS_INCHES and any unrecognised value all
		// give "Meters".
		String unitLabel = "Meters";
		if (sourceLabel.equals("FEET_INCHES")) {
			unitLabel = "Feet";
		} else if (sourceLabel.equals("YARDS_INCHES")) {
			unitLabel = "Yards";
		}
		return unitLabel;
	}

	/**
	 * Sight attributes
	 */
	protected void setSightInfo(double sightZero, double sightHeight) {
		// Builds the sight height and zero distance lines in the current display units;
		// displayUnits must be set before this runs.
		String sightTitle = "";
		String lineLabel = "";
		NumberFormat formatter = NumberFormat.getInstance();
		formatter.setMaximumFractionDigits(0);
		NumberFormat formatTwoDigits = NumberFormat.getInstance();
		formatTwoDigits.setMaximumFractionDigits(2);
		String sightHeightText = "0.0";
		String sightZeroText = "0.0";

		// Process the sight height distance

		if (displayUnits.equals("METERS_INCHES")) {
			sightHeightText = formatTwoDigits.format(sightHeight);
			sightTitle = "Sight Height above bore (inches): ";
			sightZeroText = formatTwoDigits.format(0.9144 * sightZero);
			lineLabel = "Sight Zero Dist (Meters): ";
		} else if (displayUnits.equals("METERS_CMETERS")) {
			sightHeightText = formatTwoDigits.format(2.54 * sightHeight);
			sightTitle = "Sight Height above bore (cm): ";
			sightZeroText = formatter.format(0.9144 * sightZero);
			lineLabel = "Sight Zero Dist (Meters): ";
		} else if (displayUnits.equals("YARDS_INCHES")) {
			sightHeightText = formatTwoDigits.format(sightHeight);
			sightTitle = "Sight Height above bore (inches): ";
			sightZeroText = formatTwoDigits.format(sightZero);
			lineLabel = "Sight Zero Dist (Yards): ";
		} else { // FEET_INCHES
			sightHeightText = formatTwoDigits.format(sightHeight);
			sightTitle = "Sight Height above bore (inches): ";
			// A 100-yard zero becomes "300" feet here.
			sightZeroText = formatter.format(3 * sightZero);
			lineLabel = "Sight Zero Dist (Feet): ";
		}

		this.sightHeightLine = sightTitle + sightHeightText;
		// Grouping separators are removed and the decimal separator written as '.', so a long zero
		// distance stays one number in the CSV text, for example "3000" rather than "3,000".
		this.sightZeroLine = lineLabel + plainNumber(sightZeroText);
	}

	/**
	 * Formats one profile's fields as "label: value" lines and stores them in the cart1, cart2 or
	 * cart3 fields chosen by cartridgeNumber; any number other than 1 or 2 goes to cart3. Each
	 * value comes from its own getCartridge call. Each label holds exactly one colon, which
	 * labelOf and valueOfLine depend on.
	 */
	protected void setCartridgeInfo(int profileId, int cartridgeNumber) {
		NumberFormat formatThreeDigits = NumberFormat.getInstance();
		formatThreeDigits.setMaximumFractionDigits(3);
		NumberFormat formatOneDigit = NumberFormat.getInstance();
		formatOneDigit.setMaximumFractionDigits(1);

		NumberFormat formatTwoDigits = NumberFormat.getInstance();
		formatTwoDigits.setMaximumFractionDigits(2);
		NumberFormat formatZeroDigits = NumberFormat.getInstance();
		formatZeroDigits.setMaximumFractionDigits(0);

		String nameText = cartridgeDb.getCartridge(profileId).getName();
		Double coefficientVal = cartridgeDb.getCartridge(profileId)
				.getBallisticCoefficient();
		Double weightVal = cartridgeDb.getCartridge(profileId)
				.getWeight();
		Double dimaterVal = cartridgeDb.getCartridge(profileId)
				.getDiameter();
		Double velocityVal = cartridgeDb.getCartridge(profileId)
				.getMuzzleVelocity();
		Double densityVal = cartridgeDb.getCartridge(profileId)
				.getSectionalDensity();

		String coefficientText = "Ballistic Coefficient: ";
		String velocityText = "0.0";
		String velocityLabel = "Muzzle Velocity (Ft/sec): ";
		String diameterText = "0.0";
		String diameterLabel = "Bullet Diameter (inches): ";
		String weightText = "0.0";
		String weightLabel = "Bullet Weight (grains): ";
		String densityText = "0.0";
		String densityLabel = "Sectional Density (Lbs/in*in): ";

		// set up display string for Metric or Imperial Units

		if (displayUnits.equals("METERS_CMETERS")) {
			dimaterVal = 25.4 * dimaterVal;
			diameterText = formatTwoDigits.format(dimaterVal);
			diameterLabel = "Bullet Diameter (mm): ";
			weightVal = 0.0648 * weightVal;
			weightText = formatOneDigit.format(weightVal);
			weightLabel = "Bullet Weight (grams): ";
			velocityVal = 0.3048 * velocityVal;
			velocityText = formatOneDigit.format(velocityVal);
			velocityLabel = "Muzzle Velocity (m/sec): ";
			densityVal = 704.544 * densityVal;
			densityText = formatOneDigit.format(densityVal);
			densityLabel = "Sectional Density (Kg/m*m): ";
		} else {
			// Any other units keep inches, grains and ft/s, with weight and velocity rounded to
			// whole numbers and diameter and density to three places.
			diameterText = formatThreeDigits.format(dimaterVal);
			weightText = formatZeroDigits.format(weightVal);
			velocityText = formatZeroDigits.format(velocityVal);
			densityText = formatThreeDigits.format(densityVal);
		}

		if (cartridgeNumber == 1) {
			this.cart1Name = nameText;
			// The coefficient goes through String.valueOf, not a formatter, so it shows the full
			// double text without locale grouping or rounding.
			this.cart1Coefficient = coefficientText
					+ String.valueOf(coefficientVal);
			// Only the velocity goes through plainNumber, so "2,800" becomes "2800".
			this.cart1Velocity = velocityLabel + plainNumber(velocityText);
			this.cart1Diameter = diameterLabel + diameterText;
			this.cart1Weight = weightLabel + weightText;
			this.cart1Density = densityLabel + densityText;
		} else if (cartridgeNumber == 2) {
			this.cart2Name = nameText;
			this.cart2Coefficient = coefficientText
					+ String.valueOf(coefficientVal);
			this.cart2Velocity = velocityLabel + plainNumber(velocityText);
			this.cart2Diameter = diameterLabel + diameterText;
			this.cart2Weight = weightLabel + weightText;
			this.cart2Density = densityLabel + densityText;
		} else {
			this.cart3Name = nameText;
			this.cart3Coefficient = coefficientText
					+ String.valueOf(coefficientVal);
			this.cart3Velocity = velocityLabel + plainNumber(velocityText);
			this.cart3Diameter = diameterLabel + diameterText;
			this.cart3Weight = weightLabel + weightText;
			this.cart3Density = densityLabel + densityText;
		}
	}

	protected void loadCartridge(int profileId, ShotParameters cartTable) {
		// The sight is set first, with height and zero passed in inches and yards as received,
		// whatever the display units.
		cartTable.setSightAndRange("Generic Gun", sightHeightInches,
				sightZeroYards);
		String nameText = cartridgeDb.getCartridge(profileId).getName();
		String labelText = cartridgeDb.getCartridge(profileId).getDescription();
		Double weightVal = cartridgeDb.getCartridge(profileId)
				.getWeight();
		Double dimaterVal = cartridgeDb.getCartridge(profileId)
				.getDiameter();
		Double coefficientVal = cartridgeDb.getCartridge(profileId)
				.getBallisticCoefficient();
		Double velocityVal = cartridgeDb.getCartridge(profileId)
				.getMuzzleVelocity();
		cartTable.setBulletParameters(coefficientVal.doubleValue(),
				weightVal.doubleValue(), dimaterVal.doubleValue(),
				velocityVal.doubleValue());
		// setLabel receives the description and the name; shortName later reads the result back
		// through getLabel for the name header.
		cartTable.setLabel(labelText, nameText);
		cartTable.setFormFactor(0.0, 59.0, 29.92, 1.0);
	}

	public boolean exportCsv(String directory, String fileName) {
		// Writes a text block: the title, the sight lines, one block per cartridge, then the
		// distance and unit header lines and the data lines, each ended with the platform line
		// separator. The cartridge blocks are "label: value" text; only the table part is comma
		// separated. Returns whatever saveCsvFile returns.
		int rowCount = csvRows.size();
		String lineSeparator = System.getProperty("line.separator");

		// Create the csv string
		String csvContent = "Compare Cartridge Data" + lineSeparator
				+ lineSeparator + sightHeightLine + "   " + sightZeroLine
				+ lineSeparator + lineSeparator;

		csvContent = csvContent + "Cartridge1: " + cart1Name + lineSeparator
				+ cart1Velocity + "    " + cart1Coefficient + lineSeparator
				+ cart1Diameter + "    " + cart1Weight + lineSeparator
				+ cart1Density + lineSeparator + lineSeparator;

		if (cartridgeCount > 1) {
			csvContent = csvContent + "Cartridge2: " + cart2Name
					+ lineSeparator + cart2Velocity + "    "
					+ cart2Coefficient + lineSeparator + cart2Diameter
					+ "    " + cart2Weight + lineSeparator + cart2Density
					+ lineSeparator + lineSeparator;
		}

		if (cartridgeCount > 2) {
			csvContent = csvContent + "Cartridge3: " + cart3Name
					+ lineSeparator + cart3Velocity + "    "
					+ cart3Coefficient + lineSeparator + cart3Diameter
					+ "    " + cart3Weight + lineSeparator + cart3Density
					+ lineSeparator + lineSeparator;
		}

		csvContent = csvContent + distanceHeaderCsv + lineSeparator;

		csvContent = csvContent + propertyHeaderCsv + lineSeparator;

		// csvRows already holds the lines for the current interval, because buildRowIndexes and
		// populateTable rebuild it together.
		for (int i = 0; i < rowCount; i++) {
			csvContent = csvContent + (String) csvRows.get(i) + lineSeparator;
		}
		return (saveCsvFile(directory, fileName, csvContent));

	}

	public String timestamp() {

		String theTimeStamp = "no_date";
		// Calendar.MONTH counts from 0, hence the +1. The parts are not zero padded, so month 3
		// writes "3", and two saves within the same second get the same file name.
		Calendar now = GregorianCalendar.getInstance();

		// Time measurement
		String year = String.valueOf(now.get(Calendar.YEAR));
		String month = String.valueOf(now.get(Calendar.MONTH) + 1);
		String day = String.valueOf(now.get(Calendar.DATE));
		String hour = String.valueOf(now.get(Calendar.HOUR_OF_DAY));
		String minute = String.valueOf(now.get(Calendar.MINUTE));
		String second = String.valueOf(now.get(Calendar.SECOND));

		theTimeStamp = year + "_" + month + "_" + day + "_" + hour + "_"
				+ minute + "_" + second;

		return theTimeStamp;
	}

	// The public Download folder, or the app's own files folder when no external storage is
	// mounted.
	File exportFolder() {
		// The public Download folder is used only while external storage is mounted; otherwise
		// files go to the app's internal files folder under the same subfolder.
		return isStorageMounted() ? Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) : getFilesDir();
	}

	public boolean isStorageMounted() {
		String state = Environment.getExternalStorageState();
		// Only MEDIA_MOUNTED counts; read-only, removed or unmounted media give false.
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			return true;
		}
		return false;
	}
}
