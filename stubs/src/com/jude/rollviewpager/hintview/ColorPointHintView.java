// Stand-in for the RollViewPager library (com.jude.rollviewpager); covers only what this app calls.
package com.jude.rollviewpager.hintview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/**
 * A centred row of dots, one per page, with the current page's dot in the focus colour.
 * RollPagerView sets the count and the current position.
 */
public class ColorPointHintView extends View {
    private static final int DOT_DP = 8;
    private static final int GAP_DP = 6;
    private static final int PADDING_DP = 8;

    private final int focusColor;
    private final int normalColor;
    private final float density;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int count;
    private int current;

    public ColorPointHintView(Context context, int focusColor, int normalColor) {
        super(context);
        this.focusColor = focusColor;
        this.normalColor = normalColor;
        density = context.getResources().getDisplayMetrics().density;
    }

    public void setCount(int count) {
        this.count = count;
        invalidate();
    }

    public void setCurrent(int position) {
        current = position;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) ((DOT_DP + 2 * PADDING_DP) * density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float dot = DOT_DP * density;
        float gap = GAP_DP * density;
        float x = (getWidth() - (count * dot + (count - 1) * gap)) / 2;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == current ? focusColor : normalColor);
            canvas.drawCircle(x + dot / 2, y, dot / 2, paint);
            x += dot + gap;
        }
    }
}
