/*
 * Lists every gun profile from the ballistics database by name so the user can pick one. A tap is
 * handled by GunItemClickListener and a long press by GunOptionsListener. Both share the same
 * gunProfiles list and database helper, and the long-press listener also gets the names list and
 * its adapter. A list position therefore maps to gunProfiles.get(position) only while the two
 * lists are kept in step.
 */
package com.drasaren.ballistics;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import android.support.v4.app.NavUtils;

import com.drasaren.ballistics.database.BallisticsDatabaseHelper;
import com.drasaren.ballistics.database.GunProfile;

import java.util.ArrayList;
import java.util.List;

public class CalculateBallistics extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_calculate_ballistics);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setTitle("Select Gun and Cartridge");
		
		BallisticsDatabaseHelper db = new BallisticsDatabaseHelper(this);
        // Names are copied in the order the database returns the profiles, which keeps list
        // position i tied to gunProfiles.get(i).
        List <GunProfile> gunProfiles = db.getAllGuns();
        List <String> gunNames = new ArrayList<String>();
        int gpCount = gunProfiles.size();
        for (int i=0;i<gpCount;i++) {
        	gunNames.add(gunProfiles.get(i).getName());
        }
        
		final ListView gunListView = (ListView) findViewById(R.id.gunBallisticsListView);
	    final ArrayAdapter<String> gunNameAdapter = 
	    		  new ArrayAdapter<String>(getBaseContext(), android.R.layout.simple_list_item_1, gunNames);
		gunListView.setAdapter(gunNameAdapter);
		gunListView.setOnItemClickListener(new GunItemClickListener(this, gunProfiles, db));
		gunListView.setOnItemLongClickListener(new GunOptionsListener(this,
				 																db, 
				 																gunProfiles, 
				 																gunNames, 
				 																gunNameAdapter));
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.calculate_ballistics, menu);
		return true;
	}

	@Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home:
                // Returns to the parent activity declared for this screen rather than simply going
                // back.
                NavUtils.navigateUpFromSameTask(this);
                return true;
        }	

        return super.onOptionsItemSelected(item);
    }
}
