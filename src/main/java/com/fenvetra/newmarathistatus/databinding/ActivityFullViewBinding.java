/*
 * Holds typed references to the six views of the activity_full_view layout that have ids, and
 * offers static factories that either inflate that layout or bind to a root already inflated from
 * it. The overloads without a component fill in DataBindingUtil's default component and forward to
 * the deprecated overloads. Those call ViewDataBinding's internal inflate or bind with
 * R.layout.activity_full_view and cast the result to this type. A subclass such as
 * ActivityFullViewBindingImpl supplies the views through the protected constructor.
 */
package com.fenvetra.newmarathistatus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.fenvetra.newmarathistatus.R;

public abstract class ActivityFullViewBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imClose;

  @NonNull
  public final FloatingActionButton imDelete;

  @NonNull
  public final FloatingActionButton imShare;

  @NonNull
  public final FloatingActionButton imWhatsappShare;

  @NonNull
  public final LinearLayout lnrFooter;

  @NonNull
  public final ViewPager vpView;

  /**
   * Stores the views handed over by the subclass; _localFieldCount sizes ViewDataBinding's
   * observable-field tracking, and the Impl passes 0.
   */
  protected ActivityFullViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imClose, FloatingActionButton imDelete, FloatingActionButton imShare,
      FloatingActionButton imWhatsappShare, LinearLayout lnrFooter, ViewPager vpView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imClose = imClose;
    this.imDelete = imDelete;
    this.imShare = imShare;
    this.imWhatsappShare = imWhatsappShare;
    this.lnrFooter = lnrFooter;
    this.vpView = vpView;
  }

  @NonNull
  public static ActivityFullViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityFullViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityFullViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (ActivityFullViewBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_full_view, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ActivityFullViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller must place the returned root in
    // a view tree itself.
    return (ActivityFullViewBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_full_view, null, false, component);
  }

  /**
   * Expects a view inflated from activity_full_view, and the binding reuses the views already in
   * that tree.
   */
  public static ActivityFullViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityFullViewBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityFullViewBinding)ViewDataBinding.bind(component, view, R.layout.activity_full_view);
  }
}
