/*
 * Keeps whole-yuan totals of WeChat payments for the current day and month, stored as JSON in
 * shared preferences under one key, and uses them to limit WeChat use. Each construction reloads
 * the stored record. It zeroes a total when its stored day or month flag no longer matches the
 * current date. It writes fresh zero counters when the data can't be parsed or has another
 * version. OnOrionInfullSuc adds a WX payment given in fen and saves. IfWXCanUseByLimit allows
 * WeChat only while the day total is under 1000 and the month total is under 3000.
 */
package com.pelranor.sdk.gaia;

import android.content.Context;
import android.util.Log;

import com.gaia.reunion.ReunionSDK;
import com.gaia.reunion.core.constant.PayType;
import com.pelranor.datas.PreferenceData;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.json.JSONObject;

public class BookInfullRecord
{
	private final static String s_strTag = "xxmjj." + BookSdk.class.getSimpleName();

	private static final int LIMIT_DAY_INFULL = 1000;
	private static final int LIMIT_MONTH_INFULL = 3000;

	public BookInfullRecord(Context con)
	{
		context = con;

		dayFlag = getDayTimeFlag();
		monthFlag = getMonthTimeFlag();
		dayInfull= 0;
		monthInfull = 0;

		// When stored data is valid, init overwrites the defaults set just above.
		init();
	}

	public void save()
	{
		JSONObject json = new JSONObject();

		try
		{
			json.put("version",version);
			json.put("dayFlag",dayFlag);
			json.put("monthFlag",monthFlag);
			json.put("dayInfull",dayInfull);
			json.put("monthInfull",monthInfull);

			PreferenceData.SetSharedPreferencesString(context, key, json.toString());

			Log.d(s_strTag, "QuickInfull => BookInfullRecord.save: " + json);
		}catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	private void init()
	{
		// bInit stays false on an empty or unparsable string, a missing version or a version
		// mismatch. In those cases save() replaces the stored record with the zero counters from
		// the constructor.
		boolean bInit = false;
		String str = PreferenceData.GetSharedPreferencesString(context, key);

		try
		{
			JSONObject json = new JSONObject(str);

			if(json.has("version"))
			{
				if (json.getInt("version") == version)
				{
					bInit = true;

					Log.d(s_strTag, "QuickInfull => BookInfullRecord.initsuc: " + json);

					dayFlag = json.getInt("dayFlag");
					monthFlag = json.getInt("monthFlag");
					dayInfull = json.getInt("dayInfull");
					monthInfull = json.getInt("monthInfull");

					// A flag is year*10000 + month*100 + day, so the next calendar day gives a
					// different value and the day total is cleared.
					if (getDayTimeFlag() != dayFlag)
					{
						dayInfull = 0;
						dayFlag = getDayTimeFlag();
					}

					// A new month clears the day total too. These resets stay in memory until
					// save() is called.
					if (getMonthTimeFlag() != monthFlag)
					{
						monthInfull = 0;
						dayInfull = 0;
						monthFlag = getMonthTimeFlag();
					}

					bInit = true;
				}
			}

		}catch(Exception e)
		{
			e.printStackTrace();
		}

		if(!bInit)
		{
			save();
		}
	}
	//==========================静态方法=======================

	private static int getMonthTimeFlag()
	{
		GregorianCalendar gc = new GregorianCalendar();

		// The day part stays zero, and Calendar.MONTH is zero-based, hence the +1.
		long flag = gc.get(Calendar.YEAR) * 10000 + (gc.get(Calendar.MONTH) + 1) * 100;

		return (int)flag;
	}


	private static int getDayTimeFlag()
	{
		GregorianCalendar gc = new GregorianCalendar();

		long flag = gc.get(Calendar.YEAR) * 10000 + (gc.get(Calendar.MONTH) + 1) * 100 + gc.get(Calendar.DAY_OF_MONTH);

		return (int)flag;
	}


	public static void OnOrionInfullSuc(Context context, long money)
	{
		// A payment is counted only when the SDK's latest successful pay type is WX.
		PayType payType = ReunionSDK.getLatestSuccessPayType();
		Log.d(s_strTag, "QuickInfull => BookInfullRecord.OnOrionInfullSuc: " + payType + ",amountFen=" + money);
		if(payType == PayType.WX)
		{
			BookInfullRecord br = new BookInfullRecord(context);

			// Integer division drops sub-yuan amounts, so 199 fen adds 1 yuan to each total.
			br.dayInfull += (money/100);
			br.monthInfull += (money/100);

			br.save();
		}
	}

	public static boolean IfWXCanUseByLimit(Context context, long amount)
	{
		boolean bCan = false;

		try
		{
			BookInfullRecord br = new BookInfullRecord(context);

			// amount is not used here; only the totals already recorded are compared. A dayInfull
			// of 999 still passes.
			if (br.dayInfull < LIMIT_DAY_INFULL && br.monthInfull < LIMIT_MONTH_INFULL)
			{
				bCan = true;
			}
		}catch(Exception e)
		{
			e.printStackTrace();
		}

		return bCan;
	}

	//==================================================================


	private final String      key = "wjmc_wx_infull_v1";
	/**
	 * init rejects records whose stored version differs from this value and resets them to zero.
	 */
	private final int version = 2;

	// 日期/月份标记：跨自然日重置当日数据，跨自然月重置当月数据
	public int dayFlag;
	public int monthFlag;

	// 当日充值(元)
	public int dayInfull;

	// 当月充值(元)
	public int monthInfull;

	private Context context = null;
}
