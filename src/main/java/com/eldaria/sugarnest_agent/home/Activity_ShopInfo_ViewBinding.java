/*
 * Binds the shop-info screen's views into the fields of Activity_ShopInfo and routes clicks on six
 * of them (back, like and four LinearLayouts) to its single onViewClicked handler. A binder is
 * built on the UI thread, either from the activity, which searches its window's decor view, or
 * from an explicit root view. It finds every view by id and keeps its own references to the
 * clickable ones so unbind can detach their listeners. unbind may run once; it nulls all fifteen
 * bound fields and removes the six listeners.
 */
package com.eldaria.sugarnest_agent.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.eldaria.sugarnest_agent.R;
import com.eldaria.sugarnest_agent.view.FooterView;
import com.eldaria.sugarnest_agent.view.HeaderView;

public class Activity_ShopInfo_ViewBinding implements Unbinder {
  /**
   * The activity whose fields get filled. unbind sets this to null, and the null also serves as
   * the already-unbound flag.
   */
  private Activity_ShopInfo target;

  /**
   * The clickable views are held here only so unbind can remove their listeners after the target's
   * fields are cleared.
   */
  private View imBackView;
  private View tvLikeView;
  private View ll1View;
  private View ll2View;
  private View ll3View;
  private View ll4View;

  /**
   * This form searches the whole activity window, so the layout must already be inflated into the
   * decor view, meaning after setContentView, or every required lookup fails.
   */
  @UiThread
  public Activity_ShopInfo_ViewBinding(Activity_ShopInfo target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup throws IllegalStateException naming the field if source lacks the id or the view
   * has another class. A layout change therefore fails here, at bind time, not later as a null
   * field.
   */
  @UiThread
  public Activity_ShopInfo_ViewBinding(final Activity_ShopInfo target, View source) {
    this.target = target;

    View view;
    // findRequiredView is followed by castView, not findRequiredViewAsType, because the uncast
    // View is also stored for listener removal.
    view = Utils.findRequiredView(source, R.id.im_back, "field 'imBack' and method 'onViewClicked'");
    target.imBack = Utils.castView(view, R.id.im_back, "field 'imBack'", ImageView.class);
    imBackView = view;
    // DebouncingOnClickListener drops a tap that arrives before the previous click has been
    // handled, so a quick double tap reaches onViewClicked once. All six views share that handler,
    // which must tell them apart by p0's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.lyTab = Utils.findRequiredViewAsType(source, R.id.ly_tab, "field 'lyTab'", LinearLayout.class);
    target.hsv = Utils.findRequiredViewAsType(source, R.id.hsv, "field 'hsv'", HorizontalScrollView.class);
    target.imShop = Utils.findRequiredViewAsType(source, R.id.im_shop, "field 'imShop'", ImageView.class);
    target.tvShopName = Utils.findRequiredViewAsType(source, R.id.tv_shopName, "field 'tvShopName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_like, "field 'tvLike' and method 'onViewClicked'");
    target.tvLike = Utils.castView(view, R.id.tv_like, "field 'tvLike'", TextView.class);
    tvLikeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_1, "field 'll1' and method 'onViewClicked'");
    target.ll1 = Utils.castView(view, R.id.ll_1, "field 'll1'", LinearLayout.class);
    ll1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_2, "field 'll2' and method 'onViewClicked'");
    target.ll2 = Utils.castView(view, R.id.ll_2, "field 'll2'", LinearLayout.class);
    ll2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_3, "field 'll3' and method 'onViewClicked'");
    target.ll3 = Utils.castView(view, R.id.ll_3, "field 'll3'", LinearLayout.class);
    ll3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_4, "field 'll4' and method 'onViewClicked'");
    target.ll4 = Utils.castView(view, R.id.ll_4, "field 'll4'", LinearLayout.class);
    ll4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These four swipe-related views are required too; if any is missing from the layout, binding
    // stops here with an exception.
    target.swipeRefreshHeader = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_header, "field 'swipeRefreshHeader'", HeaderView.class);
    target.swipeTarget = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'swipeTarget'", GridView.class);
    target.swipeLoadMoreFooter = Utils.findRequiredViewAsType(source, R.id.swipe_load_more_footer, "field 'swipeLoadMoreFooter'", FooterView.class);
    target.swipeToLoad = Utils.findRequiredViewAsType(source, R.id.swipeToLoad, "field 'swipeToLoad'", SwipeToLoadLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Activity_ShopInfo target = this.target;
    // A second unbind throws instead of silently doing nothing, which exposes double-unbind
    // mistakes in the caller's lifecycle code.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is nulled before the views are cleared, so any later call hits the check above.
    this.target = null;

    // After this, activity code that touches these fields sees null, so UI work that can run after
    // unbind must check for it.
    target.imBack = null;
    target.tvTitle = null;
    target.lyTab = null;
    target.hsv = null;
    target.imShop = null;
    target.tvShopName = null;
    target.tvLike = null;
    target.ll1 = null;
    target.ll2 = null;
    target.ll3 = null;
    target.ll4 = null;
    target.swipeRefreshHeader = null;
    target.swipeTarget = null;
    target.swipeLoadMoreFooter = null;
    target.swipeToLoad = null;

    // Each anonymous listener captures target. Removing them stops the views from keeping the
    // unbound activity reachable.
    imBackView.setOnClickListener(null);
    imBackView = null;
    tvLikeView.setOnClickListener(null);
    tvLikeView = null;
    ll1View.setOnClickListener(null);
    ll1View = null;
    ll2View.setOnClickListener(null);
    ll2View = null;
    ll3View.setOnClickListener(null);
    ll3View = null;
    ll4View.setOnClickListener(null);
    ll4View = null;
  }
}
