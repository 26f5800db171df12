/*
 * Binds the purchase screen's views into Activity_To_Buy fields: goods summary texts, six numbered
 * spec groups, a quantity stepper around an editable count, and confirm buttons. Five views
 * (close, minus, plus, sure and ok) get debounced listeners that all forward to one onViewClicked,
 * so the activity branches on the clicked view's id. A binder is built on the UI thread from the
 * activity window or from an explicit root. unbind reverses it once, nulling all thirty-two bound
 * fields and detaching the five listeners.
 */
package com.eldaria.sugarnest_agent.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.eldaria.pattonutil1_0.views.FlowLayout;
import com.eldaria.sugarnest_agent.R;

public class Activity_To_Buy_ViewBinding implements Unbinder {
  /**
   * The activity being bound. unbind nulls this field, and a null value marks the binder as
   * already unbound.
   */
  private Activity_To_Buy target;

  /**
   * These are the five clickable views, kept only so unbind can clear their listeners.
   */
  private View imCloseView;
  private View tvSubView;
  private View tvAddView;
  private View tvSureView;
  private View tvOkView;

  /**
   * This form looks views up in the activity's decor view, so it must run after the layout is set
   * on the window.
   */
  @UiThread
  public Activity_To_Buy_ViewBinding(Activity_To_Buy target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every id here is required. The layout must contain all six spec groups even if a product shows
   * fewer, because one missing id throws IllegalStateException and leaves the later fields unset.
   */
  @UiThread
  public Activity_To_Buy_ViewBinding(final Activity_To_Buy target, View source) {
    this.target = target;

    // This variable holds each clickable view between lookup and cast, and is reused for all five.
    View view;
    target.ll = Utils.findRequiredViewAsType(source, R.id.ll, "field 'll'", LinearLayout.class);
    target.tvGoodsName = Utils.findRequiredViewAsType(source, R.id.tv_goods_name, "field 'tvGoodsName'", TextView.class);
    target.tvPrise = Utils.findRequiredViewAsType(source, R.id.tv_prise, "field 'tvPrise'", TextView.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
    target.tvSpec = Utils.findRequiredViewAsType(source, R.id.tv_spec, "field 'tvSpec'", TextView.class);
    view = Utils.findRequiredView(source, R.id.im_close, "field 'imClose' and method 'onViewClicked'");
    target.imClose = Utils.castView(view, R.id.im_close, "field 'imClose'", ImageView.class);
    imCloseView = view;
    // The debounced listener ignores a tap that arrives while the previous click is still pending,
    // so repeated taps on close call onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.imLogo = Utils.findRequiredViewAsType(source, R.id.im_logo, "field 'imLogo'", ImageView.class);
    // Each spec group is a name label, a FlowLayout and an enclosing LinearLayout, numbered 1 to
    // 6. Adding a seventh group needs another triple here and matching null assignments in unbind.
    target.tvSpecTypeName1 = Utils.findRequiredViewAsType(source, R.id.tv_specTypeName1, "field 'tvSpecTypeName1'", TextView.class);
    target.flSpec1 = Utils.findRequiredViewAsType(source, R.id.fl_spec1, "field 'flSpec1'", FlowLayout.class);
    target.llType1 = Utils.findRequiredViewAsType(source, R.id.ll_type1, "field 'llType1'", LinearLayout.class);
    target.tvSpecTypeName2 = Utils.findRequiredViewAsType(source, R.id.tv_specTypeName2, "field 'tvSpecTypeName2'", TextView.class);
    target.flSpec2 = Utils.findRequiredViewAsType(source, R.id.fl_spec2, "field 'flSpec2'", FlowLayout.class);
    target.llType2 = Utils.findRequiredViewAsType(source, R.id.ll_type2, "field 'llType2'", LinearLayout.class);
    target.tvSpecTypeName3 = Utils.findRequiredViewAsType(source, R.id.tv_specTypeName3, "field 'tvSpecTypeName3'", TextView.class);
    target.flSpec3 = Utils.findRequiredViewAsType(source, R.id.fl_spec3, "field 'flSpec3'", FlowLayout.class);
    target.llType3 = Utils.findRequiredViewAsType(source, R.id.ll_type3, "field 'llType3'", LinearLayout.class);
    target.tvSpecTypeName4 = Utils.findRequiredViewAsType(source, R.id.tv_specTypeName4, "field 'tvSpecTypeName4'", TextView.class);
    target.flSpec4 = Utils.findRequiredViewAsType(source, R.id.fl_spec4, "field 'flSpec4'", FlowLayout.class);
    target.llType4 = Utils.findRequiredViewAsType(source, R.id.ll_type4, "field 'llType4'", LinearLayout.class);
    target.tvSpecTypeName5 = Utils.findRequiredViewAsType(source, R.id.tv_specTypeName5, "field 'tvSpecTypeName5'", TextView.class);
    target.flSpec5 = Utils.findRequiredViewAsType(source, R.id.fl_spec5, "field 'flSpec5'", FlowLayout.class);
    target.llType5 = Utils.findRequiredViewAsType(source, R.id.ll_type5, "field 'llType5'", LinearLayout.class);
    target.tvSpecTypeName6 = Utils.findRequiredViewAsType(source, R.id.tv_specTypeName6, "field 'tvSpecTypeName6'", TextView.class);
    target.flSpec6 = Utils.findRequiredViewAsType(source, R.id.fl_spec6, "field 'flSpec6'", FlowLayout.class);
    target.llType6 = Utils.findRequiredViewAsType(source, R.id.ll_type6, "field 'llType6'", LinearLayout.class);
    // tvSub and tvAdd sit on either side of edNum in the stepper. Each press reaches onViewClicked
    // through its own debounced listener, so fast repeated presses are filtered rather than
    // counted one by one.
    view = Utils.findRequiredView(source, R.id.tv_sub, "field 'tvSub' and method 'onViewClicked'");
    target.tvSub = Utils.castView(view, R.id.tv_sub, "field 'tvSub'", TextView.class);
    tvSubView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // edNum is bound with no listener here, so typed quantities reach no handler from this binder;
    // the activity reads the field itself.
    target.edNum = Utils.findRequiredViewAsType(source, R.id.ed_num, "field 'edNum'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_add, "field 'tvAdd' and method 'onViewClicked'");
    target.tvAdd = Utils.castView(view, R.id.tv_add, "field 'tvAdd'", TextView.class);
    tvAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvGoodsNum = Utils.findRequiredViewAsType(source, R.id.tv_goods_num, "field 'tvGoodsNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_sure, "field 'tvSure' and method 'onViewClicked'");
    target.tvSure = Utils.castView(view, R.id.tv_sure, "field 'tvSure'", TextView.class);
    tvSureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // popLayout is only looked up for the field; tvOk, which follows it, is the last clickable
    // view.
    target.popLayout = Utils.findRequiredViewAsType(source, R.id.pop_layout, "field 'popLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_ok, "field 'tvOk' and method 'onViewClicked'");
    target.tvOk = Utils.castView(view, R.id.tv_ok, "field 'tvOk'", TextView.class);
    tvOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    Activity_To_Buy target = this.target;
    // Calling unbind twice throws rather than returning quietly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so even if a later step fails, a repeat call still hits the
    // check above.
    this.target = null;

    // From here on the activity's view fields are null, and any callback that runs afterwards and
    // uses them will fail.
    target.ll = null;
    target.tvGoodsName = null;
    target.tvPrise = null;
    target.tvCount = null;
    target.tvSpec = null;
    target.imClose = null;
    target.imLogo = null;
    target.tvSpecTypeName1 = null;
    target.flSpec1 = null;
    target.llType1 = null;
    target.tvSpecTypeName2 = null;
    target.flSpec2 = null;
    target.llType2 = null;
    target.tvSpecTypeName3 = null;
    target.flSpec3 = null;
    target.llType3 = null;
    target.tvSpecTypeName4 = null;
    target.flSpec4 = null;
    target.llType4 = null;
    target.tvSpecTypeName5 = null;
    target.flSpec5 = null;
    target.llType5 = null;
    target.tvSpecTypeName6 = null;
    target.flSpec6 = null;
    target.llType6 = null;
    target.tvSub = null;
    target.edNum = null;
    target.tvAdd = null;
    target.tvGoodsNum = null;
    target.tvSure = null;
    target.popLayout = null;
    target.tvOk = null;

    // Each listener holds target, so it is detached here to let the activity be released once its
    // views are gone.
    imCloseView.setOnClickListener(null);
    imCloseView = null;
    tvSubView.setOnClickListener(null);
    tvSubView = null;
    tvAddView.setOnClickListener(null);
    tvAddView = null;
    tvSureView.setOnClickListener(null);
    tvSureView = null;
    tvOkView.setOnClickListener(null);
    tvOkView = null;
  }
}
