/*
 * Converts a whole count in metres or kilometres to metres; kilometres are multiplied by 1000, so
 * 3 km gives 3000, in int arithmetic.
 */
package nz.co.zenteto.util;

public class DistanceUtil {

    public enum DistanceUnit {
        METERS, KILOMETERS
    }

    public static final int meters(int mulitplyer, DistanceUnit unit)
    {
        int ret = mulitplyer;

        switch (unit)
        {
            case KILOMETERS:  ret *= 1000; break;

        }

        return ret;
    }

}
