/*
 * Shows an androidplot line chart that compares one trajectory property for up to three cartridge
 * profiles, and can export the chart with the sight settings as a PDF. onCreate reads the profile
 * IDs, units, property and sight data from the intent extras. For each of the first three
 * profiles, loadProfile runs the solver into a TrajectoryData table and convertAndResample copies
 * its values into a list in the display units. updateValueRange then widens the shared maxValue
 * and minValue, and addSeries plots the list with y values only, so the list index is the
 * distance. Menu actions change maxDistance or the point blank settings, clear the plot and call
 * refreshSeries, which re-adds the stored lists, labels and axis scale without recomputing
 * anything. Saving builds the whole PDF in memory first, then writes it to a 1Shot folder and asks
 * for storage permission from version M on.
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
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.androidplot.xy.XYPlot;

import com.drasaren.ballistics.database.BallisticsDatabaseHelper;
import com.drasaren.ballistics.trajectory.TrajectoryData;
import com.drasaren.ballistics.trajectory.TrajectorySolver;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.List;

//
// Activity to display plot for the specified set(s) of cartridge data
//
public class PlotMultipleCartridgesActivity extends Activity{
	/**
	 * Chart view from the layout; every series, label, margin and axis setting below is applied to
	 * it.
	 */
	private XYPlot plot;
	com.androidplot.xy.XYSeries series1;
	com.androidplot.xy.XYSeries series2;
	com.androidplot.xy.XYSeries series3;
	/**
	 * Zero reference line, created again by updateAxisScale each time it runs for a bullet path
	 * property.
	 */
	com.androidplot.xy.XYSeries lineOfSightSeries;
	/**
	 * Point blank bound series, added by updateAxisScale only while pointBlankEnabled is set and
	 * the property is a bullet path one.
	 */
	com.androidplot.xy.XYSeries upperBoundSeries;
	com.androidplot.xy.XYSeries lowerBoundSeries;
	/**
	 * Shared across all series: updateValueRange only ever raises maxValue and lowers minValue
	 * from 0.0, and updateAxisScale turns maxValue into the fixed top of the range axis.
	 */
	double maxValue;
	double minValue;
	/**
	 * Options menu stored by onCreateOptionsMenu; onOptionsItemSelected and disablePointBlankItems
	 * look their items up through it, so the menu must exist before either runs.
	 */
	Menu menu;
	
	private String cartridgeNames = ""; //names of all cartridges to plot combined
	/**
	 * Set to the size of the ID list. Only indices 0 to 2 have a table, values list and series
	 * slot, so any further IDs are neither plotted nor printed.
	 */
	int cartridgeCount; //number of cartridges to plot (1 to 3)
	/**
	 * Also passed to updateValueRange as the number of entries to scan, so every values list must
	 * hold at least this many.
	 */
	int maxDistance = 500;    //initial max plot distance (250/500/1000)
	int pointBlankInches = 6; //initial point blank setting - units
	boolean pointBlankEnabled = false; //point blank range enable disable (only used for bulletpath series)
	/**
	 * Integer profile IDs from the CartProfileIDList extra; the ID at index i fills table and
	 * values slot i.
	 */
	List cartProfileIds = new ArrayList();
	String displayUnits; //"METERS_CMETERS"|"METERS_INCHES"|"FEET_INCHES", anything else is yards
	String cartProperty; //property to plot: "KOF"|"TOF"|"VELOCITY"|"ENERGY"|"BULLETDROP"|"BULLETPATH"|"BULLETPATHMOA"|"BULLETPATHMIL"
	double sightHeightInches; //units are inches
	double sightZeroDistanceYds; //units are yards
	String cartName1 = "";
	String cartName2 = "";
	String cartName3 = "";	
	double muzzleVelocity1 = 0.0;
	double muzzleVelocity2 = 0.0;
	double muzzleVelocity3 = 0.0;
	double bc1 = 0.0;
	double bc2 = 0.0;
	double bc3 = 0.0;
	
	/**
	 * Cartridge records are read from here by ID, both in loadProfile and for the BC and muzzle
	 * velocity kept for the PDF.
	 */
	BallisticsDatabaseHelper cartridgeDatabase = new BallisticsDatabaseHelper(this);
	/**
	 * One table per slot; loadProfile fills it once, and getTableTitle reads its label again on
	 * every refresh.
	 */
	TrajectoryData ballisticsTable1 = new TrajectoryData();
	TrajectoryData ballisticsTable2 = new TrajectoryData();
	TrajectoryData ballisticsTable3 = new TrajectoryData();
	/**
	 * One solver shared by all slots; each computeTrajectory call writes into the table it is
	 * given.
	 */
	TrajectorySolver trajectoryCalculator = new TrajectorySolver();	
	/**
	 * Plotted y values per slot, with the list index as the x distance. They are filled once by
	 * convertAndResample and reused on every refresh; the capacity covers indices 0 to 1100.
	 */
	List values1 = new ArrayList(1101);
	List values2 = new ArrayList(1101);
	List values3 = new ArrayList(1101);
	/**
	 * Flat reference lines of 1103 entries each, long enough for the 1000 maximum distance.
	 */
	List lineOfSightValues = new ArrayList(1101);
	List upperBoundValues = new ArrayList(1101);
	List lowerBoundValues = new ArrayList(1101); 
	
	/**
	 * Line and point colours are equal within each slot, so each cartridge draws in a single
	 * colour.
	 */
	int seriesLineColor1 = Color.rgb(0, 254, 15);
	int seriesLineColor2 = Color.rgb(0, 191, 254);
	int seriesLineColor3 = Color.rgb(254, 0, 194);
	int seriesPointColor1 = Color.rgb(0, 254, 15);
	int seriesPointColor2 = Color.rgb(0, 191, 254);
	int seriesPointColor3 = Color.rgb(254, 0, 194);
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plot_multiple_cartridges);
        
     // set up ActionBar
        if (getActionBar() != null) {
            // Up navigation from this button is handled by the android.R.id.home case in
            // onOptionsItemSelected.
            getActionBar().setDisplayHomeAsUpEnabled(true);
        }
        ActionBar theActionBar = getActionBar();
        if (theActionBar != null)  {
        	theActionBar.setTitle("Plot Multiple Cartridges");    	
        }

		// check to see what was passed on the intent
		Bundle extras = this.getIntent().getExtras(); 
		if (extras.containsKey("CartProfileIDList")) {                

			// get arraylist of cartridge profile IDs
			cartProfileIds = extras.getIntegerArrayList("CartProfileIDList");
			
			// getIntegerArrayList gives null when the value is missing or of another type, and
			// cartridgeCount then keeps its default of 0.
			if (cartProfileIds != null) {
				cartridgeCount = cartProfileIds.size();
			}
			
			// finish only schedules the close; the rest of onCreate still runs, and with a count
			// of 0 the loop below adds no series.
			if (cartridgeCount == 0) {
				finish(); //no profiles in list so exit
			}
			displayUnits = extras.getString("DisplayUnits");  //contains information about the unit of measure to use for distance (yards or meters)
			cartProperty = extras.getString("CartProperty"); //contains information about the property that will be plotted

			// copy the data about the gun environment
			sightHeightInches = extras.getDouble("SightHeightInches");
			sightZeroDistanceYds = extras.getDouble("SightZeroDistanceYds");
		}	
       
		plot = (XYPlot) findViewById(R.id.PlotMultipleCartXYPlot);
		  
	   	   // load each cartridge profile and add its series
	   	   for (int i=0; i < cartridgeCount; i++) {
	   		// Each pass runs the same steps for its slot: solve, convert, widen the range with the
	   		// first maxDistance (500 here) entries, take the title, keep BC and muzzle velocity
	   		// for the PDF, then plot.
	   		int thisCartProfileID = (int) cartProfileIds.get(i);
	   		if (i == 0) {
	   			loadProfile(thisCartProfileID, ballisticsTable1);
	   			convertAndResample(ballisticsTable1,values1);
	   			updateValueRange(maxDistance, values1);
	   			cartName1 = getTableTitle(ballisticsTable1);
	   			bc1 = cartridgeDatabase.getCartridge(thisCartProfileID).getBallisticCoefficient();
	   			muzzleVelocity1 = cartridgeDatabase.getCartridge(thisCartProfileID).getMuzzleVelocity();
	   			addSeries(values1, series1, cartName1, seriesLineColor1, seriesPointColor1);	   			
	   		}
	   		if (i == 1) {
	   			loadProfile(thisCartProfileID, ballisticsTable2);
	   			convertAndResample(ballisticsTable2,values2);	   			
	   			updateValueRange(maxDistance, values2);
	   			cartName2 = getTableTitle(ballisticsTable2);
	   			bc2 = cartridgeDatabase.getCartridge(thisCartProfileID).getBallisticCoefficient();
	   			muzzleVelocity2 = cartridgeDatabase.getCartridge(thisCartProfileID).getMuzzleVelocity();	   			
	   			addSeries(values2, series2, cartName2, seriesLineColor2, seriesPointColor2);
	   			
	   		}
	   		if (i == 2) {
	   			loadProfile(thisCartProfileID, ballisticsTable3);
	   			convertAndResample(ballisticsTable3,values3);	   			
	   			updateValueRange(maxDistance, values3);
	   			cartName3 = getTableTitle(ballisticsTable3);
	   			bc3 = cartridgeDatabase.getCartridge(thisCartProfileID).getBallisticCoefficient();
	   			muzzleVelocity3 = cartridgeDatabase.getCartridge(thisCartProfileID).getMuzzleVelocity();	   			
	   			addSeries(values3, series3, cartName3, seriesLineColor3, seriesPointColor3);
	   		}
	   	   }
	   	   
			//---------------end of series data------------------------//

		plot.getLegendWidget().setTableModel(new com.androidplot.ui.DynamicTableModel(1,4));		
		
	       // get display dimensions
       Display display = getWindowManager().getDefaultDisplay();
       Point size = new Point();
       display.getSize(size);
       int width = size.x;
       int height = size.y;	     

		
		// Legend is fixed at 300 px high and 65% of the screen width, so 702 px on a 1080 px wide
		// display, and is lifted by 20% of the screen height.
		plot.getLegendWidget().setSize(new com.androidplot.ui.SizeMetrics(300, com.androidplot.ui.SizeLayoutType.ABSOLUTE, (int)(width*0.65), com.androidplot.ui.SizeLayoutType.ABSOLUTE));
		plot.getLegendWidget().setTextPaint(new Paint(android.graphics.Color.BLACK));
		plot.getLegendWidget().setMarginBottom((int)(height*0.20));	
		plot.getLegendWidget().setIconSizeMetrics(new com.androidplot.ui.SizeMetrics(20, com.androidplot.ui.SizeLayoutType.ABSOLUTE, 20, com.androidplot.ui.SizeLayoutType.ABSOLUTE));
		// The plot background is see-through, while the graph area itself is painted white just
		// below.
		plot.getBackgroundPaint().setColor(Color.TRANSPARENT);
		plot.setBackgroundColor(Color.TRANSPARENT);
		plot.setBorderStyle(com.androidplot.Plot.BorderStyle.NONE, null, null);
		plot.getBorderPaint().setColor(Color.WHITE);
		plot.setPlotMargins(10, 10, 0, 10);
	   	//configure plot
	   	plot.setPlotPadding(0, 0, 0, 0);
	   	plot.getGraphWidget().setPaddingLeft(20f); 
	   	plot.getGraphWidget().setPaddingBottom(10f);
	   	plot.setGridPadding(0, 20f, 20f, 0);
	   	plot.getGraphWidget().getBackgroundPaint().setColor(Color.WHITE);
	   	plot.getGraphWidget().getGridBackgroundPaint().setColor(Color.WHITE);
	   	plot.getGraphWidget().getDomainLabelPaint().setColor(Color.BLACK);
	   	plot.getGraphWidget().getRangeLabelPaint().setColor(Color.BLACK);
	   	plot.getGraphWidget().getDomainOriginLinePaint().setColor(Color.BLACK);
	   	plot.getGraphWidget().getRangeOriginLinePaint().setColor(Color.BLACK);
	   	plot.getDomainLabelWidget().getLabelPaint().setColor(Color.BLACK);
	   	plot.getRangeLabelWidget().getLabelPaint().setColor(Color.BLACK);
	   	plot.getTitleWidget().getLabelPaint().setColor(Color.BLACK);
    	plot.getTitleWidget().setPaddingBottom(10);
	   	plot.getTitleWidget().setMarginTop(10);	   			
	   	plot.getRangeLabelWidget().setMarginLeft(10);
	   	plot.getRangeLabelWidget().setPaddingRight(10);
	   	plot.getDomainLabelWidget().setMarginBottom(10);
	   	plot.getDomainLabelWidget().setPaddingTop(10);
	   	plot.getDomainLabelWidget().position(0, com.androidplot.ui.XLayoutStyle.ABSOLUTE_FROM_CENTER, 0, com.androidplot.ui.YLayoutStyle.RELATIVE_TO_BOTTOM,
	   			com.androidplot.ui.AnchorPosition.BOTTOM_MIDDLE);
		
		  //Set up axis labels
		configureAxisLabels();
		
		//initialize line of sight and point blank bounds lines data
		initLineOfSight();
		// Both reference lists must be filled before updateAxisScale wraps them in series.
		// maxValue is final at this point because every updateValueRange call ran in the loop
		// above.
		updatePointBlankLines();		

	   	// set the chart axes
	   	updateAxisScale(); 
    }    

	 
