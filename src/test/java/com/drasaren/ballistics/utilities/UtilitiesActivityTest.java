/*
 * Checks that the utilities menu screen starts one activity per button, in layout order, and that
 * its options menu opens the overview help page in the web content viewer.
 */
package com.drasaren.ballistics.utilities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.view.Menu;
import android.widget.PopupMenu;
import android.view.ViewGroup;

import com.drasaren.ballistics.R;
import com.drasaren.ballistics.ViewWebContentActivity;

@RunWith(RobolectricTestRunner.class)
public class UtilitiesActivityTest {

	@Test
	public void eachButtonOpensItsUtilityAndHelpOpensTheOverview() {
		UtilitiesActivity activity = Robolectric.buildActivity(UtilitiesActivity.class).setup().get();
		Class<?>[] screens = { SetupBulletStabilityActivity.class, SetupGunRecoilActivity.class,
				EstimateBallCoefActivity.class, CorrectMuzzleVelocityActivity.class, BCFromVelocityActivity.class,
				ScopeRangeFinderActivity.class, SetupSightAdjustmentActivity.class, ChangeScopeZeroRangeActivity.class };
		// The buttons are expected as the direct children of the first child of the layout root,
		// one per entry in screens and in the same order.
		ViewGroup buttons = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		buttons = (ViewGroup) buttons.getChildAt(0);
		assertEquals(screens.length, buttons.getChildCount());
		for (int i = 0; i < screens.length; i++) {
			buttons.getChildAt(i).performClick();
			// getNextStartedActivity removes the intent it returns, so each click is matched only
			// against the activity it started.
			assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		}

		// The PopupMenu only supplies an empty Menu for the activity to inflate its options into.
		Menu menu = new PopupMenu(activity, null).getMenu();
		activity.onCreateOptionsMenu(menu);
		activity.onOptionsItemSelected(menu.findItem(R.id.Utilities_Overview));
		Intent help = shadowOf(activity).getNextStartedActivity();
		assertEquals(ViewWebContentActivity.class.getName(), help.getComponent().getClassName());
		assertEquals("UtilitiesOverview.html", help.getStringExtra("fileName"));
	}
}
