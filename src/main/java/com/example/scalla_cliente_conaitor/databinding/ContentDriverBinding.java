/*
 * Wraps the content_driver layout, rooted in a ConstraintLayout, and exposes seventeen required
 * child views as final fields: three buttons, two cards, a guideline, an image, the mapFragment
 * FrameLayout and nine text views. Either inflate overload builds the tree and hands its root to
 * bind. bind looks the children up one by one in a fixed order and constructs the wrapper only
 * when every one is found. The fields are set once in the private constructor and hold the only
 * state.
 */
package com.example.scalla_cliente_conaitor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.scalla_cliente_conaitor.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class ContentDriverBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FloatingActionButton btnCall;

  @NonNull
  public final MaterialButton btnCancel;

  @NonNull
  public final FloatingActionButton btnWhatsapp;

  @NonNull
  public final CardView cardViewFormulario;

  @NonNull
  public final CardView cardViewMapa;

  @NonNull
  public final Guideline guidelineHorizontal;

  @NonNull
  public final ImageView ivDriverPhoto;

  /**
   * This is a plain FrameLayout. bind checks only that the container exists, and whatever is later
   * placed into it is not held here.
   */
  @NonNull
  public final FrameLayout mapFragment;

  @NonNull
  public final TextView tvCarBrand;

  @NonNull
  public final TextView tvCarModel;

  @NonNull
  public final TextView tvCarPlate;

  @NonNull
  public final TextView tvDistance;

  @NonNull
  public final TextView tvDriverName;

  @NonNull
  public final TextView tvDriverPhone;

  @NonNull
  public final TextView tvEstimatedTime;

  @NonNull
  public final TextView tvImporte;

  @NonNull
  public final TextView tvStatus;

  /**
   * The constructor is private, so instances come only from bind, which has already checked every
   * argument for null.
   */
  private ContentDriverBinding(@NonNull ConstraintLayout rootView,
      @NonNull FloatingActionButton btnCall, @NonNull MaterialButton btnCancel,
      @NonNull FloatingActionButton btnWhatsapp, @NonNull CardView cardViewFormulario,
      @NonNull CardView cardViewMapa, @NonNull Guideline guidelineHorizontal,
      @NonNull ImageView ivDriverPhoto, @NonNull FrameLayout mapFragment,
      @NonNull TextView tvCarBrand, @NonNull TextView tvCarModel, @NonNull TextView tvCarPlate,
      @NonNull TextView tvDistance, @NonNull TextView tvDriverName, @NonNull TextView tvDriverPhone,
      @NonNull TextView tvEstimatedTime, @NonNull TextView tvImporte, @NonNull TextView tvStatus) {
    this.rootView = rootView;
    this.btnCall = btnCall;
    this.btnCancel = btnCancel;
    this.btnWhatsapp = btnWhatsapp;
    this.cardViewFormulario = cardViewFormulario;
    this.cardViewMapa = cardViewMapa;
    this.guidelineHorizontal = guidelineHorizontal;
    this.ivDriverPhoto = ivDriverPhoto;
    this.mapFragment = mapFragment;
    this.tvCarBrand = tvCarBrand;
    this.tvCarModel = tvCarModel;
    this.tvCarPlate = tvCarPlate;
    this.tvDistance = tvDistance;
    this.tvDriverName = tvDriverName;
    this.tvDriverPhone = tvDriverPhone;
    this.tvEstimatedTime = tvEstimatedTime;
    this.tvImporte = tvImporte;
    this.tvStatus = tvStatus;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentDriverBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds a detached tree with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentDriverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False makes the inflater return the ConstraintLayout root itself. When attachToParent is
    // true the root is added here, which needs a non-null parent.
    View root = inflater.inflate(R.layout.content_driver, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentDriverBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its ID for the error below.
    int id;
    missingId: {
      // Lookups run in the order of the fields, and the first missing one ends the search. For
      // example, if btn_call and btn_cancel are found but btn_whatsapp is not, id still holds
      // R.id.btn_whatsapp and the message names only that ID, even if later views are missing too.
      id = R.id.btn_call;
      // findChildViewById is generic, so each result is cast to the declared variable type. A view
      // with the right ID but a different class throws ClassCastException instead of the
      // missing-view error.
      FloatingActionButton btnCall = ViewBindings.findChildViewById(rootView, id);
      if (btnCall == null) {
        break missingId;
      }

      id = R.id.btn_cancel;
      MaterialButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_whatsapp;
      FloatingActionButton btnWhatsapp = ViewBindings.findChildViewById(rootView, id);
      if (btnWhatsapp == null) {
        break missingId;
      }

      id = R.id.cardViewFormulario;
      CardView cardViewFormulario = ViewBindings.findChildViewById(rootView, id);
      if (cardViewFormulario == null) {
        break missingId;
      }

      id = R.id.cardViewMapa;
      CardView cardViewMapa = ViewBindings.findChildViewById(rootView, id);
      if (cardViewMapa == null) {
        break missingId;
      }

      // A Guideline only positions other views inside ConstraintLayout, yet it is bound like any
      // other child, so it too must be present.
      id = R.id.guideline_horizontal;
      Guideline guidelineHorizontal = ViewBindings.findChildViewById(rootView, id);
      if (guidelineHorizontal == null) {
        break missingId;
      }

      id = R.id.iv_driver_photo;
      ImageView ivDriverPhoto = ViewBindings.findChildViewById(rootView, id);
      if (ivDriverPhoto == null) {
        break missingId;
      }

      id = R.id.mapFragment;
      FrameLayout mapFragment = ViewBindings.findChildViewById(rootView, id);
      if (mapFragment == null) {
        break missingId;
      }

      id = R.id.tv_car_brand;
      TextView tvCarBrand = ViewBindings.findChildViewById(rootView, id);
      if (tvCarBrand == null) {
        break missingId;
      }

      id = R.id.tv_car_model;
      TextView tvCarModel = ViewBindings.findChildViewById(rootView, id);
      if (tvCarModel == null) {
        break missingId;
      }

      id = R.id.tv_car_plate;
      TextView tvCarPlate = ViewBindings.findChildViewById(rootView, id);
      if (tvCarPlate == null) {
        break missingId;
      }

      id = R.id.tv_distance;
      TextView tvDistance = ViewBindings.findChildViewById(rootView, id);
      if (tvDistance == null) {
        break missingId;
      }

      id = R.id.tv_driver_name;
      TextView tvDriverName = ViewBindings.findChildViewById(rootView, id);
      if (tvDriverName == null) {
        break missingId;
      }

      id = R.id.tv_driver_phone;
      TextView tvDriverPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvDriverPhone == null) {
        break missingId;
      }

      id = R.id.tv_estimated_time;
      TextView tvEstimatedTime = ViewBindings.findChildViewById(rootView, id);
      if (tvEstimatedTime == null) {
        break missingId;
      }

      id = R.id.tv_importe;
      TextView tvImporte = ViewBindings.findChildViewById(rootView, id);
      if (tvImporte == null) {
        break missingId;
      }

      id = R.id.tv_status;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      // Reaching this line means all seventeen lookups succeeded. The root cast still throws
      // ClassCastException if content_driver is rooted in anything other than a ConstraintLayout.
      return new ContentDriverBinding((ConstraintLayout) rootView, btnCall, btnCancel, btnWhatsapp,
          cardViewFormulario, cardViewMapa, guidelineHorizontal, ivDriverPhoto, mapFragment,
          tvCarBrand, tvCarModel, tvCarPlate, tvDistance, tvDriverName, tvDriverPhone,
          tvEstimatedTime, tvImporte, tvStatus);
    }
    // getResourceName turns the numeric ID into its package:type/entry form, so a missing
    // tv_status yields a message ending in id/tv_status.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
