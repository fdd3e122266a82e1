/*
 * Fragment that inflates the home layout and exposes its widgets one getter at a time, so another
 * class can read and fill the form without knowing the layout's ids.
 */
package com.example.scalla_cliente_conaitor.ui.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.example.scalla_cliente_conaitor.databinding.FragmentHomeBinding;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Start destination of the main screen: the request form and the map container. PrincipalActivity2
 * drives the form through the getters, which are valid while the fragment's view exists.
 */
public class HomeFragment extends Fragment {

    /**
     * Set in onCreateView and cleared in onDestroyView; every getter dereferences it, so a call
     * outside that window throws NullPointerException.
     */
    private FragmentHomeBinding binding;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Not attached here: the fragment manager adds the returned root to the container itself.
        binding = FragmentHomeBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the binding lets the old view tree be collected while the fragment instance,
        // for example on the back stack, outlives it.
        binding = null;
    }

    /**
     * The getters hand out the live widgets, not copies, so text the caller sets shows on screen
     * at once.
     */
    public TextInputEditText getAutocompleteDirOrigen() {
        return binding.dirorigen;
    }

    public TextInputEditText getAutocompleteReferenciaDirOrigen() {
        return binding.dirreferencia;
    }

    public TextInputEditText getAutocompleteDirDestino() {
        return binding.dirdestino;
    }

    public TextInputLayout getLayoutMotivo() {
        return binding.lblMotivo;
    }

    public TextInputEditText getInputMotivo() {
        return binding.inputmotivo;
    }

    public TextInputLayout getLayoutOrdenTrabajo() {
        return binding.lblot;
    }

    public TextInputEditText getInputOrdenTrabajo() {
        return binding.inputordentrabajo;
    }

    public TextInputEditText getImporte() {
        return binding.importe;
    }

    public TextView getLabelEmpresa() {
        return binding.lblempresa;
    }

    public TextInputEditText getInputTelefonoContacto() {
        return binding.telefonocontacto;
    }

    public CardView getCardViewFormulario() {
        return binding.formContainer;
    }

    public FrameLayout getFragmentMap() {
        return binding.mapFragment;
    }
}
