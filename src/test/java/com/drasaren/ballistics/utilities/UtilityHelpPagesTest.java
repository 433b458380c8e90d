/*
 * Checks, for three utility screens, that the help item of the options menu is handled and opens
 * ViewWebContentActivity with the expected asset page, and that this page exists among the assets.
 */
package com.drasaren.ballistics.utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.widget.PopupMenu;

import com.drasaren.ballistics.R;
import com.drasaren.ballistics.ViewWebContentActivity;

@RunWith(RobolectricTestRunner.class)
public class UtilityHelpPagesTest {

	private static void assertHelp(Activity activity, int itemId, String page) throws Exception {
		Menu menu = new PopupMenu(activity, null).getMenu();
		activity.onCreateOptionsMenu(menu);
		assertTrue(activity.onOptionsItemSelected(menu.findItem(itemId)));
		Intent help = shadowOf(activity).getNextStartedActivity();
		assertEquals(ViewWebContentActivity.class.getName(), help.getComponent().getClassName());
		assertEquals(page, help.getStringExtra("fileName"));
		// Opening the asset throws if the page is missing, so this proves the named file ships
		// with the app.
		activity.getAssets().open(page).close();
	}

	@Test
	public void helpItemsOpenTheirPages() throws Exception {
		assertHelp(Robolectric.buildActivity(ScopeRangeFinderActivity.class).setup().get(),
				R.id.Scope_Range_Finder_Help, "ScopeRangeFinderHelp.html");
		assertHelp(Robolectric.buildActivity(SetupSightAdjustmentActivity.class).setup().get(),
				R.id.SightAdjustHelp, "SightAdjustmentHelp.html");
		ChangeScopeZeroRangeActivity zero = Robolectric.buildActivity(ChangeScopeZeroRangeActivity.class).setup().get();
		// Takes the intent this screen starts for a result during setup, so that assertHelp reads
		// the help intent rather than that one.
		shadowOf(zero).getNextStartedActivityForResult();
		assertHelp(zero, R.id.ChangeScopeZero_Help, "ChangeScopeZeroHelp.html");
	}
}
