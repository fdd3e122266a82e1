/*
 * Binds the item_operadora layout, whose root is a CardView, to two MaterialButtons and two
 * TextViews held as public final fields. Either inflate overload inflates the layout and hands the
 * result to bind. bind looks up the four children in order, then builds the instance through the
 * private constructor or throws naming the first missing one.
 */
package com.example.scalla_cliente_conaitor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.scalla_cliente_conaitor.R;
import com.google.android.material.button.MaterialButton;

public final class ItemOperadoraBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final MaterialButton btnCall;

  @NonNull
  public final MaterialButton btnWhatsapp;

  @NonNull
  public final TextView tvOperatorName;

  @NonNull
  public final TextView tvPhoneNumber;

  private ItemOperadoraBinding(@NonNull CardView rootView, @NonNull MaterialButton btnCall,
      @NonNull MaterialButton btnWhatsapp, @NonNull TextView tvOperatorName,
      @NonNull TextView tvPhoneNumber) {
    this.rootView = rootView;
    this.btnCall = btnCall;
    this.btnWhatsapp = btnWhatsapp;
    this.tvOperatorName = tvOperatorName;
    this.tvPhoneNumber = tvPhoneNumber;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOperadoraBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOperadoraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the CardView itself rather than the parent;
    // attaching happens below and requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_operadora, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOperadoraBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // The checks run btn_call, btn_whatsapp, tv_operator_name, tv_phone_number, so if both text
    // views are missing the message names tv_operator_name.
    missingId: {
      id = R.id.btn_call;
      MaterialButton btnCall = ViewBindings.findChildViewById(rootView, id);
      if (btnCall == null) {
        break missingId;
      }

      id = R.id.btn_whatsapp;
      MaterialButton btnWhatsapp = ViewBindings.findChildViewById(rootView, id);
      if (btnWhatsapp == null) {
        break missingId;
      }

      id = R.id.tv_operator_name;
      TextView tvOperatorName = ViewBindings.findChildViewById(rootView, id);
      if (tvOperatorName == null) {
        break missingId;
      }

      id = R.id.tv_phone_number;
      TextView tvPhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvPhoneNumber == null) {
        break missingId;
      }

      // The cast requires the root to be a CardView; any other class gives ClassCastException even
      // though all four children were found.
      return new ItemOperadoraBinding((CardView) rootView, btnCall, btnWhatsapp, tvOperatorName,
          tvPhoneNumber);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
