/*
 * Sets RestoreDatabaseActivity.selectedFileName to the text of the spinner's current entry, the
 * "None Found" entry included.
 */
package com.drasaren.ballistics.database;

import android.view.View;
import android.widget.AdapterView;

/**
 * Passes selected database filename to RestoreDatabaseActivity
 */
class RestoreDatabaseSpinnerListener implements AdapterView.OnItemSelectedListener {
    final RestoreDatabaseActivity activity;

    RestoreDatabaseSpinnerListener(RestoreDatabaseActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
    {
        // The item's toString text is used as the file name without any change.
        String selectedItem = parent.getItemAtPosition(position).toString();
        if (selectedItem.equals("None Found"))
        {
            activity.selectedFileName = "None Found";
        }
        else
        {
            activity.selectedFileName = selectedItem;
        }
    }

    /**
     * When nothing is selected, selectedFileName keeps its previous value.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
