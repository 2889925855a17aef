/*
 * Replaces the paint's typeface with the given one for both drawing and measuring. It also fakes
 * any bold or italic that the old typeface had but the new one lacks.
 */
package com.dallarel.app.module;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

/**
 * Draws the spanned text (a price) in the given typeface, keeping the text's bold and italic.
 */
public class ProductPriceTypeFaceSpan extends TypefaceSpan {
    private final Typeface typeface;

    public ProductPriceTypeFaceSpan(String family, Typeface typeface) {
        super(family);
        this.typeface = typeface;
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        apply(paint);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        apply(paint);
    }

    private void apply(Paint paint) {
        Typeface old = paint.getTypeface();
        int style = old == null ? 0 : old.getStyle();
        // Style bits set on the old typeface but not on the new one: old BOLD_ITALIC (3) with a
        // BOLD typeface (1) gives 2, so only the italic skew is faked.
        int fake = style & ~typeface.getStyle();
        if ((fake & Typeface.BOLD) != 0) {
            paint.setFakeBoldText(true);
        }
        if ((fake & Typeface.ITALIC) != 0) {
            paint.setTextSkewX(-0.25f);
        }
        paint.setTypeface(typeface);
    }
}
