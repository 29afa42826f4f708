/*
 * Supplies the tip shown in the loading dialog, picking a random line either from the common pool
 * alone or from the common pool plus one topic pool.
 */
package com.qualerel.verybase.base;

public class ProcessPromotInfo {
	// 公共提示信息
	public static String[] strNormal = new String[] { "国内最大的旅游电子商务平台为您提供全天候热情服务！",
			"7*24小时服务，客户满意度99%。", "全球第三大中文旅游网为您提供一站式预订服务。" };
	// 酒店提示
	public static String[] strHotel = new String[] { "20000余家酒店在线预订，下单成功，确保有房。" };
	// 景点提示信息
	public static String[] strscenery = new String[] { "8000家景点任您选，一张门票也优惠。", "景点现场付款，随时取消订单。" };
	// 机票提示信息
	public static String[] strFlight = new String[] { "CATA航空资质认证，支付成功保证出票。", "超低价格，退改无忧。" };
	// 导游提示信息
	public static String[] strTouristGuide = new String[] { "超过1000万会员为您提供真实靠谱的出行指南。" };

	// type: 0公共，1酒店，2景点，3机票，4导游
	public static String getStr(int type) {
		String str = "";
		// random runs from 0 to 59. Since 60 is a multiple of 3, 4 and 5, the pool sizes here,
		// every line in a pool is equally likely. For type 2, 47 % 5 = 2 gives strNormal[2], while
		// 48 % 5 = 3 gives strscenery[0].
		int random = (int) (Math.random() * 60);
		if (type == 0) {
			int it = random % (strNormal.length);
			str = strNormal[it];
		} else if (type == 1) {
			int it = random % (strNormal.length + strHotel.length);
			if (it < strNormal.length)
				str = strNormal[it];
			else
				str = strHotel[(it - strNormal.length) % (strHotel.length)];
		} else if (type == 2) {
			int it = random % (strNormal.length + strscenery.length);
			if (it < strNormal.length)
				str = strNormal[it];
			else
				str = strscenery[(it - strNormal.length) % (strscenery.length)];
		} else if (type == 3) {
			int it = random % (strNormal.length + strFlight.length);
			if (it < strNormal.length)
				str = strNormal[it];
			else
				str = strFlight[(it - strNormal.length) % (strFlight.length)];
		} else if (type == 4) {
			int it = random % (strNormal.length + strTouristGuide.length);
			if (it < strNormal.length)
				str = strNormal[it];
			else
				str = strTouristGuide[(it - strNormal.length) % (strTouristGuide.length)];
		}
		else
		{
			// Any type outside 0 to 4 uses the common pool, like type 0. Every pool must stay
			// non-empty, or the modulo throws.
			int it = random % (strNormal.length);
			str = strNormal[it];
	
		}
		return str;
	}
}
