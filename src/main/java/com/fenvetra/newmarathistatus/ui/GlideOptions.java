/*
 * Provides typed Glide request options. Static factories start a chain from a new or a shared
 * instance, and the instance overrides keep GlideOptions as the return type through each call. Six
 * parameterless factories return lazily built shared instances marked with autoClone, so a later
 * setter on one of them yields a modified copy and leaves the cached object unchanged. Every other
 * factory builds a fresh instance on each call. Because the class extends RequestOptions, an
 * instance can be handed to GlideImageLoader's load methods.
 */
package com.fenvetra.newmarathistatus.ui;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * Subclass of RequestOptions whose overrides only narrow the return type to GlideOptions, so chained calls
 * keep this type. Every instance method delegates to super and casts the result.
 */
public final class GlideOptions extends RequestOptions implements Cloneable {
  /**
   * These six fields cache the parameterless factories' results. Each is null until its first call
   * and afterwards returns the same object.
   */
  private static GlideOptions centerCropTransform2;
  private static GlideOptions centerInsideTransform1;
  private static GlideOptions circleCropTransform3;
  private static GlideOptions fitCenterTransform0;
  private static GlideOptions noAnimation5;
  private static GlideOptions noTransformation4;

  /**
   * Uses a required, non-optional transformation on a new instance.
   */
  public static GlideOptions bitmapTransform(Transformation<Bitmap> transformation) {
    return new GlideOptions().transform(transformation);
  }

  public static GlideOptions centerCropTransform() {
    if (centerCropTransform2 == null) {
      // autoClone makes any later setter on this shared instance return a changed clone. Without
      // it, one caller's change would reach every other user of the cached object.
      centerCropTransform2 = new GlideOptions().centerCrop().autoClone();
    }
    return centerCropTransform2;
  }

  public static GlideOptions centerInsideTransform() {
    if (centerInsideTransform1 == null) {
      centerInsideTransform1 = new GlideOptions().centerInside().autoClone();
    }
    return centerInsideTransform1;
  }

  public static GlideOptions circleCropTransform() {
    if (circleCropTransform3 == null) {
      circleCropTransform3 = new GlideOptions().circleCrop().autoClone();
    }
    return circleCropTransform3;
  }

  /**
   * The class to decode into, for example Bitmap.class.
   */
  public static GlideOptions decodeTypeOf(Class<?> type) {
    return new GlideOptions().decode(type);
  }

  public static GlideOptions diskCacheStrategyOf(DiskCacheStrategy strategy) {
    return new GlideOptions().diskCacheStrategy(strategy);
  }

  public static GlideOptions downsampleOf(com.bumptech.glide.load.resource.bitmap.DownsampleStrategy strategy) {
    return new GlideOptions().downsample(strategy);
  }

  public static GlideOptions encodeFormatOf(Bitmap.CompressFormat format) {
    return new GlideOptions().encodeFormat(format);
  }

  public static GlideOptions encodeQualityOf(int value) {
    return new GlideOptions().encodeQuality(value);
  }

  public static GlideOptions errorOf(Drawable drawable) {
    return new GlideOptions().error(drawable);
  }

  public static GlideOptions fitCenterTransform() {
    if (fitCenterTransform0 == null) {
      fitCenterTransform0 = new GlideOptions().fitCenter().autoClone();
    }
    return fitCenterTransform0;
  }

  public static GlideOptions formatOf(DecodeFormat format) {
    return new GlideOptions().format(format);
  }

  /**
   * Selects the video frame at this time, given in microseconds.
   */
  public static GlideOptions frameOf(long value) {
    return new GlideOptions().frame(value);
  }

  public static GlideOptions noAnimation() {
    if (noAnimation5 == null) {
      // dontAnimate turns off transitions for requests using this instance.
      noAnimation5 = new GlideOptions().dontAnimate().autoClone();
    }
    return noAnimation5;
  }

  public static GlideOptions noTransformation() {
    if (noTransformation4 == null) {
      // dontTransform removes every transformation, including defaults.
      noTransformation4 = new GlideOptions().dontTransform().autoClone();
    }
    return noTransformation4;
  }

  /**
   * The value's type must match the option's type parameter, which the compiler checks through T.
   */
  public static <T> GlideOptions option(com.bumptech.glide.load.Option<T> option, T value) {
    return new GlideOptions().set(option, value);
  }

