/*
 * Each tap toggles the name of the tapped item in SelectImportFileItemsActivity.selectedItems; the
 * name comes from fileItemNames at that position. When the selection reaches the size of
 * fileItemNames, the activity returns the list to its caller as RESULT_OK under the extra
 * SelectedItemList and finishes.
 */
package com.drasaren.ballistics.database;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

/**
 * Add or remove items to be imported from SelectImportFileItemsActivity
 */
class SelectImportItemClickListener implements AdapterView.OnItemClickListener {

    final SelectImportFileItemsActivity activity;

    SelectImportItemClickListener(SelectImportFileItemsActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Log.i("Item Position grabbed:", Integer.toString(position));
        // fileItemNames must be in the adapter's row order, because position indexes it.
        String currentItemName = (String) activity.fileItemNames.get(position);

        if (activity.selectedItems.contains(currentItemName))
        {
            int index = activity.selectedItems.indexOf(currentItemName);
            activity.selectedItems.remove(index);
        }
        else
        {
            activity.selectedItems.add(currentItemName);

            // Every item selected: return the selection to the importer
            if (activity.selectedItems.size() == activity.fileItemNames.size())
            {
                Intent intent = new Intent(activity, ImportCsvActivity.class);
                // putStringArrayListExtra takes an ArrayList of String, so selectedItems has to be
                // one. For example, with three items, the third different tap makes the size 3 and
                // ends the activity.
                intent.putStringArrayListExtra("SelectedItemList", activity.selectedItems);
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            }
        }
        // This line runs even after finish, since finish does not stop the current method.
        Log.i("# of CartProfileIDs: ", Integer.toString(activity.selectedItems.size()));
    }
}
