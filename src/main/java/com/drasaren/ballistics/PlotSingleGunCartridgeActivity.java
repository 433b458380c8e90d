/*
 * Shows a chart of one gun and cartridge pairing, such as bullet path, drop, velocity or energy
 * against distance, and can save it with the input data as a PDF page. onCreate reads the profile
 * ids, weather and unit choices from the launching Intent. It loads both profiles from the
 * database into one TrajectoryData, runs TrajectorySolver on it and copies the result into
 * trajectoryValues, converting units where needed. refreshPlot and updatePlot then build the
 * androidplot series and axis settings from shared fields. Each menu action changes one of those
 * fields, clears every series and rebuilds the chart through refreshPlot.
 */
package com.drasaren.ballistics;

import android.Manifest;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.androidplot.Plot;
import com.androidplot.ui.AnchorPosition;
import com.androidplot.ui.DynamicTableModel;
import com.androidplot.ui.SizeLayoutType;
import com.androidplot.ui.SizeMetrics;
import com.androidplot.ui.XLayoutStyle;
import com.androidplot.ui.YLayoutStyle;
import com.androidplot.util.PixelUtils;
import com.androidplot.xy.XYPlot;
import com.drasaren.ballistics.database.BallisticsDatabaseHelper;
import com.drasaren.ballistics.trajectory.TrajectoryData;
import com.drasaren.ballistics.trajectory.TrajectorySolver;
import com.drasaren.ballistics.utilities.SoundSpeedLimits;

import crl.android.pdfwriter.PDFWriter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Nearly all state lives in package-level fields that onCreate fills once and the menu handlers
 * change later. The plot is never updated in place: every change clears the XYPlot and adds each
 * series again from these fields.
 */
public class PlotSingleGunCartridgeActivity extends Activity {

    /**
     * The solver writes its results into trajectoryData, which also carries the gun, bullet and
     * atmosphere settings. That makes trajectoryData the single input and output object for one
     * computation.
     */
    TrajectorySolver trajectorySolver = new TrajectorySolver();
    TrajectoryData trajectoryData = new TrajectoryData();
    /**
     * Only the supersonic and subsonic limits are read from here, after updateFromTemperature has
     * been called with the current temperature.
     */
    SoundSpeedLimits atmosphere = new SoundSpeedLimits();    //get speed of sound and other weather data

    String displayUnits;
    String plotProperty;
    /**
     * Built while the field initialisers run, before onCreate, so the activity is passed as its
     * context before the activity is fully set up. It is queried only from the load methods.
     */
    BallisticsDatabaseHelper database = new BallisticsDatabaseHelper(this);
    /**
     * Raw lists of Double y-values, where the list index is the distance on the x-axis. Each holds
     * about 1100 points, which covers the largest plot range of 1000.
     */
    List trajectoryValues = new ArrayList<>(1101);
    List lineOfSightValues = new ArrayList<>(1101);
    List upperBoundValues = new ArrayList<>(1101);
    List lowerBoundValues = new ArrayList<>(1101);
    List transSonicValues = new ArrayList<>(1101);
    /**
     * Holds the string "200", "100" or another step setting from the caller; onCreate uses it only
     * to choose the first maxDistance.
     */
    String distanceInterval;
    int gunProfileId;
    int cartProfileId;
    double sightZeroYards;
    double sightHeight;
    double pressureHg = 29.92;
    double temperatureF = 59;
    double altitudeFt = 0;
    double dragCorrection = 1.0;
    double minHeight;
    double maxHeight;
    double speedOfSound;
    double transSonicRange;
    /**
     * Distance indices bounding the transonic band, converted to the display distance unit.
     * plotLimitedSeries fills the band between them.
     */
    int startIndex;
    int endIndex;
    private int maxDistance = 500;    // default plot range, set from the distance interval and by menu selection
    boolean pointBlankEnabled = false;
    boolean transSonicEnabled = false;
    int pointBlankInches = 6;
    /**
     * Solver step numbers where the upper and lower transonic speeds are crossed, set at the end
     * of loadCartridgeProfile and still counted in yards.
     */
    int maxRangeIndex;
    int minRangeIndex;
    XYPlot bulletPlot;
    String plotTitle;
    com.androidplot.xy.XYSeries trajectorySeries;
    com.androidplot.xy.XYSeries lineOfSightSeries;
    com.androidplot.xy.XYSeries upperBoundSeries;
    com.androidplot.xy.XYSeries lowerBoundSeries;
    com.androidplot.xy.XYSeries transSonicSeries;
    String gunName;
    String gunModel;
    String cartridgeName;
    String cartridgeModel;
    Double bulletWeight;
    Double bulletDiameter;
    Double g1Coefficient;
    Double muzzleVelocity;

    /**
     * The trajectory uses the same green for both its line and its fill paint.
     */
    int primaryColor = Color.rgb(0, 254, 15);
    int secondaryColor = Color.rgb(0, 254, 15);
    int transSonicLineColor = Color.rgb(200, 0, 0);
    int transSonicFillColor = Color.rgb(150, 0, 0);
    /**
     * Kept from onCreateOptionsMenu so onOptionsItemSelected and disablePointBlankMenu can find
     * sibling items and change their checked or enabled state.
     */
    Menu menu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The calls below run in a fixed order. The gun profile is loaded before the cartridge
        // profile, because the cartridge load runs the solver, which needs the sight data. Values
        // are then converted, the height range is computed, and only then are the series and axes
        // built.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plot_single_gun_cartridge);
        // turn on up arrow in ActionBar
        if (getActionBar() != null) {
            getActionBar().setDisplayHomeAsUpEnabled(true);
        }

