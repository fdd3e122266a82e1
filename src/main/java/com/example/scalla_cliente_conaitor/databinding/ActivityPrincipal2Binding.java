/*
 * Gives typed access to the views of the activity_principal2 layout. The inflate overloads expand
 * the layout and pass its root to bind. bind looks up the app bar include and the navigation view
 * by id and wraps the include in its own binding. It then either returns the finished binding or
 * throws, naming the first id it could not find.
 */
package com.example.scalla_cliente_conaitor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.scalla_cliente_conaitor.R;
import com.google.android.material.navigation.NavigationView;

/**
 * Holds the views of activity_principal2; the drawer is both the root and the drawerLayout
 * field, so both refer to one object.
 */
public final class ActivityPrincipal2Binding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final AppBarPrincipal2Binding appBarPrincipal2;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final NavigationView navView;

  /**
   * Private: instances come only from bind, which has checked every looked-up view for null first.
   */
  private ActivityPrincipal2Binding(@NonNull DrawerLayout rootView,
      @NonNull AppBarPrincipal2Binding appBarPrincipal2, @NonNull DrawerLayout drawerLayout,
      @NonNull NavigationView navView) {
    this.rootView = rootView;
    this.appBarPrincipal2 = appBarPrincipal2;
    this.drawerLayout = drawerLayout;
    this.navView = navView;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPrincipal2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPrincipal2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached and adds the root by hand, so bind receives the layout's own root
    // rather than the parent.
    View root = inflater.inflate(R.layout.activity_principal2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPrincipal2Binding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so after a break it still holds the view that was
    // missing; if nav_view is absent, the exception message ends with nav_view's resource name.
    missingId: {
      id = R.id.app_bar_principal2;
      View appBarPrincipal2 = ViewBindings.findChildViewById(rootView, id);
      if (appBarPrincipal2 == null) {
        break missingId;
      }
      AppBarPrincipal2Binding binding_appBarPrincipal2 = AppBarPrincipal2Binding.bind(appBarPrincipal2);

      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.nav_view;
      NavigationView navView = ViewBindings.findChildViewById(rootView, id);
      if (navView == null) {
        break missingId;
      }

      return new ActivityPrincipal2Binding((DrawerLayout) rootView, binding_appBarPrincipal2,
          drawerLayout, navView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
