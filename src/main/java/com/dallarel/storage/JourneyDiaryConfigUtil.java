/*
 * Static entry points for the diary configuration. Each call creates a new
 * JourneyDiaryConfigDbAdapter and hands the work to it, so the locking and the opening and closing
 * of the database happen inside that adapter. It also loads the bundled festival list from a JSON
 * text asset, which gives an array that saveSpecialDates accepts.
 */
package com.dallarel.storage;

import android.content.Context;
import android.content.res.AssetManager;

import com.dallarel.app.bean.journey.SpecialDatas;
import com.dallarel.app.bean.journeyplan.DiaryMonthBackground;
import com.dallarel.app.bean.journeyplan.JourneyDiaryBackground;
import com.dallarel.app.bean.journeyplan.JourneyDiarySpecialDate;
import com.dallarel.util.io.FileUtil;
import com.tornerex.lib.util.GsonUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.util.EncodingUtils;

public class JourneyDiaryConfigUtil {

	
	/**
	 * 保存背景图数据
	 */
	public static void saveBackgrounds(Context context,JourneyDiaryBackground[] backgrounds){
		// Delegates to the adapter's saveBackgrounds.
		new JourneyDiaryConfigDbAdapter(context).saveBackgrounds(backgrounds);
	}

	/**
	 * 保存月度背景数据
	 */
	public static void saveMonthBackgrounds(Context context,DiaryMonthBackground[] monthBacks){
		// An empty or null array writes nothing.
		new JourneyDiaryConfigDbAdapter(context).saveMonthBackgrounds(monthBacks);
	}

	
	/**
	 * 保存节日数据
	 */
	public static void saveSpecialDates(Context context, JourneyDiarySpecialDate[] specialDates){
		// Rows are keyed by date plus title, so calling this again with the same data replaces
		// rows rather than adding new ones.
		new JourneyDiaryConfigDbAdapter(context).saveSpecialDates(specialDates);
	}
	

	
	/**
	 * 获取日期上所有特殊日期
	 */
	public static List<JourneyDiarySpecialDate> getSpecialDatesOnDate(Context context, String date){
		List<JourneyDiarySpecialDate> result = new ArrayList<JourneyDiarySpecialDate>();
		// Returns the adapter's list, which is empty when the date has no special entries.
		return new JourneyDiaryConfigDbAdapter(context).getSpecialDatesOnDate(date);
	}
	
	/**
	 * 获取某月的背景图片
	 */
	public static DiaryMonthBackground getMonthBackground(Context context,int month){
		// Returns null if no background is stored for that month.
		return new JourneyDiaryConfigDbAdapter(context).getMonthBackground(month);
	}

	/**
	 * 查找指定日期的背景对象
	 */
	public static JourneyDiaryBackground getBackground(Context context, String date) {
		// Returns null if no stored range contains the date.
		return new JourneyDiaryConfigDbAdapter(context).getBackground(date);
	}
	
	public static JourneyDiarySpecialDate[] loadSpecialDatesFromAssets(Context context){
		// Reads the whole asset as UTF-8 text and parses it with GsonUtil. The result is null when
		// the parsed object is null, and otherwise it is the parsed object's list.
		String dataJson = readAssetText(context, "diary_festival_data_2014_2114.txt");
		SpecialDatas sd = GsonUtil.fromJson(dataJson, SpecialDatas.class);
		return sd == null ? null : sd.list;
	}
	/**
	 * Any failure, such as a missing asset, is printed, and the method returns the empty string it
	 * started with.
	 */
	public static String readAssetText(Context context, String fileName) {
		String str = "";
		InputStream  in = null;
		try {
			AssetManager am = context.getResources().getAssets();
			in=am.open(fileName);
			// The content is read until the end of the stream.
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// Copies the whole stream into memory before decoding, so the size of the asset limits
			// how much memory is used.
			FileUtil.copyStream(in, out);
			// 应用程序共享文件必须为utf-8，不然乱码
			str = EncodingUtils.getString(out.toByteArray(), "UTF-8");    
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Closes the stream on every path once it has been opened, and prints any error from
			// closing.
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return str;
	}
	
}
