package com.example.scalla_cliente_conaitor.clases;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Receiver that WebSocketService registers for its WEBSOCKET_EVENT action; it only logs what
 * arrives.
 */
public class WebSocketReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // getAction() can be null; String.valueOf then logs the text "null" instead of throwing.
        Log.d("WebSocketReceiver", String.valueOf(intent.getAction()));
    }
}
