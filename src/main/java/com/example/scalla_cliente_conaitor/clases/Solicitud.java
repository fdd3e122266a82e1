/*
 * Holds one request record: origin and destination addresses, coordinates for origin, destination
 * and taxi, client, driver and vehicle data, a nested Tarifa and voucher fields. The class
 * implements Parcelable so the record can pass between Android components. Android creates copies
 * through CREATOR, which calls the Parcel constructor, and that constructor must read fields in
 * exactly the order writeToParcel writes them. Accessors cover only part of the fields. The rest
 * travel through the parcel but cannot be read or set from outside.
 */
package com.example.scalla_cliente_conaitor.clases;

import android.os.Parcel;
import android.os.Parcelable;

public class Solicitud implements Parcelable {

    /**
     * This is a primitive field, so it is 0 until set and is parceled with writeInt, not
     * writeValue.
     */
    private int idsolicitud;
    private String dirorigen;
    private String dirdestino;
    private String distorigendestino;
    private String usuarioregistro;
    /**
     * writeToParcel unboxes this flag, so it has to be set before parceling. After a parcel round
     * trip it is never null.
     */
    private Boolean activa;
    private Long idtaxi;
    /**
     * Nullable here, but getIdCliente unboxes it, so that getter needs a value.
     */
    private Integer idcliente;
    private Integer idestado;
    private Integer idreserva;
    private String fechareserva;
    private String nombreapellidoscliente;
    private String nombreapellidosconductor;
    private String codigovehiculo;
    private String estadosolicitud;
    private String fechahora;
    private Integer tiempoorigendestino;
    private String fechainicio;
    private String fechafin;
    private Float latorigen;
    private Float lngorigen;
    private Float latdestino;
    private Float lngdestino;
    private Float lattaxi;
    private Float lngtaxi;
    private String referenciaorigen;
    private Long idconductor;
    private String movilcliente;
    private Integer idempresa;
    private String empresa;
    private String telefonoconductor;
    private String tiempoespera;
    private Long identidadconductor;
    private Long identidadoperadora;
    private Float importe;
    private String nvoucher;
    private String fotovoucher;
    private Integer tiposervicio;
    /**
     * Parceled as a nested Parcelable through Tarifa's own CREATOR, so its layout is defined in
     * Tarifa.
     */
    private Tarifa tarifas;
    private String tipovehiculo;
    private String tipovoucher;
    private Boolean escorporativo;
    private Float valortarifa;
    private String pasajero;
    private String ot;
    private String motivo;
    private String frecuencia;
    
    private Float distancia;
    /**
     * writeLongArray and createLongArray carry a null array as null and keep the element order.
     */
    private long[] unidadesEnviadas; // IDs de las unidades a las que se envió el requerimiento
    /**
     * Never parceled, so it lives only in the in-memory object.
     */
    private long timestamp; // Marca de tiempo
    
    // Información del vehículo
    private String placa;
    private String marca;
    private String modelo;
    
    /**
     * Leaves every wrapper field null, the primitives at zero and timestamp at 0. Callers then
     * fill it through setters.
     */
    public Solicitud() {
    }
    
    /**
     * Reads fields in the same sequence writeToParcel writes them. Swapping, adding or removing
     * one read shifts every later field and yields wrong values or a read failure.
     */
    protected Solicitud(Parcel in) {
        idsolicitud = in.readInt();
        dirorigen = in.readString();
        dirdestino = in.readString();
        distorigendestino = in.readString();
        usuarioregistro = in.readString();
        // Any nonzero byte becomes true, and 0 becomes false.
        byte tmpActiva = in.readByte();
        activa = tmpActiva != 0;
        // readValue pairs with writeValue, which tags each value's type, so a null wrapper comes
        // back as null instead of 0.
        idtaxi = (Long) in.readValue(Long.class.getClassLoader());
        idcliente = (Integer) in.readValue(Integer.class.getClassLoader());
        idestado = (Integer) in.readValue(Integer.class.getClassLoader());
        idreserva = (Integer) in.readValue(Integer.class.getClassLoader());
        fechareserva = in.readString();
        nombreapellidoscliente = in.readString();
        nombreapellidosconductor = in.readString();
        codigovehiculo = in.readString();
        estadosolicitud = in.readString();
        fechahora = in.readString();
        tiempoorigendestino = (Integer) in.readValue(Integer.class.getClassLoader());
        fechainicio = in.readString();
        fechafin = in.readString();
        latorigen = (Float) in.readValue(Float.class.getClassLoader());
        lngorigen = (Float) in.readValue(Float.class.getClassLoader());
        latdestino = (Float) in.readValue(Float.class.getClassLoader());
        lngdestino = (Float) in.readValue(Float.class.getClassLoader());
        lattaxi = (Float) in.readValue(Float.class.getClassLoader());
        lngtaxi = (Float) in.readValue(Float.class.getClassLoader());
        referenciaorigen = in.readString();
        idconductor = (Long) in.readValue(Long.class.getClassLoader());
        movilcliente = in.readString();
        idempresa = (Integer) in.readValue(Integer.class.getClassLoader());
        empresa = in.readString();
        telefonoconductor = in.readString();
        tiempoespera = in.readString();
        identidadconductor = (Long) in.readValue(Long.class.getClassLoader());
        identidadoperadora = (Long) in.readValue(Long.class.getClassLoader());
        importe = (Float) in.readValue(Float.class.getClassLoader());
        nvoucher = in.readString();
        fotovoucher = in.readString();
        tiposervicio = (Integer) in.readValue(Integer.class.getClassLoader());
        // readParcelable first reads the class name written by writeParcelable, then builds the
        // object with Tarifa.CREATOR.
        tarifas = in.readParcelable(Tarifa.class.getClassLoader());
        tipovehiculo = in.readString();
        tipovoucher = in.readString();
        // Same byte-to-Boolean rule as activa, so a parceled copy never holds null here.
        escorporativo = in.readByte() != 0;
        valortarifa = (Float) in.readValue(Float.class.getClassLoader());
        pasajero = in.readString();
        ot = in.readString();
        motivo = in.readString();
        frecuencia = in.readString();
        distancia = (Float) in.readValue(Float.class.getClassLoader());
        // This read stays between distancia and placa to match the writer.
        unidadesEnviadas = in.createLongArray();
        // Nothing for timestamp is in the parcel, so the copy gets the moment of unparceling: a
        // record stamped at 1000 and read back at 5000 reports 5000.
        timestamp = System.currentTimeMillis();
        // These three vehicle strings are the last fields written, so they are read last.
        placa = in.readString();
        marca = in.readString();
        modelo = in.readString();
    }
    
