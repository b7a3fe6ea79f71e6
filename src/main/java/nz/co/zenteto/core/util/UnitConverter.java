package nz.co.zenteto.core.util;

/**
 * Converts distances to metres.
 */
public class UnitConverter {

    public enum DistanceUnit {
        /**
         * Metres per unit; e.g. 2.5 KILOMETERS gives 2500.
         */
        METERS(1f), KILOMETERS(1000f);

        private final float meters;

        DistanceUnit(float meters) {
            this.meters = meters;
        }
    }

    /**
     * @return the distance in metres, e.g. 10 KILOMETERS gives 10000
     */
    public static float toMeters(float distance, DistanceUnit unit) {
        return distance * unit.meters;
    }
}
