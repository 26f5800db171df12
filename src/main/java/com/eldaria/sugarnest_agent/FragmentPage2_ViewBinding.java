/*
 * Connects FragmentPage2's view fields and click handler to the views of an inflated layout. The
 * constructor looks up each id in source, casts the view to the field's type and stores it. It
 * also gives the back and search icons debouncing listeners that call onViewClicked. unbind undoes
 * this once: it nulls the target fields, removes the two listeners and clears target, so a second
 * call throws IllegalStateException.
 */
package com.eldaria.sugarnest_agent;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeLoadMoreFooterLayout;
import com.aspsine.swipetoloadlayout.SwipeRefreshHeaderLayout;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.eldaria.pattonutil1_0.views.NoScrollGridView;

public class FragmentPage2_ViewBinding implements Unbinder {
  private FragmentPage2 target;

  /**
   * Kept only so unbind can remove the click listeners from these two views.
   */
  private View imBackView;
  private View imSearchView;

  @UiThread
  public FragmentPage2_ViewBinding(final FragmentPage2 target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from source; the text names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.im_back, "field 'imBack' and method 'onViewClicked'");
    target.imBack = Utils.castView(view, R.id.im_back, "field 'imBack'", ImageView.class);
    imBackView = view;
    // ButterKnife's debouncing listener ignores further clicks until the pending one is processed,
    // then passes the view to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.im_search, "field 'imSearch' and method 'onViewClicked'");
    target.imSearch = Utils.castView(view, R.id.im_search, "field 'imSearch'", ImageView.class);
    imSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // findRequiredViewAsType finds and casts in one step, throwing if the view is missing or of
    // another type.
    target.lyTab = Utils.findRequiredViewAsType(source, R.id.ly_tab, "field 'lyTab'", LinearLayout.class);
    target.hsv = Utils.findRequiredViewAsType(source, R.id.hsv, "field 'hsv'", HorizontalScrollView.class);
    target.gv1 = Utils.findRequiredViewAsType(source, R.id.gv_1, "field 'gv1'", NoScrollGridView.class);
    target.xlistviewHeaderProgressbar = Utils.findRequiredViewAsType(source, R.id.xlistview_header_progressbar, "field 'xlistviewHeaderProgressbar'", ProgressBar.class);
    target.swipeRefreshHeader = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_header, "field 'swipeRefreshHeader'", SwipeRefreshHeaderLayout.class);
    target.swipeTarget = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'swipeTarget'", ScrollView.class);
    target.swipeLoadMoreFooter = Utils.findRequiredViewAsType(source, R.id.swipe_load_more_footer, "field 'swipeLoadMoreFooter'", SwipeLoadMoreFooterLayout.class);
    target.swipeToLoad = Utils.findRequiredViewAsType(source, R.id.swipeToLoad, "field 'swipeToLoad'", SwipeToLoadLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentPage2 target = this.target;
    // Clearing target marks this binding as used, so the fragment must bind again, as onCreateView
    // does, before it can unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imBack = null;
    target.imSearch = null;
    target.lyTab = null;
    target.hsv = null;
    target.gv1 = null;
    target.xlistviewHeaderProgressbar = null;
    target.swipeRefreshHeader = null;
    target.swipeTarget = null;
    target.swipeLoadMoreFooter = null;
    target.swipeToLoad = null;

    imBackView.setOnClickListener(null);
    imBackView = null;
    imSearchView.setOnClickListener(null);
    imSearchView = null;
  }
}