  public static GlideOptions overrideOf(int width, int height) {
    return new GlideOptions().override(width, height);
  }

  public static GlideOptions placeholderOf(Drawable drawable) {
    return new GlideOptions().placeholder(drawable);
  }

  public static GlideOptions priorityOf(com.bumptech.glide.Priority priority) {
    return new GlideOptions().priority(priority);
  }

  public static GlideOptions signatureOf(Key key) {
    return new GlideOptions().signature(key);
  }

  /**
   * The multiplier must lie between 0 and 1, otherwise Glide throws IllegalArgumentException. For
   * example, 0.5 on a 400x300 target loads 200x150.
   */
  public static GlideOptions sizeMultiplierOf(float sizeMultiplier) {
    return new GlideOptions().sizeMultiplier(sizeMultiplier);
  }

  public static GlideOptions skipMemoryCacheOf(boolean skip) {
    return new GlideOptions().skipMemoryCache(skip);
  }

  /**
   * Timeout in milliseconds.
   */
  public static GlideOptions timeoutOf(int timeout) {
    return new GlideOptions().timeout(timeout);
  }

  public static GlideOptions errorOf(int resourceId) {
    return new GlideOptions().error(resourceId);
  }

  /**
   * Uses one size for both sides: overrideOf(100) asks for 100x100.
   */
  public static GlideOptions overrideOf(int size) {
    return new GlideOptions().override(size);
  }

  public static GlideOptions placeholderOf(int resourceId) {
    return new GlideOptions().placeholder(resourceId);
  }

  @Override
  public GlideOptions apply(BaseRequestOptions<?> options) {
    return (GlideOptions) super.apply(options);
  }

  @Override
  public GlideOptions autoClone() {
    return (GlideOptions) super.autoClone();
  }

  @Override
  public GlideOptions centerCrop() {
    return (GlideOptions) super.centerCrop();
  }

  @Override
  public GlideOptions centerInside() {
    return (GlideOptions) super.centerInside();
  }

  @Override
  public GlideOptions circleCrop() {
    return (GlideOptions) super.circleCrop();
  }

  @Override
  public GlideOptions decode(Class<?> type) {
    return (GlideOptions) super.decode(type);
  }

  @Override
  public GlideOptions disallowHardwareConfig() {
    return (GlideOptions) super.disallowHardwareConfig();
  }

  @Override
  public GlideOptions diskCacheStrategy(DiskCacheStrategy strategy) {
    return (GlideOptions) super.diskCacheStrategy(strategy);
  }

  @Override
  public GlideOptions dontAnimate() {
    return (GlideOptions) super.dontAnimate();
  }

  @Override
  public GlideOptions dontTransform() {
    return (GlideOptions) super.dontTransform();
  }

  @Override
  public GlideOptions downsample(com.bumptech.glide.load.resource.bitmap.DownsampleStrategy strategy) {
    return (GlideOptions) super.downsample(strategy);
  }

  @Override
  public GlideOptions encodeFormat(Bitmap.CompressFormat format) {
    return (GlideOptions) super.encodeFormat(format);
  }

  @Override
  public GlideOptions encodeQuality(int value) {
    return (GlideOptions) super.encodeQuality(value);
  }

  @Override
  public GlideOptions fitCenter() {
    return (GlideOptions) super.fitCenter();
  }

  @Override
  public GlideOptions format(DecodeFormat format) {
    return (GlideOptions) super.format(format);
  }

  @Override
  public GlideOptions frame(long value) {
    return (GlideOptions) super.frame(value);
  }

  /**
   * After lock, a setter throws IllegalStateException unless autoClone is enabled. Calling
   * autoClone on an instance that is already locked also throws.
   */
  @Override
  public GlideOptions lock() {
    return (GlideOptions) super.lock();
  }

  /**
   * When true, a load fails instead of fetching from the source if the resource is not already
   * cached.
   */
  @Override
  public GlideOptions onlyRetrieveFromCache(boolean flag) {
    return (GlideOptions) super.onlyRetrieveFromCache(flag);
  }

  /**
   * The optional variants skip resource types with no matching transformation. The required ones,
   * such as centerCrop, make Glide fail on such types.
   */
  @Override
  public GlideOptions optionalCenterCrop() {
    return (GlideOptions) super.optionalCenterCrop();
  }

