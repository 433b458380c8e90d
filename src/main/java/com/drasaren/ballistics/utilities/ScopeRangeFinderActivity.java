/*
 * Turns a target's known size and the angle it spans at a scope's BDC marks into ranges, shown in
 * a grid of five target sizes by six BDC marks, and saves the inputs and results as CSV. A compute
 * press clears the grid, checks the magnification, validates up to six BDC angles into fields,
 * then for each target-size row calls computeDistance once per usable angle and writes the rounded
 * ranges. The angleUnit and inputUnits fields choose the constants in computeDistance. Saving
 * reads the typed inputs and the shown results back from the views and writes one file to the
 * public Downloads folder or, without mounted storage, to the app's files folder.
 */
package com.drasaren.ballistics.utilities;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.drasaren.ballistics.R;
import com.drasaren.ballistics.ViewWebContentActivity;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import android.support.v4.app.NavUtils;
import common.util.text.format.NumberFormatter;

/**
 * Its state lives partly in fields and partly in the layout's views. The compute path writes
 * result cells that the export path later reads back as text, so the views themselves carry
 * results between the two. The public methods that take a View have the signature Android needs
 * for click handlers named in a layout.
 */
public class ScopeRangeFinderActivity extends Activity {

    /**
     * Boxed magnification written only by validatePower. It stays null until a parse first
     * succeeds, and it keeps the parsed number even when that number is zero and the check fails.
     * Nothing in the range formula reads it.
     */
    Double power;
    /**
     * The six BDC angle fields are written by countAngleValues only when all six text fields
     * parse, and computeScopeBdcRanges reads them in order from BDC1 to BDC6. If a check fails,
     * BDC2 to BDC6 keep the values from the last good press.
     */
    double bdc1Angle = 0.0;
    double bdc2Angle = 0.0;
    double bdc3Angle = 0.0;
    double bdc4Angle = 0.0;
    double bdc5Angle = 0.0;
    double bdc6Angle = 0.0;
    /**
     * computeDistance compares this with "FEET_INCHES", "METERS_INCHES" and "METERS_CMETERS". Any
     * other text takes the yards divisor of 36. This class gives it no starting value.
     */
    String inputUnits;
    /**
     * Only the exact text "MIL" makes computeDistance use the constant 1000. This default and any
     * other text use the MOA constant 3437.75.
     */
    String angleUnit = "MOA";
    /**
     * Put between cells on every CSV row that exportRangesCsv builds, and between the parts of
     * header rows.
     */
    String csvSeparator = ",";
    /**
     * First cell of the CSV row that carries the six BDC angles as typed.
     */
    String angleUnitsLabel = "Units (MOA)";
    /**
     * First cell of the header row written above the five target-size rows in the CSV.
     */
    String targetSizeLabel = "Target Size (in)";
    /**
     * Set by setupInputUnitsSpinner and setupAngleUnitsSpinner during onCreate.
     */
    private Spinner inputUnitsSpinner;
    private Spinner angleUnitsSpinner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before the spinner setup below, since both setup methods find their
        // spinners with findViewById, which only sees views in the inflated content layout.
        setContentView(R.layout.activity_scope_range_finder);
        // The up arrow shown here is handled by the android.R.id.home case in
        // onOptionsItemSelected.
        if(getActionBar() != null) {
            getActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // Set Title in Action Bar
        ActionBar ab = getActionBar();
        if (ab != null) {
            ab.setTitle("Scope Range Finder");
        }

        // Each setup builds the adapter and attaches a listener object that holds this activity.
        // The input-units spinner is set up first and the angle-units spinner second.
        this.setupInputUnitsSpinner();
        this.setupAngleUnitsSpinner();
    }

    /**
     * Range from angular size: range = k * size / (size units per range unit * angle), with k =
     * 1000 per mil or 3437.75 MOA per radian. The divisor turns the target size into the range
     * unit: 36 in per yard, 12 in per foot, 39.3701 in per meter, 100 cm per meter. Example in MIL
     * with yards and inches: an 18 in target at 2 mil gives 1000 * 18 / (36 * 2) = 250 yards. A
     * zero or negative angle marks no range and gives 0.
     */
    protected double computeDistance(double TargetSize, double scopeAngle) {

        double distance = 0.0;
        // A blank or zero angle slot reaches this call as 0, so the cell for that slot shows "0"
        // and no division by zero happens. Negative angles take the same path.
        if (scopeAngle <= 0.0)
            return distance;
        // The comparison is exact and case-sensitive, so "mil" would fall to the MOA branch. A MOA
        // example with yards: an 18 in target at 4 MOA gives 3437.75 * 18 / (36 * 4) = 61879.5 /
        // 144, which is about 429.7 yards.
        if ((angleUnit).equals("MIL")) {
            // Feet example in MIL: a 12 in target at 3 mil gives 1000 * 12 / (12 * 3), about 333.3
            // feet. The size divisor must match the range unit, or the result is off by that
            // ratio.
            if (inputUnits.equals("FEET_INCHES"))
                distance = (1000.0 * TargetSize) / (12.0 * scopeAngle);
            else if (inputUnits.equals("METERS_INCHES"))
                distance = (1000.0 * TargetSize) / (39.3701 * scopeAngle);
            else if (inputUnits.equals("METERS_CMETERS"))
                distance = (1000.0 * TargetSize) / (100.0 * scopeAngle);
            else
                distance = (1000.0 * TargetSize) / (36.0 * scopeAngle);
        } else { // MOA
            // Centimetre example in MOA: a 50 cm target at 5 MOA gives 3437.75 * 50 / (100 * 5) =
            // 343.775 meters, which shows as 344 after rounding.
            if (inputUnits.equals("FEET_INCHES"))
                distance = (3437.75 * TargetSize) / (12.0 * scopeAngle);
            else if (inputUnits.equals("METERS_INCHES"))
                distance = (3437.75 * TargetSize) / (39.3701 * scopeAngle);
            else if (inputUnits.equals("METERS_CMETERS"))
                distance = (3437.75 * TargetSize) / (100.0 * scopeAngle);
            else
                distance = (3437.75 * TargetSize) / (36.0 * scopeAngle);
        }
        // The result is in the range unit chosen by inputUnits. The caller rounds it for display
        // and does no more conversion.
        return distance;
    }

