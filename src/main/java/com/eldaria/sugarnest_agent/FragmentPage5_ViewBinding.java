/*
 * Binds the views of FragmentPage5: the constructor looks up each required view in the given root
 * and stores it on the fragment's fields, and unbind sets the same fields back to null.
 * findRequiredViewAsType throws when an id is absent or its view has another type, naming the
 * quoted field in the message. An instance can unbind only once, since the first call clears
 * target and a second call throws.
 */
package com.eldaria.sugarnest_agent;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.jude.rollviewpager.RollPagerView;
import com.eldaria.pattonutil1_0.views.NoScrollGridView;
import com.eldaria.sugarnest_agent.view.FooterView;
import com.eldaria.sugarnest_agent.view.HeaderView;

public class FragmentPage5_ViewBinding implements Unbinder {
    /**
     * Fragment being filled; null after unbind, which is how a repeated unbind is detected.
     */
    private FragmentPage5 target;

    @UiThread
    public FragmentPage5_ViewBinding(FragmentPage5 target, View source) {
        this.target = target;

        // Each line pairs an id in source with a field, so the layout and the fragment's fields
        // must stay in step or binding fails here.
        target.imBack = Utils.findRequiredViewAsType(source, R.id.im_back, "field 'imBack'", ImageView.class);
        target.gv1 = Utils.findRequiredViewAsType(source, R.id.gv_1, "field 'gv1'", NoScrollGridView.class);
        target.gv2 = Utils.findRequiredViewAsType(source, R.id.gv_2, "field 'gv2'", NoScrollGridView.class);
        target.llNull = Utils.findRequiredViewAsType(source, R.id.ll_null, "field 'llNull'", LinearLayout.class);
        target.swipeRefreshHeader = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_header, "field 'swipeRefreshHeader'", HeaderView.class);
        target.swipeTarget = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'swipeTarget'", ScrollView.class);
        target.swipeLoadMoreFooter = Utils.findRequiredViewAsType(source, R.id.swipe_load_more_footer, "field 'swipeLoadMoreFooter'", FooterView.class);
        target.swipeToLoad = Utils.findRequiredViewAsType(source, R.id.swipeToLoad, "field 'swipeToLoad'", SwipeToLoadLayout.class);
        target.search = Utils.findRequiredViewAsType(source, R.id.search, "field 'search'", EditText.class);
        target.roll = Utils.findRequiredViewAsType(source, R.id.roll, "field 'roll'", RollPagerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FragmentPage5 target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so that a second unbind fails the check above.
        this.target = null;

        // After this, any code on the fragment that reads these fields sees null until it is bound
        // again.
        target.imBack = null;
        target.gv1 = null;
        target.gv2 = null;
        target.llNull = null;
        target.swipeRefreshHeader = null;
        target.swipeTarget = null;
        target.swipeLoadMoreFooter = null;
        target.swipeToLoad = null;
        target.search = null;
        target.roll = null;
    }
}
