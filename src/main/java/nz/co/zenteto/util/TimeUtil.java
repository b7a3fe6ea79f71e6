package nz.co.zenteto.util;

public class TimeUtil {

    public static enum TimeUnit {
        DAYS, HOURS, MINUTES, SECONDS
    }

    /**
     * Converts time to milliseconds using the TimeUnit argument.
     * @param mulitplyer the time in a specific TimeUnit
     * @param unit of time
     * @return milliseconds (always)
     */
    public static final long milliseconds(long mulitplyer, TimeUnit unit) {
        // The cases fall through so each unit is scaled on down to milliseconds. For example 2
        // HOURS gives 2*60*60*1000 = 7,200,000. Very large inputs overflow silently.
        long ret = 1L*mulitplyer;
        // Each case falls through to the smaller units
        switch(unit) {
            case DAYS:
                ret = ret*24L;
            case HOURS:
                ret = ret*60L;
            case MINUTES:
                ret = ret*60L;
            case SECONDS:
                ret = ret*1000L;
                break;
        }
        return ret;
    }

	public static long getCurrentTimeInSeconds() {
		return System.currentTimeMillis() / 1000L;
	}

    public static long getCurrentTimeInSecondsUTC() {
        // currentTimeMillis is already based on UTC, so this returns the same value as
        // getCurrentTimeInSeconds.
        return System.currentTimeMillis() / 1000L;
    }
}
