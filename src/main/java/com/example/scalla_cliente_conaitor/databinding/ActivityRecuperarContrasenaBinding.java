/*
 * Gives typed, non-null access to the views of the activity_recuperar_contrasena layout. An
 * instance comes from inflate, which inflates the layout and passes its root to bind, or from
 * calling bind directly on a root that is already inflated. bind looks up every required child by
 * id in a fixed order and hands all of them to the private constructor, so an object exists only
 * when every view was found. All fields are final and set once; getRoot returns the top-level
 * ConstraintLayout.
 */
package com.example.scalla_cliente_conaitor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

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
import com.hbb20.CountryCodePicker;

public final class ActivityRecuperarContrasenaBinding implements ViewBinding {
  /**
   * Top-level view of the layout and the value getRoot returns; containerRecuperarContrasena holds
   * this same object.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public view field is filled by bind from a lookup under the root, and bind refuses to
   * build the object if any lookup fails, which is what makes the non-null marking hold.
   */
  @NonNull
  public final LinearLayout autocompleteScrollContainer;

  @NonNull
  public final ImageButton btnBack;

  @NonNull
  public final MaterialButton btnRecuperar;

  @NonNull
  public final CardView cardViewFormulario;

  @NonNull
  public final CountryCodePicker ccpRC;

  /**
   * Not found by id: bind casts the root itself into this field, so it is the same object as
   * rootView.
   */
  @NonNull
  public final ConstraintLayout containerRecuperarContrasena;

  @NonNull
  public final TextInputEditText emailRC;

  @NonNull
  public final MaterialButton getValidationCodeRC;

  @NonNull
  public final CardView headerCard;

  @NonNull
  public final LinearLayout headerLayout;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextInputEditText numerotelefonoRC;

  @NonNull
  public final TextInputLayout tilValidationCodeRC;

  @NonNull
  public final TextInputLayout titleEmailRC;

  @NonNull
  public final TextInputLayout titleTelefonoRC;

  @NonNull
  public final TextInputEditText validationCodeRC;

