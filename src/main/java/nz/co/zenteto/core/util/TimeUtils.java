package nz.co.zenteto.core.util;

/**
 * Converts durations to milliseconds.
 */
public class TimeUtils {

    public enum TimeUnit {
        /**
         * Milliseconds per unit: a day is 86,400,000 and an hour 3,600,000. The L suffix keeps
         * these products in long.
         */
        DAYS(24L * 60 * 60 * 1000), HOURS(60L * 60 * 1000), MINUTES(60L * 1000), SECONDS(1000L);

        private final long millis;

        TimeUnit(long millis) {
            this.millis = millis;
        }
    }

    /**
     * @return the duration in milliseconds, e.g. 1.5 HOURS gives 5,400,000
     */
    public static long toMillis(float duration, TimeUnit unit) {
        // The product is a float of about 7 significant digits, and the cast truncates toward
        // zero, e.g. 0.0004 SECONDS gives 0.
        return (long) (duration * unit.millis);
    }
}
