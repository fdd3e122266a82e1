/*
 * Gives typed, non-null access to the views of the activity_register layout: 25 children looked up
 * by id, plus the ConstraintLayout root, which is exposed both as getRoot() and as container.
 * Callers use one of the inflate overloads or call bind on an inflated root. bind checks every
 * lookup and either builds the object or throws, so a caller never receives a partly filled
 * binding. The fields are final, so the view references stay fixed for the life of the object.
 */
package com.example.scalla_cliente_conaitor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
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
import com.hbb20.CountryCodePicker;

public final class ActivityRegisterBinding implements ViewBinding {
  /**
   * The layout's top-level view and the value of getRoot; the public field container refers to the
   * same object.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Every public field below points to a view that bind found under the root. None can be null
   * once the object exists, so callers need no null checks.
   */
  @NonNull
  public final LinearLayout autocompleteScrollContainer;

  @NonNull
  public final ImageButton btnBack;

  @NonNull
  public final MaterialButton btnRegistrar;

  @NonNull
  public final CardView cardFotoAnverso;

  @NonNull
  public final CardView cardFotoReverso;

  @NonNull
  public final CardView cardViewFormulario;

  @NonNull
  public final CountryCodePicker ccp;

  @NonNull
  public final CheckBox checkboxTerms;

