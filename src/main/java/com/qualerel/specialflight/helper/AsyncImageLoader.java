/*
 * Returns a drawable for an image URL from a soft-reference memory cache or a local file, or else
 * downloads it on a new thread. Cache and file hits come back at once. A download makes the method
 * return null, and the result is delivered later through ImageCallback on the thread that created
 * the Handler, which needs a Looper on the calling thread. The cache is keyed by the exact URL
 * string.
 */
package com.qualerel.specialflight.helper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import com.qualerel.verybase.util.FileTools;
import com.qualerel.verybase.util.Utilities;

import java.io.File;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AsyncImageLoader {

	// 用软引用的Map保存图片的引用. Loader threads write it, so it is a concurrent map.
	private Map<String, SoftReference<Drawable>> imageCache = new ConcurrentHashMap<String, SoftReference<Drawable>>();

	/**
	 * 如果imageUrl 非变要刷新 ，必须更改url，否则无效
	 */

	public Drawable loadDrawable(final String imageUrl,
			final ImageCallback callback) {

		// 如果缓存过就会从缓存中取出图片
		if (imageCache.containsKey(imageUrl)) {
			// If the entry exists but its drawable was collected, the disk copy is skipped and the
			// code falls through to a fresh download.
			SoftReference<Drawable> softReference = imageCache.get(imageUrl);
			if (softReference.get() != null) {
				return softReference.get();
			}
		} else {
			// The disk path is FILE_ROOT plus the file name taken from the URL, so two URLs with
			// the same file name share one file.
			String tmpFilepath = Utilities.FILE_ROOT
					+ FileTools.getFileNameWithEx(imageUrl);

			File filePic = new File(tmpFilepath);
			if (filePic.exists()) {
				Bitmap bm = BitmapFactory.decodeFile(tmpFilepath);
				Drawable drawable = new BitmapDrawable(bm);
				imageCache.put(imageUrl, new SoftReference<Drawable>(drawable));
				return drawable;
			}
		}

		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message message) {
				callback.imageLoaded((Drawable) message.obj, imageUrl);
			}

		};

		// 如果缓存中没有要取的图片就需要从网络请求图片了
		// 网络请求时最好开线程异步处理
		// 这里的处理方法是：先返回空，等获取到图片时在用Handler告诉调用者
		new Thread() {
			@Override
			public void run() {
				// A failed download yields null, which is cached and sent to the callback; the
				// next call finds an empty reference and downloads again.
				Drawable drawable = loadImageFromUrl(imageUrl);
				// 缓存下来
				imageCache
						.put(imageUrl, new SoftReference<Drawable>(drawable));
				// 图片加载完成后回调
				handler.sendMessage(handler.obtainMessage(0, drawable));
			}

		}.start();

		// null tells the caller to wait for imageLoaded.
		return null;
	}

	/**
	 * 从网络上下载图片
	 */
	protected Drawable loadImageFromUrl(String imageUrl) {

		// Any failure is wrapped and then swallowed by the outer catch, so the method returns null
		// rather than throwing; if only saveDrawableToFile fails, the already decoded drawable is
		// still returned.
		Drawable dr = null;
		try {
			try {
				InputStream in = (new URL(imageUrl)).openStream();
				dr = Drawable.createFromStream(in, "src");
				in.close();
				FileTools.saveDrawableToFile(dr, imageUrl);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		} catch (Throwable e) {
		}

		return dr;
	}

	// 定义一个图片加载完成的回调接口
	public interface ImageCallback {
		public void imageLoaded(Drawable imageDrawable, String imageUrl);
	}
}
