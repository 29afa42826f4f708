/*
 * Builds the interface table from a fixed list of function names and a server address, and holds
 * app-wide mutable settings: network state, sidebar letters, version, order source and the default
 * address id. setServerAddress can be called again to rebuild the table for another server.
 */
package com.qualerel.verybase.util;

/**
 * 接口配置：每行为 {接口名, 地址, 缓存方式}，地址 = 服务器地址 + 接口名；缓存方式"1"走 ConfigCache，"0"不缓存。
 * 服务器地址取系统属性 specialflight.server，默认本机。
 */
public class SystemConfig {
	/**
	 * Row i of strParameter comes from entry i. GetFlightCityList appears twice, so two rows share
	 * one address.
	 */
	private static final String[] FUNCTIONS = { "GetVersionInfo",
			"GetDataStatus", "GetAllChangeData", "GetFlightCityList",
			"GetFlightList", "GetFlightStopInfo", "GetProvince",
			"GetCityListByProvinceId", "GetCountyListByCityId",
			"GetFlightRule", "GetFlightInsuranceList", "GetFlightDynamic",
			"FlightSubmitOrder", "GetOrderDetail", "GetCardTypeList",
			"CheckCreditCardNo", "CreditCardPayment", "CancelFlightOrder",
			"ClientFeedBack", "ValidatePayment", "GetFlightCityList",
			"GetFlightMailList", "UpdateCustomerPrice" };

	public static String[][] strParameter;

	static {
		setServerAddress(System.getProperty("specialflight.server",
				"http://127.0.0.1:8360/"));
	}

	// 网络状态：0无网络，1 wifi，2 移动网络
	public static int mNetWorkState = 1;

	// 城市列表侧边栏的字母索引
	public static String[] strings = { "A", "B", "C", "D", "E", "F", "G",
			"H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U",
			"V", "W", "X", "Y", "Z" };

	public static String versionNumber = "1.0";

	// 下单来源
	public static String REFID = "android";

	// 默认邮寄地址的id
	public static String isDefaultId = "";

	public static void setServerAddress(String address) {
		String[][] table = new String[FUNCTIONS.length][];
		for (int i = 0; i < FUNCTIONS.length; i++) {
			table[i] = new String[] { FUNCTIONS[i], address + FUNCTIONS[i], "0" };
		}
		// The new table is filled completely before this one assignment replaces the old one.
		strParameter = table;
	}
}