/**
 * Handles each menu choice. A settings change always runs in the same order: update the fields,
 * clear every series from the plot, re-add them through refreshSeries, then redraw. The six items
 * are looked up from the stored menu first, so onCreateOptionsMenu must already have run.
 */
@Override
public boolean onOptionsItemSelected(MenuItem item) {
    //Set checkable radio buttons on the menu
	MenuItem dist250 = menu.findItem(R.id.PlotMultCart_MaxDistance_250rad);
	MenuItem dist500 = menu.findItem(R.id.PlotMultCart_MaxDistance_500rad);
	MenuItem dist1000 = menu.findItem(R.id.PlotMultCart_MaxDistance_1000rad);
	MenuItem pointBlank6 = menu.findItem(R.id.PlotMultCart_PtBlank_6inch);
	MenuItem pointBlank8 = menu.findItem(R.id.PlotMultCart_PtBlank_8inch);
	MenuItem pointBlank10 = menu.findItem(R.id.PlotMultCart_PtBlank_10inch);
	
    switch (item.getItemId()) {
			case android.R.id.home:
				android.support.v4.app.NavUtils.navigateUpFromSameTask(this);
	            return true;            	
			// The three distance items act as radio buttons, so each choice unchecks the other two
			// by hand. Nothing is recomputed; refreshSeries replots the stored lists over the new
			// domain.
			case R.id.PlotMultCart_MaxDistance_250rad:
				item.setChecked(true);
				dist500.setChecked(false);
				dist1000.setChecked(false);
				maxDistance = 250;
				plot.clear();
				refreshSeries(); //redraw series for the new settings
				plot.redraw();
				return true;
			case R.id.PlotMultCart_MaxDistance_500rad:
				item.setChecked(true);
				dist250.setChecked(false);
				dist1000.setChecked(false);
				maxDistance = 500;
				plot.clear();				
				refreshSeries(); //redraw series for the new settings
				plot.redraw();				
				return true;
			case R.id.PlotMultCart_MaxDistance_1000rad:
				item.setChecked(true);
				dist250.setChecked(false);
				dist500.setChecked(false);
				maxDistance = 1000;
				plot.clear();				
				refreshSeries(); //redraw series for the new settings
				plot.redraw();				
				return true;
			case R.id.PlotMultCartPointBlankEnable:
				// Toggles by hand from the item's current check state. The size items can be used
				// only while point blank is on, and the bounds appear only when updateAxisScale
				// also sees a bullet path property.
				if(item.isChecked()) {
					item.setChecked(false);
					pointBlank6.setEnabled(false);
					pointBlank8.setEnabled(false);
					pointBlank10.setEnabled(false);
					pointBlankEnabled = false;
				}
				else {
					item.setChecked(true);
					pointBlank6.setEnabled(true);
					pointBlank8.setEnabled(true);
					pointBlank10.setEnabled(true);
					pointBlankEnabled = true;
				}

				plot.clear();
				// The bound lists are refilled before refreshSeries, so the re-added bound series
				// carry the current radius.
				updatePointBlankLines();
				refreshSeries(); //redraw series for the new settings
				plot.redraw();				
				return true;
			// Same radio pattern as the distance items; updatePointBlankLines recomputes the
			// radius from the new pointBlankInches.
			case R.id.PlotMultCart_PtBlank_6inch:
				item.setChecked(true);
				pointBlank8.setChecked(false);
				pointBlank10.setChecked(false);							
				pointBlankInches = 6;
				plot.clear();
				updatePointBlankLines();
				refreshSeries();
				plot.redraw();
				return true;
			case R.id.PlotMultCart_PtBlank_8inch:
				item.setChecked(true);
				pointBlank6.setChecked(false);
				pointBlank10.setChecked(false);							
				pointBlankInches = 8;
				plot.clear();
				updatePointBlankLines();				
				refreshSeries();
				plot.redraw();				
				return true;
			case R.id.PlotMultCart_PtBlank_10inch:
				item.setChecked(true);
				pointBlank6.setChecked(false);
				pointBlank8.setChecked(false);							
				pointBlankInches = 10;
				plot.clear();
				updatePointBlankLines();	
				refreshSeries();
				plot.redraw();				
				return true;
            case R.id.PlotMultCart_options_SavePDF:
            	{
	        		// The document is built before any permission or file step, so a plot image
	        		// that cannot be made stops the save at once.
	        		String pdfString = buildPdfContent();
	        		// Named by property and timestamp, with the timestamp fields joined by
	        		// underscores, for example Plot_Compare_VELOCITY_ followed by the time fields
	        		// and .pdf.
	        		String fileName = "Plot_Compare_" + cartProperty + "_" + getTimestamp() + ".pdf";
	        		if (pdfString == null) {
	        			Toast.makeText(this, "PDF file creation failed: " + fileName, Toast.LENGTH_LONG).show();
	        			return true;
	        		}
	        		    
	        		// From version M on, storage access is granted at run time, so it is checked
	        		// before anything is written.
	        		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
	        		    boolean havePermission = (android.support.v4.content.ContextCompat.checkSelfPermission(this,
	                            Manifest.permission.WRITE_EXTERNAL_STORAGE)  
	                            == PackageManager.PERMISSION_GRANTED);
					
						if (!havePermission) {
							// Requests read and write together under code 100, which
							// onRequestPermissionsResult matches. The PDF built above is dropped,
							// and the user must choose save again.
							android.support.v4.app.ActivityCompat.requestPermissions(this,
	                                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
	                                        Manifest.permission.WRITE_EXTERNAL_STORAGE},
	                                100);
							// After user response, will go to onRequestPermissionsResult()
							return true;   //exit and wait for permission dialog results
						}
						// If reached here, have required permissions for creating file in Download\1Shot
					    File directory = new File(exportFolder(), "1Shot");
					    if(!directory.exists())
					    {
					        // create empty directory
					        directory.mkdirs();
					    }
	
					    File file = new File(directory, fileName);
					    try {
					        // createNewFile leaves an existing file alone, and the stream below
					        // then truncates and overwrites it.
					        file.createNewFile();
					    
							try (FileOutputStream f = new FileOutputStream(file)) {
						        // ISO-8859-1 turns each char of the PDF string into a single byte,
						        // for chars up to 255.
						        f.write(pdfString.getBytes("ISO-8859-1"));
						        Toast.makeText(this, "Saved PDF file: " + fileName, Toast.LENGTH_LONG).show();
						        return true;
							} catch (FileNotFoundException e) {
								e.printStackTrace();
								Toast.makeText(this, "PDF write file failed: " + fileName, Toast.LENGTH_LONG).show();
								return true;
							}    
					    } catch (Exception e) {
					        e.printStackTrace();
					        Toast.makeText(this, "PDF file creation failed: " + fileName, Toast.LENGTH_LONG).show();
					        return true; //bail out
					    }
					} else { //create file with all Build versions earlier than M
					    // Earlier versions have no run-time permission prompt, so the same folder
					    // and write steps run directly.
					    File directory = new File(exportFolder(), "1Shot");
					    if(!directory.exists())
					    {
					        // create empty directory
					        directory.mkdirs();
					    }
	
					    File file = new File(directory, fileName);
					    try {
					        file.createNewFile();
					    
							try (FileOutputStream f = new FileOutputStream(file)) {
						        f.write(pdfString.getBytes("ISO-8859-1"));
						        Toast.makeText(this, "Saved PDF file: " + fileName, Toast.LENGTH_LONG).show();
						        return true;
							} catch (FileNotFoundException e) {
								e.printStackTrace();
								Toast.makeText(this, "PDF write file failed: " + fileName, Toast.LENGTH_LONG).show();
								return true;
							}	
					    } catch (Exception e) {
					        e.printStackTrace();
					        Toast.makeText(this, "PDF file creation failed: " + fileName, Toast.LENGTH_LONG).show();
					        return true;
					    }
					}
            	}
			// Every path of the save block above returns, so control never falls through into this
			// case.
			case R.id.PlotMultCart_Help:
                Intent helpIntent = new Intent(this, ViewWebContentActivity.class);
                // The viewer is told which help page to show through the fileName extra.
                helpIntent.putExtra("fileName", "PlotMultipleCartridgesHelp.html");
                startActivity(helpIntent);
                return true;
            default:
				return super.onOptionsItemSelected(item);
        }
    }

    
