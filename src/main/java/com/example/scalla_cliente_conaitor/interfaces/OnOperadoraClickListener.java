package com.example.scalla_cliente_conaitor.interfaces;

/**
 * Row actions of the operator list; each receives the row's phone number.
 */
public interface OnOperadoraClickListener {
    /**
     * Implementations get the number exactly as the row passes it; nothing here checks it.
     */
    void onLlamarClick(String telefono);

    void onWhatsappClick(String telefono);
}