    /**
     * Android calls this to rebuild Solicitud objects from a parcel and to size arrays of them.
     */
    public static final Creator<Solicitud> CREATOR = new Creator<Solicitud>() {
        @Override
        public Solicitud createFromParcel(Parcel in) {
            return new Solicitud(in);
        }
        
        @Override
        public Solicitud[] newArray(int size) {
            return new Solicitud[size];
        }
    };
    
    @Override
    public int describeContents() {
        // Returning 0 declares that no file descriptors are in the parcel.
        return 0;
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each write here has a matching read at the same position in the Parcel constructor.
        // Change both together.
        dest.writeInt(idsolicitud);
        dest.writeString(dirorigen);
        dest.writeString(dirdestino);
        dest.writeString(distorigendestino);
        dest.writeString(usuarioregistro);
        // A null activa throws here on unboxing, so it must be set before the object is parceled.
        dest.writeByte((byte) (activa ? 1 : 0));
        // writeValue stores a type tag and allows null, which is why the wrapper fields use it
        // instead of writeLong or writeInt.
        dest.writeValue(idtaxi);
        dest.writeValue(idcliente);
        dest.writeValue(idestado);
        dest.writeValue(idreserva);
        dest.writeString(fechareserva);
        dest.writeString(nombreapellidoscliente);
        dest.writeString(nombreapellidosconductor);
        dest.writeString(codigovehiculo);
        dest.writeString(estadosolicitud);
        dest.writeString(fechahora);
        dest.writeValue(tiempoorigendestino);
        dest.writeString(fechainicio);
        dest.writeString(fechafin);
        dest.writeValue(latorigen);
        dest.writeValue(lngorigen);
        dest.writeValue(latdestino);
        dest.writeValue(lngdestino);
        dest.writeValue(lattaxi);
        dest.writeValue(lngtaxi);
        dest.writeString(referenciaorigen);
        dest.writeValue(idconductor);
        dest.writeString(movilcliente);
        dest.writeValue(idempresa);
        dest.writeString(empresa);
        dest.writeString(telefonoconductor);
        dest.writeString(tiempoespera);
        dest.writeValue(identidadconductor);
        dest.writeValue(identidadoperadora);
        dest.writeValue(importe);
        dest.writeString(nvoucher);
        dest.writeString(fotovoucher);
        dest.writeValue(tiposervicio);
        // flags is passed on so the nested Tarifa is written under the same conditions as this
        // object.
        dest.writeParcelable(tarifas, flags);
        dest.writeString(tipovehiculo);
        dest.writeString(tipovoucher);
        // Same unboxing rule as activa: escorporativo must be non-null here.
        dest.writeByte((byte) (escorporativo ? 1 : 0));
        dest.writeValue(valortarifa);
        dest.writeString(pasajero);
        dest.writeString(ot);
        dest.writeString(motivo);
        dest.writeString(frecuencia);
        dest.writeValue(distancia);
        // timestamp is skipped between this array and placa, which is why the reader sets it from
        // the clock instead.
        dest.writeLongArray(unidadesEnviadas);
        dest.writeString(placa);
        dest.writeString(marca);
        dest.writeString(modelo);
    }
    
    // Getters y Setters
    public int getIdsolicitud() {
        return idsolicitud;
    }
    
    /**
     * Returns a primitive, so a null idcliente throws here on unboxing.
     */
    public int getIdCliente() {
        return idcliente;
    }
    
    public Long getIdconductor() {
        return idconductor;
    }
    
    public void setTipovoucher(String tipovoucher) {
        this.tipovoucher = tipovoucher;
    }
    
