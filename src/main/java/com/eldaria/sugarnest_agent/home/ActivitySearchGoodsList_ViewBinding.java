/*
 * Links ActivitySearchGoodsList's annotated fields to views in its layout and routes back-icon
 * clicks to onViewClicked, while unbind clears those links again. The constructor looks up each
 * view by id and fails if any is missing or has the wrong type, so the layout must declare every
 * id used here.
 */
package com.eldaria.sugarnest_agent.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeLoadMoreFooterLayout;
import com.aspsine.swipetoloadlayout.SwipeRefreshHeaderLayout;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.eldaria.pattonutil1_0.views.NoScrollGridView;
import com.eldaria.sugarnest_agent.R;

public class ActivitySearchGoodsList_ViewBinding implements Unbinder {
  /**
   * Held until unbind; a null value marks the bindings as already cleared.
   */
  private ActivitySearchGoodsList target;

  /**
   * Kept on its own so unbind can remove the click listener it set.
   */
  private View imBackView;

  @UiThread
  public ActivitySearchGoodsList_ViewBinding(ActivitySearchGoodsList target) {
    // Uses the window's decor view as the search root, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivitySearchGoodsList_ViewBinding(final ActivitySearchGoodsList target, View source) {
    this.target = target;

    // findRequiredView throws if the id is absent, using this description to name the field and
    // method in the error.
    View view = Utils.findRequiredView(source, R.id.im_back, "field 'imBack' and method 'onViewClicked'");
    target.imBack = Utils.castView(view, R.id.im_back, "field 'imBack'", ImageView.class);
    imBackView = view;
    // The debouncing listener ignores repeated clicks in quick succession, so a double tap calls
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.edSearch = Utils.findRequiredViewAsType(source, R.id.ed_search, "field 'edSearch'", EditText.class);
    target.xlistviewHeaderProgressbar = Utils.findRequiredViewAsType(source, R.id.xlistview_header_progressbar, "field 'xlistviewHeaderProgressbar'", ProgressBar.class);
    target.swipeRefreshHeader = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_header, "field 'swipeRefreshHeader'", SwipeRefreshHeaderLayout.class);
    target.gv1 = Utils.findRequiredViewAsType(source, R.id.gv_1, "field 'gv1'", NoScrollGridView.class);
    target.swipeTarget = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'swipeTarget'", ScrollView.class);
    target.swipeLoadMoreFooter = Utils.findRequiredViewAsType(source, R.id.swipe_load_more_footer, "field 'swipeLoadMoreFooter'", SwipeLoadMoreFooterLayout.class);
    target.swipeToLoad = Utils.findRequiredViewAsType(source, R.id.swipeToLoad, "field 'swipeToLoad'", SwipeToLoadLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivitySearchGoodsList target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imBack = null;
    target.edSearch = null;
    target.xlistviewHeaderProgressbar = null;
    target.swipeRefreshHeader = null;
    target.gv1 = null;
    target.swipeTarget = null;
    target.swipeLoadMoreFooter = null;
    target.swipeToLoad = null;

    // Removing the listener drops the view's hold on the activity through the click callback.
    imBackView.setOnClickListener(null);
    imBackView = null;
  }
}
