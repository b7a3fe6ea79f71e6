/*
 * Classifies one stored phone number by its leading characters: country code and freephone prefix.
 */
package nz.co.zenteto.util;

public class PhoneNumberUtil {

    private String phoneNumber;

    public PhoneNumberUtil(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getCountry() {
        // Numbers under three characters throw here; other prefixes give an empty string.
        String prefix = phoneNumber.substring(0,3);
        return prefix.equals("+64") ? CountryUtil.NZ : prefix.equals("+61") ? CountryUtil.AU : "";
    }

    public boolean isFreePhone() {
        return phoneNumber.startsWith("+64 800") || phoneNumber.startsWith("+64 508") || phoneNumber.startsWith("+61 1 800");
    }
}
