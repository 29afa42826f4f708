/*
 * Carries one request's parameter strings, a tip flag, the tip type and the typed response object,
 * each stored as given.
 */
package com.qualerel.verybase.bundledata;

/**
 * 一次请求的信息：接口参数、提示方式和应答对象。
 */
public class BaseActivityDataBundle<T> {
	// 出错时提示
	public static final String TypeNormal = "0";
	// 出错时不提示
	public static final String TypeNoTips = "1";

	private String[] strParameter;
	private int iShowTip;
	/**
	 * Free text; only TypeNormal and TypeNoTips are defined, so compare it with equals.
	 */
	private String showTipType;
	private T obj;

	public String[] getStrParameter() {
		return strParameter;
	}

	public void setStrParameter(String[] strParameter) {
		this.strParameter = strParameter;
	}

	public void setiShowTip(int iShowTip) {
		this.iShowTip = iShowTip;
	}

	public String getShowTipType() {
		return showTipType;
	}

	public void setShowTipType(String showTipType) {
		this.showTipType = showTipType;
	}

	public T getObj() {
		return obj;
	}

	public void setObj(T obj) {
		this.obj = obj;
	}
}
