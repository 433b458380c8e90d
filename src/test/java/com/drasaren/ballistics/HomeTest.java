package com.drasaren.ballistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	@Test
	public void aboutShowsVersionAndOpensItsPages() {
		AboutActivity about = Robolectric.setupActivity(AboutActivity.class);
		assertEquals("1.0", ((TextView) about.findViewById(R.id.txtMainAboutVersion)).getText().toString());
		assertTrue(((TextView) about.findViewById(R.id.txtMainAboutAppDescription)).getText().length() > 0);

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
}
