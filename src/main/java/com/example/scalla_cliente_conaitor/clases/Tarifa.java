/*
 * Holds a fare record of nullable hour and amount fields and makes it Parcelable, which lets
 * Solicitud nest it in its own parcel. writeToParcel and the Parcel constructor use one scheme for
 * every field: a presence byte, then the value only when the byte is 1.
 */
package com.example.scalla_cliente_conaitor.clases;

import android.os.Parcel;
import android.os.Parcelable;

public class Tarifa implements Parcelable {
    /**
     * Every field is a public wrapper set directly by callers, so null is a valid state that the
     * parcel code keeps.
     */
    public Integer hora_inicio;
    public Integer hora_fin;
    public Float minima;
    public Float tiempo_espera;
    public Float unoatreskm;
    public Float tresadiezkm;
    public Float tresadelantekm;
    
    public Float arranque;
    /**
     * Leaves all eight fields null until callers assign them.
     */
    public Tarifa() {}
    
    protected Tarifa(Parcel in) {
        // Reads must follow the write order. For example, a null minima was written as the single
        // byte 0, so the reader sets null and reads no float, which keeps the next field aligned.
        if (in.readByte() == 0) {
            hora_inicio = null;
        } else {
            hora_inicio = in.readInt();
        }
        if (in.readByte() == 0) {
            hora_fin = null;
        } else {
            hora_fin = in.readInt();
        }
        if (in.readByte() == 0) {
            minima = null;
        } else {
            minima = in.readFloat();
        }
        if (in.readByte() == 0) {
            tiempo_espera = null;
        } else {
            tiempo_espera = in.readFloat();
        }
        if (in.readByte() == 0) {
            unoatreskm = null;
        } else {
            unoatreskm = in.readFloat();
        }
        if (in.readByte() == 0) {
            tresadiezkm = null;
        } else {
            tresadiezkm = in.readFloat();
        }
        if (in.readByte() == 0) {
            tresadelantekm = null;
        } else {
            tresadelantekm = in.readFloat();
        }
        if (in.readByte() == 0) {
            arranque = null;
        } else {
            arranque = in.readFloat();
        }
    }
    
    /**
     * Android uses this to rebuild Tarifa, including when Solicitud's Parcel constructor calls
     * readParcelable.
     */
    public static final Creator<Tarifa> CREATOR = new Creator<Tarifa>() {
        @Override
        public Tarifa createFromParcel(Parcel in) {
            return new Tarifa(in);
        }
        
        @Override
        public Tarifa[] newArray(int size) {
            return new Tarifa[size];
        }
    };
    
    @Override
    public int describeContents() {
        // Returning 0 means the parcel holds no file descriptors.
        return 0;
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flag byte lets null survive the round trip, where a bare writeInt on a null field
        // would throw on unboxing.
        if (hora_inicio == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(hora_inicio);
        }
        if (hora_fin == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(hora_fin);
        }
        if (minima == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeFloat(minima);
        }
        if (tiempo_espera == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeFloat(tiempo_espera);
        }
        if (unoatreskm == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeFloat(unoatreskm);
        }
        if (tresadiezkm == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeFloat(tresadiezkm);
        }
        if (tresadelantekm == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeFloat(tresadelantekm);
        }
        // A field added to the class needs a matching block here and in the Parcel constructor, at
        // the same position.
        if (arranque == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeFloat(arranque);
        }
    }
}
