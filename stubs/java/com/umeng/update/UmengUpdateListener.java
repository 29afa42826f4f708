// Stand-in for the Umeng update SDK (not served by any registry here): the listener the app hands
// to UmengUpdateAgent.
package com.umeng.update;

public interface UmengUpdateListener {
	void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
