/*
 * Takes a context but stores nothing, and stopThread returns at once.
 */
package com.qualerel.verybase.base;

import android.content.Context;

/**
 * 页面的图片加载器。页面只创建它并在销毁时停止它；没有加载任务时不占线程，停止时无事可做。
 */
public class ImageLoader {
	public ImageLoader(Context context) {
	}

	// 退出加载线程
	public void stopThread() {
	}
}