/**
 * Handles the answer to the request made by the save action; only request code 100 is acted on.
 */
@Override
public void onRequestPermissionsResult(int requestCode,
        String permissions[], int[] grantResults) {
    switch (requestCode) {
        case 100: {
            // The activity closes only when both permissions are refused; one granted counts as
            // success. An interrupted request gives empty arrays and changes nothing.
            if (grantResults.length < 2) return;
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED 
			    && grantResults[1] != PackageManager.PERMISSION_GRANTED) {

                Toast.makeText(this, "Permission was denied. Change Apps Permission setting.", Toast.LENGTH_LONG).show();
                finish();   //exit

            } else {

                // Nothing is written here; the user repeats the save from the menu.
                Toast.makeText(this, "Permission granted. Please Save Again", Toast.LENGTH_LONG).show();

            }
            return;
        } 
    }
}
	    
/**
 * Appends one table's values to a values list, in the display units. It never clears the list, so
 * each list is filled only once, from onCreate. Distance is handled only by picking entries: the
 * two meter modes drop about one index in every 11.6 so the index roughly counts meters, and the
 * other modes copy each entry in order.
 */
private void convertAndResample(TrajectoryData cartTable, List values) {
	int dataSampleStep = cartTable.getStepIncrement();
	int dataLength = cartTable.getNumberOfSteps();

	
	// Only this mode converts y values to metric. METERS_INCHES below keeps inches, ft/sec and
	// ft-lbs, matching the labels from configureAxisLabels.
	if (displayUnits.equals("METERS_CMETERS")) {
		//convert data: 1 yard = 0.9144 meter
		if (dataSampleStep != 3) {
			//other sample steps are not supported: nothing is added
		}
		else {
			for (int i = 0; i < dataLength; i++) {
				// The remainder of i over 1.094 falls by 0.094 per step, and an index is dropped
				// when it is at most 0.09. For example, i=10 leaves 0.154 and is kept, i=11 leaves
				// 0.06 and is dropped, and i=12 leaves 1.06. About 8.6% of entries go, so 1100
				// entries shrink to about 1005, one per meter, as 1 m is 1.094 yd.
				double quotient = i;
			 //resample: resolution is the same so just use every 1.094 values
				if (i == 0 || ((quotient % 1.094) > 0.09)) {  //don't skip the first point
					// Only the exact names BULLETDROP and BULLETPATH are scaled here, so MOA and
					// MIL path values pass through unchanged.
					if (cartProperty.equals("BULLETDROP") || cartProperty.equals("BULLETPATH")) {
						// Inches to centimetres (x 2.54). In this branch only drop, path, velocity
						// and energy are scaled; every other property is copied unchanged.
						values.add((Double) cartTable.trajectoryValues[i] * 2.54);
					}
					else if (cartProperty.equals("VELOCITY")){ //convert ft/sec to meters/sec
						// For example, 2700 ft/sec becomes 822.96 m/sec.
						values.add((Double) cartTable.trajectoryValues[i] * 0.3048);
					}
					else if (cartProperty.equals("ENERGY")){ //convert foot pounds to joules
						// For example, 1000 ft-lbs becomes 1355.82 J.
						values.add((Double) cartTable.trajectoryValues[i] * 1.35582);
					}
					else {
						values.add(cartTable.trajectoryValues[i]);
					}
				}
				else { //skip this record
					Log.i("resample-index skipped:", Integer.toString(i));
				}
			}
		}
	}
	else if (displayUnits.equals("METERS_INCHES")) {
		//convert data: 1 yard = 0.9144 meter
		if (dataSampleStep != 3) {
			//other sample steps are not supported: nothing is added
		}
		else {
			for (int i = 0; i < dataLength; i++) {
				// Same index selection as the METERS_CMETERS branch, but the values stay in the
				// solver's units.
				double quotient = i;
			 //resample: resolution is the same so just use every 1.094 values
				if (i == 0 || ((quotient % 1.094) > 0.09)) {  //don't skip the first point
					values.add(cartTable.trajectoryValues[i]);
				}
				else { //skip this record
					Log.i("resample-index skipped:", Integer.toString(i));
				}
			}
		}		
	}
	else if (displayUnits.equals("FEET_INCHES")) {
		//convert data: 1 yard = 3 feet
		if (dataSampleStep != 1) {
			//other sample steps are not supported: nothing is added
		}
		else {
			// No index is dropped; every entry is copied, and the axis is labelled in feet.
			for (int i = 0; i < dataLength; i++) {

				values.add(cartTable.trajectoryValues[i]);
			}
		}
	}
	else { //assume original data was set with yard resolution
		if (dataSampleStep != 3) {
			//other sample steps are not supported: nothing is added
		}
		else {
			// Copied in order, with no entry dropped and no value changed.
			for (int i = 0; i < dataLength; i++) {
				values.add(cartTable.trajectoryValues[i]);
			}
		}
	}
}

