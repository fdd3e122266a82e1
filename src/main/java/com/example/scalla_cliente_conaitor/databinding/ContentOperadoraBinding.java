/*
 * Wraps the content_operadora layout, a ConstraintLayout holding a layout_no_trips LinearLayout
 * and an rv_trip_history RecyclerView, and exposes both as final fields. Either inflate overload
 * builds the tree and passes its root to bind. bind finds the two views in that order and
 * constructs the wrapper, or throws with the first ID it could not find.
 */
package com.example.scalla_cliente_conaitor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.scalla_cliente_conaitor.R;

public final class ContentOperadoraBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout layoutNoTrips;

  @NonNull
  public final RecyclerView rvTripHistory;

  private ContentOperadoraBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout layoutNoTrips, @NonNull RecyclerView rvTripHistory) {
    this.rootView = rootView;
    this.layoutNoTrips = layoutNoTrips;
    this.rvTripHistory = rvTripHistory;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentOperadoraBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentOperadoraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False returns the layout root rather than the parent, and addView then attaches it on
    // request, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.content_operadora, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentOperadoraBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its ID for the error below.
    int id;
    missingId: {
      // If both views are missing, only layout_no_trips is reported, because the lookup stops at
      // the first failure.
      id = R.id.layout_no_trips;
      LinearLayout layoutNoTrips = ViewBindings.findChildViewById(rootView, id);
      if (layoutNoTrips == null) {
        break missingId;
      }

      id = R.id.rv_trip_history;
      // The view with this ID must be a RecyclerView or a subclass, or the assignment throws
      // ClassCastException.
      RecyclerView rvTripHistory = ViewBindings.findChildViewById(rootView, id);
      if (rvTripHistory == null) {
        break missingId;
      }

      return new ContentOperadoraBinding((ConstraintLayout) rootView, layoutNoTrips, rvTripHistory);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
