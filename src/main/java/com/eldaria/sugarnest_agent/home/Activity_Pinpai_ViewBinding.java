/*
 * Binds the views of Activity_Pinpai's layout into its fields and sends clicks on the back and
 * search images to its onViewClicked. The constructor does every lookup at once and fails with the
 * quoted field description if a required id is missing or has the wrong type. unbind() reverses
 * this by nulling every field and detaching both click listeners. Binding can only work once the
 * activity's content view is set, and unbind() may run only once.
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
import com.eldaria.pattonutil1_0.views.NoScrollListView;
import com.eldaria.sugarnest_agent.R;

public class Activity_Pinpai_ViewBinding implements Unbinder {
  private Activity_Pinpai target;

  /**
   * Kept only so unbind() can clear the click listeners on these two views.
   */
  private View imBackView;
  private View imSearchView;

  @UiThread
  public Activity_Pinpai_ViewBinding(Activity_Pinpai target) {
    // Searches the whole window through its decor view, so the activity must already have set its
    // content view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Activity_Pinpai_ViewBinding(final Activity_Pinpai target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.im_back, "field 'imBack' and method 'onViewClicked'");
    target.imBack = Utils.castView(view, R.id.im_back, "field 'imBack'", ImageView.class);
    imBackView = view;
    // The debouncing listener drops a click that arrives before the previous one has been handled.
    // It passes the clicked view on, so onViewClicked can tell back from search by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.im_search, "field 'imSearch' and method 'onViewClicked'");
    target.imSearch = Utils.castView(view, R.id.im_search, "field 'imSearch'", ImageView.class);
    imSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // Views with no click handler need only the lookup and the cast, done in one step.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.lyTab = Utils.findRequiredViewAsType(source, R.id.ly_tab, "field 'lyTab'", LinearLayout.class);
    target.hsv = Utils.findRequiredViewAsType(source, R.id.hsv, "field 'hsv'", HorizontalScrollView.class);
    target.lv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'lv'", NoScrollListView.class);
    target.xlistviewHeaderProgressbar = Utils.findRequiredViewAsType(source, R.id.xlistview_header_progressbar, "field 'xlistviewHeaderProgressbar'", ProgressBar.class);
    target.swipeRefreshHeader = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_header, "field 'swipeRefreshHeader'", SwipeRefreshHeaderLayout.class);
    target.swipeTarget = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'swipeTarget'", ScrollView.class);
    target.swipeLoadMoreFooter = Utils.findRequiredViewAsType(source, R.id.swipe_load_more_footer, "field 'swipeLoadMoreFooter'", SwipeLoadMoreFooterLayout.class);
    target.swipeToLoad = Utils.findRequiredViewAsType(source, R.id.swipeToLoad, "field 'swipeToLoad'", SwipeToLoadLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Activity_Pinpai target = this.target;
    // A second call throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imBack = null;
    target.imSearch = null;
    target.tvTitle = null;
    target.lyTab = null;
    target.hsv = null;
    target.lv = null;
    target.xlistviewHeaderProgressbar = null;
    target.swipeRefreshHeader = null;
    target.swipeTarget = null;
    target.swipeLoadMoreFooter = null;
    target.swipeToLoad = null;

    // Detaching the listeners drops the reference to the activity that the anonymous callbacks
    // hold.
    imBackView.setOnClickListener(null);
    imBackView = null;
    imSearchView.setOnClickListener(null);
    imSearchView = null;
  }
}
