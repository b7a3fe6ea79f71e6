// Stand-in for Google Maps' OnMapReadyCallback (no Play services on this host): told the
// GoogleMap once a MapFragment's map is ready.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
