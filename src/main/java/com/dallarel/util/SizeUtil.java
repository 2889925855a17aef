/*
 * Turns the screen width, height and density reported by DeviceConfig into pixel sizes for feeds,
 * maps, recordings, emoji and grid cells. Every method is static, keeps no state and rereads the
 * device values on each call. Some sizes come from small tables keyed on screen width or on
 * getDeviceDp, and values outside a table fall back to a scaled formula or a constant.
 */
package com.dallarel.util;

import com.dallarel.app.DallarelApplication;
import com.tornerex.lib.util.device.DeviceConfig;

/**
 * size util
 * 
 */
public class SizeUtil {

	public static int getHeightForPlaza() {
		int width = DeviceConfig.getScreenWidth();
		// Only a screen width of exactly 800 has a height here; any other width yields 0.
		switch (width) {
		case 800:
			return 540;
		}
		return 0;
	}
	public static int getHeightForFeed() {
		int width = DeviceConfig.getScreenWidth();
		switch (width) {
		case 800:
			return 450;
		
		}
		return 0;
	}
	
	/**
	 * 全屏游记浏览中站内小FEED灯的宽
	 * @return
	 */
	public static int getWidthForSmallFeed() {
		// The width left after a 79dp margin is split into three, rounding up: width 720 at
		// density 2 gives 720 - 158 = 562, and 562 / 3 = 187, plus 1 for the remainder, so 188.
		int width = DeviceConfig.getScreenWidth();
		int double_margin = (int) (79 * DeviceConfig.getDensity());
		int res = width - double_margin;
		if (res % 3 == 0) {
			return res / 3;
		} else {
			return res / 3 + 1;
		}
	}
	
	public static int getWidthForOneFeed() {
		int width = DeviceConfig.getScreenWidth();
		int double_margin = getPixelForDp(79);
		return width - double_margin;
	}

	public static int getHeightForFulltourMap() {
		// 18dp is taken off the screen width, the map is 1.18 times that wide and 288/448 of that
		// tall: 720 minus 36px gives 684, then 807.12, and 807.12 * 288 / 448 truncates to 518.
		int width = DeviceConfig.getScreenWidth() - DeviceConfig.getPxByDp(18);
		return (int) (width * 1.18 * 288 / 448);
	}
	public static int getWidthForFulltourMap() {
		int width = DeviceConfig.getScreenWidth() - DeviceConfig.getPxByDp(18);
		return (int) (width * 1.18);
	}

	public static int getHeightForItineraryMap() {
		return (int) (180 * DeviceConfig.getDensity());
	}

	public static int getWidthForItineraryMap() {
		return DeviceConfig.getScreenWidth();
	}
	
	/**
	 * 游记详情的录音高度自适应
	 * @return
	 */
	public static int getHeightForRecordOfTour() {
		int width = DeviceConfig.getScreenWidth();
		int wdp = DeviceConfig.getDeviceDp();
		// A tenth of getDeviceDp is taken off as margin before keeping two thirds: width 720 and
		// 320 give margin 32 and (720 - 32) * 2 / 3 = 458.
		int margin = (int) ((float)wdp / 10);
		
		return (width - margin) * 2 / 3;
	}
	
	/**
	 * 游记详情的录音最大高度：屏幕高度的2/3
	 * @return
	 */
	public static int getMaxHeightForRecordOfTour() {
		return DeviceConfig.getDeviceScreenHeight(DallarelApplication.getInstance())*2 /3;
	}

	public static int getEmojiWidthByDp() {
		int w;
		// The four listed getDeviceDp values get fixed widths; any other value scales 40 by
		// value/160, so 480 gives 120.
		if (DeviceConfig.getDeviceDp() == 120) {
			w = 14;
		} else if (DeviceConfig.getDeviceDp() == 160) {
			w = 20;
		} else if (DeviceConfig.getDeviceDp() == 240) {
			w = 24;
		} else if (DeviceConfig.getDeviceDp() == 320) {
			w = 40;
		} else {
			float factor = (float) DeviceConfig.getDeviceDp()
					/ 160.0F;
			w = (int) (40 * factor);
		}
		return w;
	}
	
