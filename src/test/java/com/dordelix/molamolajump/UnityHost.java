/*
 * A driver rather than a check: it asserts nothing. Its output lists, after each step, the
 * messages sent since the previous step, because messages() clears the log as it reads it.
 */
package com.dordelix.molamolajump;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The start example: Robolectric plays Android and this plays the Unity game. It starts MainActivity,
 * makes the calls given in -Dcalls (BuyItem:item, quitApplication, yes, no) in order, and prints every
 * message that reaches "AndroidManager" and the quit dialog's message when it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHost {

	@Test
	public void run() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Prints what start-up sent before the first call runs.
		print();
		// A limit of -1 keeps empty entries. For example, "BuyItem:mola_red,,yes" gives three
		// entries, the middle one empty. An empty entry makes no call but still prints "> " and
		// the state. With no property set, the only entry is the empty one.
		for (String call : System.getProperty("calls", "").split(",", -1)) {
			if (call.startsWith("BuyItem:")) {
				activity.BuyItem(call.substring("BuyItem:".length()));
			} else if (call.equals("quitApplication")) {
				Thread game = new Thread(activity::quitApplication);
				game.start();
				game.join();
			} else if (call.equals("yes") || call.equals("no")) {
				// The latest dialog is clicked even if it is already closed; if no dialog was ever
				// shown, getLatestAlertDialog gives null and this throws.
				ShadowAlertDialog.getLatestAlertDialog().getButton(call.equals("yes")
						? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
			} else if (!call.isEmpty()) {
				throw new IllegalArgumentException("unknown call: " + call);
			}
			System.out.println("> " + call);
			print();
		}
	}

	/**
	 * Reading messages idles the main looper first, so a dialog that was just posted is already
	 * showing when it is checked.
	 */
	private static void print() {
		MainActivityTest.messages().forEach(System.out::println);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("dialog: " + shadowOf(dialog).getMessage() + " [예] [아니요]");
		}
	}
}
