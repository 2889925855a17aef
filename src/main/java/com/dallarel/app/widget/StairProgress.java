/*
 * Draws a tiered sales progress bar with equal-width tiers: each tier's price above the bar, a
 * grey rounded track with a green fill, dividers between tiers, each tier's start value below, and
 * the total at the right end. setDatas replaces the tiers, total and sold count, recomputes the
 * per-tier width and invalidates. onDraw then calls getProgressLength for the fill and getStairPos
 * to colour the dividers, so both read the same stairInfos and saleNum.
 */
package com.dallarel.app.widget;

import com.dallarel.app.troadon.R;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.dallarel.app.bean.product.StairInfo;
import com.tornerex.app.TornerexStringUtil;
import com.tornerex.lib.util.device.DeviceConfig;
import com.tornerex.lib.util.resource.ColorUtil;

public class StairProgress extends View implements View.OnClickListener {

	/**
	 * Default single tier so the view can draw before setDatas is called.
	 */
	private StairInfo[] stairInfos = new StairInfo[]{new StairInfo(1L, 1.0, 200.0, 20.0)};
	private Paint progressPaint, textPaint;
	private int textColor,lineColor,dividerColor,screenWidth,height,onePartWidth,heightTop,topTextPositionY;
	private int progressBarPositionY,bottomTextPositionY;
	private int total,saleNum;
	
	public StairProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(ColorUtil.getColor2(R.color.white_pure));
		progressPaint = new Paint();
		textPaint = new Paint();
		progressPaint.setAntiAlias(true);
		textColor = context.getResources().getColor(R.color.tornerex_gray_dark);
		lineColor = context.getResources().getColor(R.color.tornerex_gray_medium_new2);
		dividerColor = context.getResources().getColor(R.color.white_pure);
		// The drawing width is fixed from the screen width less 32dp, not from the view's measured
		// width.
		screenWidth = DeviceConfig.getScreenWidth() - DeviceConfig.dpToPx(32);
		height = DeviceConfig.dpToPx(10);
		// Matches the single default tier; setDatas divides it among the real tiers.
		onePartWidth = screenWidth;
		heightTop = DeviceConfig.dpToPx(30);
		topTextPositionY = DeviceConfig.dpToPx(22);
		// The bar spans 35dp to 45dp (heightTop 30 + height 10 + 5), so it is 10dp tall.
		progressBarPositionY = DeviceConfig.dpToPx(30) + DeviceConfig.dpToPx(5);
		bottomTextPositionY = DeviceConfig.dpToPx(72);
		total = 100;
		saleNum = 20;
		setOnClickListener(this);
	}

	@SuppressLint("DrawAllocation") @Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int length = 0;
		
		//顶部分隔线
		textPaint.setColor(lineColor);
		canvas.drawLine(0, 0, screenWidth, 0, textPaint);
		textPaint.setColor(textColor);
		textPaint.setTextSize(DeviceConfig.dpToPx(14));

		for(int i=0;i<stairInfos.length;i++){
			// Labels after the first shift 10dp left of their tier boundary; the first starts at x
			// 0.
			length = i == 0 ? onePartWidth * i : onePartWidth * i - DeviceConfig.dpToPx(10);
			canvas.drawText("￥"+ TornerexStringUtil.formatNumber(stairInfos[i].getPrice()), length, topTextPositionY, textPaint);
		}
		RectF progressBar = new RectF(0,progressBarPositionY , screenWidth, heightTop + height + DeviceConfig.dpToPx(5)); 
		progressPaint.setColor(0xfff0f0f0);
		// A radius of 5dp, half the bar height, gives rounded ends.
		canvas.drawRoundRect(progressBar, DeviceConfig.dpToPx(10)/2 , DeviceConfig.dpToPx(10)/2, progressPaint);
		
		progressPaint.setColor(0xff43ba5a);
		// Only the right edge changes, so the fill shares the track's vertical bounds.
		progressBar.right = (float) getProgressLength();
		canvas.drawRoundRect(progressBar, DeviceConfig.dpToPx(10)/2 , DeviceConfig.dpToPx(10)/2, progressPaint);
		
		if(stairInfos.length > 1){
			for(int i=1;i < stairInfos.length;i++){
				textPaint.setColor(textColor);
				// Dividers up to the current tier are drawn in the divider colour so they show
				// against the green fill; later ones use the text colour.
				if(getStairPos() >= i){
					textPaint.setColor(dividerColor);
				}
				canvas.drawLine(onePartWidth*i, progressBarPositionY, onePartWidth*i, progressBarPositionY + 
						DeviceConfig.dpToPx(10), textPaint);
			}
		}
		
		textPaint.setColor(textColor);
		for(int i=0;i<stairInfos.length;i++){
			length = i == 0 ? onePartWidth * i : onePartWidth * i - DeviceConfig.dpToPx(10);
			canvas.drawText(TornerexStringUtil.formatNumber(stairInfos[i].getStartValue()) + "份", length, bottomTextPositionY, textPaint);
		}
        Rect rect = new Rect();
        // Measures the total label to right-align it 8dp from the drawing width's right edge.
        textPaint.getTextBounds(total+"份", 0, (total+"份").length(), rect);
        canvas.drawText(TornerexStringUtil.formatNumber((double) total)+"份", screenWidth - rect.width()-DeviceConfig.dpToPx(8), bottomTextPositionY, textPaint);
		textPaint.setColor(lineColor);
		// Drawn again last so the top line sits over anything drawn at y 0.
		canvas.drawLine(0, 0, screenWidth, 0, textPaint);
	}
	
	public void setDatas(StairInfo[] stairInfos,int total,int saleNum){
		this.stairInfos = stairInfos;
		// Integer division; an empty array throws ArithmeticException and a null one a
		// NullPointerException.
		onePartWidth = screenWidth / stairInfos.length;
		this.total = total;
		this.saleNum = saleNum;
		invalidate();
	}
	
	public double getProgressLength(){
		double partOfStair = 0.0, length = 0.0;
		// Each full tier adds 1/n; the tier holding saleNum adds its partial share and stops the
		// loop. With tiers 0–50 and 50–100 and saleNum 75: 0.5 + (25/50)/2 = 0.75 of the width.
		for(int i=0;i<stairInfos.length;i++){
			if(saleNum >= stairInfos[i].getEndValue()){
				partOfStair = 1.0/stairInfos.length;
				length += partOfStair;
			}else if(saleNum > stairInfos[i].getStartValue() && saleNum <= stairInfos[i].getEndValue()){
				partOfStair = ((saleNum - stairInfos[i].getStartValue()) * 1.0 / (stairInfos[i].getEndValue() - stairInfos[i].getStartValue())) * 1.0;
				length +=  partOfStair / (stairInfos.length);
				break;
			}
		}
		return length * screenWidth;
	}
	
	public int getStairPos(){
		int stairPos = 0;
		// Returns the last index whose start is below saleNum, stopping at the first that is not,
		// or 0 if none. Starts 0, 50, 100 with saleNum 75 give 1.
		for(int i=0; i< stairInfos.length;i++){
			if(saleNum > stairInfos[i].getStartValue()){
				stairPos = i;
			}else{
				break;
			}
		}
		return stairPos;
	}

	@Override
	public void onClick(View v) {
		
	}
}
