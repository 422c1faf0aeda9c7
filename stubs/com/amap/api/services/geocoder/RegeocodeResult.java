// Stand-in for the Gaode search SDK's RegeocodeResult: the answer to a RegeocodeQuery (not the real SDK).
package com.amap.api.services.geocoder;

public final class RegeocodeResult {
    private final RegeocodeAddress address;

    RegeocodeResult(RegeocodeAddress address) {
        this.address = address;
    }

    public RegeocodeAddress getRegeocodeAddress() {
        return address;
    }
}
