/*
 * Mutable bean holding a contact's idcontacto, a telefono2 number, an operadora string and a
 * whatsapp flag. It offers a no-arg constructor, an all-fields constructor, and plain getters and
 * setters.
 */
package com.example.scalla_cliente_conaitor.clases;

public class Operadora {
    private Integer idcontacto;
    private String telefono2;
    private String operadora;
    private Boolean whatsapp;

    /**
     * Leaves all four fields null, since each is a boxed type or String. Callers of getWhatsapp
     * and getIdcontacto must allow null before unboxing.
     */
    public Operadora() {
    }

    /**
     * Stores the arguments as given, null included, without validation.
     */
    public Operadora(Integer idcontacto, String telefono2, String operadora, Boolean whatsapp) {
        this.idcontacto = idcontacto;
        this.telefono2 = telefono2;
        this.operadora = operadora;
        this.whatsapp = whatsapp;
    }

    public Integer getIdcontacto() {
        return idcontacto;
    }

    public String getTelefono2() {
        return telefono2;
    }

    public String getOperadora() {
        return operadora;
    }

    public Boolean getWhatsapp() {
        return whatsapp;
    }

    public void setIdcontacto(Integer idcontacto) {
        this.idcontacto = idcontacto;
    }

    public void setTelefono2(String telefono2) {
        this.telefono2 = telefono2;
    }

    public void setOperadora(String operadora) {
        this.operadora = operadora;
    }

    public void setWhatsapp(Boolean whatsapp) {
        this.whatsapp = whatsapp;
    }
}
