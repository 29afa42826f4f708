// Stand-in for the Umeng analytics SDK (not part of this project): the app's event and error
// calls compile and run, and nothing is recorded or sent.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
	public static void onEvent(Context context, String eventId) {
	}

	public static void onError(Context context) {
	}
}
