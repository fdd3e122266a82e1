/*
 * Declares a second empty final class with no members in this package.
 */
package com.example.scalla_cliente_conaitor;

public final class PrincipalActivity2$$ExternalSyntheticBackport1 {
}
