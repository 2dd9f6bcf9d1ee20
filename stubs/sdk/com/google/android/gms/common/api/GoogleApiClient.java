// Stand-in for Google Play services' API client: a handle GameHelper hands to Games calls; no
// Play services are reachable here, so it holds no connection.
package com.google.android.gms.common.api;

public final class GoogleApiClient {
}