  /**
   * Private so that instances come only from bind, which has already checked every argument for
   * null.
   */
  private ActivityRecuperarContrasenaBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout autocompleteScrollContainer, @NonNull ImageButton btnBack,
      @NonNull MaterialButton btnRecuperar, @NonNull CardView cardViewFormulario,
      @NonNull CountryCodePicker ccpRC, @NonNull ConstraintLayout containerRecuperarContrasena,
      @NonNull TextInputEditText emailRC, @NonNull MaterialButton getValidationCodeRC,
      @NonNull CardView headerCard, @NonNull LinearLayout headerLayout,
      @NonNull ImageView imageView, @NonNull TextInputEditText numerotelefonoRC,
      @NonNull TextInputLayout tilValidationCodeRC, @NonNull TextInputLayout titleEmailRC,
      @NonNull TextInputLayout titleTelefonoRC, @NonNull TextInputEditText validationCodeRC) {
    this.rootView = rootView;
    this.autocompleteScrollContainer = autocompleteScrollContainer;
    this.btnBack = btnBack;
    this.btnRecuperar = btnRecuperar;
    this.cardViewFormulario = cardViewFormulario;
    this.ccpRC = ccpRC;
    this.containerRecuperarContrasena = containerRecuperarContrasena;
    this.emailRC = emailRC;
    this.getValidationCodeRC = getValidationCodeRC;
    this.headerCard = headerCard;
    this.headerLayout = headerLayout;
    this.imageView = imageView;
    this.numerotelefonoRC = numerotelefonoRC;
    this.tilValidationCodeRC = tilValidationCodeRC;
    this.titleEmailRC = titleEmailRC;
    this.titleTelefonoRC = titleTelefonoRC;
    this.validationCodeRC = validationCodeRC;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the caller must attach getRoot() somewhere
   * itself.
   */
  @NonNull
  public static ActivityRecuperarContrasenaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRecuperarContrasenaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated with attach set to false, so the parent only supplies layout params. Passing
    // true would make LayoutInflater return the parent instead of the layout's root, and bind
    // would then search the wrong view.
    View root = inflater.inflate(R.layout.activity_recuperar_contrasena, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Before each lookup the expected id is stored in id, so when a lookup returns null, id names
   * exactly the view that is absent. For example, if btnRecuperar is missing, the first two
   * lookups succeed and the third sets id to R.id.btnRecuperar and breaks. The message then ends
   * with that id's resource name, in the package:id/btnRecuperar form. A root that is not a
   * ConstraintLayout fails at the cast with ClassCastException instead.
   */
  @NonNull
  public static ActivityRecuperarContrasenaBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.autocomplete_scroll_container;
      LinearLayout autocompleteScrollContainer = ViewBindings.findChildViewById(rootView, id);
      if (autocompleteScrollContainer == null) {
        break missingId;
      }

      id = R.id.btn_back;
      ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnRecuperar;
      MaterialButton btnRecuperar = ViewBindings.findChildViewById(rootView, id);
      if (btnRecuperar == null) {
        break missingId;
      }

      id = R.id.cardViewFormulario;
      CardView cardViewFormulario = ViewBindings.findChildViewById(rootView, id);
      if (cardViewFormulario == null) {
        break missingId;
      }

      id = R.id.ccpRC;
      CountryCodePicker ccpRC = ViewBindings.findChildViewById(rootView, id);
      if (ccpRC == null) {
        break missingId;
      }

      // The root needs no lookup and cannot be absent, so id is left unchanged here.
      ConstraintLayout containerRecuperarContrasena = (ConstraintLayout) rootView;

      id = R.id.emailRC;
      TextInputEditText emailRC = ViewBindings.findChildViewById(rootView, id);
      if (emailRC == null) {
        break missingId;
      }

      id = R.id.get_validation_codeRC;
      MaterialButton getValidationCodeRC = ViewBindings.findChildViewById(rootView, id);
      if (getValidationCodeRC == null) {
        break missingId;
      }

      id = R.id.header_card;
      CardView headerCard = ViewBindings.findChildViewById(rootView, id);
      if (headerCard == null) {
        break missingId;
      }

      id = R.id.header_layout;
      LinearLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.numerotelefonoRC;
      TextInputEditText numerotelefonoRC = ViewBindings.findChildViewById(rootView, id);
      if (numerotelefonoRC == null) {
        break missingId;
      }

      id = R.id.til_validation_codeRC;
      TextInputLayout tilValidationCodeRC = ViewBindings.findChildViewById(rootView, id);
      if (tilValidationCodeRC == null) {
        break missingId;
      }

      id = R.id.title_emailRC;
      TextInputLayout titleEmailRC = ViewBindings.findChildViewById(rootView, id);
      if (titleEmailRC == null) {
        break missingId;
      }

      id = R.id.title_telefonoRC;
      TextInputLayout titleTelefonoRC = ViewBindings.findChildViewById(rootView, id);
      if (titleTelefonoRC == null) {
        break missingId;
      }

      id = R.id.validation_codeRC;
      TextInputEditText validationCodeRC = ViewBindings.findChildViewById(rootView, id);
      if (validationCodeRC == null) {
        break missingId;
      }

      return new ActivityRecuperarContrasenaBinding((ConstraintLayout) rootView,
          autocompleteScrollContainer, btnBack, btnRecuperar, cardViewFormulario, ccpRC,
          containerRecuperarContrasena, emailRC, getValidationCodeRC, headerCard, headerLayout,
          imageView, numerotelefonoRC, tilValidationCodeRC, titleEmailRC, titleTelefonoRC,
          validationCodeRC);
    }
    // Reached only through a break. id still holds the id whose lookup failed, and getResourceName
    // turns it into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
