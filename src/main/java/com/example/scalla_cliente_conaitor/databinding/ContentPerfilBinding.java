/*
 * Gives typed access to the views of the content_perfil layout. bind looks up thirteen required
 * child views by ID under a ConstraintLayout root and hands them to a private constructor, which
 * stores each one in a public final field. Both inflate overloads inflate the layout and then call
 * bind, so every instance passes through the same lookup. That lookup throws a
 * NullPointerException naming the first ID it cannot find. Callers then read views through the
 * fields and getRoot, and the object keeps no other state.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.scalla_cliente_conaitor.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * All fields are final and set once in the constructor, so a binding keeps pointing at the views
 * it was bound to for its whole lifetime.
 */
public final class ContentPerfilBinding implements ViewBinding {
  /**
   * Private, so callers reach the root only through getRoot, which returns it already typed as
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public view field is non-null once constructed, because bind never builds a binding while
   * any of its lookups returned null.
   */
  @NonNull
  public final MaterialButton btnUpdate;

  @NonNull
  public final CardView cardViewFormulario;

  @NonNull
  public final TextInputEditText confirmarcontrasena;

  @NonNull
  public final TextInputEditText contrasena;

  @NonNull
  public final TextInputEditText email;

  @NonNull
  public final TextView fecharegistro;

  @NonNull
  public final ImageView ivProfileAvatar;

  @NonNull
  public final CardView layoutAvatar;

  @NonNull
  public final TextInputEditText nombresapellidos;

  @NonNull
  public final TextView perfilPhoneReadonly;

  @NonNull
  public final TextView perfilUsername;

  @NonNull
  public final TextInputLayout titleEmail;

  @NonNull
  public final TextInputLayout titleFullname;

  /**
   * Only bind calls this constructor. The arguments are positional, so their order must match the
   * argument list in bind's return statement.
   */
  private ContentPerfilBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton btnUpdate,
                               @NonNull CardView cardViewFormulario,
                               @NonNull TextInputEditText confirmarcontrasena,
                               @NonNull TextInputEditText contrasena, @NonNull TextInputEditText email,
                               @NonNull TextView fecharegistro, @NonNull ImageView ivProfileAvatar,
                               @NonNull CardView layoutAvatar, @NonNull TextInputEditText nombresapellidos,
                               @NonNull TextView perfilPhoneReadonly, @NonNull TextView perfilUsername,
                               @NonNull TextInputLayout titleEmail, @NonNull TextInputLayout titleFullname) {
    this.rootView = rootView;
    this.btnUpdate = btnUpdate;
    this.cardViewFormulario = cardViewFormulario;
    this.confirmarcontrasena = confirmarcontrasena;
    this.contrasena = contrasena;
    this.email = email;
    this.fecharegistro = fecharegistro;
    this.ivProfileAvatar = ivProfileAvatar;
    this.layoutAvatar = layoutAvatar;
    this.nombresapellidos = nombresapellidos;
    this.perfilPhoneReadonly = perfilPhoneReadonly;
    this.perfilUsername = perfilUsername;
    this.titleEmail = titleEmail;
    this.titleFullname = titleFullname;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentPerfilBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the inflater has no container to build layout params from, so the root's
    // layout attributes from XML are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentPerfilBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the returned view is the layout's own root rather than
    // parent, which bind needs. A non-null parent still supplies layout params, and attaching is
    // done separately below.
    View root = inflater.inflate(R.layout.content_perfil, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is then called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so if a view is missing the exception is thrown with the root
    // already added to parent.
    return bind(root);
  }

  /**
   * rootView must be a ConstraintLayout and must contain all thirteen IDs below it; otherwise the
   * method throws instead of returning.
   */
  @NonNull
  public static ContentPerfilBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; its ID is reported after the block.
    int id;
    missingId: {
      // id is reassigned before each lookup so that, after a break, it holds the ID that failed.
      // Lookups run in field order, so if btn_update and title_email are both absent, only
      // btn_update is reported.
      id = R.id.btn_update;
      MaterialButton btnUpdate = ViewBindings.findChildViewById(rootView, id);
      if (btnUpdate == null) {
        break missingId;
      }

      id = R.id.cardViewFormulario;
      CardView cardViewFormulario = ViewBindings.findChildViewById(rootView, id);
      if (cardViewFormulario == null) {
        break missingId;
      }

      id = R.id.confirmarcontrasena;
      TextInputEditText confirmarcontrasena = ViewBindings.findChildViewById(rootView, id);
      if (confirmarcontrasena == null) {
        break missingId;
      }

      id = R.id.contrasena;
      TextInputEditText contrasena = ViewBindings.findChildViewById(rootView, id);
      if (contrasena == null) {
        break missingId;
      }

      id = R.id.email;
      TextInputEditText email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.fecharegistro;
      TextView fecharegistro = ViewBindings.findChildViewById(rootView, id);
      if (fecharegistro == null) {
        break missingId;
      }

      id = R.id.iv_profile_avatar;
      ImageView ivProfileAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivProfileAvatar == null) {
        break missingId;
      }

      id = R.id.layout_avatar;
      CardView layoutAvatar = ViewBindings.findChildViewById(rootView, id);
      if (layoutAvatar == null) {
        break missingId;
      }

      id = R.id.nombresapellidos;
      TextInputEditText nombresapellidos = ViewBindings.findChildViewById(rootView, id);
      if (nombresapellidos == null) {
        break missingId;
      }

      id = R.id.perfil_phone_readonly;
      TextView perfilPhoneReadonly = ViewBindings.findChildViewById(rootView, id);
      if (perfilPhoneReadonly == null) {
        break missingId;
      }

      id = R.id.perfil_username;
      TextView perfilUsername = ViewBindings.findChildViewById(rootView, id);
      if (perfilUsername == null) {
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

      // The cast runs only after every lookup succeeds. A root of another type therefore fails
      // here with ClassCastException rather than with the missing-view message.
      return new ContentPerfilBinding((ConstraintLayout) rootView, btnUpdate, cardViewFormulario,
          confirmarcontrasena, contrasena, email, fecharegistro, ivProfileAvatar, layoutAvatar,
          nombresapellidos, perfilPhoneReadonly, perfilUsername, titleEmail, titleFullname);
    }
    // Converts the numeric ID into its resource name in package:id/entry form. For example, a
    // missing btn_update gives a message ending in :id/btn_update.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
