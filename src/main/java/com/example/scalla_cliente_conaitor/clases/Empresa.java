/*
 * Public-field holder for company data: an idestructura id, descriptive and voucher strings, and
 * two tariff values boxed as Float, so either may be null.
 */
package com.example.scalla_cliente_conaitor.clases;

public class Empresa {
    public long idestructura;
    public String denominacion;
    public String abreviatura;
    public String responsable;
    public String email;
    public String tipovoucher;
    public Float valormaximotarifa;
    public Float valortarifa;
    public String tarifa;
    public String motivo;
}
