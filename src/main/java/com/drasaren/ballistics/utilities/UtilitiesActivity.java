/*
 * A menu screen that opens one of eight shooting-utility activities, one per click handler, each
 * through an explicit Intent with no extras. On create it sets the action-bar title and the Up
 * arrow, and its options menu offers Up navigation and an overview help page.
 */
package com.drasaren.ballistics.utilities;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.drasaren.ballistics.R;
import com.drasaren.ballistics.ViewWebContentActivity;

import android.support.v4.app.NavUtils;

public class UtilitiesActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_utilities);

		// getActionBar returns null when the theme has no action bar, so both uses are guarded.
		if (getActionBar() != null) {
			getActionBar().setDisplayHomeAsUpEnabled(true);
		}

		// set title
		ActionBar ab = getActionBar();
		if (ab != null) {
			ab.setTitle("Shooting Utilities");
		}
	}

	/**
	 * Each click handler has the public void name(View) shape that an android:onClick layout
	 * attribute needs; the View argument is ignored and the started activity opens on top of this
	 * one.
	 */
	public void onClickCalcBallCoefFromVelocity(View v) {
		Intent intent = new Intent(this, BCFromVelocityActivity.class);
		startActivity(intent);
	}

	public void onClickCalcMuzVelFromChrono(View v) {
		Intent intent = new Intent(this, CorrectMuzzleVelocityActivity.class);
		startActivity(intent);
	}

	public void onClickComputeBulletStability(View v) {
		Intent intent = new Intent(this, SetupBulletStabilityActivity.class);
		startActivity(intent);
	}

	public void onClickComputeFeltRecoil(View v) {
		Intent intent = new Intent(this, SetupGunRecoilActivity.class);
		startActivity(intent);
	}

	public void onClickEstimateBallCoef(View v) {
		Intent intent = new Intent(this, EstimateBallCoefActivity.class);
		startActivity(intent);
	}

	public void onClickScopeAdjustment(View v) {
		Intent intent = new Intent(this, ChangeScopeZeroRangeActivity.class);
		startActivity(intent);
	}

	public void onClickScopeRangeFinder(View v) {
		Intent intent = new Intent(this, ScopeRangeFinderActivity.class);
		startActivity(intent);
	}

	public void onClickSightAdjustment(View v) {
		Intent intent = new Intent(this, SetupSightAdjustmentActivity.class);
		startActivity(intent);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.utilities, menu);

		return true;
	}

	/**
	 * Home navigates up through NavUtils, the overview item opens ViewWebContentActivity with
	 * "UtilitiesOverview.html" as its "fileName" extra, and anything else goes to the superclass.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection

		int itemClicked = item.getItemId();
		if (itemClicked == android.R.id.home) {
			NavUtils.navigateUpFromSameTask(this);
			return true; // user chose the up button, go to that activity
		} else if (itemClicked == R.id.Utilities_Overview) {
			Intent intent = new Intent(this, ViewWebContentActivity.class);
			intent.putExtra("fileName", "UtilitiesOverview.html");
			startActivity(intent);
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

}
