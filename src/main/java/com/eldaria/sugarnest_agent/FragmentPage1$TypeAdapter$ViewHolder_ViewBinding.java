/*
 * Finds the three required child views of one category grid cell and stores them on the holder,
 * then clears them on unbind. The constructor fills the fields. Unbind drops the saved target
 * before clearing the fields.
 */
package com.eldaria.sugarnest_agent;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class FragmentPage1$TypeAdapter$ViewHolder_ViewBinding implements Unbinder {
  private FragmentPage1.TypeAdapter.ViewHolder target;

  @UiThread
  public FragmentPage1$TypeAdapter$ViewHolder_ViewBinding(FragmentPage1.TypeAdapter.ViewHolder target, View source) {
    this.target = target;

    target.imPic = Utils.findRequiredViewAsType(source, R.id.im_pic, "field 'imPic'", ImageView.class);
    target.tvTag = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'tvTag'", TextView.class);
    target.tvWord = Utils.findRequiredViewAsType(source, R.id.tv_word, "field 'tvWord'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentPage1.TypeAdapter.ViewHolder target = this.target;
    // A second unbind finds the target already null and throws, so each binding can be cleared
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imPic = null;
    target.tvTag = null;
    target.tvWord = null;
  }
}