    /**
     * Validates the six BDC angle text fields and returns how many leading BDC slots the compute
     * should use, from 0 to 6. It returns 0 when any field is blank, when any field fails to
     * parse, or when no angle is above zero. It writes the bdc fields only when all six fields
     * parse.
     */
    protected int countAngleValues() {
        EditText editText1 = (EditText) findViewById(R.id.EditScopeRangeFinderBDC1AngleValue);
        EditText editText2 = (EditText) findViewById(R.id.EditScopeRangeFinderBDC2AngleValue);
        EditText editText3 = (EditText) findViewById(R.id.EditScopeRangeFinderBDC3AngleValue);
        EditText editText4 = (EditText) findViewById(R.id.EditScopeRangeFinderBDC4AngleValue);
        EditText editText5 = (EditText) findViewById(R.id.EditScopeRangeFinderBDC5AngleValue);
        EditText editText6 = (EditText) findViewById(R.id.EditScopeRangeFinderBDC6AngleValue);
        // init editText check boolean
        boolean firstCheck;

        // Every failure path leaves this at 0, so computeScopeBdcRanges builds an empty angle list
        // and writes no result cell.
        int angleValueCount = 0;
        // Check if fields are filled (field cannot be empty)
        firstCheck = NumberFormatter.textEquals(editText1, "");
        // The || chain stops at the first blank field. One toast then covers any number of blank
        // fields, and no field is parsed on this press.
        if (firstCheck || NumberFormatter.textEquals(editText2, "") || NumberFormatter.textEquals(editText3, "") ||
                NumberFormatter.textEquals(editText4, "") || NumberFormatter.textEquals(editText5, "") ||
                NumberFormatter.textEquals(editText6, ""))
            Toast.makeText(getApplicationContext(), "Fields must be 0 or a number!", Toast.LENGTH_SHORT).show();
        else {
            // Check if fields contain numbers
            firstCheck = true;
            String tempString = editText1.getText().toString();
            try {
                // The parsed value is thrown away, because only the exception matters here. Text
                // such as "2.5" or "1e1" passes, while "2,5" throws and shows this field's toast.
                Double.parseDouble(tempString);
            } catch (Exception excep) {
                firstCheck = false;
                Toast.makeText(getApplicationContext(), "ScopeBDC1 must be 0 or a number!", Toast.LENGTH_SHORT).show();
            }

            tempString = editText2.getText().toString();
            try {
                Double.parseDouble(tempString);
            } catch (Exception excep) {
                firstCheck = false;
                Toast.makeText(getApplicationContext(), "ScopeBDC2 must be 0 or a number!", Toast.LENGTH_SHORT).show();
            }
            tempString = editText3.getText().toString();
            try {
                Double.parseDouble(tempString);
            } catch (Exception excep) {
                firstCheck = false;
                Toast.makeText(getApplicationContext(), "ScopeBDC3 must be 0 or a number!", Toast.LENGTH_SHORT).show();
            }
            tempString = editText4.getText().toString();
            try {
                Double.parseDouble(tempString);
            } catch (Exception excep) {
                firstCheck = false;
                Toast.makeText(getApplicationContext(), "ScopeBDC4 must be 0 or a number!", Toast.LENGTH_SHORT).show();
            }
            tempString = editText5.getText().toString();
            try {
                Double.parseDouble(tempString);
            } catch (Exception excep) {
                firstCheck = false;
                Toast.makeText(getApplicationContext(), "ScopeBDC5 must be 0 or a number!", Toast.LENGTH_SHORT).show();
            }
            tempString = editText6.getText().toString();
            try {
                Double.parseDouble(tempString);
            } catch (Exception excep) {
                firstCheck = false;
                Toast.makeText(getApplicationContext(), "ScopeBDC6 must be 0 or a number!", Toast.LENGTH_SHORT).show();
            }
            // Worked case: angles 2, 0, 4, 0, 0, 0 give a count of 3. The angle list then holds 2,
            // 0 and 4, and BDC2's cells show "0", because computeDistance returns 0 for the zero
            // angle.
            if (firstCheck) {
                bdc1Angle = NumberFormatter.toDouble(editText1);
                // The count runs to the last BDC with a strictly positive angle, so each range
                // stays under its own BDC. Zero or negative values before it are still stored in
                // their bdc field and give no range.
                if (bdc1Angle > 0.0)
                    angleValueCount = 1;
                bdc2Angle = NumberFormatter.toDouble(editText2);
                if (bdc2Angle > 0.0)
                    angleValueCount = 2;
                bdc3Angle = NumberFormatter.toDouble(editText3);
                if (bdc3Angle > 0.0)
                    angleValueCount = 3;
                bdc4Angle = NumberFormatter.toDouble(editText4);
                if (bdc4Angle > 0.0)
                    angleValueCount = 4;
                bdc5Angle = NumberFormatter.toDouble(editText5);
                if (bdc5Angle > 0.0)
                    angleValueCount = 5;
                bdc6Angle = NumberFormatter.toDouble(editText6);
                if (bdc6Angle > 0.0)
                    angleValueCount = 6;
            }
        }
        // This value also sets the length of the angle list built in computeScopeBdcRanges.
        return angleValueCount;
    }

    /**
     * The parameter hides the field of the same name, and this method leaves the field unchanged.
     * runOnUiThread runs the Runnable at once when called on the UI thread and otherwise queues it
     * there.
     */
    protected void showAngleUnitsLabel(String angleUnit) {

        // The new object gets this activity and the unit text passed in.
        this.runOnUiThread(new BdcUnitsLabelThread(this, angleUnit));
    }

