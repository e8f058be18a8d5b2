package com.fenvetra.newmarathistatus.ui;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;

/**
 * The RequestManager type that GlideApp hands out. Glide builds it through the factory in
 * GeneratedAppGlideModuleImpl, so the casts in GlideApp hold.
 */
public class GlideRequests extends RequestManager {
  /**
   * Takes exactly the four arguments of RequestManager and adds nothing to them.
   */
  public GlideRequests(@NonNull Glide glide, @NonNull Lifecycle lifecycle,
      @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
    super(glide, lifecycle, treeNode, context);
  }
}