  @Override
  public GlideOptions optionalCenterInside() {
    return (GlideOptions) super.optionalCenterInside();
  }

  @Override
  public GlideOptions optionalCircleCrop() {
    return (GlideOptions) super.optionalCircleCrop();
  }

  @Override
  public GlideOptions optionalFitCenter() {
    return (GlideOptions) super.optionalFitCenter();
  }

  @Override
  public GlideOptions priority(com.bumptech.glide.Priority priority) {
    return (GlideOptions) super.priority(priority);
  }

  @Override
  public <Y> GlideOptions set(com.bumptech.glide.load.Option<Y> option, Y value) {
    return (GlideOptions) super.set(option, value);
  }

  @Override
  public GlideOptions signature(Key key) {
    return (GlideOptions) super.signature(key);
  }

  @Override
  public GlideOptions sizeMultiplier(float sizeMultiplier) {
    return (GlideOptions) super.sizeMultiplier(sizeMultiplier);
  }

  @Override
  public GlideOptions skipMemoryCache(boolean skip) {
    return (GlideOptions) super.skipMemoryCache(skip);
  }

  /**
   * The theme is used to resolve placeholder, error and fallback resource drawables.
   */
  @Override
  public GlideOptions theme(Resources.Theme theme) {
    return (GlideOptions) super.theme(theme);
  }

  @Override
  public GlideOptions timeout(int timeout) {
    return (GlideOptions) super.timeout(timeout);
  }

  @Override
  @Deprecated
  @SafeVarargs
  public final GlideOptions transforms(Transformation<Bitmap>... transformations) {
    return (GlideOptions) super.transforms(transformations);
  }

  @Override
  public GlideOptions useAnimationPool(boolean flag) {
    return (GlideOptions) super.useAnimationPool(flag);
  }

  @Override
  public GlideOptions useUnlimitedSourceGeneratorsPool(boolean flag) {
    return (GlideOptions) super.useUnlimitedSourceGeneratorsPool(flag);
  }

  /**
   * The copy is unlocked and has auto-clone turned off, so it can be changed freely.
   */
  @Override
  public GlideOptions clone() {
    return (GlideOptions) super.clone();
  }

  @Override
  public GlideOptions error(Drawable drawable) {
    return (GlideOptions) super.error(drawable);
  }

  @Override
  public GlideOptions fallback(Drawable drawable) {
    // The fallback drawable is shown when the model is null, which is separate from the error
    // case.
    return (GlideOptions) super.fallback(drawable);
  }

  @Override
  public GlideOptions optionalTransform(Transformation<Bitmap> transformation) {
    return (GlideOptions) super.optionalTransform(transformation);
  }

  @Override
  public GlideOptions override(int width, int height) {
    // A fixed size in pixels replaces the size measured from the target view.
    return (GlideOptions) super.override(width, height);
  }

  @Override
  public GlideOptions placeholder(Drawable drawable) {
    return (GlideOptions) super.placeholder(drawable);
  }

  @Override
  public GlideOptions error(int resourceId) {
    return (GlideOptions) super.error(resourceId);
  }

  @Override
  public GlideOptions fallback(int resourceId) {
    return (GlideOptions) super.fallback(resourceId);
  }

  @Override
  public <Y> GlideOptions optionalTransform(Class<Y> type, Transformation<Y> transformation) {
    return (GlideOptions) super.optionalTransform(type, transformation);
  }

  @Override
  public GlideOptions override(int size) {
    return (GlideOptions) super.override(size);
  }

  @Override
  public GlideOptions placeholder(int resourceId) {
    return (GlideOptions) super.placeholder(resourceId);
  }

  @Override
  public GlideOptions transform(Transformation<Bitmap> transformation) {
    return (GlideOptions) super.transform(transformation);
  }

  @Override
  @SafeVarargs
  public final GlideOptions transform(Transformation<Bitmap>... transformations) {
    return (GlideOptions) super.transform(transformations);
  }

  @Override
  public <Y> GlideOptions transform(Class<Y> type, Transformation<Y> transformation) {
    // Applies the transformation to resources of the given class only.
    return (GlideOptions) super.transform(type, transformation);
  }
}
