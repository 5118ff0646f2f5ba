/*
 * Builds account-service settings for one environment: a base URL, a three-letter country code, a
 * two-letter language code and a fixed expiry. The constructor takes the URL from baseUrlFor
 * unless a system property overrides it. It then resolves the country by falling back from the SIM
 * to the network to the device locale, turning two-letter codes into three-letter ones through
 * toIso3Country. Each lookup catches and prints its own exceptions, so a failure just moves on to
 * the next source. Values that fail the final length checks leave the empty defaults in place.
 */
package app.account;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.here.hadroid.HAService;

import java.util.Locale;

public class AccountConfig {
    public enum Environment {
        None,
        HERE,
        Test,
        Jaguar,
        LandRover,
    }

    public String label;
    public String baseUrl;
    public String country;
    public String language;
    public int expirySeconds;

    public AccountConfig(Context context, HAService.HAEnvironment environment) {
        // The setting "account.url" points every environment at that account server.
        this.baseUrl = System.getProperty("account.url", baseUrlFor(environment));
        this.country = "";
        this.language = "";
        this.expirySeconds = 60 * 60 * 24 * 30; // 30 days

        if (context == null) {
            country = "USA";
            language = "en";
        } else {

            // Calculate country and language
            String country = null;
            String language = null;
            try {
                TelephonyManager telephonyManager = ((TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE));
                if (telephonyManager != null) {
                    boolean simCardAbsent = telephonyManager.getSimState() == TelephonyManager.SIM_STATE_ABSENT;
                    if (!simCardAbsent) {
                        country = telephonyManager.getSimCountryIso();
                        // If the code has no three-letter form, getISO3Country throws; country
                        // then keeps the raw two-letter value, which blocks the later fallbacks
                        // and fails the final length check, so the field stays empty.
                        country = toIso3Country(country);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // If no SIM card, then use network country
            try {
                if (country == null || country.isEmpty()) {
                    TelephonyManager telephonyManager = ((TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE));
                    if (telephonyManager != null) {
                        country = telephonyManager.getNetworkCountryIso();
                        country = toIso3Country(country);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // If no network operator, then use locale setting, must be non-NULL
            try {
                if ((country == null || country.isEmpty()) && context.getResources().getConfiguration().locale != null)  {
                    // This fallback writes the field directly while the local stays null or empty,
                    // so the length check below leaves this value alone.
                    this.country = context.getResources().getConfiguration().locale.getISO3Country();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Get language
            try {
                if (context.getResources().getConfiguration().locale != null) {
                    language = context.getResources().getConfiguration().locale.getLanguage();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Update country or language if values are sane
            if (country != null && country.length() == 3) {
                this.country = country;
            }
            if (language != null && language.length() == 2) {
                this.language = language;
            }
        }
    }

    /**
     * Converts a two-letter code through Locale, e.g. "de" gives "DEU"; null and codes of any
     * other length come back unchanged, and an unknown two-letter code makes getISO3Country throw.
     */
    public final String toIso3Country(String country) {
        if (country != null && country.length() == 2)
            return new Locale("en", country).getISO3Country();
        else
            return country;
    }

    /**
     * Picks a URL by ordinal, so reordering the enum's constants changes which URL each one gets,
     * and any ordinal above 4 falls to the last return. CryptoHelper builds its key password from
     * the URL returned for ProductionEnvironment, so editing these strings changes that key.
     */
    public static String baseUrlFor(HAService.HAEnvironment environment) {
        // Environments in declaration order
        switch (environment.ordinal()) {
            case 0:
                return "http://10.0.2.2:9000/";
            case 1:
                return "https://qa.api.accounts.example/";
            case 2:
                return "https://stg.api.accounts.example/";
            case 3:
                return "https://api.accounts.example/";
            case 4:
                return "https://cc.api.accounts.example/";
        }

        return "https://qa.accounts.example/";
    }
}
