/*
 * Public-field data holder for one client: numeric ids plus name, email, company, photo and date
 * strings.
 */
package com.example.scalla_cliente_conaitor.clases;

public class Cliente {
    public long idcliente;
    public long idusuario;
    public String nombreapellidos;
    public String email;
    public String fechaingreso;
    public String finvoucher;
    public long idempresa;
    public long identidad;
    public String empresa;
    public String foto;
}
