// Stand-in for Google Play services' Api (no Play services on this host): a token naming an API
// to add to a GoogleApiClient.
package com.google.android.gms.common.api;

public final class Api {
}
