/*
 * Holds typed references to the 26 views with ids that the fragment_home layout must contain under
 * its ConstraintLayout root. These are seven TextInputEditTexts, seven TextInputLayouts, three
 * TextViews, three LinearLayouts, two ImageViews, two MaterialButtons, one CardView and a
 * FrameLayout named mapFragment. The views are found once, in bind, and kept in public final
 * fields, so callers read them without repeated lookups. Both inflate overloads end in bind, which
 * checks the children in a fixed order and throws on the first one not found.
 */
package com.example.scalla_cliente_conaitor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.scalla_cliente_conaitor.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class FragmentHomeBinding implements ViewBinding {
  /**
   * The root is private and reached only through getRoot, which narrows the ViewBinding return
   * type to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout autocompleteScrollContainer;

  @NonNull
  public final MaterialButton btnLimpar;

  /**
   * Typed as LinearLayout despite the btn prefix, as is btnVoucher; code using it must treat it as
   * a plain view group, with iconTaximetro and txtTaximetro held as separate fields.
   */
  @NonNull
  public final LinearLayout btnTaximetro;

  @NonNull
  public final LinearLayout btnVoucher;

  @NonNull
  public final MaterialButton btnsolicitar;

  /**
   * The seven text inputs are TextInputEditTexts, while the lbl fields (except lblempresa) are
   * separate TextInputLayout views.
   */
  @NonNull
  public final TextInputEditText dirdestino;

  @NonNull
  public final TextInputEditText dirorigen;

  @NonNull
  public final TextInputEditText dirreferencia;

  @NonNull
  public final CardView formContainer;

  @NonNull
  public final ImageView iconTaximetro;

  @NonNull
  public final ImageView iconVoucher;

  @NonNull
  public final TextInputEditText importe;

  @NonNull
  public final TextInputEditText inputmotivo;

  @NonNull
  public final TextInputEditText inputordentrabajo;

  @NonNull
  public final TextInputLayout lblMotivo;

  @NonNull
  public final TextInputLayout lblcontacto;

  @NonNull
  public final TextInputLayout lbldestino;

  /**
   * Unlike the other lbl fields, lblempresa is a plain TextView.
   */
  @NonNull
  public final TextView lblempresa;

  @NonNull
  public final TextInputLayout lblorigen;

  @NonNull
  public final TextInputLayout lblot;

  @NonNull
  public final TextInputLayout lblreferencia;

  @NonNull
  public final TextInputLayout lblvalor;

  /**
   * A FrameLayout: the binding holds only the container view, not a Fragment object.
   */
  @NonNull
  public final FrameLayout mapFragment;

  @NonNull
  public final TextInputEditText telefonocontacto;

  @NonNull
  public final TextView txtTaximetro;

  @NonNull
  public final TextView txtVoucher;

  /**
   * Private, so instances come only from bind, which means every field is non-null once an
   * instance exists.
   */
  private FragmentHomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout autocompleteScrollContainer, @NonNull MaterialButton btnLimpar,
      @NonNull LinearLayout btnTaximetro, @NonNull LinearLayout btnVoucher,
      @NonNull MaterialButton btnsolicitar, @NonNull TextInputEditText dirdestino,
      @NonNull TextInputEditText dirorigen, @NonNull TextInputEditText dirreferencia,
      @NonNull CardView formContainer, @NonNull ImageView iconTaximetro,
      @NonNull ImageView iconVoucher, @NonNull TextInputEditText importe,
      @NonNull TextInputEditText inputmotivo, @NonNull TextInputEditText inputordentrabajo,
      @NonNull TextInputLayout lblMotivo, @NonNull TextInputLayout lblcontacto,
      @NonNull TextInputLayout lbldestino, @NonNull TextView lblempresa,
      @NonNull TextInputLayout lblorigen, @NonNull TextInputLayout lblot,
      @NonNull TextInputLayout lblreferencia, @NonNull TextInputLayout lblvalor,
      @NonNull FrameLayout mapFragment, @NonNull TextInputEditText telefonocontacto,
      @NonNull TextView txtTaximetro, @NonNull TextView txtVoucher) {
    this.rootView = rootView;
    this.autocompleteScrollContainer = autocompleteScrollContainer;
    this.btnLimpar = btnLimpar;
    this.btnTaximetro = btnTaximetro;
    this.btnVoucher = btnVoucher;
    this.btnsolicitar = btnsolicitar;
    this.dirdestino = dirdestino;
    this.dirorigen = dirorigen;
    this.dirreferencia = dirreferencia;
    this.formContainer = formContainer;
    this.iconTaximetro = iconTaximetro;
    this.iconVoucher = iconVoucher;
    this.importe = importe;
    this.inputmotivo = inputmotivo;
    this.inputordentrabajo = inputordentrabajo;
    this.lblMotivo = lblMotivo;
    this.lblcontacto = lblcontacto;
    this.lbldestino = lbldestino;
    this.lblempresa = lblempresa;
    this.lblorigen = lblorigen;
    this.lblot = lblot;
    this.lblreferencia = lblreferencia;
    this.lblvalor = lblvalor;
    this.mapFragment = mapFragment;
    this.telefonocontacto = telefonocontacto;
    this.txtTaximetro = txtTaximetro;
    this.txtVoucher = txtVoucher;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the root's layout_ attributes from the XML have no parent to be resolved
   * against; use the three-argument form when the target container is known.
   */
  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the layout's own root rather than the parent,
    // which is what bind and getRoot need; the parent still supplies layout params.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      // Called on parent directly, so a caller passing true for attachToParent must also pass a
      // non-null parent.
      parent.addView(root);
    }
    // bind runs after the attach, so if a required view is missing the exception is thrown with
    // the root already added to the parent.
    return bind(root);
  }

  /**
   * Also usable on a view that already holds this layout; rootView must be a ConstraintLayout, or
   * the cast at the end throws ClassCastException even when every child was found.
   */
  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // id is reassigned before each lookup, so at a break it holds exactly the id that failed. For
    // example, if btnLimpar and dirorigen are both absent, the exception names btnLimpar, since it
    // is checked first; dirorigen shows up only after that one is fixed.
    missingId: {
      id = R.id.autocomplete_scroll_container;
      // findChildViewById searches the views below rootView and returns null when the id is
      // absent, which the check below turns into a break.
      LinearLayout autocompleteScrollContainer = ViewBindings.findChildViewById(rootView, id);
      if (autocompleteScrollContainer == null) {
        break missingId;
      }

      id = R.id.btnLimpar;
      // The result is cast to the declared type on assignment, so a view with this id but another
      // class throws ClassCastException here instead of taking the break.
      MaterialButton btnLimpar = ViewBindings.findChildViewById(rootView, id);
      if (btnLimpar == null) {
        break missingId;
      }

      id = R.id.btnTaximetro;
      LinearLayout btnTaximetro = ViewBindings.findChildViewById(rootView, id);
      if (btnTaximetro == null) {
        break missingId;
      }

      id = R.id.btnVoucher;
      LinearLayout btnVoucher = ViewBindings.findChildViewById(rootView, id);
      if (btnVoucher == null) {
        break missingId;
      }

      id = R.id.btnsolicitar;
      MaterialButton btnsolicitar = ViewBindings.findChildViewById(rootView, id);
      if (btnsolicitar == null) {
        break missingId;
      }

      id = R.id.dirdestino;
      TextInputEditText dirdestino = ViewBindings.findChildViewById(rootView, id);
      if (dirdestino == null) {
        break missingId;
      }

      id = R.id.dirorigen;
      TextInputEditText dirorigen = ViewBindings.findChildViewById(rootView, id);
      if (dirorigen == null) {
        break missingId;
      }

      id = R.id.dirreferencia;
      TextInputEditText dirreferencia = ViewBindings.findChildViewById(rootView, id);
      if (dirreferencia == null) {
        break missingId;
      }

      id = R.id.formContainer;
      CardView formContainer = ViewBindings.findChildViewById(rootView, id);
      if (formContainer == null) {
        break missingId;
      }

      id = R.id.iconTaximetro;
      ImageView iconTaximetro = ViewBindings.findChildViewById(rootView, id);
      if (iconTaximetro == null) {
        break missingId;
      }

      id = R.id.iconVoucher;
      ImageView iconVoucher = ViewBindings.findChildViewById(rootView, id);
      if (iconVoucher == null) {
        break missingId;
      }

      id = R.id.importe;
      TextInputEditText importe = ViewBindings.findChildViewById(rootView, id);
      if (importe == null) {
        break missingId;
      }

      id = R.id.inputmotivo;
      TextInputEditText inputmotivo = ViewBindings.findChildViewById(rootView, id);
      if (inputmotivo == null) {
        break missingId;
      }

      id = R.id.inputordentrabajo;
      TextInputEditText inputordentrabajo = ViewBindings.findChildViewById(rootView, id);
      if (inputordentrabajo == null) {
        break missingId;
      }

      id = R.id.lblMotivo;
      TextInputLayout lblMotivo = ViewBindings.findChildViewById(rootView, id);
      if (lblMotivo == null) {
        break missingId;
      }

      id = R.id.lblcontacto;
      TextInputLayout lblcontacto = ViewBindings.findChildViewById(rootView, id);
      if (lblcontacto == null) {
        break missingId;
      }

      id = R.id.lbldestino;
      TextInputLayout lbldestino = ViewBindings.findChildViewById(rootView, id);
      if (lbldestino == null) {
        break missingId;
      }

      id = R.id.lblempresa;
      TextView lblempresa = ViewBindings.findChildViewById(rootView, id);
      if (lblempresa == null) {
        break missingId;
      }

      id = R.id.lblorigen;
      TextInputLayout lblorigen = ViewBindings.findChildViewById(rootView, id);
      if (lblorigen == null) {
        break missingId;
      }

      id = R.id.lblot;
      TextInputLayout lblot = ViewBindings.findChildViewById(rootView, id);
      if (lblot == null) {
        break missingId;
      }

      id = R.id.lblreferencia;
      TextInputLayout lblreferencia = ViewBindings.findChildViewById(rootView, id);
      if (lblreferencia == null) {
        break missingId;
      }

      id = R.id.lblvalor;
      TextInputLayout lblvalor = ViewBindings.findChildViewById(rootView, id);
      if (lblvalor == null) {
        break missingId;
      }

      id = R.id.mapFragment;
      FrameLayout mapFragment = ViewBindings.findChildViewById(rootView, id);
      if (mapFragment == null) {
        break missingId;
      }

      id = R.id.telefonocontacto;
      TextInputEditText telefonocontacto = ViewBindings.findChildViewById(rootView, id);
      if (telefonocontacto == null) {
        break missingId;
      }

      id = R.id.txtTaximetro;
      TextView txtTaximetro = ViewBindings.findChildViewById(rootView, id);
      if (txtTaximetro == null) {
        break missingId;
      }

      id = R.id.txtVoucher;
      TextView txtVoucher = ViewBindings.findChildViewById(rootView, id);
      if (txtVoucher == null) {
        break missingId;
      }

      // Reached only when all 26 lookups succeeded. Arguments must stay in the constructor's
      // order: many share a type, so a swap would still compile and silently bind the wrong view.
      return new FragmentHomeBinding((ConstraintLayout) rootView, autocompleteScrollContainer,
          btnLimpar, btnTaximetro, btnVoucher, btnsolicitar, dirdestino, dirorigen, dirreferencia,
          formContainer, iconTaximetro, iconVoucher, importe, inputmotivo, inputordentrabajo,
          lblMotivo, lblcontacto, lbldestino, lblempresa, lblorigen, lblot, lblreferencia, lblvalor,
          mapFragment, telefonocontacto, txtTaximetro, txtVoucher);
    }
    // getResourceName gives the full package:id/entry name for the failing id, so the message is
    // readable; it throws Resources.NotFoundException for an id unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked exception, so it surfaces at inflate or bind time without forcing callers to
    // catch it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
