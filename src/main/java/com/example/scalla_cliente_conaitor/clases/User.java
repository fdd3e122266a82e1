/*
 * Plain data holder with public fields identidad, nombreusuario and idusuario, and no behavior.
 */
package com.example.scalla_cliente_conaitor.clases;

public class User {
    public long identidad;
    public String nombreusuario;
    public int idusuario;

}