    /**
     * Writes csvValues as the whole contents of one file. Because new FileWriter(File) truncates,
     * an earlier file with the same name is replaced. Both success and IOException end in a toast
     * and no exception leaves the method, so callers cannot tell the two apart from a return
     * value.
     */
    public void saveCsvFile(String folderName, String fileName, String csvValues) {

        FileWriter csvFileWriter;
        File csvFile;
        File sdCardFolder;

        try {
            // Without mounted external storage the folder goes under the app's own files folder.
            File sdCard = isExternalStorageMounted() ? Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) : getFilesDir();
            sdCardFolder = new File(sdCard, folderName);

            // The result of mkdirs is not read. If the folder still does not exist, new FileWriter
            // throws an IOException, and the catch below shows the failure toast.
            if (!sdCardFolder.exists()) {
                sdCardFolder.mkdirs();
            }

            // fileName goes in as given. A name made from user text, such as the one
            // exportRangesCsv builds, becomes the file's name under this folder.
            csvFile = new File(sdCardFolder, fileName);

            csvFileWriter = new FileWriter(csvFile);

            csvFileWriter.append(csvValues);

            // The writer is flushed and closed before the success toast, so the message comes
            // after the bytes are handed to the file.
            csvFileWriter.flush();
            csvFileWriter.close();
            Toast.makeText(this, "Saved csv file: " + fileName, Toast.LENGTH_SHORT).show();

        } catch (IOException e) {
            // The stack trace goes to the log, and the user sees only the toast with the file
            // name.
            e.printStackTrace();
            Toast.makeText(this, "csv file creation failed: " + fileName, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds CSV text from what the views show: the angle fields as typed and the range cells as
     * last computed. After an edit without Compute, the new angles land next to the old ranges.
     * Rows in order: description, magnification, BDC header, angle row, target header, then five
     * target rows. It returns true in every case, since saveCsvFile reports failure only by toast.
     */
    public boolean exportRangesCsv(String folderName, String fileName) {

        TextView textView;
        String tempString;
        StringBuilder csvScopeData;
        // setup for generic new line character depending on platform
        String newLine = System.getProperty("line.separator");
        csvScopeData = new StringBuilder();

        textView = (TextView) findViewById(R.id.EditScopeRangeFinderDescription);
        tempString = "Scope Description" + csvSeparator + textView.getText().toString();
        csvScopeData.append(tempString);
        csvScopeData.append(newLine);
        textView = (TextView) findViewById(R.id.EditScopeRangeFinderPower);
        tempString = "Scope Magnification" + csvSeparator + textView.getText().toString();
        csvScopeData.append(tempString);
        csvScopeData.append(newLine);
        tempString = "Scope" + csvSeparator + "BDC1" + csvSeparator + "BDC2" + csvSeparator + "BDC3" +
                csvSeparator + "BDC4" + csvSeparator + "BDC5" + csvSeparator + "BDC6";
        csvScopeData.append(tempString);
        csvScopeData.append(newLine);
        // No newline is added after the label, so it shares one row with the six angles, for
        // example "Units (MOA),2,0,4,0,0,0".
        tempString = angleUnitsLabel;
        csvScopeData.append(tempString);

        // Bdc angle values

        TextView textViewBDC1Angle = (TextView) findViewById(R.id.EditScopeRangeFinderBDC1AngleValue);
        // The angle text goes out raw. A blank field gives an empty cell between two separators.
        tempString = textViewBDC1Angle.getText().toString();
        csvScopeData.append(csvSeparator);
        csvScopeData.append(tempString);
        TextView textViewBDC2Angle = (TextView) findViewById(R.id.EditScopeRangeFinderBDC2AngleValue);
        tempString = textViewBDC2Angle.getText().toString();
        csvScopeData.append(csvSeparator);
        csvScopeData.append(tempString);
        TextView textViewBDC3Angle = (TextView) findViewById(R.id.EditScopeRangeFinderBDC3AngleValue);
        tempString = textViewBDC3Angle.getText().toString();
        csvScopeData.append(csvSeparator);
        csvScopeData.append(tempString);
        TextView textViewBDC4Angle = (TextView) findViewById(R.id.EditScopeRangeFinderBDC4AngleValue);
        tempString = textViewBDC4Angle.getText().toString();
        csvScopeData.append(csvSeparator);
        csvScopeData.append(tempString);
        TextView textViewBDC5Angle = (TextView) findViewById(R.id.EditScopeRangeFinderBDC5AngleValue);
        tempString = textViewBDC5Angle.getText().toString();
        csvScopeData.append(csvSeparator);
        csvScopeData.append(tempString);
        TextView textViewBDC6Angle = (TextView) findViewById(R.id.EditScopeRangeFinderBDC6AngleValue);
        tempString = textViewBDC6Angle.getText().toString();
        csvScopeData.append(csvSeparator);
        csvScopeData.append(tempString);
        csvScopeData.append(newLine);

        // Eight cells: the size label, six BDC headings and "Range Units", matching the eight
        // cells of each target row below.
        tempString = targetSizeLabel + csvSeparator + "BDC1" + csvSeparator + "BDC2" + csvSeparator +
                "BDC3" + csvSeparator + "BDC4" + csvSeparator + "BDC5" + csvSeparator +
                "BDC6" + csvSeparator + "Range Units";
        csvScopeData.append(tempString);
        csvScopeData.append(newLine);

        textView = (TextView) findViewById(R.id.EditScopeRangeFinderTargetSize1);
        tempString = textView.getText().toString();
        // Commas are stripped, so a typed size such as "1,000" becomes "1000" and stays a single
        // cell when the separator is a comma.
        csvScopeData.append(tempString.replace(",", ""));

        // Each of the six calls takes csvSeparator plus the same "," and "" pair as the size cell
        // above, and works on the range cell shown under that BDC for target size 1.
        NumberFormatter.appendReplaced(csvScopeData, csvSeparator, (TextView) findViewById(R.id.textScopeRangeFinderBDC1Size1), ",", "");

        NumberFormatter.appendReplaced(csvScopeData, csvSeparator, (TextView) findViewById(R.id.textScopeRangeFinderBDC2Size1), ",", "");

        NumberFormatter.appendReplaced(csvScopeData, csvSeparator, (TextView) findViewById(R.id.textScopeRangeFinderBDC3Size1), ",", "");

        NumberFormatter.appendReplaced(csvScopeData, csvSeparator, (TextView) findViewById(R.id.textScopeRangeFinderBDC4Size1), ",", "");

        NumberFormatter.appendReplaced(csvScopeData, csvSeparator, (TextView) findViewById(R.id.textScopeRangeFinderBDC5Size1), ",", "");

        NumberFormatter.appendReplaced(csvScopeData, csvSeparator, (TextView) findViewById(R.id.textScopeRangeFinderBDC6Size1), ",", "");
        // Range Units column value
        textView = (TextView) findViewById(R.id.textScopeRangeFinderDistSize1);
        // The Range Units cell is written without removing commas, unlike the size and range
        // cells.
        tempString = textView.getText().toString();
        csvScopeData.append(csvSeparator);
        csvScopeData.append(tempString);
        // Target rows 2 to 5 repeat this pattern with their own size field and result cells, each
        // ending with its Range Units cell and a newline.
        csvScopeData.append(newLine);

        textView = (TextView) findViewById(R.id.EditScopeRangeFinderTargetSize2);
        tempString = textView.getText().toString();
        csvScopeData.append(tempString.replace(",", ""));

        NumberFormatter.appendReplaced(csvScopeData, csvSeparator, (TextView) findViewById(R.id.textScopeRangeFinderBDC1Size2), ",", "");

        NumberFormatter.appendReplaced(csvScopeData, csvSeparator, (TextView) findViewById(R.id.textScopeRangeFinderBDC2Size2), ",", "");

        NumberFormatter.appendReplaced(csvScopeData, csvSeparator, (TextView) findViewById(R.id.textScopeRangeFinderBDC3Size2), ",", "");

        NumberFormatter.appendReplaced(csvScopeData, csvSeparator, (TextView) findViewById(R.id.textScopeRangeFinderBDC4Size2), ",", "");

        NumberFormatter.appendReplaced(csvScopeData, csvSeparator, (TextView) findViewById(R.id.textScopeRangeFinderBDC5Size2), ",", "");

        NumberFormatter.appendReplaced(csvScopeData, csvSeparator, (TextView) findViewById(R.id.textScopeRangeFinderBDC6Size2), ",", "");
        // Range Units column value
        textView = (TextView) findViewById(R.id.textScopeRangeFinderDistSize2);
        tempString = textView.getText().toString();
        csvScopeData.append(csvSeparator);
        csvScopeData.append(tempString);
        csvScopeData.append(newLine);

        textView = (TextView) findViewById(R.id.EditScopeRangeFinderTargetSize3);
        tempString = textView.getText().toString();
        csvScopeData.append(tempString.replace(",", ""));

        NumberFormatter.appendReplaced(csvScopeData, csvSeparator, (TextView) findViewById(R.id.textScopeRangeFinderBDC1Size3), ",", "");

        NumberFormatter.appendReplaced(csvScopeData, csvSeparator, (TextView) findViewById(R.id.textScopeRangeFinderBDC2Size3), ",", "");

        NumberFormatter.appendReplaced(csvScopeData, csvSeparator, (TextView) findViewById(R.id.textScopeRangeFinderBDC3Size3), ",", "");

        NumberFormatter.appendReplaced(csvScopeData, csvSeparator, (TextView) findViewById(R.id.textScopeRangeFinderBDC4Size3), ",", "");

        NumberFormatter.appendReplaced(csvScopeData, csvSeparator, (TextView) findViewById(R.id.textScopeRangeFinderBDC5Size3), ",", "");

        NumberFormatter.appendReplaced(csvScopeData, csvSeparator, (TextView) findViewById(R.id.textScopeRangeFinderBDC6Size3), ",", "");
        // Range Units column value
        textView = (TextView) findViewById(R.id.textScopeRangeFinderDistSize3);
        tempString = textView.getText().toString();
        csvScopeData.append(csvSeparator);
        csvScopeData.append(tempString);
        csvScopeData.append(newLine);

        textView = (TextView) findViewById(R.id.EditScopeRangeFinderTargetSize4);
        tempString = textView.getText().toString();
        csvScopeData.append(tempString.replace(",", ""));

        NumberFormatter.appendReplaced(csvScopeData, csvSeparator, (TextView) findViewById(R.id.textScopeRangeFinderBDC1Size4), ",", "");

        NumberFormatter.appendReplaced(csvScopeData, csvSeparator, (TextView) findViewById(R.id.textScopeRangeFinderBDC2Size4), ",", "");

        NumberFormatter.appendReplaced(csvScopeData, csvSeparator, (TextView) findViewById(R.id.textScopeRangeFinderBDC3Size4), ",", "");

        NumberFormatter.appendReplaced(csvScopeData, csvSeparator, (TextView) findViewById(R.id.textScopeRangeFinderBDC4Size4), ",", "");

        NumberFormatter.appendReplaced(csvScopeData, csvSeparator, (TextView) findViewById(R.id.textScopeRangeFinderBDC5Size4), ",", "");

        NumberFormatter.appendReplaced(csvScopeData, csvSeparator, (TextView) findViewById(R.id.textScopeRangeFinderBDC6Size4), ",", "");
        // Range Units column value
        textView = (TextView) findViewById(R.id.textScopeRangeFinderDistSize4);
        tempString = textView.getText().toString();
        csvScopeData.append(csvSeparator);
        csvScopeData.append(tempString);
        csvScopeData.append(newLine);

        textView = (TextView) findViewById(R.id.EditScopeRangeFinderTargetSize5);
        tempString = textView.getText().toString();
        csvScopeData.append(tempString.replace(",", ""));

        NumberFormatter.appendReplaced(csvScopeData, csvSeparator, (TextView) findViewById(R.id.textScopeRangeFinderBDC1Size5), ",", "");

        NumberFormatter.appendReplaced(csvScopeData, csvSeparator, (TextView) findViewById(R.id.textScopeRangeFinderBDC2Size5), ",", "");

        NumberFormatter.appendReplaced(csvScopeData, csvSeparator, (TextView) findViewById(R.id.textScopeRangeFinderBDC3Size5), ",", "");

        NumberFormatter.appendReplaced(csvScopeData, csvSeparator, (TextView) findViewById(R.id.textScopeRangeFinderBDC4Size5), ",", "");

        NumberFormatter.appendReplaced(csvScopeData, csvSeparator, (TextView) findViewById(R.id.textScopeRangeFinderBDC5Size5), ",", "");

        NumberFormatter.appendReplaced(csvScopeData, csvSeparator, (TextView) findViewById(R.id.textScopeRangeFinderBDC6Size5), ",", "");
        // Range Units column value
        textView = (TextView) findViewById(R.id.textScopeRangeFinderDistSize5);
        tempString = textView.getText().toString();
        csvScopeData.append(csvSeparator);
        csvScopeData.append(tempString);
        csvScopeData.append(newLine);

        // The builder is turned into one string here, and saveCsvFile writes it in a single
        // append.
        tempString = (csvScopeData.toString());
        // The file name is description + "_" + magnification + "x_Ranges.csv". For example,
        // "Hunting" and "10" give "Hunting_10x_Ranges.csv". The folder is the folderName given by
        // the caller.
        this.saveCsvFile(folderName, ((TextView) findViewById(R.id.EditScopeRangeFinderDescription)).getText().toString() + "_" + ((TextView) findViewById(R.id.EditScopeRangeFinderPower)).getText().toString() + "x_" + "Ranges.csv", tempString);

        // This does not report whether the file was written.
        return true;
    }

    /**
     * Blanks all 30 result cells, five target rows by six BDC columns. computeScopeBdcRanges
     * writes only the cells that get a range, so without this a row that fails or a BDC beyond the
     * current count would keep numbers from an earlier press.
     */
    protected void clearResultFields() {

        TextView tvBDC1Size1, tvBDC2Size1, tvBDC3Size1, tvBDC4Size1, tvBDC5Size1, tvBDC6Size1;
        TextView tvBDC1Size2, tvBDC2Size2, tvBDC3Size2, tvBDC4Size2, tvBDC5Size2, tvBDC6Size2;
        TextView tvBDC1Size3, tvBDC2Size3, tvBDC3Size3, tvBDC4Size3, tvBDC5Size3, tvBDC6Size3;
        TextView tvBDC1Size4, tvBDC2Size4, tvBDC3Size4, tvBDC4Size4, tvBDC5Size4, tvBDC6Size4;
        TextView tvBDC1Size5, tvBDC2Size5, tvBDC3Size5, tvBDC4Size5, tvBDC5Size5, tvBDC6Size5;

        tvBDC1Size1 = (TextView) findViewById(R.id.textScopeRangeFinderBDC1Size1);
        tvBDC2Size1 = (TextView) findViewById(R.id.textScopeRangeFinderBDC2Size1);
        tvBDC3Size1 = (TextView) findViewById(R.id.textScopeRangeFinderBDC3Size1);
        tvBDC4Size1 = (TextView) findViewById(R.id.textScopeRangeFinderBDC4Size1);
        tvBDC5Size1 = (TextView) findViewById(R.id.textScopeRangeFinderBDC5Size1);
        tvBDC6Size1 = (TextView) findViewById(R.id.textScopeRangeFinderBDC6Size1);
        tvBDC1Size2 = (TextView) findViewById(R.id.textScopeRangeFinderBDC1Size2);
        tvBDC2Size2 = (TextView) findViewById(R.id.textScopeRangeFinderBDC2Size2);
        tvBDC3Size2 = (TextView) findViewById(R.id.textScopeRangeFinderBDC3Size2);
        tvBDC4Size2 = (TextView) findViewById(R.id.textScopeRangeFinderBDC4Size2);
        tvBDC5Size2 = (TextView) findViewById(R.id.textScopeRangeFinderBDC5Size2);
        tvBDC6Size2 = (TextView) findViewById(R.id.textScopeRangeFinderBDC6Size2);
        tvBDC1Size3 = (TextView) findViewById(R.id.textScopeRangeFinderBDC1Size3);
        tvBDC2Size3 = (TextView) findViewById(R.id.textScopeRangeFinderBDC2Size3);
        tvBDC3Size3 = (TextView) findViewById(R.id.textScopeRangeFinderBDC3Size3);
        tvBDC4Size3 = (TextView) findViewById(R.id.textScopeRangeFinderBDC4Size3);
        tvBDC5Size3 = (TextView) findViewById(R.id.textScopeRangeFinderBDC5Size3);
        tvBDC6Size3 = (TextView) findViewById(R.id.textScopeRangeFinderBDC6Size3);
        tvBDC1Size4 = (TextView) findViewById(R.id.textScopeRangeFinderBDC1Size4);
        tvBDC2Size4 = (TextView) findViewById(R.id.textScopeRangeFinderBDC2Size4);
        tvBDC3Size4 = (TextView) findViewById(R.id.textScopeRangeFinderBDC3Size4);
        tvBDC4Size4 = (TextView) findViewById(R.id.textScopeRangeFinderBDC4Size4);
        tvBDC5Size4 = (TextView) findViewById(R.id.textScopeRangeFinderBDC5Size4);
        tvBDC6Size4 = (TextView) findViewById(R.id.textScopeRangeFinderBDC6Size4);
        tvBDC1Size5 = (TextView) findViewById(R.id.textScopeRangeFinderBDC1Size5);
        tvBDC2Size5 = (TextView) findViewById(R.id.textScopeRangeFinderBDC2Size5);
        tvBDC3Size5 = (TextView) findViewById(R.id.textScopeRangeFinderBDC3Size5);
        tvBDC4Size5 = (TextView) findViewById(R.id.textScopeRangeFinderBDC4Size5);
        tvBDC5Size5 = (TextView) findViewById(R.id.textScopeRangeFinderBDC5Size5);
        tvBDC6Size5 = (TextView) findViewById(R.id.textScopeRangeFinderBDC6Size5);
        // Cells are set to "" rather than "0", so an uncomputed cell is told apart from a computed
        // zero range.
        tvBDC1Size1.setText("");
        tvBDC2Size1.setText("");
        tvBDC3Size1.setText("");
        tvBDC4Size1.setText("");
        tvBDC5Size1.setText("");
        tvBDC6Size1.setText("");
        tvBDC1Size2.setText("");
        tvBDC2Size2.setText("");
        tvBDC3Size2.setText("");
        tvBDC4Size2.setText("");
        tvBDC5Size2.setText("");
        tvBDC6Size2.setText("");
        tvBDC1Size3.setText("");
        tvBDC2Size3.setText("");
        tvBDC3Size3.setText("");
        tvBDC4Size3.setText("");
        tvBDC5Size3.setText("");
        tvBDC6Size3.setText("");
        tvBDC1Size4.setText("");
        tvBDC2Size4.setText("");
        tvBDC3Size4.setText("");
        tvBDC4Size4.setText("");
        tvBDC5Size4.setText("");
        tvBDC6Size4.setText("");
        tvBDC1Size5.setText("");
        tvBDC2Size5.setText("");
        tvBDC3Size5.setText("");
        tvBDC4Size5.setText("");
        tvBDC5Size5.setText("");
        tvBDC6Size5.setText("");
    }

    /**
     * Same hand-off as showAngleUnitsLabel, but with a RangeFinderUnitsLabelThread.
     */
    protected void showInputUnitsLabels(String inputUnits) {
        // The inputUnits argument goes to the new object, and the field of the same name is not
        // touched here.
        this.runOnUiThread(new RangeFinderUnitsLabelThread(this, inputUnits));
    }

    /**
     * Returns true only when the magnification text is not empty, parses as a double, and is not
     * equal to 0.0. Each of the three failures shows its own toast and returns false.
     */
    protected boolean validatePower() {
        boolean resultFlag = false;
        String tempString;

        EditText editText;
        editText = (EditText) findViewById(R.id.EditScopeRangeFinderPower);
        tempString = editText.getText().toString();
        // Only truly empty text gets this message. A single space is not empty, so it reaches
        // parseDouble, throws, and shows the "must be a number" toast.
        if (tempString.isEmpty()) {
            Toast.makeText(getApplicationContext(), "Scope Power cannot be blank!", Toast.LENGTH_SHORT).show();
        } else {
            try {
                // The parsed value is boxed into the field before the zero test, so power holds
                // 0.0 after a zero entry even though the method returns false.
                power = Double.parseDouble(tempString);
                // This unboxes power for the compare, which cannot hit null here since the line
                // above has just set it.
                if (power == 0.0) {
                    Toast.makeText(getApplicationContext(), "Scope Power must be greater than 0!", Toast.LENGTH_SHORT).show();
                } else {
                    resultFlag = true;
                }
            } catch (Exception excep) {
                Toast.makeText(getApplicationContext(), "Scope Power must be a number!", Toast.LENGTH_SHORT).show();
            }
        }
        return resultFlag;
    }

    /**
     * Fills up to 30 result cells. The magnification check and the angle check both run before
     * either result is tested, so one press can show toasts from both. Results are written only
     * when both pass. Each of the five target rows is parsed on its own: a bad row shows a toast
     * and stays blank, while the other rows are still filled.
     */
    protected void computeScopeBdcRanges() {
        NumberFormat myFormat = NumberFormat.getInstance();
        // With no fraction digits, the default half-even rounding applies, so 429.7 shows as
        // "430". The default locale's grouping stays on, so 1250.4 shows as "1,250" in a locale
        // that groups with commas.
        myFormat.setMaximumFractionDigits(0);
        TextView textView;
        EditText editText;
        double targetSize = 0.0;
        List<Double> bdcScopeDistances;
        List<Double> targetScopeAngleValues;
        boolean scopeOk;
        double tempValue;
        String tempString;
        int angleValueCount;

        // Runs before countAngleValues, so a bad magnification still lets the angle fields be read
        // and the bdc fields be updated.
        scopeOk = validatePower();
        bdcScopeDistances = new ArrayList<Double>();

        targetScopeAngleValues = new ArrayList<Double>();
        // reset bdc1 before the angle values are read
        bdc1Angle = 0.0;
        angleValueCount = countAngleValues();
        // The count decides how many angles are taken, always starting at BDC1 and going in order,
        // up to the last positive one. targetScopeAngleValues ends with exactly
        // angleValueCount entries, and the distance loops rely on that for get(i).
        if (angleValueCount > 0) {
            tempValue = bdc1Angle;
            targetScopeAngleValues.add(tempValue);
        }
        if (angleValueCount > 1) {
            tempValue = bdc2Angle;
            targetScopeAngleValues.add(tempValue);
        }
        if (angleValueCount > 2) {
            tempValue = bdc3Angle;
            targetScopeAngleValues.add(tempValue);
        }
        if (angleValueCount > 3) {
            tempValue = bdc4Angle;
            targetScopeAngleValues.add(tempValue);
        }
        if (angleValueCount > 4) {
            tempValue = bdc5Angle;
            targetScopeAngleValues.add(tempValue);
        }
        if (angleValueCount > 5) {
            tempValue = bdc6Angle;
            targetScopeAngleValues.add(tempValue);
        }

        // The list built above has exactly angleValueCount entries. Every loop below uses that
        // count as its bound, so get(i) stays in range.
        if (scopeOk && angleValueCount > 0) {
            TextView tvBDC1Size1, tvBDC2Size1, tvBDC3Size1, tvBDC4Size1, tvBDC5Size1, tvBDC6Size1;
            TextView tvBDC1Size2, tvBDC2Size2, tvBDC3Size2, tvBDC4Size2, tvBDC5Size2, tvBDC6Size2;
            TextView tvBDC1Size3, tvBDC2Size3, tvBDC3Size3, tvBDC4Size3, tvBDC5Size3, tvBDC6Size3;
            TextView tvBDC1Size4, tvBDC2Size4, tvBDC3Size4, tvBDC4Size4, tvBDC5Size4, tvBDC6Size4;
            TextView tvBDC1Size5, tvBDC2Size5, tvBDC3Size5, tvBDC4Size5, tvBDC5Size5, tvBDC6Size5;
            EditText editTextTargetSize1, editTextTargetSize2, editTextTargetSize3, editTextTargetSize4, editTextTargetSize5;

            tvBDC1Size1 = (TextView) findViewById(R.id.textScopeRangeFinderBDC1Size1);
            tvBDC2Size1 = (TextView) findViewById(R.id.textScopeRangeFinderBDC2Size1);
            tvBDC3Size1 = (TextView) findViewById(R.id.textScopeRangeFinderBDC3Size1);
            tvBDC4Size1 = (TextView) findViewById(R.id.textScopeRangeFinderBDC4Size1);
            tvBDC5Size1 = (TextView) findViewById(R.id.textScopeRangeFinderBDC5Size1);
            tvBDC6Size1 = (TextView) findViewById(R.id.textScopeRangeFinderBDC6Size1);
            tvBDC1Size2 = (TextView) findViewById(R.id.textScopeRangeFinderBDC1Size2);
            tvBDC2Size2 = (TextView) findViewById(R.id.textScopeRangeFinderBDC2Size2);
            tvBDC3Size2 = (TextView) findViewById(R.id.textScopeRangeFinderBDC3Size2);
            tvBDC4Size2 = (TextView) findViewById(R.id.textScopeRangeFinderBDC4Size2);
            tvBDC5Size2 = (TextView) findViewById(R.id.textScopeRangeFinderBDC5Size2);
            tvBDC6Size2 = (TextView) findViewById(R.id.textScopeRangeFinderBDC6Size2);
            tvBDC1Size3 = (TextView) findViewById(R.id.textScopeRangeFinderBDC1Size3);
            tvBDC2Size3 = (TextView) findViewById(R.id.textScopeRangeFinderBDC2Size3);
            tvBDC3Size3 = (TextView) findViewById(R.id.textScopeRangeFinderBDC3Size3);
            tvBDC4Size3 = (TextView) findViewById(R.id.textScopeRangeFinderBDC4Size3);
            tvBDC5Size3 = (TextView) findViewById(R.id.textScopeRangeFinderBDC5Size3);
            tvBDC6Size3 = (TextView) findViewById(R.id.textScopeRangeFinderBDC6Size3);
            tvBDC1Size4 = (TextView) findViewById(R.id.textScopeRangeFinderBDC1Size4);
            tvBDC2Size4 = (TextView) findViewById(R.id.textScopeRangeFinderBDC2Size4);
            tvBDC3Size4 = (TextView) findViewById(R.id.textScopeRangeFinderBDC3Size4);
            tvBDC4Size4 = (TextView) findViewById(R.id.textScopeRangeFinderBDC4Size4);
            tvBDC5Size4 = (TextView) findViewById(R.id.textScopeRangeFinderBDC5Size4);
            tvBDC6Size4 = (TextView) findViewById(R.id.textScopeRangeFinderBDC6Size4);
            tvBDC1Size5 = (TextView) findViewById(R.id.textScopeRangeFinderBDC1Size5);
            tvBDC2Size5 = (TextView) findViewById(R.id.textScopeRangeFinderBDC2Size5);
            tvBDC3Size5 = (TextView) findViewById(R.id.textScopeRangeFinderBDC3Size5);
            tvBDC4Size5 = (TextView) findViewById(R.id.textScopeRangeFinderBDC4Size5);
            tvBDC5Size5 = (TextView) findViewById(R.id.textScopeRangeFinderBDC5Size5);
            tvBDC6Size5 = (TextView) findViewById(R.id.textScopeRangeFinderBDC6Size5);
            editTextTargetSize1 = (EditText) findViewById(R.id.EditScopeRangeFinderTargetSize1);
            editTextTargetSize2 = (EditText) findViewById(R.id.EditScopeRangeFinderTargetSize2);
            editTextTargetSize3 = (EditText) findViewById(R.id.EditScopeRangeFinderTargetSize3);
            editTextTargetSize4 = (EditText) findViewById(R.id.EditScopeRangeFinderTargetSize4);
            editTextTargetSize5 = (EditText) findViewById(R.id.EditScopeRangeFinderTargetSize5);

            // set target size
            editText = editTextTargetSize1;
            // sizeParsed turns false only when the text does not parse. An empty field also throws
            // NumberFormatException, so a blank target size gets a toast. A parsed size of zero or
            // less leaves the row blank with no message.
            boolean sizeParsed = true;
            try {
                // Double.parseDouble trims surrounding whitespace, so " 18 " parses as 18.
                tempValue = Double.parseDouble(editText.getText().toString());
            } catch (Exception excep) {
                tempValue = 0.0;
                sizeParsed = false;
                Toast.makeText(getApplicationContext(), "Target Size 1 must be a number!", Toast.LENGTH_SHORT).show();
            }
            if (sizeParsed) {
                targetSize = tempValue;

                // Only sizes above zero get ranges, so a zero or negative size leaves row 1 blank
                // from clearResultFields.
                if (targetSize > 0.0) {
                    // calculate and set bdc distances
                    for (int i = 0; i < angleValueCount; i++) {
                        tempValue = computeDistance(targetSize, targetScopeAngleValues.get(i));
                        bdcScopeDistances.add(tempValue);
                    }
                    // At each pass only the cell whose index equals i is written, so each of the
                    // first angleValueCount cells is written once. The size guards always hold,
                    // because the list length equals the loop bound.
                    for (int i = 0; i < angleValueCount; i++) {
                        textView = tvBDC1Size1;
                        if (i == 0) {
                            tempValue = bdcScopeDistances.get(0);
                            tempString = myFormat.format(tempValue);
                            textView.setText(tempString);
                        }
                        textView = tvBDC2Size1;
                        if (i == 1) {
                            tempValue = bdcScopeDistances.get(1);
                            tempString = myFormat.format(tempValue);
                            textView.setText(tempString);
                        }
                        textView = tvBDC3Size1;
                        if (i == 2 && bdcScopeDistances.size() > 2) {
                            tempValue = bdcScopeDistances.get(2);
                            tempString = myFormat.format(tempValue);
                            textView.setText(tempString);
                        }
                        textView = tvBDC4Size1;
                        if (i == 3 && bdcScopeDistances.size() > 3) {
                            tempValue = bdcScopeDistances.get(3);
                            tempString = myFormat.format(tempValue);
                            textView.setText(tempString);
                        }
                        textView = tvBDC5Size1;
                        if (i == 4 && bdcScopeDistances.size() > 4) {
                            tempValue = bdcScopeDistances.get(4);
                            tempString = myFormat.format(tempValue);
                            textView.setText(tempString);
                        }
                        textView = tvBDC6Size1;
                        if (i == 5 && bdcScopeDistances.size() > 5) {
                            tempValue = bdcScopeDistances.get(5);
                            tempString = myFormat.format(tempValue);
                            textView.setText(tempString);
                        }
                    }
                }
            }
            // reset lists for next target size entry
            bdcScopeDistances.clear();

            // Row 2 follows the same steps as row 1: parse, skip sizes at or below zero, compute
            // one distance per angle, write cells, clear.
            editText = editTextTargetSize2;
            sizeParsed = true;
            try {
                tempValue = Double.parseDouble(editText.getText().toString());
            } catch (Exception excep) {
                tempValue = 0.0;
                sizeParsed = false;
                Toast.makeText(getApplicationContext(), "Target Size 2 must be a number!", Toast.LENGTH_SHORT).show();
            }

            if (sizeParsed) {
                targetSize = tempValue;
                if (targetSize > 0.0) {
                    // calculate and set bdc distances
                    for (int i = 0; i < angleValueCount; i++) {
                        tempValue = computeDistance(targetSize, targetScopeAngleValues.get(i));
                        bdcScopeDistances.add(tempValue);
                    }
                    for (int i = 0; i < angleValueCount; i++) {
                        textView = tvBDC1Size2;
                        if (i == 0) {
                            tempValue = bdcScopeDistances.get(0);
                            tempString = myFormat.format(tempValue);
                            textView.setText(tempString);
                        }
                        textView = tvBDC2Size2;
                        if (i == 1) {
                            tempValue = bdcScopeDistances.get(1);
                            tempString = myFormat.format(tempValue);
                            textView.setText(tempString);
                        }
                        textView = tvBDC3Size2;
                        if (i == 2 && bdcScopeDistances.size() > 2) {
                            tempValue = bdcScopeDistances.get(2);
                            tempString = myFormat.format(tempValue);
                            textView.setText(tempString);
                        }
                        textView = tvBDC4Size2;
                        if (i == 3 && bdcScopeDistances.size() > 3) {
                            tempValue = bdcScopeDistances.get(3);
                            tempString = myFormat.format(tempValue);
                            textView.setText(tempString);
                        }
                        textView = tvBDC5Size2;
                        if (i == 4 && bdcScopeDistances.size() > 4) {
                            tempValue = bdcScopeDistances.get(4);
                            tempString = myFormat.format(tempValue);
                            textView.setText(tempString);
                        }
                        textView = tvBDC6Size2;
                        if (i == 5 && bdcScopeDistances.size() > 5) {
                            tempValue = bdcScopeDistances.get(5);
                            tempString = myFormat.format(tempValue);
                            textView.setText(tempString);
                        }
                    }
                }
            }
            // reset lists for next target size entry
            bdcScopeDistances.clear();

            editText = editTextTargetSize3;
            sizeParsed = true;
            try {
                tempValue = Double.parseDouble(editText.getText().toString());
            } catch (Exception excep) {
                tempValue = 0.0;
                sizeParsed = false;
                Toast.makeText(getApplicationContext(), "Target Size 3 must be a number!", Toast.LENGTH_SHORT).show();
            }
            if (sizeParsed) {
                targetSize = tempValue;
                if (targetSize > 0.0) {
                    // calculate and set bdc distances
                    for (int i = 0; i < angleValueCount; i++) {
                        tempValue = computeDistance(targetSize, targetScopeAngleValues.get(i));
                        bdcScopeDistances.add(tempValue);
                    }
                    // Row 3 writes its cells straight from the list length instead of looping over
                    // i. A cell for BDC n is set when the list holds at least n entries, which
                    // gives the same cells as the loop used in the other rows.
                    textView = tvBDC1Size3;
                    if (bdcScopeDistances.size() > 0) {
                        tempValue = bdcScopeDistances.get(0);
                        tempString = myFormat.format(tempValue);
                        textView.setText(tempString);
                    }
                    textView = tvBDC2Size3;
                    if (bdcScopeDistances.size() > 1) {
                        tempValue = bdcScopeDistances.get(1);
                        tempString = myFormat.format(tempValue);
                        textView.setText(tempString);
                    }
                    textView = tvBDC3Size3;
                    if (bdcScopeDistances.size() > 2) {
                        tempValue = bdcScopeDistances.get(2);
                        tempString = myFormat.format(tempValue);
                        textView.setText(tempString);
                    }
                    textView = tvBDC4Size3;
                    if (bdcScopeDistances.size() > 3) {
                        tempValue = bdcScopeDistances.get(3);
                        tempString = myFormat.format(tempValue);
                        textView.setText(tempString);
                    }
                    textView = tvBDC5Size3;
                    if (bdcScopeDistances.size() > 4) {
                        tempValue = bdcScopeDistances.get(4);
                        tempString = myFormat.format(tempValue);
                        textView.setText(tempString);
                    }
                    textView = tvBDC6Size3;
                    if (bdcScopeDistances.size() > 5) {
                        tempValue = bdcScopeDistances.get(5);
                        tempString = myFormat.format(tempValue);
                        textView.setText(tempString);
                    }
                }
            }
            // reset lists for next target size entry
            bdcScopeDistances.clear();

            // Row 4 uses the same loop form as rows 1 and 2.
            editText = editTextTargetSize4;
            sizeParsed = true;
            try {
                tempValue = Double.parseDouble(editText.getText().toString());
            } catch (Exception excep) {
                tempValue = 0.0;
                sizeParsed = false;
                Toast.makeText(getApplicationContext(), "Target Size 4 must be a number!", Toast.LENGTH_SHORT).show();
            }
            if (sizeParsed) {
                targetSize = tempValue;
                if (targetSize > 0.0) {
                    // calculate and set bdc distances
                    for (int i = 0; i < angleValueCount; i++) {
                        tempValue = computeDistance(targetSize, targetScopeAngleValues.get(i));
                        bdcScopeDistances.add(tempValue);
                    }
                    for (int i = 0; i < angleValueCount; i++) {
                        textView = tvBDC1Size4;
                        if (i == 0) {
                            tempValue = bdcScopeDistances.get(0);
                            tempString = myFormat.format(tempValue);
                            textView.setText(tempString);
                        }
                        textView = tvBDC2Size4;
                        if (i == 1) {
                            tempValue = bdcScopeDistances.get(1);
                            tempString = myFormat.format(tempValue);
                            textView.setText(tempString);
                        }
                        textView = tvBDC3Size4;
                        if (i == 2 && bdcScopeDistances.size() > 2) {
                            tempValue = bdcScopeDistances.get(2);
                            tempString = myFormat.format(tempValue);
                            textView.setText(tempString);
                        }
                        textView = tvBDC4Size4;
                        if (i == 3 && bdcScopeDistances.size() > 3) {
                            tempValue = bdcScopeDistances.get(3);
                            tempString = myFormat.format(tempValue);
                            textView.setText(tempString);
                        }
                        textView = tvBDC5Size4;
                        if (i == 4 && bdcScopeDistances.size() > 4) {
                            tempValue = bdcScopeDistances.get(4);
                            tempString = myFormat.format(tempValue);
                            textView.setText(tempString);
                        }
                        textView = tvBDC6Size4;
                        if (i == 5 && bdcScopeDistances.size() > 5) {
                            tempValue = bdcScopeDistances.get(5);
                            tempString = myFormat.format(tempValue);
                            textView.setText(tempString);
                        }
                    }
                }
            }
            // reset lists for next target size entry
            bdcScopeDistances.clear();

            // Row 5 is the last row. The list is not cleared after it, because it is a local that
            // is rebuilt on the next call.
            editText = editTextTargetSize5;
            sizeParsed = true;
            try {
                tempValue = Double.parseDouble(editText.getText().toString());
            } catch (Exception excep) {
                tempValue = 0.0;
                sizeParsed = false;
                Toast.makeText(getApplicationContext(), "Target Size 5 must be a number!", Toast.LENGTH_SHORT).show();
            }
            if (sizeParsed) {
                targetSize = tempValue;
                if (targetSize > 0.0) {
                    // calculate and set bdc distances
                    for (int i = 0; i < angleValueCount; i++) {
                        tempValue = computeDistance(targetSize, targetScopeAngleValues.get(i));
                        bdcScopeDistances.add(tempValue);
                    }
                    for (int i = 0; i < angleValueCount; i++) {
                        textView = tvBDC1Size5;
                        if (i == 0) {
                            tempValue = bdcScopeDistances.get(0);
                            tempString = myFormat.format(tempValue);
                            textView.setText(tempString);
                        }
                        textView = tvBDC2Size5;
                        if (i == 1) {
                            tempValue = bdcScopeDistances.get(1);
                            tempString = myFormat.format(tempValue);
                            textView.setText(tempString);
                        }
                        textView = tvBDC3Size5;
                        if (i == 2 && bdcScopeDistances.size() > 2) {
                            tempValue = bdcScopeDistances.get(2);
                            tempString = myFormat.format(tempValue);
                            textView.setText(tempString);
                        }
                        textView = tvBDC4Size5;
                        if (i == 3 && bdcScopeDistances.size() > 3) {
                            tempValue = bdcScopeDistances.get(3);
                            tempString = myFormat.format(tempValue);
                            textView.setText(tempString);
                        }
                        textView = tvBDC5Size5;
                        if (i == 4 && bdcScopeDistances.size() > 4) {
                            tempValue = bdcScopeDistances.get(4);
                            tempString = myFormat.format(tempValue);
                            textView.setText(tempString);
                        }
                        textView = tvBDC6Size5;
                        if (i == 5 && bdcScopeDistances.size() > 5) {
                            tempValue = bdcScopeDistances.get(5);
                            tempString = myFormat.format(tempValue);
                            textView.setText(tempString);
                        }
                    }
                }
            }
        }
    }

    /**
     * Fills the input-units spinner with four choices in fixed order, so positions 0 to 3 are
     * yards, feet, meters with inches and meters with centimeters. ScopeRangeUnitListener is built
     * with this activity.
     */
    public void setupInputUnitsSpinner() {
        inputUnitsSpinner = (Spinner) findViewById(R.id.SpinnerScopeRangFinderInputUnits);
        // add items to list for spinner
        List<String> inputUnitList = new ArrayList<String>();
        inputUnitList.add("Yards, Inches");
        inputUnitList.add("Feet, Inches");
        inputUnitList.add("Meters, Inches");
        inputUnitList.add("Meters, Centimeter");
        // create adapter
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, inputUnitList);
        // set layout for list items
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // configure spinner with adapter
        inputUnitsSpinner.setAdapter(dataAdapter);
        // register listener
        inputUnitsSpinner.setOnItemSelectedListener(new ScopeRangeUnitListener(this));
    }

    /**
     * Two choices, with MOA at position 0 and MIL at position 1. The MOA default of the angleUnit
     * field sits at the first position. ScopeAngleUnitListener is built with this activity.
     */
    public void setupAngleUnitsSpinner() {
        angleUnitsSpinner = (Spinner) findViewById(R.id.SpinnerScopeRangeFinderAngleUnits);
        // add items to list for spinner
        List<String> inputUnitList = new ArrayList<String>();
        inputUnitList.add("MOA");
        inputUnitList.add("MIL");

        // create adapter
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, inputUnitList);
        // set layout for list items
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // configure spinner with adapter
        angleUnitsSpinner.setAdapter(dataAdapter);
        // register listener
        angleUnitsSpinner.setOnItemSelectedListener(new ScopeAngleUnitListener(this));
    }

