/*
 * Contract for drawing a data item into a region in separate background and foreground passes,
 * with a width and height it reports.
 */
package com.dallarel.display.draw;

import android.graphics.Canvas;
import android.graphics.RectF;

public interface DataDrawer<T> {
    
    float width();
    
    float height();
    
    void drawBackground(Canvas canvas, T data, RectF region);
    
    void drawForeground(Canvas canvas, T data, RectF region);
}
