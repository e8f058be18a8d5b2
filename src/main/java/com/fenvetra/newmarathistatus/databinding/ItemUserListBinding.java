/*
 * Holds typed references to the four views of the item_user_list layout: a RelativeLayout, two
 * TextViews and a circular image view. It provides static factories that inflate the layout or
 * bind to a root already inflated from it. The overloads without a component fill in
 * DataBindingUtil's default component and forward to the deprecated overloads. Those call
 * ViewDataBinding's internal inflate or bind with R.layout.item_user_list and cast the result to
 * this type.
 */
package com.fenvetra.newmarathistatus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fenvetra.newmarathistatus.R;

import de.hdodenhof.circleimageview.CircleImageView;

public abstract class ItemUserListBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout RLStoryLayout;

  @NonNull
  public final TextView realName;

  @NonNull
  public final CircleImageView storyIcon;

  @NonNull
  public final TextView userName;

  /**
   * Stores the four views a subclass supplies, in the order RLStoryLayout, realName, storyIcon,
   * userName; _localFieldCount goes to ViewDataBinding unchanged.
   */
  protected ItemUserListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout RLStoryLayout, TextView realName, CircleImageView storyIcon,
      TextView userName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.RLStoryLayout = RLStoryLayout;
    this.realName = realName;
    this.storyIcon = storyIcon;
    this.userName = userName;
  }

  @NonNull
  public static ItemUserListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemUserListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemUserListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (ItemUserListBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_user_list, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ItemUserListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Uses no parent and does not attach, so the caller must place the returned root into a view
    // tree, for example a list row holder.
    return (ItemUserListBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_user_list, null, false, component);
  }

  public static ItemUserListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemUserListBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemUserListBinding)ViewDataBinding.bind(component, view, R.layout.item_user_list);
  }
}
