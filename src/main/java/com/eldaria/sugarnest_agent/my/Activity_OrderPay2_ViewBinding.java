/*
 * Attaches Activity_OrderPay2's view fields to the views with matching ids under a root view and
 * routes clicks on im_back and img1 to its onClick. The constructor must run after the layout is
 * set, because every lookup is required. unbind then nulls each field and detaches both listeners,
 * and it may run only once.
 */
package com.eldaria.sugarnest_agent.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.eldaria.sugarnest_agent.R;

public class Activity_OrderPay2_ViewBinding implements Unbinder {
  private Activity_OrderPay2 target;

  /**
   * The two clickable views are kept here so unbind can detach their listeners after the target's
   * fields are nulled.
   */
  private View imBackView;

  private View img1View;

  @UiThread
  public Activity_OrderPay2_ViewBinding(Activity_OrderPay2 target) {
    // Uses the window's decor view as the root, so ids are searched across the whole activity
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Activity_OrderPay2_ViewBinding(final Activity_OrderPay2 target, View source) {
    this.target = target;

    View view;
    // A missing id throws with this description, and castView then fails if the view is not an
    // ImageView.
    view = Utils.findRequiredView(source, R.id.im_back, "field 'imBack' and method 'onClick'");
    target.imBack = Utils.castView(view, R.id.im_back, "field 'imBack'", ImageView.class);
    imBackView = view;
    // The debouncing base class drops a click that arrives while an earlier one is still pending,
    // so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llTitle = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'llTitle'", LinearLayout.class);
    target.tvCode = Utils.findRequiredViewAsType(source, R.id.tv_code, "field 'tvCode'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvYunPrice = Utils.findRequiredViewAsType(source, R.id.tv_yun_price, "field 'tvYunPrice'", TextView.class);
    target.tvYouPrice = Utils.findRequiredViewAsType(source, R.id.tv_you_price, "field 'tvYouPrice'", TextView.class);
    target.tvCash = Utils.findRequiredViewAsType(source, R.id.tv_cash, "field 'tvCash'", TextView.class);
    target.weichat = Utils.findRequiredViewAsType(source, R.id.weichat, "field 'weichat'", ImageView.class);
    target.cb1 = Utils.findRequiredViewAsType(source, R.id.cb_1, "field 'cb1'", CheckBox.class);
    target.alipay = Utils.findRequiredViewAsType(source, R.id.alipay, "field 'alipay'", ImageView.class);
    target.cb2 = Utils.findRequiredViewAsType(source, R.id.cb_2, "field 'cb2'", CheckBox.class);
    target.cb3 = Utils.findRequiredViewAsType(source, R.id.cb_3, "field 'cb3'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.img1, "field 'img1' and method 'onClick'");
    target.img1 = Utils.castView(view, R.id.img1, "field 'img1'", Button.class);
    img1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvYu = Utils.findRequiredViewAsType(source, R.id.tv_yu, "field 'tvYu'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Activity_OrderPay2 target = this.target;
    // A second unbind throws, because target was nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imBack = null;
    target.llTitle = null;
    target.tvCode = null;
    target.tvPrice = null;
    target.tvYunPrice = null;
    target.tvYouPrice = null;
    target.tvCash = null;
    target.weichat = null;
    target.cb1 = null;
    target.alipay = null;
    target.cb2 = null;
    target.cb3 = null;
    target.img1 = null;
    target.tvYu = null;

    // Removing the listeners drops the anonymous classes that hold target, so the activity is no
    // longer referenced through these views.
    imBackView.setOnClickListener(null);
    imBackView = null;
    img1View.setOnClickListener(null);
    img1View = null;
  }
}