/**
 * Sets the axis titles from cartProperty and displayUnits. KOF, TOF, MOA and MIL titles are the
 * same in all units; velocity, energy, drop and path get unit names that match convertAndResample,
 * and only METERS_CMETERS uses metric names. A property with no match keeps whatever range title
 * the plot already had.
 */
private void configureAxisLabels() {
	
		 NumberFormat nf = NumberFormat.getInstance();
		 nf.setMaximumFractionDigits(0);
		 NumberFormat nf2 = NumberFormat.getInstance();
		 nf2.setMaximumFractionDigits(2);		
		 
		 //check if KOF
		 if (cartProperty.equals("KOF")) {
			 plot.setRangeLabel("KO Factor");
		 }
		 if (cartProperty.equals("TOF")) {
			 plot.setRangeLabel("Time Flight (sec)");
		 }			 
		 if (cartProperty.equals("BULLETPATHMOA")) {
			 plot.setRangeLabel("Bullet Path (MOA)");
		 }
		 if (cartProperty.equals("BULLETPATHMIL")) {
			 plot.setRangeLabel("Bullet Path (MIL)");
		 }			 
			 
		 if (displayUnits.equals("METERS_CMETERS")) {
			plot.setDomainLabel("Distance (Meters)");
			if (cartProperty.equals("VELOCITY")) {
				plot.setRangeLabel("Velocity (m/sec)");
			}
			if (cartProperty.equals("ENERGY")) {
				plot.setRangeLabel("Energy (Joules)");
			}
			if (cartProperty.equals("BULLETDROP")) {
				plot.setRangeLabel("Bullet Drop (cm)");
			}
			if (cartProperty.equals("BULLETPATH")) {
				plot.setRangeLabel("Bullet Path (cm)");
			}
		 } 
		 else if (displayUnits.equals("METERS_INCHES")) {
			plot.setDomainLabel("Distance (Meters)");
			if (cartProperty.equals("VELOCITY")) {
				plot.setRangeLabel("Velocity (Ft/sec)");
			}
			if (cartProperty.equals("ENERGY")) {
				plot.setRangeLabel("Energy (FtLbs)");
			}
			if (cartProperty.equals("BULLETDROP")) {
				plot.setRangeLabel("Bullet Drop (in)");
			}
			if (cartProperty.equals("BULLETPATH")) {
				plot.setRangeLabel("Bullet Path (in)");
			}
		 }			 
		 else if (displayUnits.equals("FEET_INCHES")) {
			plot.setDomainLabel("Distance (Feet)");
			if (cartProperty.equals("VELOCITY")) {
				plot.setRangeLabel("Velocity (Ft/sec)");
			}
			if (cartProperty.equals("ENERGY")) {
				plot.setRangeLabel("Energy (FtLbs)");
			}
			if (cartProperty.equals("BULLETDROP")) {
				plot.setRangeLabel("Bullet Drop (in)");
			}
			if (cartProperty.equals("BULLETPATH")) {
				plot.setRangeLabel("Bullet Path (in)");
			}
		 }
		 else {
			 plot.setDomainLabel("Distance (Yards)");
				if (cartProperty.equals("VELOCITY")) {
					plot.setRangeLabel("Velocity (Ft/sec)");
				}
				if (cartProperty.equals("ENERGY")) {
					plot.setRangeLabel("Energy (FtLbs)");
				}
				if (cartProperty.equals("BULLETDROP")) {
					plot.setRangeLabel("Bullet Drop (in)");
				}
				if (cartProperty.equals("BULLETPATH")) {
					plot.setRangeLabel("Bullet Path (in)");
				}
		 }
		 if (displayUnits.equals("METERS_INCHES")) {
		 }
		 else if (displayUnits.equals("METERS_CMETERS")){
		 }
}	