	/**发现界面 emoji放大一些*/
	public static int getEmojiWidthByDpDis() {
		int w;
		if (DeviceConfig.getDeviceDp() == 120) {
			w = 16;
		} else if (DeviceConfig.getDeviceDp() == 160) {
			w = 22;
		} else if (DeviceConfig.getDeviceDp() == 240) {
			w = 26;
		} else if (DeviceConfig.getDeviceDp() == 320) {
			w = 34;
		} else if(DeviceConfig.getDeviceDp() > 400 && DeviceConfig.getDeviceDp() < 500) {
			w = 44;
			
		}
		
		else {
			float factor = (float) DeviceConfig.getDeviceDp()
					/ 160.0F;
			w = (int) (40 * factor);
		}
		return w;
	}

	public static int getEmojiWidth4Keyboard() {
		int w;
		if (DeviceConfig.getDeviceDp() == 120) {
			w = 30;
		} else if (DeviceConfig.getDeviceDp() == 160) {
			w = 36;
		} else if (DeviceConfig.getDeviceDp() == 240) {
			w = 50;
		} else if (DeviceConfig.getDeviceDp() == 320) {
			w = 60;
		} else {
			float factor = (float) DeviceConfig.getDeviceDp()
					/ 160.0F;
			w = (int) (40 * factor);
		}
		return w;
	}
	
	public static int getEmojiVMargin4keyboard() {
		if (DeviceConfig.getDeviceDp() == 120 || DeviceConfig.getDeviceDp() == 160) {
			return 12;
		} else if (DeviceConfig.getDeviceDp() > 160) {
			return 25;
		} else {
			return 25;
		}
	}

	public static int getTourMapWidth(){
		return DeviceConfig.getScreenWidth();
	}
	
	public static int getTourMapHeigth(){
		
		return getHeightForFulltourMap();
	}	

	public static int getGridViewWidth(int column) {
		// A non-positive column count falls back to 4, which keeps the final division from
		// dividing by zero.
		if (column <= 0) {
			column = 4;
		}
		int gridview_hdpi_column_padding = 20;

		// Padding is 20 scaled by getDeviceDp/160 in integer math: 320 gives 40, so a 720 wide
		// screen with 4 columns yields (720 - 40) / 4 = 170.
		int column_padding = DeviceConfig.getDeviceDp()
				* gridview_hdpi_column_padding / 160;

		int gridview_width = DeviceConfig.getScreenWidth() - column_padding;


		return gridview_width / column;
	}

	public static int getGridViewMargin(int columen) {
		// Integer math, so 320 gives 4 and 120 gives 1.
		return DeviceConfig.getDeviceDp()*2/160;
	}
	
	public static int getLinesForRecord() {
		if (DeviceConfig.getScreenHeight() < 500) {
			return 1;
		} else {
			return 3;
		}
	}
	
	/** 将dp转换为像素大小*/
	public static int getPixelForDp(int dpSize) {
		// The product is truncated, so 79dp at density 1.5 gives 118.
		return (int) (DeviceConfig.getDensity() * dpSize);
	}
	
	/**
	 * 游记录音最大高度自适应
	 * @return
	 */
	public static int getFullTourRecordMaxHeight() {
		
		// 600 stays for every value not listed, including 240.
		int height = 600;
		int d = DeviceConfig.getDeviceDp();
		switch (d) {
		case 120:
			height = 300;
			break;
		case 160:
			height = 400;
			break;
		case 320:
			height = 800;
			break;
		default:
				
				
			}
		
		
		return height;
	}
	
	/**
	 * 游记录音最小高度自适应
	 * @return
	 */
	public static int getFullTourRecordMinHeight() {
		
		
		int d = DeviceConfig.getDeviceDp();
		//RELATIVE TO 160
		int height = (int) ((float)d/160.0F * 160.0F) ;
		
		
		return height;
	}
	
	/**取得尺寸资源对应的像素值*/
	public static int getPxByDimen(int dimenId) {

		// getDimension returns pixels as a float, truncated here; the application instance must
		// already exist.
		return (int) DallarelApplication.getInstance().getResources().getDimension(dimenId);
	}
}
