/*
 * Supplies an AdapterView with one row view for each CartridgeReportRow in the given list, copying
 * the row's String getters into up to eleven TextViews of the supplied layout. Which columns get
 * filled depends on the static SingleGunCartTableActivity.reportVerbosity. That value is read each
 * time a view is built, so it must be set before the list asks for views. Item ids are the
 * positions themselves, and one view type is reported.
 */
package com.drasaren.ballistics;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

class CartridgeReportAdapter extends BaseAdapter {
	
	/**
	 * The layout inflated for every row must contain every verboseRpt_ id looked up in getView,
	 * because findViewById returns null for a missing id and the setText call then throws.
	 */
	private int layoutResource;
	/**
	 * The constructor stores the caller's list itself, so later changes show up on the next
	 * getCount or getView. Elements are cast to CartridgeReportRow, so any other element type
	 * throws ClassCastException.
	 */
	private List rows;
	private LayoutInflater inflater;

	public CartridgeReportAdapter( Activity activity, int layoutResource, List rows )
	{
	    super();

	    Context context = activity.getApplicationContext();
	    this.layoutResource = layoutResource;
	    this.rows = rows;
	    inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public boolean hasStableIds()
	{
	    // Ids are claimed stable while getItemId returns the position. An id therefore names a
	    // slot, not a row object, and inserting or removing rows changes which row an id refers
	    // to.
	    return true;
	}

	@Override
	public int getCount()
	{
	    // A null list reads as an empty report: zero rows, and getItem returns null for any
	    // position.
	    return rows != null ? rows.size() : 0;
	}

	@Override
	public Object getItem( int position )
	{
	    return rows != null ? (CartridgeReportRow)rows.get(position) : null;
	}

	@Override
	public long getItemId( int position )
	{
	    return position;
	}
	
	@Override
	public int getItemViewType( int position )
	{
	    // -1 is Adapter.IGNORE_ITEM_VIEW_TYPE, which keeps these views out of the AdapterView's
	    // reuse. getView therefore usually receives a null convertView and builds and fills a new
	    // view.
	    return -1;
	}

	@Override
	public int getViewTypeCount()
	{
	    return 1;
	}

	@Override
	public View getView( int position, View convertView, ViewGroup parent )
	{
	    View view = convertView;
	    if( view == null ) {
	        // attachToRoot is false because the AdapterView adds the returned view itself. The
	        // parent is passed only so that the layout's own layout parameters are applied.
	        view = inflater.inflate(layoutResource, parent, false);
	        
	        // There is no c4 column, so the row's knock-out factor is never shown.
	        TextView verboseReportC1_Dist = (TextView)view.findViewById(R.id.verboseRpt_c1_Dist);
	    	TextView verboseReportC2_Vel = (TextView)view.findViewById(R.id.verboseRpt_c2_Vel);
	    	TextView verboseReportC3_Energy = (TextView)view.findViewById(R.id.verboseRpt_c3_Energy);
	    	TextView verboseReportC5_TimeFlt = (TextView)view.findViewById(R.id.verboseRpt_c5_TimeFlt);
	    	TextView verboseReportC6_BulletPath = (TextView)view.findViewById(R.id.verboseRpt_c6_BullPath);
	    	TextView verboseReportC7_BulletPathMOA = (TextView)view.findViewById(R.id.verboseRpt_c7_BullPathMOA);
	    	TextView verboseReportC8_BulletPathMIL = (TextView)view.findViewById(R.id.verboseRpt_c8_BullPathMIL);
	    	TextView verboseReportC9_MaxHeight = (TextView)view.findViewById(R.id.verboseRpt_c9_MaxHeight);
	    	TextView verboseReportC10_WindDrift1 = (TextView)view.findViewById(R.id.verboseRpt_c10_WindDrift1);
	    	TextView verboseReportC11_WindDrift2 = (TextView)view.findViewById(R.id.verboseRpt_c11_WindDrift2);
	    	TextView verboseReportC12_WindDrift3 = (TextView)view.findViewById(R.id.verboseRpt_c12_WindDrift3);


			// reportVerbosity is compared by value. Any value other than "BRIEF" or "NORMAL"
			// selects the full report in the last branch, and a null value throws
			// NullPointerException here.
			if(SingleGunCartTableActivity.reportVerbosity.equals("BRIEF")) {
	            
	    		verboseReportC1_Dist.setText(((CartridgeReportRow) rows.get(position)).getDistance());
	    		verboseReportC2_Vel.setText(((CartridgeReportRow) rows.get(position)).getVelocity());
	    		verboseReportC3_Energy.setText(((CartridgeReportRow) rows.get(position)).getEnergy());
	    		verboseReportC5_TimeFlt.setText(((CartridgeReportRow) rows.get(position)).getTimeOfFlight());
	    		verboseReportC6_BulletPath.setText(((CartridgeReportRow) rows.get(position)).getBulletPath());

			} //End Brief

	        // Normal report adds bullet path MOA / MIL and the first wind drift
	        else if(SingleGunCartTableActivity.reportVerbosity.equals("NORMAL")) {

	    		verboseReportC1_Dist.setText(((CartridgeReportRow) rows.get(position)).getDistance());
	    		verboseReportC2_Vel.setText(((CartridgeReportRow) rows.get(position)).getVelocity());
	    		verboseReportC3_Energy.setText(((CartridgeReportRow) rows.get(position)).getEnergy());
	    		verboseReportC5_TimeFlt.setText(((CartridgeReportRow) rows.get(position)).getTimeOfFlight());
	    		verboseReportC6_BulletPath.setText(((CartridgeReportRow) rows.get(position)).getBulletPath());
	    		verboseReportC7_BulletPathMOA.setText(((CartridgeReportRow) rows.get(position)).getBulletPathMoa());
	    		verboseReportC8_BulletPathMIL.setText(((CartridgeReportRow) rows.get(position)).getBulletPathMil());
	    		verboseReportC10_WindDrift1.setText(((CartridgeReportRow) rows.get(position)).getWindDrift1());
	        } //Normal

	      // Verbose report fills every column, including max height
	      // and the wind drift for all three wind speeds
	        else {
	    		verboseReportC1_Dist.setText(((CartridgeReportRow) rows.get(position)).getDistance());
	    		verboseReportC2_Vel.setText(((CartridgeReportRow) rows.get(position)).getVelocity());
	    		verboseReportC3_Energy.setText(((CartridgeReportRow) rows.get(position)).getEnergy());
	    		verboseReportC5_TimeFlt.setText(((CartridgeReportRow) rows.get(position)).getTimeOfFlight());
	    		verboseReportC6_BulletPath.setText(((CartridgeReportRow) rows.get(position)).getBulletPath());
	    		verboseReportC7_BulletPathMOA.setText(((CartridgeReportRow) rows.get(position)).getBulletPathMoa());
	    		verboseReportC8_BulletPathMIL.setText(((CartridgeReportRow) rows.get(position)).getBulletPathMil());
	    		verboseReportC9_MaxHeight.setText(((CartridgeReportRow) rows.get(position)).getMaxHeight());
	    		verboseReportC10_WindDrift1.setText(((CartridgeReportRow) rows.get(position)).getWindDrift1());
	    		verboseReportC11_WindDrift2.setText(((CartridgeReportRow) rows.get(position)).getWindDrift2());
	    		verboseReportC12_WindDrift3.setText(((CartridgeReportRow) rows.get(position)).getWindDrift3());
	        } //Verbose
	    } //End inflate

	    return view;
	}

}
