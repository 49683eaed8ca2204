/*
 * Stand-in for AMap's GeocodeResult (AMap's search SDK is not served by a registry): the answer to
 * an address-to-point search, which the app never starts.
 */
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
