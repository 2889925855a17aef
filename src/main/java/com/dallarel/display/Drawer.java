/*
 * Draws text centred horizontally and roughly vertically in a rectangle.
 */
package com.dallarel.display;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public class Drawer {
    public static void drawCenteredText(Canvas canvas, String str, RectF region, Paint paint){
        float w = paint.measureText(str);
        float ts = paint.getTextSize();
        // x moves left by half the measured width. The baseline drops a third of the text size
        // below centre, e.g. size 30 gives 10.
        canvas.drawText(str, region.centerX() - w/2, region.centerY() + ts/3, paint);
    }
}
