/*
 * A plain holder with a getter and a setter for each field and no other logic; every field starts
 * null until it is set.
 */
package com.example.scalla_cliente_conaitor.clases;

/**
 * One row of the trip history; every field is kept as the text the backend sent.
 */
public class TripHistory {
    /**
     * Ids compare as text, so in string order "9" sorts after "10".
     */
    private String id;
    /**
     * Date and time are kept as two separate strings; no combined timestamp is built or parsed
     * here.
     */
    private String date;
    private String time;
    private String status;
    private String driverName;
    /**
     * The rating is text too; turning it into a number is left to the caller.
     */
    private String driverRating;
    /**
     * Holds whatever path or name was set; no URL is built here.
     */
    private String driverPhoto;
    private String carPlate;
    private String origin;
    private String destination;
    private String distance;
    private String duration;
    /**
     * price, distance and duration carry units or symbols only if the text they were given
     * includes them.
     */
    private String price;

    /**
     * Getters return the stored String as it is, and setters accept null or empty text without
     * checks.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDriverName() {
        return driverName;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public String getDriverRating() {
        return driverRating;
    }

    public void setDriverRating(String driverRating) {
        this.driverRating = driverRating;
    }

    public String getDriverPhoto() {
        return driverPhoto;
    }

    public void setDriverPhoto(String driverPhoto) {
        this.driverPhoto = driverPhoto;
    }

    public String getCarPlate() {
        return carPlate;
    }

    public void setCarPlate(String carPlate) {
        this.carPlate = carPlate;
    }

    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public String getDestination() {
        return destination;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
