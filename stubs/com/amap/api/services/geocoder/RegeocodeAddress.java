/*
 * Stand-in for AMap's RegeocodeAddress (AMap's search SDK is not served by a registry).
 */
package com.amap.api.services.geocoder;

public class RegeocodeAddress {
    private final String formatAddress;
    private final String neighborhood;
    private final String building;

    RegeocodeAddress(String formatAddress, String neighborhood, String building) {
        this.formatAddress = formatAddress;
        this.neighborhood = neighborhood;
        this.building = building;
    }

    public String getFormatAddress() {
        return formatAddress;
    }

    public String getNeighborhood() {
        return neighborhood;
    }

    public String getBuilding() {
        return building;
    }
}
