/*
 * Gives typed access to the dialog_terms_conditions layout: a LinearLayout root holding a WebView
 * and two buttons. bind finds the three views by ID and builds the binding, and both inflate
 * overloads end in bind. If any view is absent, a NullPointerException naming it is thrown.
 */
package com.example.scalla_cliente_conaitor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.scalla_cliente_conaitor.R;
import com.google.android.material.button.MaterialButton;

/**
 * View binding for the dialog_terms_conditions.xml layout file.
 * <p>
 * This class does not implement ViewDataBinding.
 */
public final class DialogTermsConditionsBinding implements ViewBinding {
  /**
   * Exposed through getRoot, typed as LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnAcceptTerms;

  @NonNull
  public final MaterialButton btnCloseTerms2;

  @NonNull
  public final WebView webviewTerms;

  /**
   * Only bind calls this. The two MaterialButton parameters share a type, so swapping them would
   * compile but bind the buttons the wrong way round.
   */
  private DialogTermsConditionsBinding(@NonNull LinearLayout rootView,
                                       @NonNull MaterialButton btnAcceptTerms,
                                       @NonNull MaterialButton btnCloseTerms2,
                                       @NonNull WebView webviewTerms) {
    this.rootView = rootView;
    this.btnAcceptTerms = btnAcceptTerms;
    this.btnCloseTerms2 = btnCloseTerms2;
    this.webviewTerms = webviewTerms;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTermsConditionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTermsConditionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false returns the layout's own root for bind, with parent used only for layout
    // params.
    View root = inflater.inflate(R.layout.dialog_terms_conditions, parent, false);
    // parent must be non-null when this is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a LinearLayout with all three IDs present.
   */
  @NonNull
  public static DialogTermsConditionsBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; its ID is reported after the block.
    int id;
    missingId: {
      id = R.id.btn_accept_terms;
      MaterialButton btnAcceptTerms = ViewBindings.findChildViewById(rootView, id);
      if (btnAcceptTerms == null) {
        break missingId;
      }

      // Looked up after btn_accept_terms, so if both buttons are missing only btn_accept_terms is
      // reported.
      id = R.id.btn_close_terms2;
      MaterialButton btnCloseTerms2 = ViewBindings.findChildViewById(rootView, id);
      if (btnCloseTerms2 == null) {
        break missingId;
      }

      id = R.id.webview_terms;
      WebView webviewTerms = ViewBindings.findChildViewById(rootView, id);
      if (webviewTerms == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here, after the lookups.
      return new DialogTermsConditionsBinding((LinearLayout) rootView, btnAcceptTerms,
          btnCloseTerms2, webviewTerms);
    }
    // The name takes package:id/entry form, e.g. ending in :id/webview_terms.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