    /* Checks if external storage is available for read and write */
    public boolean isExternalStorageMounted() {
        // MEDIA_MOUNTED means the storage is mounted with read and write access. A read-only
        // mount, such as MEDIA_MOUNTED_READ_ONLY, counts as not mounted here.
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        }
        return false;
    }

    public void onClickComputeScopeBDC(View view) {
        // The grid is cleared first, so any cell that the compute below does not reach ends up
        // blank instead of stale.
        this.clearResultFields();
        this.computeScopeBdcRanges();
    }

    public void onClickDoneScopeBDC(View view) {
        // Ends this screen. Nothing typed here is saved by this step.
        this.finish();
    }

    /**
     * Both branches call exportRangesCsv with the same arguments, and the only difference is the
     * toast shown first. saveCsvFile then makes its own storage check to choose between Downloads
     * and the app's files folder.
     */
    public void onClickSaveScopeBDC(View view) {
        if (isExternalStorageMounted()) {
            // export scope ranges csv file
            this.exportRangesCsv("1Shot", "ScopeRangeFinder.csv");
        } else {
            // problem with external storage
            Toast.makeText(getApplicationContext(), "No External Storage Device available!", Toast.LENGTH_SHORT).show();
            this.exportRangesCsv("1Shot", "ScopeRangeFinder.csv");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_scope_range_finder, menu);
        // Returning true lets the inflated menu show in the action bar.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Only the up arrow and the help entry are handled here.
        int id = menuItem.getItemId();
        switch (id) {
            case android.R.id.home:
                // This is called when the Home (Up) button is pressed
                // in the Action Bar.

                NavUtils.navigateUpFromSameTask(this);
                return true;

            case R.id.Scope_Range_Finder_Help:
                // Opens ViewWebContentActivity with the help page name under the "fileName" extra
                // key.
                Intent myIntent = new Intent(com.drasaren.ballistics.utilities.ScopeRangeFinderActivity.this, ViewWebContentActivity.class);
                myIntent.putExtra("fileName", "ScopeRangeFinderHelp.html");
                startActivity(myIntent);
                return true;
        }
        // Any other item goes to the Activity default handling, which returns false for items it
        // does not know.
        return super.onOptionsItemSelected(menuItem);
    }
}
