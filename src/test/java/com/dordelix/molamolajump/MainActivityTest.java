/*
 * Drives MainActivity under Robolectric with the unpaid stub store and checks what reaches the
 * game through the stub UnityPlayer, which logs each message under UnityPlayer.TAG. messages() is
 * the shared reader: it runs pending main-looper work, then takes and clears the Unity log lines.
 * Each test starts from a fully set-up activity and reads messages after every step, so each
 * assertion sees only that step's output.
 */
package com.dordelix.molamolajump;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.unity3d.player.UnityPlayer;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private ActivityController<MainActivity> controller;
	private MainActivity activity;

	/** The UnitySendMessage lines that reached the game since the last call. */
	public static List<String> messages() {
		// Store answers are posted to a Handler rather than run at once, so idling first puts
		// their messages in the log before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		List<String> lines = ShadowLog.getLogsForTag(UnityPlayer.TAG).stream().map(item -> item.msg)
				.collect(Collectors.toList());
		// Clearing makes each call return only the lines logged since the previous call, which
		// PaidStoreTest and UnityHost also rely on.
		ShadowLog.clear();
		return lines;
	}

	@Before
	public void start() {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		// The unpaid stub restores nothing, so start-up must send nothing.
		assertEquals(List.of(), messages());
	}

	@Test
	public void unpaidPurchaseIsCancelledAndAnEmptyItemIsNotSent() {
		activity.BuyItem("mola_red");
		assertEquals(List.of("AndroidManager.PurchaseResult(cancle)", "AndroidManager.PurchaseCancle(mola_red)"),
				messages());
		// An empty id makes the stub's requestPurchase return false, and the test then expects
		// only a PurchaseError log line.
		activity.BuyItem("");
		assertEquals(List.of("AndroidManager.LabelLog(PurchaseError)"), messages());
	}

	@Test
	public void answersReachTheGameOnlyWhileStartedAndNoPurchaseAfterDestroy() {
		controller.pause().stop();
		activity.BuyItem("mola_red");
		assertEquals(List.of(), messages());
		controller.start();
		activity.BuyItem("mola_red");
		// Only the count is checked here; it is the cancelled pair from the test above.
		assertEquals(2, messages().size());
		// The stub's requestPurchase returns false once unbind has cleared its context, so the
		// test expects the same PurchaseError as for an empty id.
		controller.stop().destroy();
		activity.BuyItem("mola_red");
		assertEquals(List.of("AndroidManager.LabelLog(PurchaseError)"), messages());
	}

	@Test
	public void quitDialogFromAnotherThreadAsksAndOnlyYesQuits() throws Exception {
		// The game calls this from another thread, so the test does too. join ensures the call has
		// returned, and the following messages() idles the main looper so any work posted there
		// has run before the dialog is looked up.
		Thread game = new Thread(activity::quitApplication);
		game.start();
		game.join();
		messages();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("프로그램을 종료 하시겠습니까?", shadowOf(dialog).getMessage().toString());
		assertFalse(shadowOf(dialog).isCancelable());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertEquals(List.of(), messages());
		assertFalse(dialog.isShowing());

		// On the main thread this time, the dialog must still be showing after idling.
		activity.quitApplication();
		messages();
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals(List.of("AndroidManager.ApplicationQuit()"), messages());
	}
}
