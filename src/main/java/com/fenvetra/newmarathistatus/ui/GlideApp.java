package com.fenvetra.newmarathistatus.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.e_2;

import com.bumptech.glide.c_2;
import com.bumptech.glide.d_2;

import java.io.File;

/**
 * Static entry points that forward to c_2 and cast the result to GlideRequests. If c_2 returns any
 * other type, the cast throws ClassCastException.
 */
public final class GlideApp {
  /**
   * Not instantiable; only the static methods are used.
   */
  private GlideApp() { }

  public static GlideRequests with(Activity activity) {
    return (GlideRequests) c_2.a(activity);
  }

  public static GlideRequests with(e_2 activity) {
    return (GlideRequests) c_2.a(activity);
  }

  public static GlideRequests with(Fragment fragment) {
    return (GlideRequests) c_2.a(fragment);
  }

  @Deprecated
  public static GlideRequests with(android.app.Fragment fragment) {
    return (GlideRequests) c_2.a(fragment);
  }

  public static GlideRequests with(Context context) {
    return (GlideRequests) c_2.e(context);
  }

  public static GlideRequests with(View view) {
    return (GlideRequests) c_2.a(view);
  }

  public static File getPhotoCacheDir(Context context) {
    return c_2.c(context);
  }

  public static File getPhotoCacheDir(Context context, String cacheName) {
    return c_2.a(context, cacheName);
  }

  /**
   * @see c_2#a(Context)
   */
  public static c_2 get(Context context) {
    return c_2.a(context);
  }

  @Deprecated
  @SuppressLint("VisibleForTests")
  public static void init(c_2 glide) {
    c_2.a(glide);
  }

  @SuppressLint("VisibleForTests")
  public static void init(Context context, d_2 builder) {
    c_2.a(context, builder);
  }

  /**
   * @see c_2#i()
   */
  @SuppressLint("VisibleForTests")
  public static void tearDown() {
    c_2.i();
  }
}
