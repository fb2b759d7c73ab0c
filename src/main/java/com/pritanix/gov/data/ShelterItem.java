/*
 * Read-only shelter record with every field held as a string. latlon puts longitude first, so code
 * that splits it must take the second part as latitude.
 */
package com.pritanix.gov.data;

/**
 * A shelter from app/shelter/getAround or app/shelter/search. latlon is "lon,lat".
 */
public class ShelterItem {

    private String name;
    private String address;
    private String area;
    private String capacity;
    private String phone;
    private String latlon;

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getArea() {
        return area;
    }

    public String getCapacity() {
        return capacity;
    }

    public String getPhone() {
        return phone;
    }

    public String getLatlon() {
        return latlon;
    }
}
