/*
 * Holds the fields of one alert payload. PushMessageReceiver has Gson fill it from the
 * notification extras JSON and reads only getEpiintensity, to compare with the stored intensity
 * threshold. Gson matches JSON keys to these field names directly, so renaming a field means it is
 * no longer filled. Keys that are absent leave numbers at 0 and strings null.
 */
package com.pritanix.gov.data;

public class EarthItem {

    private String eewId;
    /**
     * Compared with the liedu_threshold setting in the push receiver. Being a float, it keeps a
     * fractional value such as 4.5, which can then exceed the integer threshold.
     */
    private float epiintensity;
    private String epiintensityLuoma;
    private double epilat;
    private double epilon;
    /**
     * An int, so Gson rejects a fractional JSON value for this key and the whole parse fails; in
     * the receiver that failure is swallowed and no screen opens.
     */
    private int focDepth;
    private String locname;
    private float magnitude;
    private String oritime;
    private String sendTime;

    public int getFocDepth() {
        return focDepth;
    }

    public void setFocDepth(int focDepth) {
        this.focDepth = focDepth;
    }

    public void setEpiintensity(float epiintensity) {
        this.epiintensity = epiintensity;
    }

    public float getEpiintensity() {
        return epiintensity;
    }

    public double getEpilat() {
        return epilat;
    }

    public void setEpilat(double epilat) {
        this.epilat = epilat;
    }

    public double getEpilon() {
        return epilon;
    }

    public void setEpilon(double epilon) {
        this.epilon = epilon;
    }

    public String getOritime() {
        return oritime;
    }

    public void setOritime(String oritime) {
        this.oritime = oritime;
    }

    public String getLocname() {
        return locname;
    }

    public void setLocname(String locname) {
        this.locname = locname;
    }

    public float getMagnitude() {
        return magnitude;
    }

    public void setMagnitude(float magnitude) {
        this.magnitude = magnitude;
    }

    public String getEewId() {
        return eewId;
    }

    public void setEewId(String eewId) {
        this.eewId = eewId;
    }

    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public String getEpiintensityLuoma() {
        return epiintensityLuoma;
    }

    public void setEpiintensityLuoma(String epiintensityLuoma) {
        this.epiintensityLuoma = epiintensityLuoma;
    }
}
