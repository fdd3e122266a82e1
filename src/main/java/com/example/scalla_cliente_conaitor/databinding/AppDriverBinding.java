/*
 * Wraps the app_driver layout, which has a CoordinatorLayout root, and holds its fab_menu button
 * as a final field. Inflation and binding run in sequence: either inflate overload creates the
 * view tree and passes its root to bind, which succeeds only when fab_menu is found under that
 * root.
 */
package com.example.scalla_cliente_conaitor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.scalla_cliente_conaitor.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class AppDriverBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FloatingActionButton fabMenu;

  private AppDriverBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FloatingActionButton fabMenu) {
    this.rootView = rootView;
    this.fabMenu = fabMenu;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppDriverBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds a detached tree, and the root takes no layout parameters from any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppDriverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag keeps the returned view the layout root. addView below attaches it, and
    // throws if attachToParent is true while parent is null.
    View root = inflater.inflate(R.layout.app_driver, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppDriverBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its ID for the error below.
    int id;
    missingId: {
      id = R.id.fab_menu;
      FloatingActionButton fabMenu = ViewBindings.findChildViewById(rootView, id);
      if (fabMenu == null) {
        break missingId;
      }

      // The cast requires a CoordinatorLayout root.
      return new AppDriverBinding((CoordinatorLayout) rootView, fabMenu);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
