/*
 * Gives typed access to the activity_terminos layout, whose root is a DrawerLayout. That root
 * holds a NavigationView and an included view that is wrapped in its own AppTerminosBinding. bind
 * finds the included view, passes it to AppTerminosBinding.bind, and stores the result, so the
 * inner views are reached through appBarTripHistory. A missing view at this level throws
 * NullPointerException naming its id.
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

public final class ActivityTerminosBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  /**
   * A nested binding, not a view: it comes from passing the included view with id
   * app_bar_trip_history to AppTerminosBinding.bind.
   */
  @NonNull
  public final AppTerminosBinding appBarTripHistory;

  /**
   * Filled by casting the root, so it is the same object as rootView and getRoot().
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final NavigationView navView;

  private ActivityTerminosBinding(@NonNull DrawerLayout rootView,
      @NonNull AppTerminosBinding appBarTripHistory, @NonNull DrawerLayout drawerLayout,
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
  public static ActivityTerminosBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTerminosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach set to false so the DrawerLayout root itself goes to bind. It is added
    // to parent afterwards only when attachToParent is true, in which case parent must be
    // non-null.
    View root = inflater.inflate(R.layout.activity_terminos, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTerminosBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.app_bar_trip_history;
      // Looked up as a plain View because its child views are resolved by AppTerminosBinding.bind,
      // not here.
      View appBarTripHistory = ViewBindings.findChildViewById(rootView, id);
      if (appBarTripHistory == null) {
        break missingId;
      }
      // Called only after the null check above, and before nav_view is looked up. This call does
      // not catch anything it throws, so a failure inside it propagates from this bind unchanged.
      AppTerminosBinding binding_appBarTripHistory = AppTerminosBinding.bind(appBarTripHistory);

      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.nav_view;
      NavigationView navView = ViewBindings.findChildViewById(rootView, id);
      if (navView == null) {
        break missingId;
      }

      return new ActivityTerminosBinding((DrawerLayout) rootView, binding_appBarTripHistory,
          drawerLayout, navView);
    }
    // Reached only by a break. id names whichever of app_bar_trip_history or nav_view was not
    // found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