  /**
   * Set from the root by a cast rather than by an id lookup, so it is always identical to
   * rootView.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextInputEditText email;

  @NonNull
  public final MaterialButton getValidationCode;

  @NonNull
  public final CardView headerCard;

  @NonNull
  public final LinearLayout headerLayout;

  @NonNull
  public final ImageView imgPreviewAnverso;

  @NonNull
  public final ImageView imgPreviewReverso;

  @NonNull
  public final ImageView logoSmall;

  @NonNull
  public final TextInputEditText nombresapellidos;

  @NonNull
  public final TextInputEditText numeroCedula;

  @NonNull
  public final TextInputEditText numerotelefono;

  @NonNull
  public final TextInputLayout tilCedula;

  @NonNull
  public final TextInputLayout tilValidationCode;

  @NonNull
  public final TextInputLayout titleEmail;

  @NonNull
  public final TextInputLayout titleFullname;

  @NonNull
  public final TextInputLayout titleTelefono;

  @NonNull
  public final TextView tvTermsConditions;

  @NonNull
  public final TextInputEditText validationCode;

  /**
   * Several parameters share a type, such as the four CardView and five TextInputEditText values,
   * so an argument passed in the wrong position would still compile but would bind the wrong view.
   * The order here must match the call at the end of bind.
   */
  private ActivityRegisterBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout autocompleteScrollContainer, @NonNull ImageButton btnBack,
      @NonNull MaterialButton btnRegistrar, @NonNull CardView cardFotoAnverso,
      @NonNull CardView cardFotoReverso, @NonNull CardView cardViewFormulario,
      @NonNull CountryCodePicker ccp, @NonNull CheckBox checkboxTerms,
      @NonNull ConstraintLayout container, @NonNull TextInputEditText email,
      @NonNull MaterialButton getValidationCode, @NonNull CardView headerCard,
      @NonNull LinearLayout headerLayout, @NonNull ImageView imgPreviewAnverso,
      @NonNull ImageView imgPreviewReverso, @NonNull ImageView logoSmall,
      @NonNull TextInputEditText nombresapellidos, @NonNull TextInputEditText numeroCedula,
      @NonNull TextInputEditText numerotelefono, @NonNull TextInputLayout tilCedula,
      @NonNull TextInputLayout tilValidationCode, @NonNull TextInputLayout titleEmail,
      @NonNull TextInputLayout titleFullname, @NonNull TextInputLayout titleTelefono,
      @NonNull TextView tvTermsConditions, @NonNull TextInputEditText validationCode) {
    this.rootView = rootView;
    this.autocompleteScrollContainer = autocompleteScrollContainer;
    this.btnBack = btnBack;
    this.btnRegistrar = btnRegistrar;
    this.cardFotoAnverso = cardFotoAnverso;
    this.cardFotoReverso = cardFotoReverso;
    this.cardViewFormulario = cardViewFormulario;
    this.ccp = ccp;
    this.checkboxTerms = checkboxTerms;
    this.container = container;
    this.email = email;
    this.getValidationCode = getValidationCode;
    this.headerCard = headerCard;
    this.headerLayout = headerLayout;
    this.imgPreviewAnverso = imgPreviewAnverso;
    this.imgPreviewReverso = imgPreviewReverso;
    this.logoSmall = logoSmall;
    this.nombresapellidos = nombresapellidos;
    this.numeroCedula = numeroCedula;
    this.numerotelefono = numerotelefono;
    this.tilCedula = tilCedula;
    this.tilValidationCode = tilValidationCode;
    this.titleEmail = titleEmail;
    this.titleFullname = titleFullname;
    this.titleTelefono = titleTelefono;
    this.tvTermsConditions = tvTermsConditions;
    this.validationCode = validationCode;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    // The no-parent form: nothing is attached, and the returned root has no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached and then added by hand when asked. This keeps the inflated
    // root, not the parent, as the view handed to bind.
    View root = inflater.inflate(R.layout.activity_register, parent, false);
    // A true flag with a null parent fails at addView with NullPointerException, so a parent is
    // required whenever attaching is requested.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves the 25 required children one by one, writing each target id into id before its
   * lookup, and stops at the first one that is missing. Only that first missing view is reported.
   * For example, if both checkbox_terms and validation_code are absent, the error names
   * checkbox_terms, because its lookup is the eighth and validation_code's is the last. After all
   * lookups pass, the views go to the constructor in the same order as its parameters.
   */
  @NonNull
  public static ActivityRegisterBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A break leaves this block and skips the return inside it, so control falls through to the
    // exception code after it. The normal path leaves only by the return.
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

      id = R.id.btnRegistrar;
      MaterialButton btnRegistrar = ViewBindings.findChildViewById(rootView, id);
      if (btnRegistrar == null) {
        break missingId;
      }

      id = R.id.card_foto_anverso;
      CardView cardFotoAnverso = ViewBindings.findChildViewById(rootView, id);
      if (cardFotoAnverso == null) {
        break missingId;
      }

      id = R.id.card_foto_reverso;
      CardView cardFotoReverso = ViewBindings.findChildViewById(rootView, id);
      if (cardFotoReverso == null) {
        break missingId;
      }

      id = R.id.cardViewFormulario;
      CardView cardViewFormulario = ViewBindings.findChildViewById(rootView, id);
      if (cardViewFormulario == null) {
        break missingId;
      }

      id = R.id.ccp;
      CountryCodePicker ccp = ViewBindings.findChildViewById(rootView, id);
      if (ccp == null) {
        break missingId;
      }

      id = R.id.checkbox_terms;
      CheckBox checkboxTerms = ViewBindings.findChildViewById(rootView, id);
      if (checkboxTerms == null) {
        break missingId;
      }

      // The root is used directly and cannot be missing, so id is not updated. A root that is not
      // a ConstraintLayout throws ClassCastException here, not the missing-view error.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.email;
      TextInputEditText email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.get_validation_code;
      MaterialButton getValidationCode = ViewBindings.findChildViewById(rootView, id);
      if (getValidationCode == null) {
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

      id = R.id.img_preview_anverso;
      ImageView imgPreviewAnverso = ViewBindings.findChildViewById(rootView, id);
      if (imgPreviewAnverso == null) {
        break missingId;
      }

      id = R.id.img_preview_reverso;
      ImageView imgPreviewReverso = ViewBindings.findChildViewById(rootView, id);
      if (imgPreviewReverso == null) {
        break missingId;
      }

      id = R.id.logo_small;
      ImageView logoSmall = ViewBindings.findChildViewById(rootView, id);
      if (logoSmall == null) {
        break missingId;
      }

      id = R.id.nombresapellidos;
      TextInputEditText nombresapellidos = ViewBindings.findChildViewById(rootView, id);
      if (nombresapellidos == null) {
        break missingId;
      }

      id = R.id.numero_cedula;
      TextInputEditText numeroCedula = ViewBindings.findChildViewById(rootView, id);
      if (numeroCedula == null) {
        break missingId;
      }

      id = R.id.numerotelefono;
      TextInputEditText numerotelefono = ViewBindings.findChildViewById(rootView, id);
      if (numerotelefono == null) {
        break missingId;
      }

      id = R.id.til_cedula;
      TextInputLayout tilCedula = ViewBindings.findChildViewById(rootView, id);
      if (tilCedula == null) {
        break missingId;
      }

      id = R.id.til_validation_code;
      TextInputLayout tilValidationCode = ViewBindings.findChildViewById(rootView, id);
      if (tilValidationCode == null) {
        break missingId;
      }

      id = R.id.title_email;
      TextInputLayout titleEmail = ViewBindings.findChildViewById(rootView, id);
      if (titleEmail == null) {
        break missingId;
      }

      id = R.id.title_fullname;
      TextInputLayout titleFullname = ViewBindings.findChildViewById(rootView, id);
      if (titleFullname == null) {
        break missingId;
      }

      id = R.id.title_telefono;
      TextInputLayout titleTelefono = ViewBindings.findChildViewById(rootView, id);
      if (titleTelefono == null) {
        break missingId;
      }

      id = R.id.tv_terms_conditions;
      TextView tvTermsConditions = ViewBindings.findChildViewById(rootView, id);
      if (tvTermsConditions == null) {
        break missingId;
      }

      id = R.id.validation_code;
      TextInputEditText validationCode = ViewBindings.findChildViewById(rootView, id);
      if (validationCode == null) {
        break missingId;
      }

      // The root is cast again here for the rootView parameter, so rootView and container receive
      // the same object.
      return new ActivityRegisterBinding((ConstraintLayout) rootView, autocompleteScrollContainer,
          btnBack, btnRegistrar, cardFotoAnverso, cardFotoReverso, cardViewFormulario, ccp,
          checkboxTerms, container, email, getValidationCode, headerCard, headerLayout,
          imgPreviewAnverso, imgPreviewReverso, logoSmall, nombresapellidos, numeroCedula,
          numerotelefono, tilCedula, tilValidationCode, titleEmail, titleFullname, titleTelefono,
          tvTermsConditions, validationCode);
    }
    // id still holds the value set just before the failed lookup, and getResourceName turns it
    // into the package:type/entry form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
