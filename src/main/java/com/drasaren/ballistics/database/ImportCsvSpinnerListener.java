/*
 * Copies the text of the chosen spinner entry into ImportCsvActivity.assetFileName each time the
 * selection changes. The "None Found" entry is stored in the same way, so the activity can check
 * for it by that text.
 */
package com.drasaren.ballistics.database;

import android.view.View;
import android.widget.AdapterView;

class ImportCsvSpinnerListener implements AdapterView.OnItemSelectedListener {
    final ImportCsvActivity activity;

    ImportCsvSpinnerListener(ImportCsvActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
    {
        String selectedItem = parent.getItemAtPosition(position).toString();
        if (selectedItem.equals("None Found"))
        {
            activity.assetFileName = "None Found";
        }
        else
        {
            activity.assetFileName = selectedItem;
        }
    }

    /**
     * When nothing is selected, assetFileName keeps the last stored name.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // Do nothing.
    }
}