        ActionBar mactionBar = getActionBar();
        if (mactionBar != null) {
            mactionBar.setTitle("Plot Gun/Cartridge Property");
        }
        // If the Intent lacks "GunProfileID", every setting keeps its field default and
        // displayUnits and plotProperty stay null.
        Bundle extras = getIntent().getExtras();
        if (extras.containsKey("GunProfileID")) {
            gunProfileId = extras.getInt("GunProfileID");
            cartProfileId = extras.getInt("CartProfileID");
            displayUnits = extras.getString("DisplayUnits");
            plotProperty = extras.getString("CartPlotProperty");
            distanceInterval = extras.getString("DistanceInterval");
            pressureHg = extras.getDouble("PressureHg");
            temperatureF = extras.getDouble("TempDegF");
            altitudeFt = extras.getDouble("AltitudeFt");
            dragCorrection = extras.getDouble("DragCorr");
            // Maps the table step to a plot range: "200" gives 1000, "100" gives 500, and any
            // other string gives 250.
            maxDistance = distanceInterval.equals("200") ? 1000 : distanceInterval.equals("100") ? 500 : 250;
        }
        bulletPlot = (XYPlot) findViewById(R.id.PlotBulletPathXYPlot);
        loadGunProfile(gunProfileId, trajectoryData);
        loadCartridgeProfile(cartProfileId, trajectoryData);
        // The solver's step type decides whether values are copied. Type 3 is needed for the yard
        // and meter unit sets and type 1 for feet. With any other combination trajectoryValues
        // stays empty.
        int trajectoryType = trajectoryData.getStepIncrement();
        int trajElements = trajectoryData.getNumberOfSteps();
        if (displayUnits.equals("METERS_CMETERS"))    //if units are metric and CM, use cm and m/sec, Joules
        {
            if (trajectoryType == 3) {
                // convert trans-sonic step indices from yards to meters
                double temp;
                // Step indices are yards, so multiplying by 0.9144 gives meters and the cast
                // truncates. For example, step 400 becomes 365.76 and then 365.
                temp = (maxRangeIndex * 0.9144d);
                startIndex = (int) temp;
                temp = (minRangeIndex * 0.9144d);
                endIndex = (int) temp;
                for (int i = 0; i < trajElements; i++) // resample yards to meters, index 0 is always kept
                {
                    // Drops about one yard sample in eleven, so the remaining samples fall near
                    // whole meters. i = 11 leaves a remainder of about 0.06 and is skipped, while
                    // i = 12 leaves about 1.06 and is kept. Every value after a dropped index
                    // moves one place left in the list.
                    if ((i == 0) || ((i % 1.094d) > 0.09d))
                    {
                        switch (plotProperty) {
                            case "BULLETDROP":
                            case "BULLETPATH":
                                // Inches times 2.54 gives centimetres. The velocity case uses
                                // 0.3048 to turn ft/s into m/s, and the energy case uses 1.35582
                                // to turn foot-pounds into joules.
                                trajectoryValues.add(Double.valueOf(trajectoryData.trajectoryValues[i]) * 2.54);    //use in, convert to cm
                                break;
                            case "VELOCITY":
                                trajectoryValues.add(Double.valueOf(trajectoryData.trajectoryValues[i]) * 0.3048);    //convert FPS to mPS for plot
                                break;
                            case "ENERGY":
                                trajectoryValues.add(Double.valueOf(trajectoryData.trajectoryValues[i]) * 1.35582);
                                break; //convert to metric Joules
                            default:
                                trajectoryValues.add(Double.valueOf(trajectoryData.trajectoryValues[i]));
                                break;
                        }
                    } else {
                        Log.i("resample-index skipped:", Integer.toString(i));
                    }
                }
            }
        } else if (displayUnits.equals("METERS_INCHES"))    //if units are metric distances with in and ft/sec, FtLbs
        {
            if (trajectoryType == 3) {
                // convert trans-sonic step indices from yards to meters
                double temp;
                temp = (maxRangeIndex * 0.9144d);
                startIndex = (int) temp;
                temp = (minRangeIndex * 0.9144d);
                endIndex = (int) temp;
                for (int i = 0; i < trajElements; i++) // resample yards to meters, index 0 is always kept
                {
                    if ((i == 0) || ((i % 1.094d) > 0.09d))
                    {
                        // In meters-with-inches mode only the distance axis is resampled; heights,
                        // speeds and energies keep their inch, ft/s and ft-lb values.
                        trajectoryValues.add(Double.valueOf(trajectoryData.trajectoryValues[i]));    //use in and FPS
                    } else {
                        Log.i("resample-index skipped:", Integer.toString(i));
                    }
                }
            }
        } else if (displayUnits.equals("FEET_INCHES"))    //if units are ft & in use in and ft/sec, FtLbs
        {
            // Feet mode copies every solver step unchanged, so each list index is one foot.
            if (trajectoryType == 1) {
                startIndex = maxRangeIndex;
                endIndex = minRangeIndex;
                for (int i = 0; i < trajElements; i++) {
                    trajectoryValues.add(Double.valueOf(trajectoryData.trajectoryValues[i]));
                }
            }
        } else    //else must be Yards & inches, use in for plot units
        {
            if (trajectoryType == 3)
            {
                // Yards mode copies unchanged as well. startIndex takes the upper-speed step and
                // endIndex the lower-speed step, so the band is filled from the first to the
                // second.
                startIndex = maxRangeIndex;
                endIndex = minRangeIndex;
                for (int i = 0; i < trajElements; i++) {
                    trajectoryValues.add(Double.valueOf(trajectoryData.trajectoryValues[i]));
                }
            }
        }

        // find min and max height over the plotted range
        computeHeightRange(maxDistance, trajectoryValues);
        // minHeight and maxHeight must be set before this point, because the transonic band and
        // the axis bounds are both placed from them.
        String gunCartridge = buildTitle(trajectoryData);
        plotSeries(trajectoryValues, trajectorySeries, gunCartridge, primaryColor, secondaryColor);
        // The legend text puts the speed band in the display units. In metric modes fps is
        // multiplied by 0.3048, so 1116.4 becomes 340.3 mps. Formatting keeps at most one decimal.
        if (transSonicEnabled) {
            String unitSystem = " mps";
            NumberFormat df = NumberFormat.getInstance();
            df.setMaximumFractionDigits(1);
            String speedOfSoundString;
            String transSonicRangeString;
            if ((displayUnits.equals("FEET_INCHES")) || (displayUnits.equals("YARDS_INCHES"))) {
                speedOfSoundString = df.format(speedOfSound);
                transSonicRangeString = df.format(transSonicRange);
                unitSystem = " fps";
                speedOfSoundString = speedOfSoundString + unitSystem;
                transSonicRangeString = transSonicRangeString + unitSystem;
            } else    //else metric mps
            {
                speedOfSoundString = df.format(speedOfSound * 0.3048d);
                transSonicRangeString = df.format(transSonicRange * 0.3048d);    //convert fps to mps
                speedOfSoundString = speedOfSoundString + unitSystem;
                transSonicRangeString = transSonicRangeString + unitSystem;
            }
            String transSonicRegionString = "Trans-Sonic Region: " + speedOfSoundString + " - " + transSonicRangeString;
            plotLimitedSeries(transSonicValues, transSonicSeries, maxDistance, transSonicRegionString, transSonicLineColor, transSonicFillColor);
        }

        // Puts the legend in a fixed table of one column by two rows, which leaves room for the
        // trajectory and transonic entries.
        DynamicTableModel segment1 = new DynamicTableModel(1, 2);
        bulletPlot.getLegendWidget().setTableModel(segment1);

        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;
        // The legend box is 200 px high and 65% of the screen wide; a 1080 px wide display gives
        // 702 px. Its bottom margin is 10% of the screen height.
        int widthPercentage = (int) (width * 0.65d);                // 65% of screen width
        SizeMetrics sizeMetrics = new SizeMetrics(200f, SizeLayoutType.ABSOLUTE, widthPercentage, SizeLayoutType.ABSOLUTE);
        int heightPercentage = (int) (height * 0.1d);                // 10% of screen height
        bulletPlot.getLegendWidget().setSize(sizeMetrics);
        Paint blackPaint = new Paint();
        blackPaint.setColor(Color.BLACK);
        bulletPlot.getLegendWidget().setTextPaint(blackPaint);
        bulletPlot.getLegendWidget().setMarginBottom(heightPercentage);
        bulletPlot.getLegendWidget().setIconSizeMetrics(new SizeMetrics(20f, SizeLayoutType.ABSOLUTE, 20f, SizeLayoutType.ABSOLUTE));
        // A colour value of 0 has zero alpha, so the area outside the white graph widget shows
        // whatever is behind the plot.
        int fullyTransparent = 0;
        bulletPlot.getBackgroundPaint().setColor(fullyTransparent);
        bulletPlot.setBackgroundColor(fullyTransparent);
        bulletPlot.setBorderStyle(Plot.BorderStyle.NONE, null, null);
        Paint whitePaint = new Paint();
        whitePaint.setColor(Color.WHITE);
        bulletPlot.setBorderPaint(whitePaint);
        bulletPlot.setPlotMargins(10, 10, 0, 10);

