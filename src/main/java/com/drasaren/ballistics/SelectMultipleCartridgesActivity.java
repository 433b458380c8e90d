package com.drasaren.ballistics;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.drasaren.ballistics.database.BallisticsDatabaseHelper;
import com.drasaren.ballistics.database.Cartridge;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows all cartridges as a checklist for the comparison. SelectCartridgeClickListener returns the
 * picks at three; OK returns one or two, Cancel returns none.
 */
public class SelectMultipleCartridgesActivity extends Activity {

	final List<Integer> selectedCartridgeIds = new ArrayList<Integer>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_multiple_cartridges);

		ActionBar actionBar = getActionBar();
		if (actionBar != null) {
			actionBar.setTitle("Select up to 3 Cartridges");
		}

		final List cartridgeList = new BallisticsDatabaseHelper(this).getAllCartridges();
		List cartridgeNames = new ArrayList();
		// Index i of cartridgeNames matches index i of cartridgeList, as the click listener needs.
		for (int i = 0; i < cartridgeList.size(); i++) {
			cartridgeNames.add(((Cartridge) cartridgeList.get(i)).getName());
		}

		ListView listView = (ListView) findViewById(R.id.cartridgeSelectListView);
		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		listView.setAdapter(new ArrayAdapter(this, android.R.layout.simple_list_item_multiple_choice, cartridgeNames));
		listView.setOnItemClickListener(new SelectCartridgeClickListener(this, cartridgeList));
	}

	public void onClickSelectCartridgesCancel(View view) {
		finish();
	}

	public void onClickSelectCartridgesOK(View view) {
		Intent intent = new Intent(this, CompareCartridgesActivity.class);
		intent.putIntegerArrayListExtra("CartProfileList", (ArrayList<Integer>) selectedCartridgeIds);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}
}
