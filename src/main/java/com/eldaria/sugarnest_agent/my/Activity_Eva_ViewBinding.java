/*
 * Binds the Activity_Eva layout's views into the activity's fields and routes clicks on two of
 * them, the back image and tvFabu, to the same onViewClicked(View). That method receives the
 * clicked view, so it can tell the two apart. Lookups start from the window's decor view unless a
 * root is passed, and each one throws if an id is absent or the view has another type. unbind()
 * clears every field and both listeners, and throws IllegalStateException when called a second
 * time.
 */
package com.eldaria.sugarnest_agent.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.eldaria.pattonutil1_0.views.NoScrollListView;
import com.eldaria.pattonutil1_0.views.StarBar;
import com.eldaria.sugarnest_agent.R;

public class Activity_Eva_ViewBinding implements Unbinder {
  private Activity_Eva target;

  private View imBackView;

  /**
   * A second clickable view, held like imBackView so unbind() can remove its listener.
   */
  private View tvFabuView;

  @UiThread
  public Activity_Eva_ViewBinding(Activity_Eva target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Activity_Eva_ViewBinding(final Activity_Eva target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.im_back, "field 'imBack' and method 'onViewClicked'");
    target.imBack = Utils.castView(view, R.id.im_back, "field 'imBack'", ImageView.class);
    imBackView = view;
    // DebouncingOnClickListener drops repeat clicks that arrive before the main thread re-enables
    // it, so a quick double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // The local view is reused here; imBackView already holds the back view, so overwriting the
    // local loses nothing.
    view = Utils.findRequiredView(source, R.id.tv_fabu, "field 'tvFabu' and method 'onViewClicked'");
    target.tvFabu = Utils.castView(view, R.id.tv_fabu, "field 'tvFabu'", TextView.class);
    tvFabuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.lvGoodVea = Utils.findRequiredViewAsType(source, R.id.lv_good_vea, "field 'lvGoodVea'", NoScrollListView.class);
    target.llShopEva = Utils.findRequiredViewAsType(source, R.id.ll_shop_eva, "field 'llShopEva'", LinearLayout.class);
    target.imShop = Utils.findRequiredViewAsType(source, R.id.im_shop, "field 'imShop'", ImageView.class);
    target.tvShopName = Utils.findRequiredViewAsType(source, R.id.tv_shop_name, "field 'tvShopName'", TextView.class);
    target.starBar1 = Utils.findRequiredViewAsType(source, R.id.starBar1, "field 'starBar1'", StarBar.class);
    target.starBar2 = Utils.findRequiredViewAsType(source, R.id.starBar2, "field 'starBar2'", StarBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Activity_Eva target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before the fields are cleared makes any later unbind() fail fast at the check
    // above.
    this.target = null;

    target.imBack = null;
    target.tvTitle = null;
    target.tvFabu = null;
    target.lvGoodVea = null;
    target.llShopEva = null;
    target.imShop = null;
    target.tvShopName = null;
    target.starBar1 = null;
    target.starBar2 = null;

    imBackView.setOnClickListener(null);
    imBackView = null;
    tvFabuView.setOnClickListener(null);
    tvFabuView = null;
  }
}
