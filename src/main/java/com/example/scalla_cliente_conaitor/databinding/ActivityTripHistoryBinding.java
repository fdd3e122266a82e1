/*
 * Wraps the activity_trip_history layout, whose root is a DrawerLayout, and exposes its required
 * children as final fields. Both inflate overloads turn the layout into views and pass the root to
 * bind. bind finds app_bar_trip_history and nav_view in that order and builds the wrapper, which
 * does not change after construction.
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

public final class ActivityTripHistoryBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final AppTripHistoryBinding appBarTripHistory;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final NavigationView navView;

  private ActivityTripHistoryBinding(@NonNull DrawerLayout rootView,
      @NonNull AppTripHistoryBinding appBarTripHistory, @NonNull DrawerLayout drawerLayout,
      @NonNull NavigationView navView) {
    this.rootView = rootView;
    this.appBarTripHistory = appBarTripHistory;
    this.drawerLayout = drawerLayout;
    this.navView = navView;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTripHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTripHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, the inflater returns the layout root instead of the parent, and a non-null
    // parent still sets its layout parameters. When attachToParent is true, parent must be
    // non-null.
    View root = inflater.inflate(R.layout.activity_trip_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTripHistoryBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its ID for the error below.
    int id;
    missingId: {
      id = R.id.app_bar_trip_history;
      View appBarTripHistory = ViewBindings.findChildViewById(rootView, id);
      if (appBarTripHistory == null) {
        break missingId;
      }
      // Binding the app bar here means that a view missing inside it throws from
      // AppTripHistoryBinding.bind before nav_view is looked up.
      AppTripHistoryBinding binding_appBarTripHistory = AppTripHistoryBinding.bind(appBarTripHistory);

      // The root doubles as the drawer, so rootView and drawerLayout hold the same object, and a
      // root of another type throws ClassCastException.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.nav_view;
      NavigationView navView = ViewBindings.findChildViewById(rootView, id);
      if (navView == null) {
        break missingId;
      }

      return new ActivityTripHistoryBinding((DrawerLayout) rootView, binding_appBarTripHistory,
          drawerLayout, navView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
