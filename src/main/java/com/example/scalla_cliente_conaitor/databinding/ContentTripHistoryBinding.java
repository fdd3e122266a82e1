/*
 * Wraps the content_trip_history layout, giving typed access to its RecyclerView and a
 * LinearLayout shown by name for the no-trips case. bind finds both by ID under a ConstraintLayout
 * root, and the inflate overloads lead into bind. If either view is absent, a NullPointerException
 * naming it is thrown.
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

/**
 * View binding for the content_trip_history.xml layout file.
 * <p>
 * This class does not implement ViewDataBinding.
 */
public final class ContentTripHistoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Both view fields are non-null once constructed, since bind throws rather than build with a
   * missing one.
   */
  @NonNull
  public final LinearLayout layoutNoTrips;

  @NonNull
  public final RecyclerView rvTripHistory;

  /**
   * Reached only from bind, after both lookups succeeded.
   */
  private ContentTripHistoryBinding(@NonNull ConstraintLayout rootView,
                                    @NonNull LinearLayout layoutNoTrips,
                                    @NonNull RecyclerView rvTripHistory) {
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
  public static ContentTripHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's XML layout attributes produce no layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentTripHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root that bind expects; a given
    // parent only supplies layout params.
    View root = inflater.inflate(R.layout.content_trip_history, parent, false);
    // Requires a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a ConstraintLayout holding both IDs.
   */
  @NonNull
  public static ContentTripHistoryBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; its ID is reported after the block.
    int id;
    missingId: {
      // layout_no_trips is checked first, so if both views are absent the message names
      // layout_no_trips.
      id = R.id.layout_no_trips;
      LinearLayout layoutNoTrips = ViewBindings.findChildViewById(rootView, id);
      if (layoutNoTrips == null) {
        break missingId;
      }

      id = R.id.rv_trip_history;
      RecyclerView rvTripHistory = ViewBindings.findChildViewById(rootView, id);
      if (rvTripHistory == null) {
        break missingId;
      }

      // The cast follows the lookups, so a root of the wrong type throws ClassCastException only
      // when both IDs were found.
      return new ContentTripHistoryBinding((ConstraintLayout) rootView, layoutNoTrips,
          rvTripHistory);
    }
    // The name has package:id/entry form, e.g. ending in :id/rv_trip_history when that view is
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
