/*
 * Gives typed access to the ten required views of the content_terminos layout: a WebView, its
 * FrameLayout container, progress widgets, an error panel and two buttons. bind looks each one up
 * by ID under a ConstraintLayout root and passes them to a private constructor that stores them in
 * public final fields. The inflate overloads inflate the layout and delegate to bind. A lookup
 * that finds nothing aborts binding with a NullPointerException naming that ID, so callers never
 * receive a partly filled binding.
 */
package com.example.scalla_cliente_conaitor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.scalla_cliente_conaitor.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Fields are final and assigned once, so the binding stays tied to the hierarchy it was created
 * from.
 */
public final class ContentTerminosBinding implements ViewBinding {
  /**
   * Reached only through getRoot, typed as ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Every view field below is non-null after construction; bind guarantees this by refusing to
   * construct when a lookup fails.
   */
  @NonNull
  public final FloatingActionButton btnRefreshWeb;

  @NonNull
  public final MaterialButton btnRetryWeb;

  @NonNull
  public final LinearLayout errorWebLayout;

  @NonNull
  public final LinearLayout loadingWebOverlay;

  @NonNull
  public final WebView mainWebview;

  @NonNull
  public final CardView progressContainer;

  @NonNull
  public final TextView tvErrorWebMessage;

  @NonNull
  public final TextView tvProgressPercent;

  @NonNull
  public final ProgressBar webProgressBar;

  @NonNull
  public final FrameLayout webviewContainer;

  /**
   * Private and called only from bind. The parameter order must match bind's return statement,
   * since several parameters share a type and a swap would still compile.
   */
  private ContentTerminosBinding(@NonNull ConstraintLayout rootView,
                                 @NonNull FloatingActionButton btnRefreshWeb,
                                 @NonNull MaterialButton btnRetryWeb,
                                 @NonNull LinearLayout errorWebLayout,
                                 @NonNull LinearLayout loadingWebOverlay, @NonNull WebView mainWebview,
                                 @NonNull CardView progressContainer, @NonNull TextView tvErrorWebMessage,
                                 @NonNull TextView tvProgressPercent, @NonNull ProgressBar webProgressBar,
                                 @NonNull FrameLayout webviewContainer) {
    this.rootView = rootView;
    this.btnRefreshWeb = btnRefreshWeb;
    this.btnRetryWeb = btnRetryWeb;
    this.errorWebLayout = errorWebLayout;
    this.loadingWebOverlay = loadingWebOverlay;
    this.mainWebview = mainWebview;
    this.progressContainer = progressContainer;
    this.tvErrorWebMessage = tvErrorWebMessage;
    this.tvProgressPercent = tvProgressPercent;
    this.webProgressBar = webProgressBar;
    this.webviewContainer = webviewContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentTerminosBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to passing a null parent and no attach, so the root's XML layout attributes are
    // not turned into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentTerminosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout root itself, which bind requires. The
    // parent, if any, only supplies layout params here.
    View root = inflater.inflate(R.layout.content_terminos, parent, false);
    // parent must be non-null when attachToParent is true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the attach, so a lookup failure leaves the root already added to parent.
    return bind(root);
  }

  /**
   * rootView must be a ConstraintLayout containing all ten IDs; any absent ID makes this throw.
   */
  @NonNull
  public static ContentTerminosBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; its ID is reported after the block.
    int id;
    missingId: {
      // id holds the ID currently being looked up, so after a break it names the failing view.
      // Checks run in field order, so with several views missing only the earliest, here
      // btn_refresh_web, is reported.
      id = R.id.btn_refresh_web;
      FloatingActionButton btnRefreshWeb = ViewBindings.findChildViewById(rootView, id);
      if (btnRefreshWeb == null) {
        break missingId;
      }

      id = R.id.btn_retry_web;
      MaterialButton btnRetryWeb = ViewBindings.findChildViewById(rootView, id);
      if (btnRetryWeb == null) {
        break missingId;
      }

      id = R.id.error_web_layout;
      LinearLayout errorWebLayout = ViewBindings.findChildViewById(rootView, id);
      if (errorWebLayout == null) {
        break missingId;
      }

      id = R.id.loading_web_overlay;
      LinearLayout loadingWebOverlay = ViewBindings.findChildViewById(rootView, id);
      if (loadingWebOverlay == null) {
        break missingId;
      }

      id = R.id.main_webview;
      WebView mainWebview = ViewBindings.findChildViewById(rootView, id);
      if (mainWebview == null) {
        break missingId;
      }

      id = R.id.progress_container;
      CardView progressContainer = ViewBindings.findChildViewById(rootView, id);
      if (progressContainer == null) {
        break missingId;
      }

      id = R.id.tv_error_web_message;
      TextView tvErrorWebMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvErrorWebMessage == null) {
        break missingId;
      }

      id = R.id.tv_progress_percent;
      TextView tvProgressPercent = ViewBindings.findChildViewById(rootView, id);
      if (tvProgressPercent == null) {
        break missingId;
      }

      id = R.id.web_progress_bar;
      ProgressBar webProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (webProgressBar == null) {
        break missingId;
      }

      id = R.id.webview_container;
      FrameLayout webviewContainer = ViewBindings.findChildViewById(rootView, id);
      if (webviewContainer == null) {
        break missingId;
      }

      // The cast happens only after all ten lookups pass. A root of another type fails here with
      // ClassCastException instead of the missing-view message.
      return new ContentTerminosBinding((ConstraintLayout) rootView, btnRefreshWeb, btnRetryWeb,
          errorWebLayout, loadingWebOverlay, mainWebview, progressContainer, tvErrorWebMessage,
          tvProgressPercent, webProgressBar, webviewContainer);
    }
    // Resolves the numeric ID to a name in package:id/entry form, e.g. a missing main_webview
    // produces a message ending in :id/main_webview.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
