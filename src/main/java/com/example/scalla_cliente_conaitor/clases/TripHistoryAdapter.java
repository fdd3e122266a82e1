/*
 * Shows past trips in a RecyclerView, one item_trip_history row per TripHistory entry.
 * onCreateViewHolder inflates a row, and TripViewHolder looks up its views once. onBindViewHolder
 * then copies the trip's date, time, status, driver, addresses, distance, duration and price into
 * those views as given, with no formatting. The status also picks a background tint, and Glide
 * fetches the driver photo from the server's fotoconductor path. The activity passed in also
 * serves as the Context for resources and Glide, and it is checked for being alive before each
 * image load.
 */
package com.example.scalla_cliente_conaitor.clases;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.example.scalla_cliente_conaitor.R;
import com.example.scalla_cliente_conaitor.TripHistoryActivity;

import java.util.List;

public class TripHistoryAdapter extends RecyclerView.Adapter<TripHistoryAdapter.TripViewHolder> {
    
    /**
     * The list is held by reference, not copied. A caller that changes it must notify the adapter,
     * because getItemCount reads its size on every layout.
     */
    private List<TripHistory> tripList;
    private Context context;
    /**
     * Kept apart from context so that loadDriverPhoto can ask whether the activity is finishing or
     * destroyed.
     */
    private TripHistoryActivity activity;

    public TripHistoryAdapter(List<TripHistory> tripList, TripHistoryActivity activity) {
        this.tripList = tripList;
        this.activity = activity;
        this.context = activity;
    }

    @NonNull
    @Override
    public TripViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false lets the RecyclerView add the row itself while the row
        // still gets the parent's layout parameters.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_trip_history, parent, false);
        return new TripViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TripViewHolder holder, int position) {
        // The position comes from the RecyclerView and lies within 0 to getItemCount()-1 for the
        // current list.
        TripHistory trip = tripList.get(position);
        
        // Información principal del viaje
        holder.tvTripDate.setText(trip.getDate());
        holder.tvTripTime.setText(trip.getTime());
        // The status must not be null, because setupStatusColor calls toLowerCase on it to choose
        // the tint.
        holder.tvTripStatus.setText(trip.getStatus());
        
        // Configurar color del estado
        setupStatusColor(holder.tvTripStatus, trip.getStatus());
        
        // Información del conductor
        holder.tvDriverName.setText(trip.getDriverName());
        holder.tvDriverRating.setText(trip.getDriverRating());
        holder.tvCarPlate.setText(trip.getCarPlate());
        
        // Cargar foto del conductor
        loadDriverPhoto(holder.ivDriverPhoto, trip.getDriverPhoto());
        
        // Información de ubicaciones
        holder.tvOriginAddress.setText(trip.getOrigin());
        holder.tvDestinationAddress.setText(trip.getDestination());
        
        // Información del viaje
        holder.tvTripDistance.setText(trip.getDistance());
        holder.tvTripDuration.setText(trip.getDuration());
        // Distance, duration and price are shown exactly as stored, so any units or currency must
        // already be part of the strings.
        holder.tvTripPrice.setText(trip.getPrice());
    }
    
    /**
     * Configura el color del estado del viaje según el tipo.
     */
    private void setupStatusColor(TextView statusTextView, String status) {
        // Matching ignores case, so "Completada" and "COMPLETADA" both get the completed tint. Any
        // other status, including an empty one, falls to status_default.
        int backgroundColor;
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
        // setBackgroundTintList needs a ColorStateList loaded from a resource, so
        // getColorResourceId maps the resolved color int back to its id. For "cancelada", the int
        // of status_cancelled maps back to R.color.status_cancelled.
        statusTextView.setBackgroundTintList(ContextCompat.getColorStateList(context, 
            getColorResourceId(backgroundColor)));
    }
    
    /**
     * Obtiene el ID del recurso de color basado en el color.
     */
    private int getColorResourceId(int color) {
        // Each candidate resource is resolved again and compared by value. The first match wins,
        // in the order completed, cancelled, in progress, and anything else returns
        // status_default.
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
    
    /**
     * Carga la foto del conductor usando Glide.
     */
    private void loadDriverPhoto(ImageView imageView, String photoUrl) {
        // Glide rejects a load for a destroyed activity, so the load is skipped once the activity
        // is finishing or destroyed. The row then keeps whatever image it already had.
        if (!activity.isDestroyed() && !activity.isFinishing()) {
            String baseUrl = context.getString(R.string.url);
            // No slash is added between the parts, so the base URL string must end with one. For
            // example, a photo name "123.jpg" gives the base URL followed by
            // "fotoconductor/123.jpg".
            String imageUrl = baseUrl + "fotoconductor/" + photoUrl;
            
            // The default driver icon shows while loading and on failure, and CircleCrop makes the
            // picture round.
            Glide.with(context)
                    .load(imageUrl)
                    .placeholder(R.drawable.ic_driver_default)
                    .error(R.drawable.ic_driver_default)
                    .transform(new CircleCrop())
                    .into(imageView);
        }
    }

    @Override
    public int getItemCount() {
        return tripList.size();
    }

    /**
     * Finds each row's views once per inflated row, so binding a recycled row needs no further
     * lookups.
     */
    public static class TripViewHolder extends RecyclerView.ViewHolder {
        TextView tvTripDate, tvTripTime, tvTripStatus;
        ImageView ivDriverPhoto;
        TextView tvDriverName, tvDriverRating, tvCarPlate;
        TextView tvOriginAddress, tvDestinationAddress;
        TextView tvTripDistance, tvTripDuration, tvTripPrice;
        ImageButton btnTripDetails;

        public TripViewHolder(@NonNull View itemView) {
            super(itemView);
            
            tvTripDate = itemView.findViewById(R.id.tv_trip_date);
            tvTripTime = itemView.findViewById(R.id.tv_trip_time);
            tvTripStatus = itemView.findViewById(R.id.tv_trip_status);
            
            ivDriverPhoto = itemView.findViewById(R.id.iv_driver_photo);
            tvDriverName = itemView.findViewById(R.id.tv_driver_name);
            tvDriverRating = itemView.findViewById(R.id.tv_driver_rating);
            tvCarPlate = itemView.findViewById(R.id.tv_car_plate);
            
            tvOriginAddress = itemView.findViewById(R.id.tv_origin_address);
            tvDestinationAddress = itemView.findViewById(R.id.tv_destination_address);
            
            tvTripDistance = itemView.findViewById(R.id.tv_trip_distance);
            tvTripDuration = itemView.findViewById(R.id.tv_trip_duration);
            tvTripPrice = itemView.findViewById(R.id.tv_trip_price);
        }
    }
}
