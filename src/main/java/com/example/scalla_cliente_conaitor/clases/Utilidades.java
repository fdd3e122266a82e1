/*
 * Provides a static helper that turns a drawable resource into a Google Maps marker icon of a
 * given pixel size.
 */
package com.example.scalla_cliente_conaitor.clases;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;

public class Utilidades {
    /**
     * Never throws. Whenever decoding fails, memory runs out or an exception occurs, it returns
     * the default orange marker.
     */
    public static BitmapDescriptor resizeIcon(int iconResId, int width, int height, Resources recursos) {
        try {
            // decodeResource returns null, rather than throwing, for a resource it cannot decode
            // as a bitmap, such as an XML vector drawable. The null check below covers that case.
            Bitmap imageBitmap = BitmapFactory.decodeResource(recursos, iconResId);
            if (imageBitmap == null) {
                Log.e("MarkerIcon", "No se pudo cargar la imagen PNG");
                return BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_ORANGE);
            }

            // Log para debugging
            Log.d("MarkerIcon", "Imagen original: " + imageBitmap.getWidth() + "x" + imageBitmap.getHeight());

            // Redimensionar la imagen
            Bitmap resizedBitmap = Bitmap.createScaledBitmap(imageBitmap, width, height, true);

            Log.d("MarkerIcon", "Imagen redimensionada: " + width + "x" + height);
            // The bitmap is scaled with filtering on. Width and height are raw pixels, so a 48x48
            // request stays 48 pixels on every screen density. A zero or negative size makes
            // createScaledBitmap throw, and the general catch below handles it.
            return BitmapDescriptorFactory.fromBitmap(resizedBitmap);
        } catch (OutOfMemoryError e) {
            // OutOfMemoryError is an Error, not an Exception, so it needs its own catch to reach
            // the fallback marker.
            Log.e("MarkerIcon", "Imagen muy grande, causó OutOfMemoryError");
            return BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_ORANGE);
        } catch (Exception e) {
            Log.e("MarkerIcon", "Error cargando imagen: " + e.getMessage());
            return BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_ORANGE);
        }
    }
}
