/*
 * Builds a horizontal row in code. A label TextView takes android:text from the layout, and a
 * grey, single-line, right-aligned TextView fills the remaining width; that second view is set and
 * read through setText2_text and getText2_text.
 */
package com.eldaria.pattonutil1_0.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A settings row: the label from android:text on the left, a value text on the right. */
public class MyLine extends LinearLayout {

    private final TextView text2;

    public MyLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Only android:text is read, and the TypedArray is recycled as soon as the label has its
        // text.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        TextView text1 = new TextView(context);
        text1.setText(a.getText(0));
        a.recycle();
        addView(text1, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        text2 = new TextView(context);
        text2.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        text2.setTextColor(Color.GRAY);
        text2.setSingleLine(true);
        // Width 0 with weight 1 gives the value view all the space left after the label.
        addView(text2, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public void setText2_text(String text) {
        // null is shown as empty text, so the getter then returns "".
        text2.setText(text == null ? "" : text);
    }

    public String getText2_text() {
        return text2.getText().toString();
    }
}