/**
 * Legend title taken from the label set in loadProfile, cut to its first 125 chars. A 140-char
 * label keeps chars 0 to 124, and a shorter one is returned as is.
 */
protected String getTableTitle(TrajectoryData cartTable) {

	String tableTitle = cartTable.getLabel();
	if (tableTitle.length() > 125) { //Limit to ~125 characters
		tableTitle = tableTitle.substring(0, 125);
	}
	return tableTitle;   	
}
	
/**
 * Leaves the three size items visible but greyed out; the point blank toggle in
 * onOptionsItemSelected enables them again. It needs the menu field, so it is called from
 * onCreateOptionsMenu only after the menu is stored.
 */
protected void disablePointBlankItems() {

	//disable point blank items	
	MenuItem pointBlank6 = menu.findItem(R.id.PlotMultCart_PtBlank_6inch);
	MenuItem pointBlank8 = menu.findItem(R.id.PlotMultCart_PtBlank_8inch);
	MenuItem pointBlank10 = menu.findItem(R.id.PlotMultCart_PtBlank_10inch);
	pointBlank6.setEnabled(false);
	pointBlank6.setVisible(true);
	pointBlank8.setEnabled(false);
	pointBlank8.setVisible(true);
	pointBlank10.setEnabled(false);
	pointBlank10.setVisible(true);		
}

/**
 * Fills one table for a profile: sight data from the intent, bullet data from the database record,
 * a label, fixed form factor arguments, then the solver. Each field read calls getCartridge again
 * for the same ID. The name is also appended to cartridgeNames with a comma and space, so two
 * profiles give "A, B, ".
 */
protected void loadProfile(int cartProfileID, TrajectoryData cartTable) {
	//load data for specified cartridge profile
    cartTable.setSightAndRange("Generic Gun", sightHeightInches , sightZeroDistanceYds);
    
    String cartDescription = cartridgeDatabase.getCartridge(cartProfileID).getDescription();		
    String cartName = cartridgeDatabase.getCartridge(cartProfileID).getName();
    cartridgeNames = cartridgeNames + cartName + ", ";
    Double bulletWeightGr = cartridgeDatabase.getCartridge(cartProfileID).getWeight();
    Double bulletDiameter = cartridgeDatabase.getCartridge(cartProfileID).getDiameter();
    Double ballisticCoefficient = cartridgeDatabase.getCartridge(cartProfileID).getBallisticCoefficient();
    Double muzzleVel = cartridgeDatabase.getCartridge(cartProfileID).getMuzzleVelocity();	    
    
	cartTable.setBulletParameters(ballisticCoefficient, bulletWeightGr, bulletDiameter, muzzleVel);	
	cartTable.setLabel(cartName, cartDescription);

	//hard coded values
   	cartTable.setFormFactor(0, 59, 29.92, 1.0);
	
	trajectoryCalculator.computeTrajectory(cartTable, displayUnits, cartProperty); // plotting code will read directly from the array of values inside cartTable
}


/**
 * Widens the shared value range with the first entryCount entries of one series.
 */
protected void updateValueRange (int entryCount, List values) {
	
double rangeLow = 0.0;
double rangeHigh = 0.0;
int firstIndex = 0;
int lastIndex = entryCount;		
	
	// subList(0, entryCount) needs values to hold at least entryCount entries, otherwise it throws
	// IndexOutOfBoundsException; index entryCount itself is excluded. maxValue and minValue only ever
	// widen here from their 0.0 start, so the range always contains 0 and stays as large after the
	// distance is reduced.
	rangeLow = (Double) Collections.min(values.subList(firstIndex, lastIndex));
	rangeHigh = (Double) Collections.max(values.subList(firstIndex, lastIndex));
	// For example, if earlier series reached 3.5 and this one's first 500 values span -20.4 to
	// 2.9, maxValue stays 3.5 and minValue becomes -20.4.
	if (rangeHigh > maxValue) {
		maxValue = rangeHigh;
	}
	if (rangeLow < minValue) {
		minValue = rangeLow;
	}		
}

/**
 * Wraps a values list in a SimpleXYSeries of y values only, so x is the list index, and adds it
 * with a 2 dp line, no fill and no point labels. The series reads the list passed in, so a refresh
 * can plot the same list again.
 */
