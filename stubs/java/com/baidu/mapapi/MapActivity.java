// Stand-in for the Baidu map SDK's MapActivity (not served by any registry here): a plain
// Activity with no map; a subclass says whether it shows a route.
package com.baidu.mapapi;

import android.app.Activity;

public abstract class MapActivity extends Activity {
	protected abstract boolean isRouteDisplayed();
}
