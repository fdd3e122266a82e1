/*
 * Shows a list of Operadora entries in a RecyclerView. Each entry becomes one item_operadora row
 * with a name, a phone number, a call button, and a WhatsApp button that appears only when the
 * entry's flag is true. RecyclerView calls onCreateViewHolder to inflate a row and cache its views
 * in OperadoraViewHolder, then calls onBindViewHolder to fill that row for a position. Button taps
 * go to the OnOperadoraClickListener along with the row's phone number. Private helpers also tint
 * a status label and load a round driver photo from the server.
 */
package com.example.scalla_cliente_conaitor.clases;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.example.scalla_cliente_conaitor.OperadoraActivity;
import com.example.scalla_cliente_conaitor.R;
import com.example.scalla_cliente_conaitor.interfaces.OnOperadoraClickListener;
import com.google.android.material.button.MaterialButton;

import java.util.List;

public class OperadoraAdapter extends RecyclerView.Adapter<OperadoraAdapter.OperadoraViewHolder> {
    
    private List<Operadora> operadoraList;
    /**
     * This is the same object as context, kept typed as the activity so loadDriverPhoto can check
     * its lifecycle.
     */
    private OperadoraActivity activity;
    private Context context;
    private OnOperadoraClickListener listener;
    public OperadoraAdapter(List<Operadora> operadoraList, OperadoraActivity activity,
                            OnOperadoraClickListener listener) {
        this.operadoraList = operadoraList;
        this.activity = activity;
        this.context = activity;
        this.listener = listener;
    }
    
    @NonNull
    @Override
    public OperadoraViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself, and passing parent
        // still lets the layout's params apply.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_operadora, parent, false);
        return new OperadoraViewHolder(view);
    }
    
    @Override
    public void onBindViewHolder(@NonNull OperadoraViewHolder holder, int position) {
        Operadora operadora = operadoraList.get(position);
        
        // Nombre de la operadora
        holder.tv_operator_name.setText(operadora.getOperadora());
        holder.tv_phone_number.setText(operadora.getTelefono2());
        // The lambdas below capture this local, so each button reports the phone number of the row
        // it was bound for.
        String telefono = operadora.getTelefono2();
        // An absent (null) whatsapp flag counts as no WhatsApp.
        if (Boolean.TRUE.equals(operadora.getWhatsapp())){
            holder.btnWhatsapp.setVisibility(View.VISIBLE);
            holder.btnWhatsapp.setOnClickListener(v -> listener.onWhatsappClick(telefono));
        }else {
            // Hiding is needed because a recycled holder may still show the button from an earlier
            // row.
            holder.btnWhatsapp.setVisibility(View.GONE);
        }
        // The call button is bound on every row, whatever the WhatsApp flag says.
        holder.btnCall.setOnClickListener(v -> listener.onLlamarClick(telefono));
    }
    
    
    /**
     * status must be non-null. Matching ignores case, so "Completada" and "COMPLETADA" both pick
     * status_completed, and any other text gets status_default.
     */
    private void setupStatusColor(TextView statusTextView, String status) {
        int backgroundColor;
        
        // Determinar el color basándose en el estado
        switch (status.toLowerCase()) {
            case "completada":
                backgroundColor = ContextCompat.getColor(context, R.color.status_completed);
                break;
            case "cancelada":
                backgroundColor = ContextCompat.getColor(context, R.color.status_cancelled);
                break;
            case "ejecutada":
                backgroundColor = ContextCompat.getColor(context, R.color.status_in_progress);
                break;
            default:
                backgroundColor = ContextCompat.getColor(context, R.color.status_default);
                break;
        }
        
        // Aplicar el color de fondo usando ColorStateList
        statusTextView.setBackgroundTintList(
                ContextCompat.getColorStateList(context, getColorResourceId(backgroundColor))
        );
    }
    
    /**
     * Turns a resolved color back into its resource by comparing it with each resolved resource in
     * turn. The first equal one wins, and no match gives status_default.
     */
    private int getColorResourceId(int color) {
        // Método auxiliar para obtener el ID del recurso de color
        if (color == ContextCompat.getColor(context, R.color.status_completed)) {
            return R.color.status_completed;
        } else if (color == ContextCompat.getColor(context, R.color.status_cancelled)) {
            return R.color.status_cancelled;
        } else if (color == ContextCompat.getColor(context, R.color.status_in_progress)) {
            return R.color.status_in_progress;
        } else {
            return R.color.status_default;
        }
    }
    
    private void loadDriverPhoto(ImageView imageView, String photoUrl) {
        // Glide.with rejects a destroyed activity, so nothing is loaded once the activity is going
        // away.
        if (activity.isDestroyed() || activity.isFinishing()) {
            return;
        }
        
        String baseUrl = context.getString(R.string.url);
        // The base string must end with a slash: base "X/" and photo "a.jpg" give
        // "X/fotoconductor/a.jpg".
        String imageUrl = baseUrl + "fotoconductor/" + photoUrl;
        
        // Cargar con Glide
        Glide.with(context)
                .load(imageUrl)
                .placeholder(R.drawable.ic_driver_default)
                .error(R.drawable.ic_driver_default)
                .transform(new CircleCrop())
                .into(imageView);
    }
    
    @Override
    public int getItemCount() {
        // The adapter keeps the caller's list, not a copy, so changes to it show only after the
        // caller notifies the adapter.
        return operadoraList.size();
    }
    
    /**
     * Looks up the row's views once per inflation, so every later bind reuses them without
     * searching the layout.
     */
    public static class OperadoraViewHolder extends RecyclerView.ViewHolder {
        TextView tv_operator_name;
        TextView tv_phone_number;
        MaterialButton btnWhatsapp;
        MaterialButton btnCall;
        
        public OperadoraViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_operator_name = itemView.findViewById(R.id.tv_operator_name);
            tv_phone_number = itemView.findViewById(R.id.tv_phone_number);
            btnWhatsapp = itemView.findViewById(R.id.btn_whatsapp);
            btnCall = itemView.findViewById(R.id.btn_call);
        }
    }
}
