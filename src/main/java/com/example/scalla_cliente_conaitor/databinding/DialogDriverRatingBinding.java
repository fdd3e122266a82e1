/*
 * Gives typed access to the dialog_driver_rating layout, whose root is a LinearLayout. It exposes
 * two buttons, a comment field, an image, four text views and five star images. bind looks up all
 * thirteen views by ID and passes them to a private constructor that stores them in public final
 * fields. The inflate overloads inflate the layout and call bind. The first view not found stops
 * binding with a NullPointerException carrying its resource name.
 */
package com.example.scalla_cliente_conaitor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.scalla_cliente_conaitor.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

/**
 * Fields are final and assigned once, so the binding stays tied to the views it was built from.
 */
public final class DialogDriverRatingBinding implements ViewBinding {
  /**
   * Typed as LinearLayout, unlike the ConstraintLayout roots of the content bindings, and exposed
   * only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnCalificar;

  @NonNull
  public final MaterialButton btnCerrar;

  @NonNull
  public final ImageView dgDriverFoto;

  @NonNull
  public final TextInputEditText etComentarios;

  /**
   * The five stars are separate fields, not an array, so code that treats them as a row must list
   * star1 through star5 itself.
   */
  @NonNull
  public final ImageView star1;

  @NonNull
  public final ImageView star2;

  @NonNull
  public final ImageView star3;

  @NonNull
  public final ImageView star4;

  @NonNull
  public final ImageView star5;

  @NonNull
  public final TextView tvConductorName;

  @NonNull
  public final TextView tvFareAmount;

  @NonNull
  public final TextView tvPaymentMethod;

  @NonNull
  public final TextView tvPlacaSedan;

  /**
   * Called only from bind. Many parameters share a type (five ImageView stars, four TextViews), so
   * a reordering would compile yet bind the wrong views.
   */
  private DialogDriverRatingBinding(@NonNull LinearLayout rootView,
                                    @NonNull MaterialButton btnCalificar, @NonNull MaterialButton btnCerrar,
                                    @NonNull ImageView dgDriverFoto, @NonNull TextInputEditText etComentarios,
                                    @NonNull ImageView star1, @NonNull ImageView star2, @NonNull ImageView star3,
                                    @NonNull ImageView star4, @NonNull ImageView star5,
                                    @NonNull TextView tvConductorName, @NonNull TextView tvFareAmount,
                                    @NonNull TextView tvPaymentMethod, @NonNull TextView tvPlacaSedan) {
    this.rootView = rootView;
    this.btnCalificar = btnCalificar;
    this.btnCerrar = btnCerrar;
    this.dgDriverFoto = dgDriverFoto;
    this.etComentarios = etComentarios;
    this.star1 = star1;
    this.star2 = star2;
    this.star3 = star3;
    this.star4 = star4;
    this.star5 = star5;
    this.tvConductorName = tvConductorName;
    this.tvFareAmount = tvFareAmount;
    this.tvPaymentMethod = tvPaymentMethod;
    this.tvPlacaSedan = tvPlacaSedan;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDriverRatingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from XML.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDriverRatingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes the inflater return the LinearLayout root itself; a parent, if
    // passed, just shapes layout params.
    View root = inflater.inflate(R.layout.dialog_driver_rating, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    // The attach happens before bind, so a missing view throws with the root already in parent.
    return bind(root);
  }

  /**
   * rootView must be a LinearLayout containing all thirteen IDs; otherwise this throws.
   */
  @NonNull
  public static DialogDriverRatingBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; its ID is reported after the block.
    int id;
    missingId: {
      // Updating id before each lookup lets the code after the block report the failing view.
      // Lookups run in field order, so with both btn_calificar and star_5 missing, btn_calificar
      // is named.
      id = R.id.btn_calificar;
      MaterialButton btnCalificar = ViewBindings.findChildViewById(rootView, id);
      if (btnCalificar == null) {
        break missingId;
      }

      id = R.id.btn_cerrar;
      MaterialButton btnCerrar = ViewBindings.findChildViewById(rootView, id);
      if (btnCerrar == null) {
        break missingId;
      }

      id = R.id.dgDriverFoto;
      ImageView dgDriverFoto = ViewBindings.findChildViewById(rootView, id);
      if (dgDriverFoto == null) {
        break missingId;
      }

      id = R.id.et_comentarios;
      TextInputEditText etComentarios = ViewBindings.findChildViewById(rootView, id);
      if (etComentarios == null) {
        break missingId;
      }

      id = R.id.star_1;
      ImageView star1 = ViewBindings.findChildViewById(rootView, id);
      if (star1 == null) {
        break missingId;
      }

      id = R.id.star_2;
      ImageView star2 = ViewBindings.findChildViewById(rootView, id);
      if (star2 == null) {
        break missingId;
      }

      id = R.id.star_3;
      ImageView star3 = ViewBindings.findChildViewById(rootView, id);
      if (star3 == null) {
        break missingId;
      }

      id = R.id.star_4;
      ImageView star4 = ViewBindings.findChildViewById(rootView, id);
      if (star4 == null) {
        break missingId;
      }

      id = R.id.star_5;
      ImageView star5 = ViewBindings.findChildViewById(rootView, id);
      if (star5 == null) {
        break missingId;
      }

      id = R.id.tv_conductor_name;
      TextView tvConductorName = ViewBindings.findChildViewById(rootView, id);
      if (tvConductorName == null) {
        break missingId;
      }

      id = R.id.tv_fare_amount;
      TextView tvFareAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvFareAmount == null) {
        break missingId;
      }

      id = R.id.tv_payment_method;
      TextView tvPaymentMethod = ViewBindings.findChildViewById(rootView, id);
      if (tvPaymentMethod == null) {
        break missingId;
      }

      id = R.id.tv_placa_sedan;
      TextView tvPlacaSedan = ViewBindings.findChildViewById(rootView, id);
      if (tvPlacaSedan == null) {
        break missingId;
      }

      // The cast to LinearLayout runs only after every lookup passes; a different root type fails
      // here with ClassCastException.
      return new DialogDriverRatingBinding((LinearLayout) rootView, btnCalificar, btnCerrar,
          dgDriverFoto, etComentarios, star1, star2, star3, star4, star5, tvConductorName,
          tvFareAmount, tvPaymentMethod, tvPlacaSedan);
    }
    // Yields package:id/entry, e.g. a missing star_3 produces a message ending in :id/star_3.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
