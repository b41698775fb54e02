/*
 * Stand-in for the AMap location SDK's LocationProviderProxy (com.amap.api.location): a location
 * source by provider name. The callers only keep these in a table by name; fixes come from
 * Android's LocationManager.
 */
package com.amap.api.location;

public class LocationProviderProxy {
}
