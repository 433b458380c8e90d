/*
 * Robolectric tests for the home screen and the screens it opens: the About page, the list of
 * included documents, the first-start sample data, and the routes behind the buttons and menu
 * items. Help pages are identified by the fileName extra of the started intent, other screens by
 * the intent's class name.
 */
package com.drasaren.ballistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;

import com.drasaren.ballistics.database.BallisticsDatabaseHelper;
import com.drasaren.ballistics.database.Cartridge;
import com.drasaren.ballistics.database.DatabaseUtilitiesActivity;
import com.drasaren.ballistics.utilities.UtilitiesActivity;
import android.widget.ListView;
import android.widget.TextView;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	@Test
	public void aboutShowsVersionAndOpensItsPages() {
		// setupActivity runs the activity through resume, so the version and description texts are
		// already filled in.
		AboutActivity about = Robolectric.setupActivity(AboutActivity.class);
		assertEquals("1.0", ((TextView) about.findViewById(R.id.txtMainAboutVersion)).getText().toString());
		assertTrue(((TextView) about.findViewById(R.id.txtMainAboutAppDescription)).getText().length() > 0);

		// Both buttons pass their page name in fileName, and OK closes the About screen.
		about.findViewById(R.id.btnMainAboutPrivacyPolicy).performClick();
		assertEquals("PrivacyPolicy.html", shadowOf(about).getNextStartedActivity().getStringExtra("fileName"));
		about.findViewById(R.id.btnMainAboutWebSupport).performClick();
		assertEquals("1ShotOnTheWeb.html", shadowOf(about).getNextStartedActivity().getStringExtra("fileName"));
		about.findViewById(R.id.btnMainAboutOK).performClick();
		assertTrue(about.isFinishing());
	}

	@Test
	public void includedDocumentsAreListedByTitleAndOpenOnTap() {
		ShowIncludedResourcesActivity activity = Robolectric.setupActivity(ShowIncludedResourcesActivity.class);
		ListView list = (ListView) activity.findViewById(R.id.includedResourcesListView);
		int glossary = -1;
		// Scans every adapter item for the title Glossary. If the title appears more than once the
		// last match wins, and -1 means it was not found.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if ("Glossary".equals(list.getAdapter().getItem(i))) {
				glossary = i;
			}
		}
		assertTrue(glossary >= 0);
		list.performItemClick(null, glossary, glossary);
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(ViewWebContentActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("Glossary.html", opened.getStringExtra("fileName"));
	}

	@Test
	public void firstStartSeedsTheSamplesOnceAndEachButtonOpensItsScreen() {
		MainActivity home = Robolectric.setupActivity(MainActivity.class);
		BallisticsDatabaseHelper db = new BallisticsDatabaseHelper(home);
		// The first start seeds 12 guns and 37 cartridges. A second start leaves the gun count at
		// 12, so seeding happens only once.
		assertEquals(12, db.getAllGuns().size());
		assertEquals(37, db.getAllCartridges().size());
		Object hornady178 = db.getAllCartridges().stream()
				.filter(c -> ((Cartridge) c).getName().startsWith("308 Win 178 gr")).findFirst().get();
		assertEquals(178, ((Cartridge) hornady178).getWeight(), 0); // the weight slot
		Robolectric.setupActivity(MainActivity.class);
		assertEquals(12, db.getAllGuns().size());

		// buttons and screens are parallel arrays, and button i must open screen i.
		// getNextStartedActivity removes the intent it returns, so each check sees only the intent
		// from that click.
		int[] buttons = { R.id.btnMainCalculateBallistics, R.id.btnMainCompareCartridges, R.id.btnMainTargetSolution,
				R.id.btnMainCreateGunProfile, R.id.btnMainListGunProfiles, R.id.btnMainUtilities, R.id.btnMainDbUtilities };
		Class<?>[] screens = { CalculateBallistics.class, CompareCartridgesActivity.class,
				SetupTargetSolutionActivity.class, CreateGunProfile.class, SelectGunProfile.class,
				UtilitiesActivity.class, DatabaseUtilitiesActivity.class };
		for (int i = 0; i < buttons.length; i++) {
			home.findViewById(buttons[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void homeMenuOpensTheHelpPagesAboutAndTheDocuments() {
		MainActivity home = Robolectric.setupActivity(MainActivity.class);
		// items and pages are parallel arrays. About and MainOptionsHelp open screens rather than
		// pages, so they are checked by class name.
		int[] items = { R.id.Main_Overview, R.id.Main_Glossary, R.id.Main_Websites, R.id.Main_FAQ };
		String[] pages = { "BallisticsOverview.html", "Glossary.html", "Links_to_useful_websites.html", "1-ShotFAQ.html" };
		for (int i = 0; i < items.length; i++) {
			shadowOf(home).clickMenuItem(items[i]);
			assertEquals(pages[i], shadowOf(home).getNextStartedActivity().getStringExtra("fileName"));
		}
		shadowOf(home).clickMenuItem(R.id.Main_About);
		assertEquals(AboutActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		shadowOf(home).clickMenuItem(R.id.MainOptionsHelp);
		assertEquals(ShowIncludedResourcesActivity.class.getName(),
				shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}
}
