/*
 * Fills the view fields of a FragmentPage3.CartAdapter.Holder from one inflated cart row, and
 * clears them again on unbind. The constructor looks up every child by id in one pass, so a
 * missing id or a view of the wrong type fails at construction rather than later when the field is
 * used. ButterKnife.bind on a Holder reaches this class, and the Unbinder it returns is what
 * releases the fields. unbind works once only: it drops its target, and a second call throws.
 */
package com.eldaria.sugarnest_agent;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class FragmentPage3$CartAdapter$Holder_ViewBinding implements Unbinder {
  /**
   * Set only between construction and unbind; null afterwards is what marks the binding as
   * cleared.
   */
  private FragmentPage3.CartAdapter.Holder target;

  @UiThread
  public FragmentPage3$CartAdapter$Holder_ViewBinding(FragmentPage3.CartAdapter.Holder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from source or the view cannot be cast;
    // the quoted text names the field in that error.
    target.cb1 = Utils.findRequiredViewAsType(source, R.id.cb1, "field 'cb1'", CheckBox.class);
    target.imShop = Utils.findRequiredViewAsType(source, R.id.im_shop, "field 'imShop'", ImageView.class);
    target.tvShopName = Utils.findRequiredViewAsType(source, R.id.tv_shop_name, "field 'tvShopName'", TextView.class);
    target.llShop = Utils.findRequiredViewAsType(source, R.id.ll_shop, "field 'llShop'", LinearLayout.class);
    target.cb2 = Utils.findRequiredViewAsType(source, R.id.cb2, "field 'cb2'", CheckBox.class);
    target.imPic = Utils.findRequiredViewAsType(source, R.id.im_pic, "field 'imPic'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // Bound as an ImageView, matching the declared type of tvDelete1 in Holder.
    target.tvDelete1 = Utils.findRequiredViewAsType(source, R.id.tv_delete1, "field 'tvDelete1'", ImageView.class);
    target.tvSpec = Utils.findRequiredViewAsType(source, R.id.tv_spec, "field 'tvSpec'", TextView.class);
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", TextView.class);
    target.tvMoney2 = Utils.findRequiredViewAsType(source, R.id.tv_money2, "field 'tvMoney2'", TextView.class);
    target.imSub = Utils.findRequiredViewAsType(source, R.id.im_sub, "field 'imSub'", ImageView.class);
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
    target.imAdd = Utils.findRequiredViewAsType(source, R.id.im_add, "field 'imAdd'", ImageView.class);
    target.llGoods = Utils.findRequiredViewAsType(source, R.id.ll_goods, "field 'llGoods'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentPage3.CartAdapter.Holder target = this.target;
    // Reading the target into a local before nulling it lets the field clearing below finish even
    // though this.target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cb1 = null;
    target.imShop = null;
    target.tvShopName = null;
    target.llShop = null;
    target.cb2 = null;
    target.imPic = null;
    target.tvTitle = null;
    target.tvDelete1 = null;
    target.tvSpec = null;
    target.tvMoney = null;
    target.tvMoney2 = null;
    target.imSub = null;
    target.tvNum = null;
    target.imAdd = null;
    target.llGoods = null;
  }
}
