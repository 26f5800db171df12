/*
 * Puts a red rounded count label over a target view by inserting a tagged FrameLayout between the
 * target and its old parent, in the target's slot and with its layout params. The badge starts
 * hidden; show and hide toggle it, and setBadgePosition moves it to another spot. The constructor
 * needs the target to already have a parent.
 */
package com.eldaria.pattonutil1_0.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/** A small round count badge laid over a corner of a target view. */
public class CircleBadgeView extends TextView {

    /**
     * Marks the wrapping FrameLayout, so a second badge on the same target reuses it instead of
     * nesting another wrapper.
     */
    private static final String BOX_TAG = "CircleBadgeView.box";
    /** Positions: 0 top-left, 1 top-centre, 2 top-right, 3 bottom-left, 4 bottom-right, 5 centre. */
    private static final int[] GRAVITIES = {Gravity.TOP | Gravity.LEFT, Gravity.TOP | Gravity.CENTER_HORIZONTAL,
            Gravity.TOP | Gravity.RIGHT, Gravity.BOTTOM | Gravity.LEFT, Gravity.BOTTOM | Gravity.RIGHT, Gravity.CENTER};

    public CircleBadgeView(Context context, View target) {
        super(context);
        // Density rounded to whole px per dp, so at density 1.5 one unit is 2px and the minimum
        // size is 28px.
        int dp = (int) (getResources().getDisplayMetrics().density + 0.5f);
        setTextColor(Color.WHITE);
        setMinWidth(14 * dp);
        setMinHeight(14 * dp);
        setPadding(3 * dp, 0, 3 * dp, 0);
        // Goes through the override below, so the red fill gets the rounded shape.
        setBackgroundColor(Color.RED);
        setVisibility(GONE);

        // The target is wrapped once in a FrameLayout that takes its place; a later badge on the
        // same target replaces the earlier one.
        ViewGroup parent = (ViewGroup) target.getParent();
        FrameLayout box;
        if (parent instanceof FrameLayout && BOX_TAG.equals(parent.getTag())) {
            box = (FrameLayout) parent;
            for (int i = box.getChildCount() - 1; i >= 0; i--) {
                if (box.getChildAt(i) instanceof CircleBadgeView) {
                    box.removeViewAt(i);
                }
            }
        } else {
            // The index and params are read before removal so that the wrapper takes exactly the
            // target's place and size in the parent.
            int index = parent.indexOfChild(target);
            ViewGroup.LayoutParams params = target.getLayoutParams();
            parent.removeViewAt(index);
            box = new FrameLayout(context);
            box.setTag(BOX_TAG);
            // Inside the wrapper the target fills the box, so the badge's gravity is measured
            // against the target's bounds.
            box.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            parent.addView(box, index, params);
        }
        // Added last so it draws above the target, starting at the top-right position.
        box.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, GRAVITIES[2]));
    }

    @Override
    public void setBackgroundColor(int color) {
        GradientDrawable shape = new GradientDrawable();
        // A 7dp radius is half the 14dp minimum height, so a one-digit badge is a circle and
        // longer text makes a pill.
        shape.setCornerRadius(getResources().getDisplayMetrics().density * 7);
        shape.setColor(color);
        setBackground(shape);
    }

    public void setBadgePosition(int position) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        // position indexes GRAVITIES, so it must be 0 to 5; the params are the FrameLayout ones
        // the constructor set.
        params.gravity = GRAVITIES[position];
        setLayoutParams(params);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