protected void addSeries (List values, com.androidplot.xy.XYSeries series, String seriesTitle, int lineColor, int pointColor) {	

series = new com.androidplot.xy.SimpleXYSeries(values, 
	            com.androidplot.xy.SimpleXYSeries.ArrayFormat.Y_VALS_ONLY,
	            seriesTitle);
	        com.androidplot.xy.LineAndPointFormatter seriesFormat = new com.androidplot.xy.LineAndPointFormatter(lineColor, pointColor, null, null);
	        seriesFormat.getLinePaint().setStrokeWidth(com.androidplot.util.PixelUtils.dpToPix(2));
	        plot.addSeries(series, seriesFormat);
}

/**
 * Builds the PDF from the current state of the on-screen plot, including an image of its view, and
 * returns the document as a string, or null when the image of the plot cannot be made.
 */
public String buildPdfContent() {
	NumberFormat nf5k = NumberFormat.getInstance();
	nf5k.setMaximumFractionDigits(5);
	NumberFormat nf3k = NumberFormat.getInstance();
	nf3k.setMaximumFractionDigits(3);
	NumberFormat nf1k = NumberFormat.getInstance();
	nf1k.setMaximumFractionDigits(1);
	NumberFormat nf2k = NumberFormat.getInstance();
	nf2k.setMaximumFractionDigits(2);
	NumberFormat nf0k = NumberFormat.getInstance();
	nf0k.setMaximumFractionDigits(0);
	
	// Create a new document with standard 8 1/2" x 11" paper size.
	crl.android.pdfwriter.PDFWriter thePdfDoc = new crl.android.pdfwriter.PDFWriter(612, 792);
	
	//---------------Logo and Title---------------------//
	try {
    	// Coordinates are PDF points from the lower left corner of a 612 x 792 page (8.5 x 72 by
    	// 11 x 72). If the logo fails it is only logged, and the document goes on without it.
    	int textX = 50;
    	int textY = 700;
    	int imageSize = 75;
    	Bitmap aboutShockwaveFullScreen = BitmapFactory.decodeResource(getResources(), R.drawable.about_shockwave);         
    	
		thePdfDoc.addImage(textX, textY, imageSize, imageSize,aboutShockwaveFullScreen);
	} catch (Exception e) {
		e.printStackTrace();
	}
	
    //title text
    String titleTypeface = "Times-Bold";
    int titleTextSize = 15;
    String titleText = "1-Shot: Cartridge Comparison Plot";
	thePdfDoc.setFont("Type1", titleTypeface);
	// The PDF operator rg sets the fill colour, which text is drawn in, to black.
	thePdfDoc.addRawContent("0 0 0 rg\n");
	thePdfDoc.addText(250, 740, titleTextSize, titleText);
	
	//restore typeface as new commands are processed
	String bodyTypeface = "Times-Roman";
	// Every later addText call uses Times-Roman until the font is set again.
	thePdfDoc.setFont("Type1", bodyTypeface);
    //sub text
    int subTextSize = 10;
    String subText = "(C) plotmaker.example";
	thePdfDoc.addText(50, 690, subTextSize, subText);
    
    // Header rows sit at y 710 and 695, with each value 175 points right of its title, at x 425.
    int textLeft = 250;
    int rowLine = 710;
    int row2Line = 695;
	String velocityText;
	String velocityText2;
	String velocityText3;
	String sightHeightTitle;
	String sightHeightValue;
	String sightZeroTitle;
	String sightZeroValue;
	String velocityTitle;

    // Only METERS_CMETERS gets metric header values; METERS_INCHES prints inches and yards like
    // the default. For example, 1.5 in gives 3.8 cm, a 100 yd zero gives 91.4 m and 2700 ft/sec
    // gives 823 m/sec. NumberFormat.getInstance uses the device locale, so the separators follow
    // it.
    if (displayUnits.equals("METERS_CMETERS")) {
    	sightHeightTitle = "Sight Height above bore (cm):";
    	sightHeightValue = nf1k.format(sightHeightInches * 2.54);
    	sightZeroTitle = "Sight Zero Distance (m):";
    	sightZeroValue = nf1k.format(sightZeroDistanceYds * 0.9144);
    	velocityTitle = "Muzzle Velocity (m/sec):";
    	velocityText = nf1k.format(muzzleVelocity1 * 0.3048);
    	velocityText2 = nf1k.format(muzzleVelocity2 * 0.3048);
    	velocityText3 = nf1k.format(muzzleVelocity3 * 0.3048);
    }
    else {
    	sightHeightTitle = "Sight Height above bore (in):";
    	sightHeightValue = nf1k.format(sightHeightInches);
    	sightZeroTitle = "Sight Zero Distance (Yds):";
    	sightZeroValue = nf0k.format(sightZeroDistanceYds);
    	velocityTitle = "Muzzle Velocity (ft/sec):";
    	velocityText = nf0k.format(muzzleVelocity1);
    	velocityText2 = nf0k.format(muzzleVelocity2);
    	velocityText3 = nf0k.format(muzzleVelocity3);
    }   
	thePdfDoc.addText(textLeft, rowLine, 12, sightHeightTitle);
	thePdfDoc.addText(textLeft + 175, rowLine, 12, sightHeightValue);
	thePdfDoc.addText(textLeft, row2Line, 12, sightZeroTitle);
	thePdfDoc.addText(textLeft + 175, row2Line, 12, sightZeroValue);
	// Both rows move down 35 points, to 675 and 660, as the base for the cartridge blocks.
	rowLine = rowLine - 35;
	row2Line = row2Line - 35;
	
	//cartridge profile rows: name, muzzle velocity and ballistic coefficient
	int titleOffset = 0;
	int labelOffset = 175;

	// Each block puts the name at rowLine-15, the velocity at row2Line-15 and the BC at
	// row2Line-30. That is 660, 645 and 630 for the first block, then 60 points lower for each
	// further block (600/585/570, then 540/525/510).
	if (cartridgeCount > 0) {
	    thePdfDoc.addText(50 + titleOffset, rowLine - 15, 12, cartName1);	
		thePdfDoc.addText(50 + titleOffset, row2Line - 15, 12, velocityTitle);	
		thePdfDoc.addText(50 + titleOffset + labelOffset, row2Line - 15, 12, velocityText);				
		String BCtitle = "G1 Ballistic Coefficient:";
		thePdfDoc.addText(50 + titleOffset, row2Line - 30, 12, BCtitle);	
		// BC is printed with up to three decimals, so 0.4567 becomes 0.457.
		String BCvalue = nf3k.format(bc1);
		thePdfDoc.addText(50 + titleOffset + labelOffset, row2Line - 30, 12, BCvalue);					
	}
    //--- start second profile
	if (cartridgeCount > 1) {
	    thePdfDoc.addText(50 + titleOffset, rowLine - 15 - 60, 12, cartName2);	
		thePdfDoc.addText(50 + titleOffset, row2Line - 15 - 60, 12, velocityTitle);	
		thePdfDoc.addText(50 + titleOffset + labelOffset, row2Line - 15 - 60, 12, velocityText2);				
		String BCtitle = "G1 Ballistic Coefficient:";
		thePdfDoc.addText(50 + titleOffset, row2Line - 30 - 60, 12, BCtitle);	
		String BCvalue = nf3k.format(bc2);
		thePdfDoc.addText(50 + titleOffset + labelOffset, row2Line - 30 - 60, 12, BCvalue);					
	}	
	//--- start third profile
	if (cartridgeCount > 2) {
	    thePdfDoc.addText(50 + titleOffset, rowLine - 15 - 60 - 60, 12, cartName3);	
		thePdfDoc.addText(50 + titleOffset, row2Line - 15 - 60 - 60, 12, velocityTitle);	
		thePdfDoc.addText(50 + titleOffset + labelOffset, row2Line - 15 - 60 - 60, 12, velocityText3);				
		String BCtitle = "G1 Ballistic Coefficient:";
		thePdfDoc.addText(50 + titleOffset, row2Line - 30 - 60 - 60, 12, BCtitle);	
		String BCvalue = nf3k.format(bc3);
		thePdfDoc.addText(50 + titleOffset + labelOffset, row2Line - 30 - 60 - 60, 12, BCvalue);					
	}		

	// The plot's drawing cache supplies the on-screen image, and createBitmap copies it. The cache
	// is switched off again on both the success and the failure path, and a failure returns null,
	// so no file is written.
	plot.setDrawingCacheEnabled(true);
	try {
		// Image box of 500 x 312 points with its lower left corner at (50, 140), so it reaches x
		// 550 and y 452.
		thePdfDoc.addImage(50, 140, 500, 312, Bitmap.createBitmap (plot.getDrawingCache()), "1 0 0 1");
	} catch (Exception e) {
		e.printStackTrace();
		plot.setDrawingCacheEnabled(false);
		return null;
	}
	plot.setDrawingCacheEnabled(false);
	
	// 3 w sets a 3 point stroke width and 1 1 1 RG a white stroke colour for the bands below.
	thePdfDoc.addRawContent("3 w\n");
	thePdfDoc.addRawContent("1 1 1 RG\n");
    //lines on the graph borders
    thePdfDoc.addLine(50, 140, 50, 453);
    thePdfDoc.addLine(51, 140, 51, 453);
    thePdfDoc.addLine(52, 140, 52, 453);
    thePdfDoc.addLine(53, 140, 53, 453);
    thePdfDoc.addLine(54, 140, 54, 453);
    thePdfDoc.addLine(55, 140, 55, 453);
    thePdfDoc.addLine(56, 140, 56, 453);
    thePdfDoc.addLine(57, 140, 57, 453);
    thePdfDoc.addLine(58, 140, 58, 453);
    thePdfDoc.addLine(59, 140, 59, 453);
    thePdfDoc.addLine(60, 140, 60, 453);
    thePdfDoc.addLine(61, 140, 61, 453);
 
    thePdfDoc.addLine(50, 141, 552, 141);
    thePdfDoc.addLine(50, 142, 552, 142);
    thePdfDoc.addLine(50, 143, 552, 143);
    thePdfDoc.addLine(50, 144, 552, 144);
    thePdfDoc.addLine(50, 145, 552, 145);
    thePdfDoc.addLine(50, 146, 552, 146);
    thePdfDoc.addLine(50, 147, 552, 147);
    thePdfDoc.addLine(50, 148, 552, 148);
    thePdfDoc.addLine(50, 149, 552, 149);
    thePdfDoc.addLine(50, 150, 552, 150);
    thePdfDoc.addLine(50, 151, 552, 151);
    thePdfDoc.addLine(50, 152, 552, 152);
    thePdfDoc.addLine(50, 153, 552, 153);
    thePdfDoc.addLine(50, 154, 552, 154);
    
	thePdfDoc.addLine(50, 451, 552, 451);
	thePdfDoc.addLine(50, 450, 552, 450);
	thePdfDoc.addLine(50, 449, 552, 449);
	thePdfDoc.addLine(50, 448, 552, 448);
	thePdfDoc.addLine(50, 447, 552, 447);
	thePdfDoc.addLine(50, 446, 552, 446);
	thePdfDoc.addLine(50, 445, 552, 445);
	thePdfDoc.addLine(50, 444, 552, 444);
	thePdfDoc.addLine(50, 443, 552, 443);
	thePdfDoc.addLine(50, 442, 552, 442);
	thePdfDoc.addLine(50, 441, 552, 441);
	thePdfDoc.addLine(50, 440, 552, 440);
	thePdfDoc.addLine(50, 439, 552, 439);
	thePdfDoc.addLine(50, 438, 552, 438);
	
	
	//frame around graph
	thePdfDoc.addRawContent("1 w\n");
	thePdfDoc.addRawContent("0 0 0 RG\n");
	// Frame drawn with the 1 point black stroke just set, 5 points outside the image, from (45,
	// 135) to (555, 455).
	thePdfDoc.addLine(45, 135, 45, 455);
	thePdfDoc.addLine(555, 135, 555, 455);
	thePdfDoc.addLine(45, 135, 555, 135);
	thePdfDoc.addLine(45, 455, 555, 455);
	
	//plot caption, above the image
	int captionX = 180;
	int captionY = 470;
	int xAxisTextSize = 10;
    // The caption sits at y 470, 15 points above the frame, and is built from the plot's current
    // labels, for example "Velocity (Ft/sec) vs Distance (Yards)".
    String captionText = plot.getRangeLabel() + " vs " + plot.getDomainLabel();
    thePdfDoc.addText(captionX, captionY, xAxisTextSize, captionText);
    
	//Y axis label
	thePdfDoc.setFont("Type1", "Times-Roman");
	int yAxisX = 55;
	int yAxisY = 200;
	int yAxisTextSize = 10;
	String yAxisText = plot.getRangeLabel();
	// The text matrix 0 1 -1 0 turns the label a quarter turn, so it reads bottom to top inside
	// the left band.
	String yAxisTextOrientation = "0 1 -1 0";
	thePdfDoc.addText(yAxisX, yAxisY, yAxisTextSize, yAxisText, yAxisTextOrientation);
	
    //Bottom axis label
    int xAxisLabelX = 100; 
    int xAxisLabelY = 145;
	thePdfDoc.addText(xAxisLabelX, xAxisLabelY, xAxisTextSize, plot.getDomainLabel());
	
	// The whole document is returned as one string, which the save action writes out as ISO-8859-1
	// bytes.
	return thePdfDoc.asString();
}	

