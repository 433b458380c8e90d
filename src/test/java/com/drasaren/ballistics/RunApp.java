package com.drasaren.ballistics;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Starts one screen of the app under Robolectric, prints the texts of its views and writes
 * a PNG of it to target/screen.png. Run: mvn -B test -Dtest=RunApp
 * -Dactivity=NAME picks the screen (a class name, relative to com.drasaren.ballistics or
 * fully qualified); -Dextras=key=value;key=value gives it extras (whole numbers go as int).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {

	@Test
	public void run() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE);
		String name = System.getProperty("activity", "MainActivity");
		String extras = System.getProperty("extras", "");
		Class<?> screen = Class.forName(name.startsWith("com.") ? name : "com.drasaren.ballistics." + name);
		Intent intent = new Intent(app, screen);
		for (String pair : extras.split(";")) {
			String[] kv = pair.split("=", 2);
			if (kv.length < 2) {
				continue;
			}
			if (kv[1].matches("-?\\d+")) {
				intent.putExtra(kv[0], Integer.parseInt(kv[1]));
			} else {
				intent.putExtra(kv[0], kv[1]);
			}
		}
		@SuppressWarnings("unchecked")
		Activity activity = Robolectric.buildActivity((Class<Activity>) screen, intent).setup().get();
		View root = activity.getWindow().getDecorView();
		System.out.println("Screen: " + screen.getName() + " - " + activity.getTitle());
		printTexts(root);
		File png = new File("target/screen.png");
		savePng(root, png);
		System.out.println("PNG: " + png.getAbsolutePath());
	}

	static void printTexts(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			if (text.length() > 0) {
				System.out.println("  " + text);
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				printTexts(group.getChildAt(i));
			}
		}
	}

	/** Draws the view into a PNG file; tests use it to look at a screen. */
	public static void savePng(View view, File file) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1),
				Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
