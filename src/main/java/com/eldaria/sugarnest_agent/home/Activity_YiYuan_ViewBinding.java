/*
 * Wires the views of Activity_YiYuan's layout into its fields, and routes clicks on the back icon
 * and the five tv_ labels to its onViewClicked; unbind undoes all of this. The constructor must
 * run after the activity's content view is set, because every lookup is required and fails when an
 * id is missing from source. The six *View fields keep the clickable views after binding so unbind
 * can still remove their listeners once the target's fields are cleared. unbind may run only once
 * per binding.
 */
package com.eldaria.sugarnest_agent.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.eldaria.pattonutil1_0.views.NoScrollGridView;
import com.eldaria.pattonutil1_0.views.NoScrollListView;
import com.eldaria.sugarnest_agent.R;

public class Activity_YiYuan_ViewBinding implements Unbinder {
  /**
   * Activity whose fields get filled; unbind sets this to null, and that null is how a second
   * unbind call is detected.
   */
  private Activity_YiYuan target;

  /**
   * Kept only so unbind can detach the click listener, since the target's imBack field is nulled
   * before that step.
   */
  private View imBackView;
  private View tv1View;
  private View tv2View;
  private View tv3View;
  private View tv4View;
  private View tv5View;

  @UiThread
  public Activity_YiYuan_ViewBinding(Activity_YiYuan target) {
    // Searches the whole window through the decor view, so the layout must already be inflated
    // into the activity.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Activity_YiYuan_ViewBinding(final Activity_YiYuan target, View source) {
    this.target = target;

    View view;
    target.gv1 = Utils.findRequiredViewAsType(source, R.id.gv_1, "field 'gv1'", NoScrollGridView.class);
    // findRequiredView throws when R.id.im_back is absent, and its message names both the field
    // and the handler that need the view.
    view = Utils.findRequiredView(source, R.id.im_back, "field 'imBack' and method 'onViewClicked'");
    // The type is checked separately because the same view object is also stored untyped in
    // imBackView and given a listener.
    target.imBack = Utils.castView(view, R.id.im_back, "field 'imBack'", ImageView.class);
    imBackView = view;
    // DebouncingOnClickListener drops a click that arrives straight after another, so a quick
    // double tap calls onViewClicked once. All six clickable views share that one handler, which
    // must tell them apart by the view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.imSearch = Utils.findRequiredViewAsType(source, R.id.im_search, "field 'imSearch'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_1, "field 'tv1' and method 'onViewClicked'");
    target.tv1 = Utils.castView(view, R.id.tv_1, "field 'tv1'", TextView.class);
    tv1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_2, "field 'tv2' and method 'onViewClicked'");
    target.tv2 = Utils.castView(view, R.id.tv_2, "field 'tv2'", TextView.class);
    tv2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_3, "field 'tv3' and method 'onViewClicked'");
    target.tv3 = Utils.castView(view, R.id.tv_3, "field 'tv3'", TextView.class);
    tv3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_4, "field 'tv4' and method 'onViewClicked'");
    target.tv4 = Utils.castView(view, R.id.tv_4, "field 'tv4'", TextView.class);
    tv4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_5, "field 'tv5' and method 'onViewClicked'");
    target.tv5 = Utils.castView(view, R.id.tv_5, "field 'tv5'", TextView.class);
    tv5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The remaining views only get fields and no listeners, so unbind only has to null them.
    target.hsv = Utils.findRequiredViewAsType(source, R.id.hsv, "field 'hsv'", HorizontalScrollView.class);
    target.im1 = Utils.findRequiredViewAsType(source, R.id.im_1, "field 'im1'", ImageView.class);
    target.lv1 = Utils.findRequiredViewAsType(source, R.id.lv_1, "field 'lv1'", NoScrollListView.class);
    target.im2 = Utils.findRequiredViewAsType(source, R.id.im_2, "field 'im2'", ImageView.class);
    target.lv2 = Utils.findRequiredViewAsType(source, R.id.lv_2, "field 'lv2'", NoScrollListView.class);
    target.im3 = Utils.findRequiredViewAsType(source, R.id.im_3, "field 'im3'", ImageView.class);
    target.lv3 = Utils.findRequiredViewAsType(source, R.id.lv_3, "field 'lv3'", NoScrollListView.class);
    target.im4 = Utils.findRequiredViewAsType(source, R.id.im_4, "field 'im4'", ImageView.class);
    target.lv4 = Utils.findRequiredViewAsType(source, R.id.lv_4, "field 'lv4'", NoScrollListView.class);
    target.im5 = Utils.findRequiredViewAsType(source, R.id.im_5, "field 'im5'", ImageView.class);
    target.lv5 = Utils.findRequiredViewAsType(source, R.id.lv_5, "field 'lv5'", NoScrollListView.class);
    target.vsv = Utils.findRequiredViewAsType(source, R.id.vsv, "field 'vsv'", ScrollView.class);
    target.hll = Utils.findRequiredViewAsType(source, R.id.hll, "field 'hll'", LinearLayout.class);
    target.vll = Utils.findRequiredViewAsType(source, R.id.vll, "field 'vll'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Activity_YiYuan target = this.target;
    // A second call finds target already null and throws instead of touching views that may be
    // gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so the binding no longer refers to the activity afterwards.
    this.target = null;

    target.gv1 = null;
    target.imBack = null;
    target.imSearch = null;
    target.tvTitle = null;
    target.tv1 = null;
    target.tv2 = null;
    target.tv3 = null;
    target.tv4 = null;
    target.tv5 = null;
    target.hsv = null;
    target.im1 = null;
    target.lv1 = null;
    target.im2 = null;
    target.lv2 = null;
    target.im3 = null;
    target.lv3 = null;
    target.im4 = null;
    target.lv4 = null;
    target.im5 = null;
    target.lv5 = null;
    target.vsv = null;
    target.hll = null;
    target.vll = null;

    // The anonymous listeners hold the target, so they are removed from the saved views; otherwise
    // any view that outlives the activity would keep it reachable.
    imBackView.setOnClickListener(null);
    imBackView = null;
    tv1View.setOnClickListener(null);
    tv1View = null;
    tv2View.setOnClickListener(null);
    tv2View = null;
    tv3View.setOnClickListener(null);
    tv3View = null;
    tv4View.setOnClickListener(null);
    tv4View = null;
    tv5View.setOnClickListener(null);
    tv5View = null;
  }
}
