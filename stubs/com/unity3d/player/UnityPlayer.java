// Stand-in for the Unity engine's player: a message to a game object is written to the Android log,
// one line each, such as "AndroidManager.PurchaseResult(ok)".
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {

	public static final String TAG = "Unity";

	/**
	 * Unity invokes the method on the named game object; this stub only logs the call.
	 */
	public static void UnitySendMessage(String gameObject, String method, String message) {
		Log.i(TAG, gameObject + "." + method + "(" + message + ")");
	}
}
