/*
 * Shows the names passed in under "file_item_list_names" as a checkable list and returns
 * selectedItems to the caller. The return uses the key "SelectedItemList" with result code -1
 * (RESULT_OK), while cancel returns 0 (RESULT_CANCELED). The row click listener is given this
 * activity, and the return button sends whatever selectedItems holds at that moment. Both lists
 * start empty in the constructor, so neither is null before onCreate runs.
 */
package com.drasaren.ballistics.database;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import android.support.v4.app.NavUtils;
import com.drasaren.ballistics.R;

import java.util.ArrayList;

public class SelectImportFileItemsActivity extends Activity {
    ArrayList fileItemNames;
    /**
     * The list that onClickReturnSelectedItems hands back as a string array-list extra.
     */
    ArrayList selectedItems;
    
    public SelectImportFileItemsActivity() {
        super();
        this.fileItemNames = new ArrayList();
        this.selectedItems = new ArrayList();
    }
    
    public void onClickCancelSelectedItems(View view) {
        // 0 is RESULT_CANCELED, so the caller gets no item list.
        this.setResult(0, new Intent(this, ImportCsvActivity.class));
        this.finish();
    }
    
    public void onClickReturnSelectedItems(View view) {
        // With nothing selected the button does nothing, and the screen stays open.
        if(this.selectedItems.size() > 0) {
            Intent i = new Intent(this, ImportCsvActivity.class);
            i.putStringArrayListExtra("SelectedItemList", this.selectedItems);
            // -1 is RESULT_OK; the caller reads the names under "SelectedItemList".
            this.setResult(-1, i);
            this.finish();
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_select_import_file_items);
        if(this.getActionBar() != null) {
            this.getActionBar().setDisplayHomeAsUpEnabled(true);
        }
        ActionBar actionBar = this.getActionBar();
        if(actionBar != null) {
            actionBar.setTitle("Select Items to be imported");
        }
        Bundle intentBundle = this.getIntent().getExtras();
        // Without this key, finish is requested, but onCreate still continues and shows the empty
        // list built in the constructor.
        if(intentBundle.containsKey("file_item_list_names")) {
            this.fileItemNames = intentBundle.getStringArrayList("file_item_list_names");
        }
        else {
            this.finish();
        }
        if(intentBundle.containsKey("file_item_list_descriptions")) {
            intentBundle.getStringArrayList("file_item_list_descriptions");
        }
        ListView lv = (ListView)this.findViewById(R.id.selectImportFileItemsListView);
        // Each row index matches an index in fileItemNames.
        lv.setAdapter(new ArrayAdapter(this.getBaseContext(), android.R.layout.simple_list_item_multiple_choice, this.fileItemNames));
        // Several rows can be checked at once.
        lv.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        lv.setOnItemClickListener(new SelectImportItemClickListener(this));
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.select_import_file_items, menu);
        return true;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean b = true;
        // Only the home item is handled here; everything else goes to the superclass.
        if(item.getItemId() != android.R.id.home) {
            b = super.onOptionsItemSelected(item);
        }
        else {
            NavUtils.navigateUpFromSameTask(this);
        }
        return b;
    }
}
