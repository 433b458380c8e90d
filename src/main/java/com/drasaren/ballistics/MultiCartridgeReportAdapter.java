/*
 * Supplies the rows of a multi-cartridge report to an AdapterView. Each ReportRow gives a row
 * label and up to three cartridge attributes, which go into four TextViews of the supplied layout.
 * How many cartridge columns are written depends on the static
 * ReportMultipleCartridgesActivity.cartridgeCount, read each time a view is built.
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

class MultiCartridgeReportAdapter extends BaseAdapter {
	
	private int layoutResource;
	/**
	 * Elements must be ReportRow objects, because getItem and getView cast them. The caller's list
	 * is stored by reference.
	 */
	private List rows;
	private LayoutInflater inflater;

	public MultiCartridgeReportAdapter( Activity activity, int layoutResource, List rows )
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
	    return true;
	}

	@Override
	public int getCount()
	{
	    return rows != null ? rows.size() : 0;
	}

	@Override
	public Object getItem( int position )
	{
	    return rows != null ? (ReportRow)rows.get(position) : null;
	}

	@Override
	public long getItemId( int position )
	{
	    // The id is the position, so although hasStableIds returns true, an id follows the slot
	    // rather than the row.
	    return position;
	}
	
	@Override
	public int getItemViewType( int position )
	{
	    // -1 is Adapter.IGNORE_ITEM_VIEW_TYPE, which keeps these views out of reuse, so getView
	    // usually gets a null convertView.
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
	        view = inflater.inflate(layoutResource, parent, false);
	        
	         final TextView multiCartRptC1_RowLabel = (TextView) view.findViewById(R.id.MultiCartRpt_col1_RowLabel);
	         final TextView multiCartRptC2_Cart1Attrib = (TextView) view.findViewById(R.id.MultiCartRpt_col2_Cart1Attrib);
	         final TextView multiCartRptC3_Cart2Attrib = (TextView) view.findViewById(R.id.MultiCartRpt_col3_Cart2Attrib);
	         final TextView multiCartRptC4_Cart3Attrib = (TextView) view.findViewById(R.id.MultiCartRpt_col4_Cart3Attrib);

			// A count of 1 fills the label and the first cartridge, and 2 adds the second. Any
			// other value, including 0 and negatives, fills all three columns and also calls
			// getCartridge3Attribute.
			if (ReportMultipleCartridgesActivity.cartridgeCount == 1) {
		        multiCartRptC1_RowLabel.setText(((ReportRow) rows.get(position)).getRowLabel());
		        multiCartRptC2_Cart1Attrib.setText(((ReportRow) rows.get(position)).getCartridge1Attribute());

			} else if (ReportMultipleCartridgesActivity.cartridgeCount == 2) {
				
		        multiCartRptC1_RowLabel.setText(((ReportRow) rows.get(position)).getRowLabel());
			       multiCartRptC2_Cart1Attrib.setText(((ReportRow) rows.get(position)).getCartridge1Attribute());
			        multiCartRptC3_Cart2Attrib.setText(((ReportRow) rows.get(position)).getCartridge2Attribute());
			} 
			else
			{
		        multiCartRptC1_RowLabel.setText(((ReportRow) rows.get(position)).getRowLabel());
			    multiCartRptC2_Cart1Attrib.setText(((ReportRow) rows.get(position)).getCartridge1Attribute());
			    multiCartRptC3_Cart2Attrib.setText(((ReportRow) rows.get(position)).getCartridge2Attribute());
			    multiCartRptC4_Cart3Attrib.setText(((ReportRow) rows.get(position)).getCartridge3Attribute());				
			}
	    }

	    return view;
	}

}
