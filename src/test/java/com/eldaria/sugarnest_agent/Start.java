/*
 * Prints the launcher activity's visible text. start() gives the activity, and print walks its
 * view tree depth-first. For each visible TextView it writes the view's class name and its text,
 * or its hint in parentheses when the text is empty.
 */
package com.eldaria.sugarnest_agent;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;

/**
 * The start: with the replacement server running, opens the manifest's launcher activity under
 * Robolectric and prints what the screen shows. Run it with the README's start command.
 */
public class Start extends AppTest {

    @Test
    public void openTheLauncherActivity() throws Exception {
        Activity a = start();
        System.out.println("== " + a.getClass().getName());
        print(a.getWindow().getDecorView());
    }

    static void print(View v) {
        // An invisible or gone view is skipped together with its whole subtree.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            // Text takes precedence over the hint; an empty view with no hint prints nothing.
            String text = t.getText().length() > 0 ? t.getText().toString() : t.getHint() == null ? "" : "(" + t.getHint() + ")";
            if (text.length() > 0) System.out.println("[" + v.getClass().getSimpleName() + "] " + text);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i));
        }
    }
}
