/*
 * Names every non-1 channel id used in BookSdkChannelConfig's table. Channel id 1, used by the
 * ad-media rows and the defaults, has no constant here.
 */
package com.pelranor.sdk.gaia;

//渠道ID
// 101 : 欢乐专区OPPO渠道
// 201 : 欢乐专区OPPO渠道
// 102 : VIVO专区
// 103 : 华为
// 104 : 小米渠道
// 105 : UC渠道
// 106 : 应用宝渠道
// 107 : 酷派渠道
// 108 : 魅族渠道
// 109 : 百度渠道
// 110 : 360渠道
// 114 : 联想
// 117 : 4399
// 127 : 荣耀
public class BookSdkChannelIds {
	public static final int OPPO_1 = 101;
	public static final int OPPO_2 = 201;
	public static final int VIVO = 102;
	public static final int HW = 103;
	public static final int XM = 104;
	public static final int UC = 105;
	public static final int YYB = 106;
	public static final int KP = 107;
	public static final int MZ = 108;
	public static final int BD = 109;
	public static final int QH = 110;
	public static final int LX = 114;
	public static final int SSJJ = 117;
	public static final int RY = 127;
}