        bulletPlot.setPlotPadding(0, 0, 0, 0);
        bulletPlot.getGraphWidget().setPaddingLeft(20);
        bulletPlot.getGraphWidget().setPaddingBottom(10);
        bulletPlot.setGridPadding(0, 20, 20, 0);
        bulletPlot.getGraphWidget().getBackgroundPaint().setColor(Color.WHITE);
        bulletPlot.getGraphWidget().getGridBackgroundPaint().setColor(Color.WHITE);
        bulletPlot.getGraphWidget().getDomainLabelPaint().setColor(Color.BLACK);
        bulletPlot.getGraphWidget().getRangeLabelPaint().setColor(Color.BLACK);
        bulletPlot.getGraphWidget().getDomainOriginLinePaint().setColor(Color.BLACK);
        bulletPlot.getGraphWidget().getRangeOriginLinePaint().setColor(Color.BLACK);
        bulletPlot.getDomainLabelWidget().getLabelPaint().setColor(Color.BLACK);
        bulletPlot.getRangeLabelWidget().getLabelPaint().setColor(Color.BLACK);
        bulletPlot.getTitleWidget().getLabelPaint().setColor(Color.BLACK);
        bulletPlot.getTitleWidget().setPaddingBottom(10);
        bulletPlot.getTitleWidget().setMarginTop(10);
        bulletPlot.getRangeLabelWidget().setMarginLeft(10);
        bulletPlot.getRangeLabelWidget().setPaddingRight(10);
        bulletPlot.getDomainLabelWidget().setMarginBottom(10);
        bulletPlot.getDomainLabelWidget().setPaddingTop(10);
        XLayoutStyle xlStyle = XLayoutStyle.ABSOLUTE_FROM_CENTER;
        YLayoutStyle ylStyle = YLayoutStyle.RELATIVE_TO_BOTTOM;
        bulletPlot.getDomainLabelWidget().position(0f, xlStyle, 0f, ylStyle, AnchorPosition.BOTTOM_MIDDLE);
        // Axis labels must come first, because they reset plotTitle, which updatePlot then appends
        // to and applies. The line-of-sight and point-blank lists must be filled before updatePlot
        // wraps them in series.
        updateAxisLabels();
        clearLineOfSight();                 // zero line of sight series
        updatePointBlankLines();
        updatePlot();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 100 matches the request made when saving. The results follow the requested order,
        // read then write. Either grant counts, and a denial closes the activity. An interrupted
        // request delivers empty results, a cancellation that changes nothing.
        if (requestCode == 100 && grantResults.length > 0) {
            if ((grantResults[0] == PackageManager.PERMISSION_GRANTED) || (grantResults[1] == PackageManager.PERMISSION_GRANTED)) {
                Toast.makeText(this, "Permission granted. Please Save Again", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(this, "Permission was denied. Change Apps Permission setting.", Toast.LENGTH_LONG).show();
                finish();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.plot_single_gun_cartridge, menu);
        // The menu reference is kept for later lookups. For BULLETPATH the point-blank radius
        // items start disabled, and the enable toggle turns them on later.
        this.menu = menu;
        if (plotProperty.equals("BULLETPATH")) {
            disablePointBlankMenu();
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every sibling item is looked up on each call, because the radius and distance groups are
        // kept exclusive by hand through setChecked.
        MenuItem selectItem1 = menu.findItem(R.id.MaxDistance250Rad1);
        MenuItem selectItem2 = menu.findItem(R.id.MaxDistance500Rad2);
        MenuItem selectItem3 = menu.findItem(R.id.MaxDistance1000Rad3);
        MenuItem pbRadius6Item = menu.findItem(R.id.plot_options_point_blank_6inches);
        MenuItem pbRadius8Item = menu.findItem(R.id.plot_options_point_blank_8inches);
        MenuItem pbRadius10Item = menu.findItem(R.id.plot_options_point_blank_10inches);
        Intent webIntent;
        // Handle item selection
        switch (item.getItemId()) {
            // The three distance items behave as a radio group. Each one checks itself, unchecks
            // the other two and sets the x range. The point-blank lists do not depend on distance,
            // so they are not rebuilt here.
            case R.id.MaxDistance250Rad1:
                item.setChecked(true);
                selectItem2.setChecked(false);
                selectItem3.setChecked(false);
                maxDistance = 250;
                // clear removes every series, including transonic and line-of-sight. refreshPlot
                // adds them back, and redraw then paints the result.
                bulletPlot.clear();
                refreshPlot();
                bulletPlot.redraw();
                return true;
            case R.id.MaxDistance500Rad2:
                item.setChecked(true);
                selectItem1.setChecked(false);
                selectItem3.setChecked(false);
                maxDistance = 500;
                bulletPlot.clear();
                refreshPlot();
                bulletPlot.redraw();
                return true;

            case R.id.MaxDistance1000Rad3:
                item.setChecked(true);
                selectItem1.setChecked(false);
                selectItem2.setChecked(false);
                maxDistance = 1000;
                bulletPlot.clear();
                refreshPlot();
                bulletPlot.redraw();
                return true;

            case R.id.plot_options_point_blank_6inches:
                item.setChecked(true);
                pbRadius8Item.setChecked(false);
                pbRadius10Item.setChecked(false);
                pointBlankInches = 6;
                bulletPlot.clear();         // Clear old Lines first
                updatePointBlankLines();
                refreshPlot();
                bulletPlot.redraw();
                return true;

            case R.id.plot_options_point_blank_8inches:
                item.setChecked(true);
                pbRadius6Item.setChecked(false);
                pbRadius10Item.setChecked(false);
                pointBlankInches = 8;
                bulletPlot.clear();         // Clear old Lines first
                updatePointBlankLines();
                refreshPlot();
                bulletPlot.redraw();
                return true;

            case R.id.plot_options_point_blank_10inches:
                item.setChecked(true);
                pbRadius8Item.setChecked(false);
                pbRadius6Item.setChecked(false);
                pointBlankInches = 10;
                bulletPlot.clear();
                updatePointBlankLines();
                refreshPlot();
                bulletPlot.redraw();
                return true;

            // Flips the point-blank mode and enables or disables the three radius choices to
            // match. updatePlot draws the bound lines only while pointBlankEnabled is true and the
            // property is a bullet path.
            case R.id.plot_options_point_blank_enable:
                if (item.isChecked()) {
                    item.setChecked(false);
                    pbRadius6Item.setEnabled(false);
                    pbRadius8Item.setEnabled(false);
                    pbRadius10Item.setEnabled(false);
                    pointBlankEnabled = false;
                } else {
                    item.setChecked(true);
                    pbRadius6Item.setEnabled(true);
                    pbRadius8Item.setEnabled(true);
                    pbRadius10Item.setEnabled(true);
                    pointBlankEnabled = true;
                }
                bulletPlot.clear();
                updatePointBlankLines();
                refreshPlot();
                bulletPlot.redraw();
                return true;

            // The transonic band is only rebuilt inside refreshPlot while transSonicEnabled is
            // true, so turning it off makes it disappear after the clear.
            case R.id.plot_options_transonic_enable:
                if (item.isChecked()) {
                    item.setChecked(false);
                    transSonicEnabled = false;
                } else {
                    item.setChecked(true);
                    transSonicEnabled = true;
                }
                bulletPlot.clear();
                updatePointBlankLines();
                refreshPlot();
                bulletPlot.redraw();
                return true;

            case R.id.plot_options_SavePDF:     // Save PDF to Download/1Shot folder
                {
                    // The report is built before storage is checked, and it captures the plot as
                    // it is now drawn. A file name such as Rifle_308_SPlot.pdf comes from the gun
                    // and cartridge names.
                    String pdf = buildPdfReport();
                    String filename = gunName + "_" + cartridgeName + "_" + "SPlot" + ".pdf";
                    File folder;
                    File file;
                    // Without external storage the PDF goes to the app's own files folder, which
                    // needs no permission.
                    File base = isExternalStorageMounted()
                            ? Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) : getFilesDir();
                    // Runtime permission checks apply only on Android 6 and later with shared
                    // storage mounted. When the write permission is missing, the request is made
                    // and the method returns without saving, so the user must choose Save again.
                    if (isExternalStorageMounted() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        boolean isPermissionGranted = (android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager
                                .PERMISSION_GRANTED);
                        if (!isPermissionGranted) {
                            ActivityCompat.requestPermissions(this,
                                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);  //request code 100
                            return true;        // Permission requested, user saves again
                        } else {
                            folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "1Shot");
                            if (!folder.exists()) {
                                folder.mkdirs();
                            }
                            file = new File(folder, filename);
                            try {
                                // createNewFile returns false for an existing file without
                                // failing. The FileOutputStream opened next truncates that file,
                                // so saving again overwrites the earlier PDF of the same name.
                                file.createNewFile();
                                try {
                                    FileOutputStream fOut = new FileOutputStream(file);
                                    try {
                                        // ISO-8859-1 turns each character of the PDF text into
                                        // exactly one byte. The finally block closes the stream
                                        // even if the write throws.
                                        fOut.write(pdf.getBytes("ISO-8859-1"));
                                    } finally {
                                        fOut.close();
                                    }
                                    Toast.makeText(this, "Saved PDF file: " + filename, Toast.LENGTH_LONG).show();
                                } catch (FileNotFoundException e) {
                                    e.printStackTrace();
                                    Toast.makeText(this, "PDF write file failed: " + filename, Toast.LENGTH_LONG).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(this, "PDF file creation failed: " + filename, Toast.LENGTH_LONG).show();
                            }
                            return true;
                        }                                           // End request permission & save file
                    }                                                   // END V6+ Block
                    else {
                        // This branch is used on versions before 6 with storage mounted, and
                        // whenever shared storage is missing. It writes to base/1Shot with the
                        // same write and error handling as the branch above.
                        folder = new File(base, "1Shot");
                        if (!folder.exists()) {
                            folder.mkdirs();
                        }
                        file = new File(folder, filename);
                        try {
                            file.createNewFile();
                            try {
                                FileOutputStream fOut = new FileOutputStream(file);
                                try {
                                    fOut.write(pdf.getBytes("ISO-8859-1"));
                                } finally {
                                    fOut.close();
                                }
                                Toast.makeText(this, "Saved PDF file: " + filename, Toast.LENGTH_LONG).show();
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                                Toast.makeText(this, "PDF write file failed: " + filename, Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(this, "PDF file creation failed: " + filename, Toast.LENGTH_LONG).show();
                        }
                        return true;
                    }       // End All Pre-V6 (or app files folder) save code
                }

            case R.id.plot_options_Help:
                // Opens the bundled help page in the web-view activity, passing the asset file
                // name as an extra.
                webIntent = new Intent(this, ViewWebContentActivity.class);
                webIntent.putExtra("fileName", "PlotOptionsHelp.html");
                startActivity(webIntent);
                return true;

            case android.R.id.home:
                // Goes back to the parent activity declared in the manifest rather than simply
                // finishing this one.
                android.support.v4.app.NavUtils.navigateUpFromSameTask(this);
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Also resets plotTitle to the cartridge description. Because refreshPlot calls this before
     * updatePlot, the max-height suffix is added once per rebuild and does not pile up.
     */
    private void updateAxisLabels() {
        plotTitle = cartridgeModel;

        // These four properties have unit-free range labels. The unit branches below then set the
        // distance label and cover velocity, energy, drop and path.
        if (plotProperty.equals("KOF")) {
            bulletPlot.setRangeLabel("KO Factor");
        }
        if (plotProperty.equals("TOF")) {
            bulletPlot.setRangeLabel("Time Flight (sec)");
        }
        if (plotProperty.equals("BULLETPATHMOA")) {
            bulletPlot.setRangeLabel("Bullet Path (MOA)");
        }
        if (plotProperty.equals("BULLETPATHMIL")) {
            bulletPlot.setRangeLabel("Bullet Path (MIL)");
        }

        // Only this mode shows metric range units. Meters-with-inches changes only the distance
        // label, which matches how onCreate converted the values.
        if (displayUnits.equals("METERS_CMETERS"))        // metric with centimeters for plots and axis
        {
            bulletPlot.setDomainLabel("Distance (Meters)");
            if (plotProperty.equals("VELOCITY")) {
                bulletPlot.setRangeLabel("Velocity (m/sec)");
            }
            if (plotProperty.equals("ENERGY")) {
                bulletPlot.setRangeLabel("Energy (Joules)");
            }
            if (plotProperty.equals("BULLETDROP")) {
                bulletPlot.setRangeLabel("Bullet Drop (cm)");
            }
            if (plotProperty.equals("BULLETPATH")) {
                bulletPlot.setRangeLabel("Bullet Path (cm)");
            }
        } else if (displayUnits.equals("METERS_INCHES"))    // metric with inches for plots and axis
        {
            bulletPlot.setDomainLabel("Distance (Meters)");
            if (plotProperty.equals("VELOCITY")) {
                bulletPlot.setRangeLabel("Velocity (Ft/sec)");
            }
            if (plotProperty.equals("ENERGY")) {
                bulletPlot.setRangeLabel("Energy (FtLbs)");
            }
            if (plotProperty.equals("BULLETDROP")) {
                bulletPlot.setRangeLabel("Bullet Drop (in)");
            }
            if (plotProperty.equals("BULLETPATH")) {
                bulletPlot.setRangeLabel("Bullet Path (in)");
            }
        } else if (displayUnits.equals("FEET_INCHES"))    // American units in feet/sec, FtLbs, Feet,
        {
            bulletPlot.setDomainLabel("Distance (Feet)");
            if (plotProperty.equals("VELOCITY")) {
                bulletPlot.setRangeLabel("Velocity (Ft/sec)");
            }
            if (plotProperty.equals("ENERGY")) {
                bulletPlot.setRangeLabel("Energy (FtLbs)");
            }
            if (plotProperty.equals("BULLETDROP")) {
                bulletPlot.setRangeLabel("Bullet Drop (in)");
            }
            if (plotProperty.equals("BULLETPATH")) {
                bulletPlot.setRangeLabel("Bullet Path (in)");
            }
        } else    // must be American Yards/Inches
        {
            bulletPlot.setDomainLabel("Distance (Yards)");
            if (plotProperty.equals("VELOCITY")) {
                bulletPlot.setRangeLabel("Velocity (Ft/sec)");
            }
            if (plotProperty.equals("ENERGY")) {
                bulletPlot.setRangeLabel("Energy (FtLbs)");
            }
            if (plotProperty.equals("BULLETDROP")) {
                bulletPlot.setRangeLabel("Bullet Drop (in)");
            }
            if (plotProperty.equals("BULLETPATH")) {
                bulletPlot.setRangeLabel("Bullet Path (in)");
            }
        }
    }

    /**
     * Caps the solver's label at 125 characters for the legend; for example, a 140-character label
     * keeps its first 125.
     */
    protected String buildTitle(TrajectoryData trajectoryData) {
        String title = trajectoryData.getLabel();
        if (title.length() > 125)
        {
            title = title.substring(0, 125);
        }
        return title;
    }

    /**
     * Items stay visible but greyed out. The point-blank enable toggle in onOptionsItemSelected
     * re-enables them.
     */
    protected void disablePointBlankMenu() {
        MenuItem pbRadius6Item = menu.findItem(R.id.plot_options_point_blank_6inches);
        MenuItem pbRadius8Item = menu.findItem(R.id.plot_options_point_blank_8inches);
        MenuItem pbRadius10Item = menu.findItem(R.id.plot_options_point_blank_10inches);
        pbRadius6Item.setEnabled(false);
        pbRadius6Item.setVisible(true);
        pbRadius8Item.setEnabled(false);
        pbRadius8Item.setVisible(true);
        pbRadius10Item.setEnabled(false);
        pbRadius10Item.setVisible(true);
    }

    /**
     * Order matters here. Bullet data, atmosphere limits and drag settings are all set on trajectoryData
     * before computeTrajectory runs, and the transonic step numbers are read only after it.
     */
    protected void loadCartridgeProfile(int cartProfileId, TrajectoryData trajectoryData) {
        // Each field comes from a separate getCartridge call for the same id, so all of them
        // reflect the same stored cartridge.
        cartridgeModel = database.getCartridge(cartProfileId).getDescription();
        cartridgeName = database.getCartridge(cartProfileId).getName();
        bulletWeight = database.getCartridge(cartProfileId).getWeight();
        bulletDiameter = database.getCartridge(cartProfileId).getDiameter();
        g1Coefficient = database.getCartridge(cartProfileId).getBallisticCoefficient();
        muzzleVelocity = database.getCartridge(cartProfileId).getMuzzleVelocity();
        trajectoryData.setBulletParameters(g1Coefficient, bulletWeight, bulletDiameter, muzzleVelocity);
        trajectoryData.setLabel(cartridgeName, cartridgeModel);
        // The sound-speed limits depend only on temperature here; the solver receives altitude,
        // pressure and drag correction separately through setFormFactor.
        atmosphere.updateFromTemperature(temperatureF);
        speedOfSound = atmosphere.getSupersonicLimit();
        transSonicRange = atmosphere.getSubsonicLimit();
        trajectoryData.setFormFactor(altitudeFt, temperatureF, pressureHg, dragCorrection);
        trajectoryData.setLowerTransonicSpeed(transSonicRange);
        trajectoryData.setUpperTransonicSpeed(speedOfSound);
        // Runs the full computation. The unit and property strings are passed on, so the returned
        // values already match the chosen quantity.
        trajectorySolver.computeTrajectory(trajectoryData, displayUnits, plotProperty);
        // The lower transonic step goes into minRangeIndex and the upper into maxRangeIndex.
        // onCreate later maps them to endIndex and startIndex.
        minRangeIndex = trajectoryData.getLowerTransonicStep();
        maxRangeIndex = trajectoryData.getUpperTransonicStep();
    }

    /**
     * Looks only at indices 0 to maxDistance - 1, so the y-axis fits the visible part of the
     * curve. The list must hold at least maxDistance Double values, or subList throws. An empty
     * range makes min and max throw.
     */
    protected void computeHeightRange(int maxDistance, List values) {
        minHeight = (double) Collections.min(values.subList(0, maxDistance));
        maxHeight = (double) Collections.max(values.subList(0, maxDistance));
    }

    protected void plotLimitedSeries(List values, com.androidplot.xy.XYSeries series, int maxDistance, String title, int lineColor, int fillColor) {
        // The band height is a twentieth of the visible span plus one. For example, maxHeight 3
        // and minHeight -37 give 40 / 20 + 1 = 3, so the band top sits at -34.
        double rangeOfHeights = (maxHeight - minHeight) / 20 + 1;
        if (values != null) {
            values.clear();
        }
        // Points outside the band are set to one unit below the lowest visible height, where they
        // fall under the graph and are not seen. The list is rebuilt from scratch on every call.
        for (int i = 0; i <= 1100; i++)        // fill entire array below the plot minimum so the line stays hidden
        {
            values.add(minHeight - 1d);
        }
        //loop to fill select positions

        if (((startIndex > maxDistance) && (endIndex > maxDistance)) || ((startIndex == 1) && (endIndex == 1)))        // sonic region outside the plotted range, nothing to fill
        {
            //do nothing
        } else if ((startIndex == 1) && (endIndex > maxDistance)) {
            // The band starts at the muzzle and ends past the plot, so it covers 0 to maxDistance.
            // With maxDistance 500, start 1 and end 600 fill 0 to 500. Start 300 and end 600 fill
            // 300 to 500, while start 1 and end 200 fill 0 to 200.
            for (int i = 0; i < maxDistance + 1; i++)    // region covers the whole plotted range
            {
                values.set(i, minHeight + rangeOfHeights);
            }
        } else if ((startIndex < maxDistance) && (endIndex > maxDistance)) {
            for (int i = startIndex; i < maxDistance + 1; i++) {
                values.set(i, minHeight + rangeOfHeights);
            }
        } else if ((startIndex == 1) && (endIndex > 1))        // fill 0-endIdx
        {
            for (int i = 0; i <= endIndex; i++) {
                values.set(i, minHeight + rangeOfHeights);
            }
        } else {
            // Both indices are treated as lying within the list. Any other pair fills start to end
            // inclusive.
            for (int i = startIndex; i <= endIndex; i++) {
                values.set(i, minHeight + rangeOfHeights);
            }
        }
        // The passed-in series field is not assigned; the new series is added straight to the
        // plot. Its title becomes the legend text.
        com.androidplot.xy.SimpleXYSeries Series1 = new com.androidplot.xy.SimpleXYSeries(values,
                com.androidplot.xy.SimpleXYSeries.ArrayFormat.Y_VALS_ONLY,
                title);     // Trans-Sonic label

        com.androidplot.xy.LineAndPointFormatter sonicFormat =
                new com.androidplot.xy.LineAndPointFormatter(lineColor, fillColor, null, null);
        sonicFormat.getLinePaint().setStrokeWidth(PixelUtils.dpToPix(2));

        bulletPlot.addSeries(Series1, sonicFormat);
    }

    /**
     * Adds the trajectory as a line using the given line and fill colours, with a 2 dp stroke. The
     * list index gives each point's x value.
     */
    protected void plotSeries(List values, com.androidplot.xy.XYSeries series, String title, int lineColor, int fillColor) {
        com.androidplot.xy.SimpleXYSeries Series1 = new com.androidplot.xy.SimpleXYSeries(values,
                com.androidplot.xy.SimpleXYSeries.ArrayFormat.Y_VALS_ONLY,
                title);

        com.androidplot.xy.LineAndPointFormatter series1Format =
                new com.androidplot.xy.LineAndPointFormatter(lineColor, fillColor, null, null);
        series1Format.getLinePaint().setStrokeWidth(PixelUtils.dpToPix(2));

        bulletPlot.addSeries(Series1, series1Format);
    }

    /**
     * Builds a one-page PDF in memory holding a logo, the gun and cartridge input data in two
     * columns and an image of the current plot. It returns the document as a string for the caller
     * to write out.
     */
    public String buildPdfReport() {
        String dpiHeaders = "1 0 0 1";              // Don't Distort Images
        NumberFormat densityFormat = NumberFormat.getInstance();
        densityFormat.setMaximumFractionDigits(5);
        NumberFormat g1Formatter = NumberFormat.getInstance();
        g1Formatter.setMaximumFractionDigits(3);
        NumberFormat formatOneDec = NumberFormat.getInstance();
        formatOneDec.setMaximumFractionDigits(1);
        NumberFormat integerFormat = NumberFormat.getInstance();
        integerFormat.setMaximumFractionDigits(0);

        // 612 by 792 points is US Letter at 72 points per inch. PDF coordinates grow upward from
        // the bottom-left corner, so y = 740 is near the top of the page.
        PDFWriter testPage = new PDFWriter(612, 792);
        try {
            // A failure to load or add the logo is only logged, and the report carries on without
            // it.
            testPage.addImage(50, 700, 75, 75, BitmapFactory.decodeResource(getResources(), R.drawable.about_shockwave));
        } catch (Exception e) {
            e.printStackTrace();
        }

        testPage.setFont("Type1", "Times-Bold");
        // "0 0 0 rg" sets the PDF fill colour to black, which is the colour used for the text that
        // follows.
        testPage.addRawContent("0 0 0 rg\n");
        testPage.addText(250, 740, 15, "1-Shot: Trajectory Plot");
        testPage.setFont("Type1", "Times-Roman");
        testPage.addText(50, 690, 10, "(C) publisher.example");
        testPage.addText(50, 660, 14, gunModel);
        testPage.addText(50, 640, 14, cartridgeModel);

        String weightString;
        String sightHeightString;
        String zeroDistanceString;
        String muzzVelString;
        String g1CoeString;
        String corrCoeString;
        String bulletWeightLabel;
        String sightHeightLabel;
        String zeroDistLabel;
        String muzzleVelLabel;
        String altitudeLabel;
        String densityLabel;
        String altitudeString;
        String densityString;
        String temperatureLabel;
        String temperatureString;
        String pressureLabel;
        String pressureString;
        String diameterLabel;
        String diameterString;

        g1CoeString = g1Formatter.format(g1Coefficient);
        // The corrected coefficient divides by the drag correction; for example, 0.5 / 1.25 gives
        // 0.4.
        double correctedCoe = g1Coefficient / dragCorrection;
        corrCoeString = g1Formatter.format(correctedCoe);
        if (displayUnits.equals("METERS_CMETERS"))        // metric units
        {
            sightHeightString = formatOneDec.format(sightHeight * 2.54d);
            zeroDistanceString = formatOneDec.format(sightZeroYards * 0.9144d);
            weightString = formatOneDec.format(bulletWeight * 0.064799d);
            diameterString = integerFormat.format(bulletDiameter * 25.4d);
            muzzVelString = formatOneDec.format(muzzleVelocity * 0.3048d);
            altitudeString = formatOneDec.format(altitudeFt * 0.3048d);
            // The density is the drag correction times a fixed factor and is labelled lb/ft³ in
            // American units. Multiplying by 16.0184634 converts lb/ft³ to kg/m³ for the metric
            // label.
            densityString = densityFormat.format(dragCorrection * 0.07697d * 16.0184634d);      // kg/cu meter
            pressureString = formatOneDec.format(pressureHg * 33.8639d);
            temperatureString = formatOneDec.format((temperatureF - 32d) * 5d / 9d);        // to degC

            zeroDistLabel = "Sight Zero Distance (m):";
            bulletWeightLabel = "Bullet Weight (gm):";
            sightHeightLabel = "Sight Height above bore (cm):";
            muzzleVelLabel = "Muzzle Velocity (m/sec):";
            pressureLabel = "Pressure (mbar):";
            altitudeLabel = "Altitude (m):";
            densityLabel = "Air Density (Kg/m^3):";
            temperatureLabel = "Temperature (degC):";
            diameterLabel = "Bullet Diameter (mm):";
        } else    // American units
        {
            sightHeightString = formatOneDec.format(sightHeight);    // already in INCHES
            zeroDistanceString = integerFormat.format(sightZeroYards);
            weightString = integerFormat.format(bulletWeight);       // retains in Grains
            diameterString = g1Formatter.format(bulletDiameter);
            muzzVelString = integerFormat.format(muzzleVelocity);
            altitudeString = integerFormat.format(altitudeFt);
            densityString = densityFormat.format(dragCorrection * 0.07697d);      // lbs/cu ft
            pressureString = formatOneDec.format(pressureHg);
            temperatureString = integerFormat.format(temperatureF);

            sightHeightLabel = "Sight Height above bore (in):";
            zeroDistLabel = "Sight Zero Distance (Yds):";
            bulletWeightLabel = "Bullet Weight (gr):";
            diameterLabel = "Bullet Diameter (in):";
            muzzleVelLabel = "Muzzle Velocity (ft/sec):";
            densityLabel = "Air Density (Lbs/Ft^3):";
            pressureLabel = "Pressure (Hg):";
            altitudeLabel = "Altitude (ft):";
            temperatureLabel = "Temperature (degF):";
        }

        // Labels sit at x = 50 and x = 300, with their values at 225 and 445. Rows step down 15
        // points within a group and 30 points between groups.
        testPage.addText(50, 600, 12, sightHeightLabel);
        testPage.addText(225, 600, 12, sightHeightString);
        testPage.addText(300, 600, 12, altitudeLabel);
        testPage.addText(445, 600, 12, altitudeString);
        testPage.addText(50, 585, 12, zeroDistLabel);
        testPage.addText(225, 585, 12, zeroDistanceString);
        testPage.addText(300, 585, 12, densityLabel);
        testPage.addText(445, 585, 12, densityString);
        testPage.addText(50, 555, 12, bulletWeightLabel);
        testPage.addText(225, 555, 12, weightString);
        testPage.addText(300, 555, 12, pressureLabel);
        testPage.addText(445, 555, 12, pressureString);
        testPage.addText(50, 540, 12, diameterLabel);
        testPage.addText(225, 540, 12, diameterString);
        testPage.addText(300, 540, 12, temperatureLabel);
        testPage.addText(445, 540, 12, temperatureString);
        testPage.addText(50, 510, 12, muzzleVelLabel);
        testPage.addText(225, 510, 12, muzzVelString);
        testPage.addText(50, 495, 12, "G1 Ballistic Coefficient:");
        testPage.addText(225, 495, 12, g1CoeString);
        testPage.addText(300, 495, 12, "Corr Ballistic Coefficient:");
        testPage.addText(445, 495, 12, corrCoeString);

        // The plot view's drawing cache supplies a bitmap of what is currently on screen. It is
        // placed in a 500 by 312 point box, and the "1 0 0 1" header tells the writer not to
        // distort it. A failure here leaves the report without the chart.
        bulletPlot.setDrawingCacheEnabled(true);
        try {
            Bitmap plotBitmap = Bitmap.createBitmap(bulletPlot.getDrawingCache());
            testPage.addImage(50, 140, 500, 312, plotBitmap, dpiHeaders);
        } catch (Exception e) {
            e.printStackTrace();
        }
        bulletPlot.setDrawingCacheEnabled(false);      // releases memory

        // "3 w" sets a 3-point line width and "1 1 1 RG" sets the stroke colour to white. The
        // lines below paint white bands over the left, bottom and top edges of the chart image.
        testPage.addRawContent("3 w\n");
        testPage.addRawContent("1 1 1 RG\n");
        // Plot White Border rectangle lines
        testPage.addLine(50, 140, 50, 453);
        testPage.addLine(51, 140, 51, 453);
        testPage.addLine(52, 140, 52, 453);
        testPage.addLine(53, 140, 53, 453);
        testPage.addLine(54, 140, 54, 453);
        testPage.addLine(55, 140, 55, 453);
        testPage.addLine(56, 140, 56, 453);
        testPage.addLine(57, 140, 57, 453);
        testPage.addLine(58, 140, 58, 453);
        testPage.addLine(59, 140, 59, 453);
        testPage.addLine(60, 140, 60, 453);
        testPage.addLine(61, 140, 61, 453);

        testPage.addLine(50, 141, 552, 141);
        testPage.addLine(50, 142, 552, 142);
        testPage.addLine(50, 143, 552, 143);
        testPage.addLine(50, 144, 552, 144);
        testPage.addLine(50, 145, 552, 145);
        testPage.addLine(50, 146, 552, 146);
        testPage.addLine(50, 147, 552, 147);
        testPage.addLine(50, 148, 552, 148);
        testPage.addLine(50, 149, 552, 149);
        testPage.addLine(50, 150, 552, 150);
        testPage.addLine(50, 151, 552, 151);
        testPage.addLine(50, 152, 552, 152);
        testPage.addLine(50, 153, 552, 153);
        testPage.addLine(50, 154, 552, 154);

        testPage.addLine(50, 451, 552, 451);
        testPage.addLine(50, 450, 552, 450);
        testPage.addLine(50, 449, 552, 449);
        testPage.addLine(50, 448, 552, 448);
        testPage.addLine(50, 447, 552, 447);
        testPage.addLine(50, 446, 552, 446);
        testPage.addLine(50, 445, 552, 445);
        testPage.addLine(50, 444, 552, 444);
        testPage.addLine(50, 443, 552, 443);
        testPage.addLine(50, 442, 552, 442);
        testPage.addLine(50, 441, 552, 441);
        testPage.addLine(50, 440, 552, 440);
        testPage.addLine(50, 439, 552, 439);
        testPage.addLine(50, 438, 552, 438);

        testPage.addRawContent("1 w\n");

        // After the width returns to 1 point, a black rectangle is drawn 5 points outside the
        // image box on each side.
        testPage.addRawContent("0 0 0 RG\n");            // black outer border lines
        testPage.addLine(45, 135, 45, 455);
        testPage.addLine(555, 135, 555, 455);
        testPage.addLine(45, 135, 555, 135);
        testPage.addLine(45, 455, 555, 455);

        testPage.addText(180, 470, 10, bulletPlot.getRangeLabel() + " vs " + bulletPlot.getDomainLabel());
        testPage.setFont("Type1", "Times-Roman");
        // The "0 1 -1 0" text matrix turns the range label 90 degrees so it reads upward along the
        // left edge.
        testPage.addText(55, 200, 10, bulletPlot.getRangeLabel(), "0 1 -1 0");
        testPage.addText(100, 145, 10, bulletPlot.getDomainLabel());
        testPage.addText(100, 445, 10, plotTitle);

        // asString produces the complete document text. Its characters must be written as single
        // bytes for the file to be a valid PDF.
        String pdfString = testPage.asString();

        return pdfString;
    }

    /**
     * Stores the names for the file name and report and passes the sight height and zero distance
     * to trajectoryData. The solver needs those, so this must run before loadCartridgeProfile.
     */
    protected void loadGunProfile(int gunProfileId, TrajectoryData trajectoryData) {
        gunName = database.getGun(gunProfileId).getName();
        gunModel = database.getGun(gunProfileId).getDescription();
        sightZeroYards = database.getGun(gunProfileId).getSightZeroDistance();
        sightHeight = database.getGun(gunProfileId).getBoreHeight();
        trajectoryData.setSightAndRange(gunModel, sightHeight, sightZeroYards);
    }

    /**
     * Adds the line-of-sight and optional point-blank series for bullet-path properties, then
     * fixes the axis bounds and steps from maxDistance, minHeight and maxHeight. It finally
     * applies plotTitle as built by updateAxisLabels.
     */
    protected void updatePlot() {
        NumberFormat df = NumberFormat.getInstance();
        df.setMaximumFractionDigits(2);
        if (plotProperty.equals("BULLETPATH") || plotProperty.equals("BULLETPATHMOA") || plotProperty.equals("BULLETPATHMIL")) {
            lineOfSightSeries = new com.androidplot.xy.SimpleXYSeries(lineOfSightValues,
                    com.androidplot.xy.SimpleXYSeries.ArrayFormat.Y_VALS_ONLY,
                    "Line of Sight");
            com.androidplot.xy.LineAndPointFormatter lineOfSightFormat =
                    new com.androidplot.xy.LineAndPointFormatter(
                            Color.rgb(0, 0, 0),                   // line color
                            Color.rgb(0, 0, 0),                   // fill color
                            null, null);
            // The vertex paint reuses the fill paint, and the same black format is shared by the
            // line of sight and both bound lines.
            lineOfSightFormat.setVertexPaint(lineOfSightFormat.getFillPaint());
            lineOfSightFormat.getLinePaint().setStrokeWidth(PixelUtils.dpToPix(2));
            bulletPlot.addSeries(lineOfSightSeries, lineOfSightFormat);
            if (pointBlankEnabled) {
                upperBoundSeries = new com.androidplot.xy.SimpleXYSeries(upperBoundValues,
                        com.androidplot.xy.SimpleXYSeries.ArrayFormat.Y_VALS_ONLY,
                        "");
                bulletPlot.addSeries(upperBoundSeries, lineOfSightFormat);  // upper point blank bound
                lowerBoundSeries = new com.androidplot.xy.SimpleXYSeries(lowerBoundValues,
                        com.androidplot.xy.SimpleXYSeries.ArrayFormat.Y_VALS_ONLY,
                        "");
                bulletPlot.addSeries(lowerBoundSeries, lineOfSightFormat);  // lower point blank bound
            }

            // Appends the highest visible point, with up to two decimals, to a title that
            // updateAxisLabels reset just before.
            plotTitle += " , MaxHeight is " + df.format(maxHeight);
        }
        // The x range always starts at zero. Ticks are 100, 50 or 25 apart, so each range gets 10
        // intervals.
        bulletPlot.setDomainBoundaries(0, maxDistance, com.androidplot.xy.BoundaryMode.FIXED);            // Domain
        if (maxDistance == 1000) {
            bulletPlot.setDomainStep(com.androidplot.xy.XYStepMode.INCREMENT_BY_VAL, 100);
        } else if (maxDistance == 500) {
            bulletPlot.setDomainStep(com.androidplot.xy.XYStepMode.INCREMENT_BY_VAL, 50);
        } else {
            bulletPlot.setDomainStep(com.androidplot.xy.XYStepMode.INCREMENT_BY_VAL, 25);
        }

        // The top of the y-axis is at least 5 and is rounded up past the highest point. maxHeight
        // 3.2 gives 5, 7 gives 10, and 12.4 gives 13.
        int maxRangeHeight = 0;
        if (maxHeight < 5d) {
            maxRangeHeight = 5;
        } else if (maxHeight < 10d) {
            maxRangeHeight = 10;
        } else {
            maxRangeHeight = (int) (maxHeight + 1d);
        }
        bulletPlot.setRangeUpperBoundary(maxRangeHeight, com.androidplot.xy.BoundaryMode.FIXED);        // range

        int yTickFactor = 2;                // range tick step chosen from the lowest height
        // Thresholds are checked from the most negative upward. For example, minHeight -45 picks 4
        // and -15 picks 1.
        if (minHeight < -1000d) {
            yTickFactor = 100;
        } else if (minHeight < -750d) {
            yTickFactor = 75;
        } else if (minHeight < -500d) {
            yTickFactor = 50;
        } else if (minHeight < -400d) {
            yTickFactor = 40;
        } else if (minHeight < -300d) {
            yTickFactor = 30;
        } else if (minHeight < -200d) {
            yTickFactor = 20;
        } else if (minHeight < -100d) {
            yTickFactor = 10;
        } else if (minHeight < -50d) {
            yTickFactor = 5;
        } else if (minHeight < -40d) {
            yTickFactor = 4;
        } else if (minHeight < -30d) {
            yTickFactor = 3;
        } else if (minHeight < -20d) {
            yTickFactor = 2;
        } else {
            yTickFactor = 1;
        }

        // Fixed tick steps are applied only to drop and path, whose values are heights.
        if (plotProperty.equals("BULLETPATH") || plotProperty.equals("BULLETDROP")) {
            bulletPlot.setRangeStep(com.androidplot.xy.XYStepMode.INCREMENT_BY_VAL, yTickFactor);
        } else
        {
            bulletPlot.setRangeUpperBoundary(maxRangeHeight, com.androidplot.xy.BoundaryMode.FIXED);
        }

        bulletPlot.setTitle(plotTitle);
    }

    /**
     * Gives a flat line at zero across all 1103 points, which covers the full list length. The
     * line is drawn only for bullet-path properties.
     */
    protected void clearLineOfSight() {
        lineOfSightValues.clear();
        for (int i = 0; i < 1103; i++)        // fill entire array with 0
        {
            lineOfSightValues.add(0d);
        }
    }

    /**
     * Builds two flat lines at plus and minus half the chosen diameter. In centimetre mode 6
     * inches becomes 6 × 2.54 / 2 = 7.62 cm. Otherwise the integer division gives 3, 4 or 5 inches
     * for the three menu choices.
     */
    protected void updatePointBlankLines() {
        double pointBlankRadius;
        if (displayUnits.equals("METERS_CMETERS"))        // point blank diameter in cm
        {
            pointBlankRadius = pointBlankInches * 2.54d / 2d;
        } else {
            pointBlankRadius = pointBlankInches / 2;            // line heights at LOS +/- pointBlankRadius
        }
        upperBoundValues.clear();
        lowerBoundValues.clear();
        for (int i = 0; i < 1103; i++)        // fill entire array with PB radius bounds
        {
            upperBoundValues.add(pointBlankRadius);
            lowerBoundValues.add(-pointBlankRadius);
        }
    }

    /**
     * Only a fully mounted, writable state counts; read-only or missing media returns false.
     */
    public boolean isExternalStorageMounted() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        }
        return false;
    }

    /**
     * Repeats the series setup from onCreate using the current maxDistance, transSonicEnabled and
     * point-blank fields. Callers must clear the plot first, or each call would add another copy
     * of every series.
     */
    protected void refreshPlot() {
        computeHeightRange(maxDistance, trajectoryValues);
        String gunCartridge = buildTitle(trajectoryData);
        plotSeries(trajectoryValues, trajectorySeries, gunCartridge, primaryColor, secondaryColor);
        if (transSonicEnabled) {
            String unitSystem = " mps";
            NumberFormat df = NumberFormat.getInstance();
            df.setMaximumFractionDigits(1);
            String speedOfSoundString;
            String transSonicRangeString;
            if ((displayUnits.equals("FEET_INCHES")) || (displayUnits.equals("YARDS_INCHES"))) {
                speedOfSoundString = df.format(speedOfSound);
                transSonicRangeString = df.format(transSonicRange);
                unitSystem = " fps";
                speedOfSoundString = speedOfSoundString + unitSystem;
                transSonicRangeString = transSonicRangeString + unitSystem;
            } else    //else metric mps
            {
                speedOfSoundString = df.format(speedOfSound * 0.3048d);
                transSonicRangeString = df.format(transSonicRange * 0.3048d);    //convert fps to mps
                speedOfSoundString = speedOfSoundString + unitSystem;
                transSonicRangeString = transSonicRangeString + unitSystem;
            }
            String transSonicRegionString = "Trans-Sonic Region: " + speedOfSoundString + " - " + transSonicRangeString;
            plotLimitedSeries(transSonicValues, transSonicSeries, maxDistance, transSonicRegionString, transSonicLineColor, transSonicFillColor);
        }                                                               //end of Transonic value check for enabled.
        updateAxisLabels();
        updatePlot();
    }
}
