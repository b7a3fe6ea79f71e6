package nz.co.zenteto.util;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import nz.co.zenteto.GeoZoneApplication;

/**
 * Power state of the device.
 */
public class PowerUtil {

    /**
     * @return true while the device is plugged in to a charger
     */
    public static boolean isConnected() {
        // With a null receiver this returns the sticky battery broadcast at once and registers
        // nothing.
        Intent battery = GeoZoneApplication.getAppContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        // EXTRA_PLUGGED is 0 on battery; any charging source counts as connected.
        return battery != null && battery.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) != 0;
    }
}
