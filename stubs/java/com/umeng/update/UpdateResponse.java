// Stand-in for the Umeng update SDK (not served by any registry here): what an update check
// found.
package com.umeng.update;

public class UpdateResponse {
	public String updateLog;
	public String path;
	public String version;
}