/**
 * Re-adds the reference lines for the three bullet path properties and fixes both axes. It runs
 * after every clear, so these series are created anew each time. The domain is fixed to
 * 0..maxDistance, with a step that always gives ten intervals: 1000/100, 500/50 and 250/25.
 */
protected void updateAxisScale() {

	//add graphics for bullet path types if selected
	if (cartProperty.equals("BULLETPATH") || cartProperty.equals("BULLETPATHMOA") || cartProperty.equals("BULLETPATHMIL")) {
		
		lineOfSightSeries = new com.androidplot.xy.SimpleXYSeries(lineOfSightValues, com.androidplot.xy.SimpleXYSeries.ArrayFormat.Y_VALS_ONLY, "Line of Sight");
		com.androidplot.xy.LineAndPointFormatter seriesFormat = new com.androidplot.xy.LineAndPointFormatter(Color.rgb(0, 0, 0), Color.rgb(0, 0, 0), null, null);
		// The formatter is shared by the line of sight and both bounds, so all three draw black
		// with a 2 dp line.
		seriesFormat.setVertexPaint(seriesFormat.getFillPaint());	        
		seriesFormat.getLinePaint().setStrokeWidth(com.androidplot.util.PixelUtils.dpToPix(2));
		plot.addSeries(lineOfSightSeries, seriesFormat);
		//add point blank boundary lines
		if (pointBlankEnabled) {
			upperBoundSeries = new com.androidplot.xy.SimpleXYSeries(upperBoundValues, com.androidplot.xy.SimpleXYSeries.ArrayFormat.Y_VALS_ONLY, "");
			plot.addSeries(upperBoundSeries, seriesFormat);
			lowerBoundSeries = new com.androidplot.xy.SimpleXYSeries(lowerBoundValues, com.androidplot.xy.SimpleXYSeries.ArrayFormat.Y_VALS_ONLY, "");
			plot.addSeries(lowerBoundSeries, seriesFormat);
		}
	}
	plot.setDomainBoundaries(0, maxDistance, com.androidplot.xy.BoundaryMode.FIXED);
	if (maxDistance == 1000) {
		plot.setDomainStep(com.androidplot.xy.XYStepMode.INCREMENT_BY_VAL,100);
	}
	else if (maxDistance == 500) {
		plot.setDomainStep(com.androidplot.xy.XYStepMode.INCREMENT_BY_VAL,50);
	}
	else {
		plot.setDomainStep(com.androidplot.xy.XYStepMode.INCREMENT_BY_VAL,25);		
	}
	
	int maxValueInt;
	// Sets the top of the range axis from maxValue: below 5 gives 5, below 10 gives 10, and
	// otherwise maxValue plus one is truncated, so 2695.4 gives 2696. maxValue never falls below
	// its 0.0 start, so the top is at least 5. Only the upper bound is fixed here.
	if (maxValue < 5) {
		maxValueInt = 5;
	}
	else if (maxValue < 10) {
		maxValueInt = 10;
	}
	
	else {
		maxValueInt = (int) (maxValue + 1.0);
	}
	plot.setRangeUpperBoundary(maxValueInt, com.androidplot.xy.BoundaryMode.FIXED);
}

