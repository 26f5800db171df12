/*
 * Connects Activity_GoodsList's view fields and click handler to its inflated layout, and releases
 * them again. The constructor looks up each id under a root view, casts it to the field's type and
 * stores it on the target; the six clickable views also get a DebouncingOnClickListener that
 * forwards the clicked view to onViewClicked. unbind reverses this by clearing the target's fields
 * and the listeners on the kept click views.
 */
package com.eldaria.sugarnest_agent.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeLoadMoreFooterLayout;
import com.aspsine.swipetoloadlayout.SwipeRefreshHeaderLayout;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.eldaria.pattonutil1_0.views.NoScrollGridView;
import com.eldaria.sugarnest_agent.R;

public class Activity_GoodsList_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind, which uses it to detect a second call.
   */
  private Activity_GoodsList target;

  /**
   * Clickable views are kept here so unbind can remove their listeners after the target's own
   * fields are cleared.
   */
  private View viewImBack;
  private View viewImSearch;
  private View viewTv1;
  private View viewTv2;
  private View viewTv3;
  private View viewTv4;

  @UiThread
  public Activity_GoodsList_ViewBinding(Activity_GoodsList target) {
    // Searches from the window's decor view, so the content view must already be set; onCreate
    // calls setContentView before ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Activity_GoodsList_ViewBinding(final Activity_GoodsList target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an exception naming this description when the id is missing, so a
    // layout without im_back cannot be bound.
    view = Utils.findRequiredView(source, R.id.im_back, "field 'imBack' and method 'onViewClicked'");
    target.imBack = Utils.castView(view, R.id.im_back, "field 'imBack'", ImageView.class);
    viewImBack = view;
    // Each listener passes the clicked view itself, so onViewClicked can choose the action by its
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.im_search, "field 'imSearch' and method 'onViewClicked'");
    target.imSearch = Utils.castView(view, R.id.im_search, "field 'imSearch'", ImageView.class);
    viewImSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // Views with no click handler are found and cast in one step.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_1, "field 'tv1' and method 'onViewClicked'");
    target.tv1 = Utils.castView(view, R.id.tv_1, "field 'tv1'", TextView.class);
    viewTv1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_2, "field 'tv2' and method 'onViewClicked'");
    target.tv2 = Utils.castView(view, R.id.tv_2, "field 'tv2'", TextView.class);
    viewTv2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_3, "field 'tv3' and method 'onViewClicked'");
    target.tv3 = Utils.castView(view, R.id.tv_3, "field 'tv3'", TextView.class);
    viewTv3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_4, "field 'tv4' and method 'onViewClicked'");
    target.tv4 = Utils.castView(view, R.id.tv_4, "field 'tv4'", TextView.class);
    viewTv4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.xlistviewHeaderProgressbar = Utils.findRequiredViewAsType(source, R.id.xlistview_header_progressbar, "field 'xlistviewHeaderProgressbar'", ProgressBar.class);
    target.swipeRefreshHeader = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_header, "field 'swipeRefreshHeader'", SwipeRefreshHeaderLayout.class);
    target.gv1 = Utils.findRequiredViewAsType(source, R.id.gv_1, "field 'gv1'", NoScrollGridView.class);
    target.swipeLoadMoreFooter = Utils.findRequiredViewAsType(source, R.id.swipe_load_more_footer, "field 'swipeLoadMoreFooter'", SwipeLoadMoreFooterLayout.class);
    target.swipeToLoad = Utils.findRequiredViewAsType(source, R.id.swipeToLoad, "field 'swipeToLoad'", SwipeToLoadLayout.class);
    target.lyTab = Utils.findRequiredViewAsType(source, R.id.ly_tab, "field 'lyTab'", LinearLayout.class);
    target.hsv = Utils.findRequiredViewAsType(source, R.id.hsv, "field 'hsv'", HorizontalScrollView.class);
    target.swipeTarget = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'swipeTarget'", ScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Activity_GoodsList target = this.target;
    // A second unbind finds target null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imBack = null;
    target.imSearch = null;
    target.tvTitle = null;
    target.tv1 = null;
    target.tv2 = null;
    target.tv3 = null;
    target.tv4 = null;
    target.xlistviewHeaderProgressbar = null;
    target.swipeRefreshHeader = null;
    target.gv1 = null;
    target.swipeLoadMoreFooter = null;
    target.swipeToLoad = null;
    target.lyTab = null;
    target.hsv = null;
    target.swipeTarget = null;

    // Removing the listeners drops the views' references back to the activity.
    viewImBack.setOnClickListener(null);
    viewImBack = null;
    viewImSearch.setOnClickListener(null);
    viewImSearch = null;
    viewTv1.setOnClickListener(null);
    viewTv1 = null;
    viewTv2.setOnClickListener(null);
    viewTv2 = null;
    viewTv3.setOnClickListener(null);
    viewTv3 = null;
    viewTv4.setOnClickListener(null);
    viewTv4 = null;
  }
}
