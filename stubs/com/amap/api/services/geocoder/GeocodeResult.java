// Stand-in for the Gaode search SDK's GeocodeResult: forward geocoding is never answered here, so it is empty (not the real SDK).
package com.amap.api.services.geocoder;

public final class GeocodeResult {
}