/**
 * Fills 1103 zeros, one for each index from 0 to 1102, which covers the widest domain of 1000.
 * Clearing first keeps the length at 1103 if the method runs again.
 */
protected void initLineOfSight() {
	int dataLength = 1100 + 3;
		
	lineOfSightValues.clear();
	
	for (int i=0; i < dataLength; i++){
		lineOfSightValues.add(0.0);
	}
}

/**
 * Fills the bound lists with plus and minus half the point blank size, 1103 entries each. For
 * METERS_CMETERS the size is turned into centimetres first, so 6 in gives 15.24 cm and a radius of
 * 7.62.
 */
protected void updatePointBlankLines() {
	int dataLength = 1100 + 3;
	double pointBlankRadius;
	
	if (displayUnits.equals("METERS_CMETERS")) {
		pointBlankRadius = (pointBlankInches * 2.54) / 2;
	}
	else {
		// pointBlankInches / 2 is integer division, exact for the menu sizes 6, 8 and 10 (3, 4 and
		// 5); an odd size would drop its half.
		pointBlankRadius = (pointBlankInches / 2);
	}
	// Fill the bounds lines with pointBlankRadius values
	upperBoundValues.clear();
	lowerBoundValues.clear();	
	
	for (int i=0; i < dataLength; i++){
		upperBoundValues.add(pointBlankRadius);
		lowerBoundValues.add(-pointBlankRadius);
	}
}

//return String with Current Date and time: yyyy_m_d_hr_min_sec
public String getTimestamp() {
	// Calendar.MONTH counts from 0, hence the +1. Fields are not zero-padded, so 9:05:07 ends in
	// _9_5_7. Two saves in the same second get the same name, and the later one overwrites the
	// earlier file.
	Calendar cal = GregorianCalendar.getInstance();
	String year = String.valueOf(cal.get(Calendar.YEAR));
	String month = String.valueOf(cal.get(Calendar.MONTH) + 1);
	String day = String.valueOf(cal.get(Calendar.DATE));
	String hour = String.valueOf(cal.get(Calendar.HOUR_OF_DAY));
	String minute = String.valueOf(cal.get(Calendar.MINUTE));
	String second = String.valueOf(cal.get(Calendar.SECOND));
	return (year + "_" + month + "_" + day + "_" + hour + "_" + minute+"_"+ second);
}

// The public Download folder, or the app's own files folder when no external storage is mounted.
File exportFolder() {
	return isExternalStorageMounted() ? Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) : getFilesDir();
}

/**
 * Only MEDIA_MOUNTED counts; a read-only mount returns false, so exportFolder then uses the app's
 * files folder.
 */
public boolean isExternalStorageMounted() {
    String state = Environment.getExternalStorageState();
    if(Environment.MEDIA_MOUNTED.equals(state)) {
        return true;
    }
    return false;
}

/**
 * Replots the stored value lists after plot.clear(); nothing is recomputed. updateValueRange scans
 * the first maxDistance entries, so moving to 1000 can raise maxValue, while moving back never
 * lowers it. Labels and axes are then set again, and updateAxisScale re-adds the line of sight and
 * bounds.
 */
protected void refreshSeries() {

   	  //add the series to the plot again
	  for (int i=0; i < cartridgeCount; i++) {
		if (i == 0) {
			updateValueRange(maxDistance, values1);
			String cartTitle = getTableTitle(ballisticsTable1);
			addSeries(values1, series1, cartTitle, seriesLineColor1, seriesPointColor1);
		}
		if (i == 1){
			updateValueRange(maxDistance, values2);
			String cartTitle = getTableTitle(ballisticsTable2);
			addSeries(values2, series2, cartTitle, seriesLineColor2, seriesPointColor2);
		}
		if (i == 2){
			updateValueRange(maxDistance, values3);
			String cartTitle = getTableTitle(ballisticsTable3);
			addSeries(values3, series3, cartTitle, seriesLineColor3, seriesPointColor3);
		}
	  }
	  //reconfigure the axis labels
	  configureAxisLabels();
	  // set the chart axes
	  updateAxisScale(); 

}

/**
 * Stores the menu for later item lookups. Only the exact property BULLETPATH greys out the point
 * blank sizes here, while MOA and MIL plots keep the state that the menu resource gives them.
 */
@Override
public boolean onCreateOptionsMenu(Menu menu) {
	// Inflate the menu; this adds items to the action bar if it is present.
	getMenuInflater().inflate(R.menu.plot_multiple_cartridges, menu);
	this.menu = menu; //store the menu

	//Disable the point blank size items for plot type Bullet Path
	if (cartProperty.equals("BULLETPATH")){
		disablePointBlankItems();
	}
	return true;
	}
}
