package com.drasaren.ballistics;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.List;

/**
 * Listens for user click of individual bibliographical reference
 * doc description in the list of attached resources, then loads 
 * the target doc into a WebViewer.
 * 
 *
 * @see ShowIncludedResourcesActivity
 */
class ResourceItemClickListener implements AdapterView.OnItemClickListener {
	private ShowIncludedResourcesActivity activity;
	/**
	 * This list is indexed by the clicked row, so its order must match the adapter's rows, and its
	 * elements must be Strings.
	 */
	private List fileNames;
	
	ResourceItemClickListener(ShowIncludedResourcesActivity activity, List fileNames){
		this.activity = activity;
		this.fileNames = fileNames;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String fileName = (String) fileNames.get(position);
		final Intent viewPage = new Intent(
				activity, ViewWebContentActivity.class);
		// The "fileName" extra key must match what ViewWebContentActivity reads.
		viewPage.putExtra("fileName", fileName);
		activity.startActivity(viewPage);
	}//end method on item click
}//end class
