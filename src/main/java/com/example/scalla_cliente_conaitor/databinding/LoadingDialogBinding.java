/*
 * Binds the loading_dialog layout, a LinearLayout root with one TextView labelDialog, so callers
 * reach the label without an id lookup. Both inflate overloads call bind, which throws
 * NullPointerException naming the id if labelDialog is missing.
 */
package com.example.scalla_cliente_conaitor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.scalla_cliente_conaitor.R;

public final class LoadingDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView labelDialog;

  private LoadingDialogBinding(@NonNull LinearLayout rootView, @NonNull TextView labelDialog) {
    this.rootView = rootView;
    this.labelDialog = labelDialog;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoadingDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoadingDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the LinearLayout root, not the parent, is returned for bind;
    // attaching is manual below and requires a parent when attachToParent is true.
    View root = inflater.inflate(R.layout.loading_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoadingDialogBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.labelDialog;
      TextView labelDialog = ViewBindings.findChildViewById(rootView, id);
      if (labelDialog == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; any other class throws ClassCastException even
      // though labelDialog was found.
      return new LoadingDialogBinding((LinearLayout) rootView, labelDialog);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
