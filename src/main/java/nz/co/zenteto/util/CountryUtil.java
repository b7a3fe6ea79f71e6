package nz.co.zenteto.util;

import java.util.Locale;

public class CountryUtil {
    public static String AU = "AU";
    public static String NZ = "NZ";

    /**
     * Returns the Short Code of a country by Id
     *
     * @param countryId Id of the country
     * @return String
     */
    public static String getCountryById(int countryId) {
        String country;
        // 1 maps to NZ and 2 to AU. Any other id gives "NA", which getCountryIdByName turns into
        // 0.
        switch (countryId) {
            case 1:
                country = NZ;
                break;
            case 2:
                country = AU;
                break;
            default:
                //invalid
                country = "NA";
        }
        return country;
    }

    /**
     * Returns the Id of a country by its name
     *
     * @param country Name of the country
     * @return Int
     */
    public static int getCountryIdByName(String country) {
        // country must be non-null. Unknown names give 0.
        return country.equals(NZ) ? 1 : (country.equals(AU) ? 2 : 0);
    }

    /**
     * Retrieves the name of a country by its Short Code
     *
     * @param countryCode String 2-letter code for a country
     * @return String
     */
    public static String getCountryNameByCode(String countryCode) {
        Locale loc = new Locale("", countryCode);
        return loc.getDisplayCountry();
    }

}
