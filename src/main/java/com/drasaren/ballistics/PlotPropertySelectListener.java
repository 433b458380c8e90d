/*
 * Maps the label chosen in the plot-property spinner to a chart-mode keyword stored on the setup
 * activity. Labels are matched exactly and case-sensitively, so any label not listed, "Bullet
 * Path" included, falls back to "BULLETPATH".
 */
package com.drasaren.ballistics;

import android.view.View;
import android.widget.AdapterView;

class PlotPropertySelectListener implements AdapterView.OnItemSelectedListener {

	final SetupSingleGuncartridgeActivity	activity;

	PlotPropertySelectListener(final SetupSingleGuncartridgeActivity Activity) {

		activity = Activity;
	}

	@Override
	public void onItemSelected(final AdapterView<?> arg0, final View arg1,
			final int arg2, final long arg3) {

		final String item = arg0.getItemAtPosition(arg2).toString();
				if (item.equals("Velocity"))
			activity.chartMode = "VELOCITY";
		else if (item.equals("Energy"))
			activity.chartMode = "ENERGY";
		else if (item.equals("KO Factor"))
			activity.chartMode = "KOF";
		else if (item.equals("Bullet Drop"))
			activity.chartMode = "BULLETDROP";
		else if (item.equals("Bullet Path MOA"))
			activity.chartMode = "BULLETPATHMOA";
		else if (item.equals("Bullet Path MIL"))
			activity.chartMode = "BULLETPATHMIL";
		else
			activity.chartMode = "BULLETPATH";
	} // end onItemSelected

	/**
	 * With no selection, the activity keeps whatever chart mode it last had.
	 */
	@Override
	public void onNothingSelected(final AdapterView<?> arg0) {
	}
}
