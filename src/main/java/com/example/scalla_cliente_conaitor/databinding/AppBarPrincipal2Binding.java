/*
 * Wraps the app_bar_principal2 layout, whose root must be a CoordinatorLayout, and exposes its one
 * required child, the fab_menu button, as a final field. Both inflate overloads build the views
 * and pass the root to bind. bind looks up fab_menu and either returns the wrapper or throws with
 * the missing ID.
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

public final class AppBarPrincipal2Binding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FloatingActionButton fabMenu;

  private AppBarPrincipal2Binding(@NonNull CoordinatorLayout rootView,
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
  public static AppBarPrincipal2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppBarPrincipal2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the layout root itself, while a non-null parent still supplies layout
    // parameters. Attaching happens just below, so parent may be null only when attachToParent is
    // false.
    View root = inflater.inflate(R.layout.app_bar_principal2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppBarPrincipal2Binding bind(@NonNull View rootView) {
    // A missing view leaves the block with its ID for the error below.
    int id;
    missingId: {
      id = R.id.fab_menu;
      FloatingActionButton fabMenu = ViewBindings.findChildViewById(rootView, id);
      if (fabMenu == null) {
        break missingId;
      }

      // A root that is not a CoordinatorLayout throws ClassCastException here.
      return new AppBarPrincipal2Binding((CoordinatorLayout) rootView, fabMenu);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
