// Stand-in for the Gaode search SDK's RegeocodeAddress: the formatted address of a reverse-geocoded point (not the real SDK).
package com.amap.api.services.geocoder;

public final class RegeocodeAddress {
    private final String formatAddress;

    RegeocodeAddress(String formatAddress) {
        this.formatAddress = formatAddress;
    }

    public String getFormatAddress() {
        return formatAddress;
    }
}