    public String getTipovoucher() {
        return tipovoucher;
    }
    
    public String getDirorigen() {
        return dirorigen;
    }
    
    public void setDirorigen(String dirorigen) {
        this.dirorigen = dirorigen;
    }
    
    public String getDirdestino() {
        return dirdestino;
    }
    
    public void setDirdestino(String dirdestino) {
        this.dirdestino = dirdestino;
    }
    
    public Long getIdtaxi() {
        return idtaxi;
    }
    
    public void setIdtaxi(Long idtaxi) {
        this.idtaxi = idtaxi;
    }
    
    public Integer getIdestado() {
        return idestado;
    }
    
    public void setIdestado(Integer idestado) {
        this.idestado = idestado;
    }
    
    public Integer getIdreserva() {
        return idreserva;
    }
    
    public String getFechareserva() {
        return fechareserva;
    }
    
    public String getNombreapellidoscliente() {
        return nombreapellidoscliente;
    }
    
    public void setNombreapellidoscliente(String nombreapellidoscliente) {
        this.nombreapellidoscliente = nombreapellidoscliente;
    }
    
    public String getNombreapellidosconductor() {
        return nombreapellidosconductor;
    }
    
    public void setNombreapellidosconductor(String nombreapellidosconductor) {
        this.nombreapellidosconductor = nombreapellidosconductor;
    }
    
    public String getCodigovehiculo() {
        return codigovehiculo;
    }
    
    public void setCodigovehiculo(String codigovehiculo) {
        this.codigovehiculo = codigovehiculo;
    }
    
    public String getEstadosolicitud() {
        return estadosolicitud;
    }
    
    public void setEstadosolicitud(String estadosolicitud) {
        this.estadosolicitud = estadosolicitud;
    }
    
    public String getFechahora() {
        return fechahora;
    }
    
    public String getFechainicio() {
        return fechainicio;
    }
    
    public void setFechainicio(String fechainicio) {
        this.fechainicio = fechainicio;
    }
    
    public Float getLatorigen() {
        return latorigen;
    }
    
    public Float getLngorigen() {
        return lngorigen;
    }
    
    public Float getLattaxi() {
        return lattaxi;
    }
    
    public void setLattaxi(Float lattaxi) {
        this.lattaxi = lattaxi;
    }
    
    public Float getLngtaxi() {
        return lngtaxi;
    }
    
    public void setLngtaxi(Float lngtaxi) {
        this.lngtaxi = lngtaxi;
    }
    
    public String getReferenciaorigen() {
        return referenciaorigen;
    }
    
    public void setReferenciaorigen(String referenciaorigen) {
        this.referenciaorigen = referenciaorigen;
    }
    
    public void setIdconductor(Long idconductor) {
        this.idconductor = idconductor;
    }
    
    public String getMovilcliente() {
        return movilcliente;
    }
    
    /**
     * Returns the telefonoconductor field; the getter name differs from the field name.
     */
    public String getMovilConductor() {
        return telefonoconductor;
    }
    
    // Información del vehículo
    public String getPlacaVehiculo() {
        return placa;
    }
    
    public String getMarcaVehiculo() {
        return marca;
    }
    
    public String getModeloVehiculo() {
        return modelo;
    }
    
    public Integer getIdempresa() {
        return idempresa;
    }
    
    public void setIdempresa(Integer idempresa) {
        this.idempresa = idempresa;
    }
    
    public String getEmpresa() {
        return empresa;
    }
    
    public void setEmpresa(String empresa) {
        this.empresa = empresa;
    }
    
    /**
     * Nullable, and it is parceled with writeValue, so a null amount stays null across a parcel.
     */
    public Float getImporte() {
        return importe;
    }
    
    public void setImporte(Float importe) {
        this.importe = importe;
    }
    
    /**
     * Returns the nested fare object itself, so edits to it change this record's fare.
     */
    public Tarifa getTarifas() {
        return tarifas;
    }
    
    /**
     * May be null on an object built with the empty constructor, but never null on one read from a
     * parcel.
     */
    public Boolean getEscorporativo() {
        return escorporativo;
    }
    
    public String getOt() {
        return ot;
    }
    
    public void setOt(String ot) {
        this.ot = ot;
    }
    
    // Getters y Setters para motivo
    public String getMotivo() {
        return motivo;
    }
    
    public void setMotivo(String motivo) {
        this.motivo = motivo;
    }
    
    // Getters y Setters para frecuencia
    public String getFrecuencia() {
        return frecuencia;
    }
    
    public void setFrecuencia(String frecuencia) {
        this.frecuencia = frecuencia;
    }
    
    // Métodos para manejo de timestamp
    public long getTimestamp() {
        return timestamp;
    }
    
    /**
     * Changes only this in-memory object. The value does not survive parceling.
     */
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
    
    // Setters para información del vehículo
    public void setPlaca(String placa) {
        // Writes the field that getPlacaVehiculo returns.
        this.placa = placa;
    }
    
    public void setMarca(String marca) {
        this.marca = marca;
    }
    
    /**
     * Writes the field that getModeloVehiculo returns.
     */
    public void setModelo(String modelo) {
        this.modelo = modelo;
    }
}
