/*
 * Binds item_trip_history, a CardView root holding one ImageView and eleven TextViews, to public
 * final fields so a caller can fill a card without id lookups. Both inflate overloads feed bind,
 * which looks up all twelve children in a fixed order and throws on the first missing one;
 * otherwise it stores them through the private constructor. Nothing here sets text or images; the
 * fields are only references.
 */
package com.example.scalla_cliente_conaitor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.scalla_cliente_conaitor.R;

public final class ItemTripHistoryBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * The only child not typed as TextView; it is also the first one bind checks.
   */
  @NonNull
  public final ImageView ivDriverPhoto;

  @NonNull
  public final TextView tvCarPlate;

  @NonNull
  public final TextView tvDestinationAddress;

  @NonNull
  public final TextView tvDriverName;

  @NonNull
  public final TextView tvDriverRating;

  @NonNull
  public final TextView tvOriginAddress;

  @NonNull
  public final TextView tvTripDate;

  @NonNull
  public final TextView tvTripDistance;

  @NonNull
  public final TextView tvTripDuration;

  @NonNull
  public final TextView tvTripPrice;

  @NonNull
  public final TextView tvTripStatus;

  @NonNull
  public final TextView tvTripTime;

  /**
   * Private, so only bind creates instances. Eleven of the parameters are TextViews, so the
   * compiler cannot catch two of them passed in the wrong order.
   */
  private ItemTripHistoryBinding(@NonNull CardView rootView, @NonNull ImageView ivDriverPhoto,
      @NonNull TextView tvCarPlate, @NonNull TextView tvDestinationAddress,
      @NonNull TextView tvDriverName, @NonNull TextView tvDriverRating,
      @NonNull TextView tvOriginAddress, @NonNull TextView tvTripDate,
      @NonNull TextView tvTripDistance, @NonNull TextView tvTripDuration,
      @NonNull TextView tvTripPrice, @NonNull TextView tvTripStatus, @NonNull TextView tvTripTime) {
    this.rootView = rootView;
    this.ivDriverPhoto = ivDriverPhoto;
    this.tvCarPlate = tvCarPlate;
    this.tvDestinationAddress = tvDestinationAddress;
    this.tvDriverName = tvDriverName;
    this.tvDriverRating = tvDriverRating;
    this.tvOriginAddress = tvOriginAddress;
    this.tvTripDate = tvTripDate;
    this.tvTripDistance = tvTripDistance;
    this.tvTripDuration = tvTripDuration;
    this.tvTripPrice = tvTripPrice;
    this.tvTripStatus = tvTripStatus;
    this.tvTripTime = tvTripTime;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTripHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout_ attributes from the XML have nothing to be resolved
    // against; pass the container through the three-argument form when it is known.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTripHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the card itself, not the parent, which bind
    // needs. Attaching is done below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.item_trip_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing child throws with the card already added to the
    // parent.
    return bind(root);
  }

  @NonNull
  public static ItemTripHistoryBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // id holds the last id tried, so the message names the first missing child in check order; if
    // tv_trip_date and tv_car_plate are both absent, it names tv_car_plate.
    missingId: {
      id = R.id.iv_driver_photo;
      // findChildViewById returns null for an absent id, which becomes a break; a view with this
      // id but another class instead throws ClassCastException at the assignment.
      ImageView ivDriverPhoto = ViewBindings.findChildViewById(rootView, id);
      if (ivDriverPhoto == null) {
        break missingId;
      }

      id = R.id.tv_car_plate;
      TextView tvCarPlate = ViewBindings.findChildViewById(rootView, id);
      if (tvCarPlate == null) {
        break missingId;
      }

      id = R.id.tv_destination_address;
      TextView tvDestinationAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvDestinationAddress == null) {
        break missingId;
      }

      id = R.id.tv_driver_name;
      TextView tvDriverName = ViewBindings.findChildViewById(rootView, id);
      if (tvDriverName == null) {
        break missingId;
      }

      id = R.id.tv_driver_rating;
      TextView tvDriverRating = ViewBindings.findChildViewById(rootView, id);
      if (tvDriverRating == null) {
        break missingId;
      }

      id = R.id.tv_origin_address;
      TextView tvOriginAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvOriginAddress == null) {
        break missingId;
      }

      id = R.id.tv_trip_date;
      TextView tvTripDate = ViewBindings.findChildViewById(rootView, id);
      if (tvTripDate == null) {
        break missingId;
      }

      id = R.id.tv_trip_distance;
      TextView tvTripDistance = ViewBindings.findChildViewById(rootView, id);
      if (tvTripDistance == null) {
        break missingId;
      }

      id = R.id.tv_trip_duration;
      TextView tvTripDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvTripDuration == null) {
        break missingId;
      }

      id = R.id.tv_trip_price;
      TextView tvTripPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvTripPrice == null) {
        break missingId;
      }

      id = R.id.tv_trip_status;
      TextView tvTripStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvTripStatus == null) {
        break missingId;
      }

      id = R.id.tv_trip_time;
      TextView tvTripTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTripTime == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeeded; the cast throws ClassCastException if the
      // root isn't a CardView.
      return new ItemTripHistoryBinding((CardView) rootView, ivDriverPhoto, tvCarPlate,
          tvDestinationAddress, tvDriverName, tvDriverRating, tvOriginAddress, tvTripDate,
          tvTripDistance, tvTripDuration, tvTripPrice, tvTripStatus, tvTripTime);
    }
    // getResourceName turns the int id into its package:id/entry name; it throws
    // Resources.NotFoundException if the id is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
