/*
 * Holds typed references to the views of the large native ad layout, so adapters reach them
 * without their own lookups. inflate builds the layout and hands its root to bind. bind looks up
 * each required view by id and, at the first one missing, throws with that id's name. The root
 * must itself be a NativeAdView, because it serves as both the binding's root and its
 * nativeAdContainer.
 */
package ru.fenroria.news.lib.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.button.MaterialButton;
import com.yandex.mobile.ads.nativeads.MediaView;
import com.yandex.mobile.ads.nativeads.NativeAdView;

import ru.fenroria.news.lib.core.R;

/**
 * The view binding of layout/large_ads_native.xml, written by hand in the form the view-binding generator gives
 * (the build runs no generator, and androidx.viewbinding is not on its class path, so it implements no interface).
 */
public final class LargeAdsNativeBinding {
  /**
   * The inflated layout's root, which getRoot returns.
   */
  @NonNull
  private final NativeAdView rootView;

  @NonNull
  public final TextView age;

  @NonNull
  public final TextView body;

  @NonNull
  public final MaterialButton callToAction;

  @NonNull
  public final TextView domain;

  @NonNull
  public final LinearLayout domainContainer;

  @NonNull
  public final ImageView favicon;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final MediaView media;

  @NonNull
  public final FrameLayout mediaContainer;

  /**
   * The same object as rootView; AdUnitPagerAdapter passes it to NativeAdViewBinder as the ad's
   * container.
   */
  @NonNull
  public final NativeAdView nativeAdContainer;

  @NonNull
  public final TextView price;

  @NonNull
  public final TextView sponsored;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView warning;

  /**
   * Private, so bind is the only way to build a binding and every field holds a view that was
   * found.
   */
  private LargeAdsNativeBinding(@NonNull NativeAdView rootView, @NonNull TextView age, @NonNull TextView body,
      @NonNull MaterialButton callToAction, @NonNull TextView domain, @NonNull LinearLayout domainContainer,
      @NonNull ImageView favicon, @NonNull ImageView icon, @NonNull MediaView media,
      @NonNull FrameLayout mediaContainer, @NonNull NativeAdView nativeAdContainer, @NonNull TextView price,
      @NonNull TextView sponsored, @NonNull TextView title, @NonNull TextView warning) {
    this.rootView = rootView;
    this.age = age;
    this.body = body;
    this.callToAction = callToAction;
    this.domain = domain;
    this.domainContainer = domainContainer;
    this.favicon = favicon;
    this.icon = icon;
    this.media = media;
    this.mediaContainer = mediaContainer;
    this.nativeAdContainer = nativeAdContainer;
    this.price = price;
    this.sponsored = sponsored;
    this.title = title;
    this.warning = warning;
  }

  /**
   * The root is the NativeAdView itself, not a wrapper around it.
   */
  @NonNull
  public NativeAdView getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root comes back without layout params built from its layout attributes;
   * callers such as AdUnitPagerAdapter can set them afterwards.
   */
  @NonNull
  public static LargeAdsNativeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LargeAdsNativeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The layout is always inflated unattached, so the parent only supplies layout params; it is
    // added to the parent separately below, before the lookups.
    View root = inflater.inflate(R.layout.large_ads_native, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LargeAdsNativeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The labelled block runs the lookups one after another. Each failure leaves its id in id and
    // breaks out to the error below; reaching the end returns the binding.
    missingId: {
      // id is set before each lookup, so the error names the view that was actually missing.
      id = R.id.age;
      TextView age = rootView.findViewById(id);
      if (age == null) {
        break missingId;
      }

      id = R.id.body;
      TextView body = rootView.findViewById(id);
      if (body == null) {
        break missingId;
      }

      id = R.id.call_to_action;
      MaterialButton callToAction = rootView.findViewById(id);
      if (callToAction == null) {
        break missingId;
      }

      id = R.id.domain;
      TextView domain = rootView.findViewById(id);
      if (domain == null) {
        break missingId;
      }

      id = R.id.domain_container;
      LinearLayout domainContainer = rootView.findViewById(id);
      if (domainContainer == null) {
        break missingId;
      }

      id = R.id.favicon;
      ImageView favicon = rootView.findViewById(id);
      if (favicon == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.media;
      MediaView media = rootView.findViewById(id);
      if (media == null) {
        break missingId;
      }

      id = R.id.media_container;
      FrameLayout mediaContainer = rootView.findViewById(id);
      if (mediaContainer == null) {
        break missingId;
      }

      // No lookup is made here: the root itself is the container. The cast throws
      // ClassCastException if the layout's root is some other kind of view.
      NativeAdView nativeAdContainer = (NativeAdView) rootView;

      id = R.id.price;
      TextView price = rootView.findViewById(id);
      if (price == null) {
        break missingId;
      }

      id = R.id.sponsored;
      TextView sponsored = rootView.findViewById(id);
      if (sponsored == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.warning;
      TextView warning = rootView.findViewById(id);
      if (warning == null) {
        break missingId;
      }

      // The root is cast again for the rootView field, so both fields point to the same view.
      return new LargeAdsNativeBinding((NativeAdView) rootView, age, body, callToAction, domain, domainContainer,
          favicon, icon, media, mediaContainer, nativeAdContainer, price, sponsored, title, warning);
    }
    // getResourceName gives the id's full package:type/name, so the message says which view the
    // layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
