/*
 * Builds a one-line, comma-joined address string from an Address2 using a layout chosen by
 * country. getFormatter matches the address's country code against the CountryCode constants and
 * looks up a shared AddressFormat in a static map, falling back to DefaultFormat. formatAddress
 * asks that formatter for two parts and puts them in this order. The first comes from
 * formatCityLine and, despite its name, holds house number and street, plus district for a few
 * countries. The second comes from formatStreetLine and holds the locality: city, district, state,
 * state code and postal code. Optional fields go through formatWrapped so their separators appear
 * only when the field is non-empty, and stripTrailingSeparator tidies each part before joining.
 */
package address.format;

import android.text.TextUtils;

import app.sender.model.Address2;
import app.text.Helpers;

import com.google.common.base.Joiner;
import com.google.common.base.Strings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddressFormatter {
    /**
     * Keyed by CountryCode and filled once by the static initializer below. A code that is never
     * put here, as UNKNOWN is not, falls through to defaultFormatter in getFormatter. The
     * formatter classes have no fields, so one instance per country is safely shared by every
     * call.
     */
    public static final Map<CountryCode, AddressFormat> formattersByCountry;
    /**
     * Serves every address whose country code finds no map entry. Its layout is postal code then
     * city for the locality, and street with house for the other part, or the district when there
     * is no street.
     */
    public static final AddressFormat defaultFormatter = new DefaultFormat();

    static {
        // Runs once when the class loads, so every formatter exists before the first static call.
        // A new country needs both its own AddressFormat subclass and a put here. Without the put,
        // getFormatter quietly uses DefaultFormat for that country.
        formattersByCountry = new HashMap<>();
        formattersByCountry.put(CountryCode.ARE, new UaeFormat());
        formattersByCountry.put(CountryCode.AUS, new AustraliaFormat());
        formattersByCountry.put(CountryCode.BHS, new BahamasFormat());
        formattersByCountry.put(CountryCode.BHR, new BahrainFormat());
        formattersByCountry.put(CountryCode.BRA, new BrazilFormat());
        formattersByCountry.put(CountryCode.BRN, new BruneiFormat());
        formattersByCountry.put(CountryCode.BWA, new BotswanaFormat());
        formattersByCountry.put(CountryCode.CAN, new CanadaFormat());
        formattersByCountry.put(CountryCode.CHN, new ChinaFormat());
        formattersByCountry.put(CountryCode.CHL, new ChileFormat());
        formattersByCountry.put(CountryCode.CYM, new CaymanIslandsFormat());
        formattersByCountry.put(CountryCode.EGY, new EgyptFormat());
        formattersByCountry.put(CountryCode.FRA, new FranceFormat());
        formattersByCountry.put(CountryCode.GBR, new UnitedKingdomFormat());
        formattersByCountry.put(CountryCode.GIB, new GibraltarFormat());
        formattersByCountry.put(CountryCode.GLP, new GuadeloupeFormat());
        formattersByCountry.put(CountryCode.GUF, new FrenchGuianaFormat());
        formattersByCountry.put(CountryCode.HKG, new HongKongFormat());
        formattersByCountry.put(CountryCode.IND, new IndiaFormat());
        formattersByCountry.put(CountryCode.IDN, new IndonesiaFormat());
        formattersByCountry.put(CountryCode.IRL, new IrelandFormat());
        formattersByCountry.put(CountryCode.ITA, new ItalyFormat());
        formattersByCountry.put(CountryCode.JEY, new JerseyFormat());
        formattersByCountry.put(CountryCode.JOR, new JordanFormat());
        formattersByCountry.put(CountryCode.KWT, new KuwaitFormat());
        formattersByCountry.put(CountryCode.LVA, new LatviaFormat());
        formattersByCountry.put(CountryCode.LBN, new LebanonFormat());
        formattersByCountry.put(CountryCode.LUX, new LuxembourgFormat());
        formattersByCountry.put(CountryCode.MLT, new MaltaFormat());
        formattersByCountry.put(CountryCode.MCO, new MonacoFormat());
        formattersByCountry.put(CountryCode.MEX, new MexicoFormat());
        formattersByCountry.put(CountryCode.MTQ, new MartiniqueFormat());
        formattersByCountry.put(CountryCode.MYS, new MalaysiaFormat());
        formattersByCountry.put(CountryCode.NZL, new NewZealandFormat());
        formattersByCountry.put(CountryCode.OMN, new OmanFormat());
        formattersByCountry.put(CountryCode.PRI, new PuertoRicoFormat());
        formattersByCountry.put(CountryCode.QAT, new QatarFormat());
        formattersByCountry.put(CountryCode.REU, new ReunionFormat());
        formattersByCountry.put(CountryCode.RUS, new RussiaFormat());
        formattersByCountry.put(CountryCode.SAU, new SaudiArabiaFormat());
        formattersByCountry.put(CountryCode.SGP, new SingaporeFormat());
        formattersByCountry.put(CountryCode.SMR, new SanMarinoFormat());
        formattersByCountry.put(CountryCode.TWN, new TaiwanFormat());
        formattersByCountry.put(CountryCode.THA, new ThailandFormat());
        formattersByCountry.put(CountryCode.TUR, new TurkeyFormat());
        formattersByCountry.put(CountryCode.UKR, new UkraineFormat());
        formattersByCountry.put(CountryCode.USA, new UsaFormat());
        formattersByCountry.put(CountryCode.VIR, new VirginIslandsFormat());
        formattersByCountry.put(CountryCode.VAT, new VaticanFormat());
        formattersByCountry.put(CountryCode.VEN, new VenezuelaFormat());
        formattersByCountry.put(CountryCode.ZAF, new SouthAfricaFormat());
    }

    /**
     * Turns null and "" into "", so a field can be concatenated without the literal text "null"
     * appearing. Any other value, including one made only of spaces, is returned unchanged.
     */
    public static String emptyIfNull(String value) {
        if (Strings.isNullOrEmpty(value)) {
            return "";
        }

        return value;
    }

    /**
     * Formats an address into a string.
     */
    public static String formatAddress(Address2 address) {
        // A null address yields "" instead of an exception. getFormatter and the formatters read
        // address fields directly, so this guard must stay before them.
        if (address == null) {
            return "";
        }

        AddressFormat formatter = getFormatter(address);
        List<String> arrangedLines = new ArrayList<>();
        // cityLine here carries house and street, and streetLine carries the locality. The order
        // in which they are added below puts house-and-street first in the output.
        String cityLine = formatter.formatCityLine(address);
        String streetLine = formatter.formatStreetLine(address);

        // Either part can be null or empty; for example, DefaultFormat returns a null or empty
        // district when there is no street. Skipping such a part keeps the joiner from producing a
        // leading or doubled ", ".
        if (!Strings.isNullOrEmpty(cityLine)) {
            arrangedLines.add(stripTrailingSeparator(cityLine));
        }
        if (!Strings.isNullOrEmpty(streetLine)) {
            arrangedLines.add(stripTrailingSeparator(streetLine));
        }

        // Example with ItalyFormat, street "Via Roma", house "5", postal code "00184" and city
        // "Roma". The parts "Via Roma, 5" and "00184 Roma" join to "Via Roma, 5, 00184 Roma". When
        // both parts are skipped the result is "".
        return Joiner.on(", ").join(arrangedLines);
    }

    /**
     * Returns "" for a null or empty value, so the prefix and suffix are dropped along with the
     * missing field. Only a non-empty value is passed to Helpers.concat3, with the prefix first
     * and the suffix last. Every formatter below relies on this to make its separators
     * conditional; formatWrapped(", ", postalCode, "") adds ", " only when a postal code exists.
     */
    public static String formatWrapped(String prefix, String value, String suffix) {
        if (Strings.isNullOrEmpty(value)) {
            return "";
        }

        return Helpers.concat3(prefix, value, suffix);
    }

    /**
     * The address must be non-null, since countryCode is read without a check. A null or unmatched
     * country code leaves UNKNOWN in place. Both an unmatched code and a matched code with no map
     * entry end in defaultFormatter, so the shown code never returns null.
     */
    public static AddressFormatter.AddressFormat getFormatter(Address2 address) {
        AddressFormat result;
        CountryCode code = CountryCode.UNKNOWN;
        if (address.countryCode != null) {
            // Scans every constant on each call and compares its toString() with exact,
            // case-sensitive equality. For example, "usa" would not match a constant whose text is
            // "USA". The break keeps the first match.
            for (CountryCode candidate : CountryCode.values()) {
                if (candidate.toString().equals(address.countryCode)) {
                    code = candidate;
                    break;
                }
            }
        }
        result = formattersByCountry.get(code);
        if (result == null) {
            result = defaultFormatter;
        }
        return result;
    }

    /**
     * Returns the locality part alone and needs a non-null address. The empty-prefix, empty-suffix
     * wrap turns a null or empty part into "". Unlike formatAddress, it neither strips a trailing
     * ", " nor trims spaces.
     */
    public static String formatStreetLineOf(Address2 address) {
        return formatWrapped("", getFormatter(address).formatStreetLine(address), "");
    }

    /**
     * Returns the house-and-street part exactly as the formatter built it, with no null mapping
     * and no trimming. With DefaultFormat this can be null when street and district are both
     * missing.
     */
    public static String formatCityLineOf(Address2 address) {
        return getFormatter(address).formatCityLine(address);
    }

    /**
     * Removes at most one trailing ", ", then trims spaces at both ends. Ireland with district
     * "Ballsbridge", city "Dublin" and state "" gives "Ballsbridge, Dublin, ", which becomes
     * "Ballsbridge, Dublin". The line must be non-null, which formatAddress ensures by checking
     * emptiness first.
     */
    public static String stripTrailingSeparator(String line) {
        if (line.endsWith(", ")) {
            line = line.substring(0, line.length() - 2);
        }

        return line.trim();
    }

    /**
     * Contract for one country's layout. formatStreetLine returns the locality and formatCityLine
     * returns house and street. Either may return an empty string; DefaultFormat's formatCityLine
     * may also return null. The subclasses read only the given address and keep no state.
     */
    public abstract static class AddressFormat {
        public abstract String formatStreetLine(Address2 address);

        public abstract String formatCityLine(Address2 address);
    }

    /**
     * Locality is the district, or the city when the district is empty, followed by state code and
     * postal code. District "", city "Sydney", state code "NSW" and postal code "2000" give
     * "Sydney NSW 2000".
     */
    public static class AustraliaFormat extends AddressFormat {
        @Override
        public String formatStreetLine(Address2 address) {
            return
                    formatWrapped("", Strings.isNullOrEmpty(address.district) ? address.city : address.district, " ") +
                            address.stateCode +
                            formatWrapped(" ", address.postalCode, "");
        }

        /**
         * The separator after the house is chosen by whether a street exists, so a house with no
         * street gets no dangling space. The street is then passed with the builder to
         * Helpers.appendEncoded, whose result is returned. Most classes below repeat this
         * house-first pattern with either " " or ", " as the separator.
         */
        @Override
        public String formatCityLine(Address2 address) {
            StringBuilder builder = new StringBuilder().append(
                    formatWrapped("", address.house, Strings.isNullOrEmpty(address.street) ? "" : " "));
            return Helpers.appendEncoded(address.street, builder);
        }
    }

    /**
     * Locality is the district, a space, then the city. Postal code and state are not used. With
     * no district, only the city remains.
     */
    public static class UaeFormat extends AddressFormat {
        @Override
        public String formatStreetLine(Address2 address) {
            return
                    formatWrapped("", address.district, " ") +
                            address.city;
        }

        @Override
        public String formatCityLine(Address2 address) {
            StringBuilder builder = new StringBuilder().append(
                    formatWrapped("", address.house, Strings.isNullOrEmpty(address.street) ? "" : " "));
            return Helpers.appendEncoded(address.street, builder);
        }
    }

    /**
     * City, then ", " and state code, then a space and postal code, as in "Toronto, ON M5V 3L9".
     * UsaFormat and VirginIslandsFormat produce the same layout.
     */
    public static class CanadaFormat extends AddressFormat {
        @Override
        public String formatStreetLine(Address2 address) {
            return
                    address.city +
                            formatWrapped(", ", address.stateCode, "") +
                            formatWrapped(" ", address.postalCode, "");
        }

        @Override
        public String formatCityLine(Address2 address) {
            StringBuilder builder = new StringBuilder().append(
                    formatWrapped("", address.house, Strings.isNullOrEmpty(address.street) ? "" : " "));
            return Helpers.appendEncoded(address.street, builder);
        }
    }

    /**
     * Same layout as CanadaFormat. With no state code, the postal code follows the city after a
     * single space, as in "Springfield 62701".
     */
    public static class UsaFormat extends AddressFormat {
        @Override
        public String formatStreetLine(Address2 address) {
            return
                    address.city +
                            formatWrapped(", ", address.stateCode, "") +
                            formatWrapped(" ", address.postalCode, "");
        }

        @Override
        public String formatCityLine(Address2 address) {
            StringBuilder builder = new StringBuilder().append(
                    formatWrapped("", address.house, Strings.isNullOrEmpty(address.street) ? "" : " "));
            return Helpers.appendEncoded(address.street, builder);
        }
    }

    /**
     * District and city are separated by ", ", then ", " and the postal code follow. District
     * "Camden", city "London" and postal code "NW1 8AB" give "Camden, London, NW1 8AB".
     */
    public static class UnitedKingdomFormat extends AddressFormat {
        @Override
        public String formatStreetLine(Address2 address) {
            return
                    formatWrapped("", address.district, ", ") +
                            address.city +
                            formatWrapped(", ", address.postalCode, "");
        }

        @Override
        public String formatCityLine(Address2 address) {
            StringBuilder builder = new StringBuilder().append(
                    formatWrapped("", address.house, Strings.isNullOrEmpty(address.street) ? "" : " "));
            return Helpers.appendEncoded(address.street, builder);
        }
    }

    /**
     * Locality is the city alone; district, state and postal code are ignored.
     */
    public static class GibraltarFormat extends AddressFormat {
        @Override
        public String formatStreetLine(Address2 address) {
            return
                    address.city;
        }

        @Override
        public String formatCityLine(Address2 address) {
            StringBuilder builder = new StringBuilder().append(
                    formatWrapped("", address.house, Strings.isNullOrEmpty(address.street) ? "" : " "));
            return Helpers.appendEncoded(address.street, builder);
        }
    }

    /**
     * Postal code comes before the city. When a street is present, the house is followed by ", "
     * rather than a space, as in "12, Rue Schoelcher".
     */
    public static class GuadeloupeFormat extends AddressFormat {
        @Override
        public String formatStreetLine(Address2 address) {
            return
                    formatWrapped("", address.postalCode, " ") +
                            address.city;
        }

        @Override
        public String formatCityLine(Address2 address) {
            StringBuilder builder = new StringBuilder().append(
                    formatWrapped("", address.house, Strings.isNullOrEmpty(address.street) ? "" : ", "));
            return Helpers.appendEncoded(address.street, builder);
        }
    }

    /**
     * Same locality and house-street layout as GuadeloupeFormat: postal code before city, and ", "
     * after the house.
     */
    public static class FrenchGuianaFormat extends AddressFormat {
        @Override
        public String formatStreetLine(Address2 address) {
            return
                    formatWrapped("", address.postalCode, " ") +
                            address.city;
        }

        @Override
        public String formatCityLine(Address2 address) {
            StringBuilder builder = new StringBuilder().append(
                    formatWrapped("", address.house, Strings.isNullOrEmpty(address.street) ? "" : ", "));
            return Helpers.appendEncoded(address.street, builder);
        }
    }

    /**
     * Locality is only the district; city, state and postal code are not used.
     */
    public static class HongKongFormat extends AddressFormat {
        @Override
        public String formatStreetLine(Address2 address) {
            return
                    address.district;
        }

        /**
         * Street comes first and the house after it. The space before the house is added only when
         * there is a street, so a house alone has no leading space. emptyIfNull keeps a missing
         * street from appearing as "null". ChinaFormat, ChileFormat, JordanFormat, MexicoFormat
         * and VenezuelaFormat reuse this street-first pattern.
         */
        @Override
        public String formatCityLine(Address2 address) {
            return
                    emptyIfNull(address.street) +
                            formatWrapped(Strings.isNullOrEmpty(address.street) ? "" : " ", address.house, "");
        }
    }

    /**
     * Postal code and state code are first combined into one string with a space between them,
     * then attached after the city with another space. City "Mumbai", postal code "400001" and
     * state code "MH" give "Mumbai 400001 MH". With no postal code, the inner wrap leaves just the
     * state code.
     */
    public static class IndiaFormat extends AddressFormat {
        @Override
        public String formatStreetLine(Address2 address) {
            return
                    address.city +
                            formatWrapped(" ", formatWrapped("", address.postalCode, " ") + address.stateCode, "");
        }

        @Override
        public String formatCityLine(Address2 address) {
            StringBuilder builder = new StringBuilder().append(
                    formatWrapped("", address.house, Strings.isNullOrEmpty(address.street) ? "" : ", "));
            return Helpers.appendEncoded(address.street, builder);
        }
    }

    /**
     * City, then ", " and the postal code. The house is followed by ", " before the street, as in
     * "15, Jalan Sudirman".
     */
    public static class IndonesiaFormat extends AddressFormat {
        @Override
        public String formatStreetLine(Address2 address) {
            return
                    address.city +
                            formatWrapped(", ", address.postalCode, "");
        }

        @Override
        public String formatCityLine(Address2 address) {
            StringBuilder builder = new StringBuilder().append(
                    formatWrapped("", address.house, Strings.isNullOrEmpty(address.street) ? "" : ", "));
            return Helpers.appendEncoded(address.street, builder);
        }
    }

    /**
     * District and city each carry a trailing ", " and the state comes last. When the state is
     * empty the line ends in ", ", which formatAddress strips.
     */
    public static class IrelandFormat extends AddressFormat {
        @Override
        public String formatStreetLine(Address2 address) {
            return
                    formatWrapped("", address.district, ", ") +
                            formatWrapped("", address.city, ", ") +
                            address.state;
        }

        @Override
        public String formatCityLine(Address2 address) {
            StringBuilder builder = new StringBuilder().append(
                    formatWrapped("", address.house, Strings.isNullOrEmpty(address.street) ? "" : " "));
            return Helpers.appendEncoded(address.street, builder);
        }
    }

    /**
     * Postal code, then state, then a space and the city, as in "100000 Beijing Dongcheng". The
     * street comes before the house.
     */
    public static class ChinaFormat extends AddressFormat {
        @Override
        public String formatStreetLine(Address2 address) {
            return
                    formatWrapped("", address.postalCode, " ") +
                            address.state +
                            formatWrapped(" ", address.city, "");
        }

        @Override
        public String formatCityLine(Address2 address) {
            return
                    emptyIfNull(address.street) +
                            formatWrapped(Strings.isNullOrEmpty(address.street) ? "" : " ", address.house, "");
        }
    }

    /**
     * Postal code, then district followed by ", ", then the city, then ", " and the state. Postal
     * code "8320000", district "Providencia", city "Santiago" and state "RM" give "8320000
     * Providencia, Santiago, RM".
     */
    public static class ChileFormat extends AddressFormat {
        @Override
        public String formatStreetLine(Address2 address) {
            return
                    formatWrapped("", address.postalCode, " ") +
                            formatWrapped("", address.district, ", ") +
                            address.city +
                            formatWrapped(", ", address.state, "");
        }

        @Override
        public String formatCityLine(Address2 address) {
            return
                    emptyIfNull(address.street) +
                            formatWrapped(Strings.isNullOrEmpty(address.street) ? "" : " ", address.house, "");
        }
    }

    /**
     * District and city are joined by a space, and the state is attached to the city with a hyphen
     * before the postal code. District "Centro", city "Rio de Janeiro", state "RJ" and postal code
     * "20000-000" give "Centro Rio de Janeiro-RJ 20000-000".
     */
    public static class BrazilFormat extends AddressFormat {
        @Override
        public String formatStreetLine(Address2 address) {
            return
                    formatWrapped("", address.district, " ") +
                            address.city +
                            formatWrapped("-", address.state, "") +
                            formatWrapped(" ", address.postalCode, "");
        }

        /**
         * Street first, then ", " and the house only when a street exists, as in "Rua Direita,
         * 100". With no street, the house stands alone.
         */
        @Override
        public String formatCityLine(Address2 address) {
            return
                    emptyIfNull(address.street) +
                            formatWrapped(Strings.isNullOrEmpty(address.street) ? "" : ", ", address.house, "");
        }
    }

    /**
     * Postal code, then the district, or the city when the district is empty. Because that choice
     * is wrapped, an empty district and a null or empty city together contribute nothing.
     */
    public static class BotswanaFormat extends AddressFormat {
        @Override
        public String formatStreetLine(Address2 address) {
            return
                    formatWrapped("", address.postalCode, " ") +
                            formatWrapped("", Strings.isNullOrEmpty(address.district) ? address.city : address.district, "");
        }

        @Override
        public String formatCityLine(Address2 address) {
            StringBuilder builder = new StringBuilder().append(
                    formatWrapped("", address.house, Strings.isNullOrEmpty(address.street) ? "" : " "));
            return Helpers.appendEncoded(address.street, builder);
        }
    }

    /**
     * District, city and postal code are separated by single spaces. A missing district or postal
     * code also drops its space.
     */
    public static class BruneiFormat extends AddressFormat {
        @Override
        public String formatStreetLine(Address2 address) {
            return
                    formatWrapped("", address.district, " ") +
                            address.city +
                            formatWrapped(" ", address.postalCode, "");
        }

        @Override
        public String formatCityLine(Address2 address) {
            StringBuilder builder = new StringBuilder().append(
                    formatWrapped("", address.house, Strings.isNullOrEmpty(address.street) ? "" : " "));
            return Helpers.appendEncoded(address.street, builder);
        }
    }

    /**
     * District, a space, then the city; there is no postal code or state.
     */
    public static class BahamasFormat extends AddressFormat {
        @Override
        public String formatStreetLine(Address2 address) {
            return
                    formatWrapped("", address.district, " ") +
                            address.city;
        }

        @Override
        public String formatCityLine(Address2 address) {
            StringBuilder builder = new StringBuilder().append(
                    formatWrapped("", address.house, Strings.isNullOrEmpty(address.street) ? "" : " "));
            return Helpers.appendEncoded(address.street, builder);
        }
    }

    /**
     * Like BahamasFormat, but the city also goes through formatWrapped, so a null or empty city
     * contributes nothing instead of text.
     */
    public static class QatarFormat extends AddressFormat {
        @Override
        public String formatStreetLine(Address2 address) {
            return
                    formatWrapped("", address.district, " ") +
                            formatWrapped("", address.city, "");
        }

        @Override
        public String formatCityLine(Address2 address) {
            StringBuilder builder = new StringBuilder().append(
                    formatWrapped("", address.house, Strings.isNullOrEmpty(address.street) ? "" : " "));
            return Helpers.appendEncoded(address.street, builder);
        }
    }

    /**
     * District, postal code and city, each earlier field followed by ", ". District "Salmiya",
     * postal code "20001" and city "Hawalli" give "Salmiya, 20001, Hawalli".
     */
    public static class KuwaitFormat extends AddressFormat {
        @Override
        public String formatStreetLine(Address2 address) {
            return
                    formatWrapped("", address.district, ", ") +
                            formatWrapped("", address.postalCode, ", ") +
                            address.city;
        }

        @Override
        public String formatCityLine(Address2 address) {
            StringBuilder builder = new StringBuilder().append(
                    formatWrapped("", address.house, Strings.isNullOrEmpty(address.street) ? "" : " "));
            return Helpers.appendEncoded(address.street, builder);
        }
    }

    /**
     * City, then a space and the postal code when one is present.
     */
    public static class SaudiArabiaFormat extends AddressFormat {
        @Override
        public String formatStreetLine(Address2 address) {
            return
                    address.city +
                            formatWrapped(" ", address.postalCode, "");
        }

        /**
         * The house is always followed by a space, then comes the street, then the district. The
         * district gets its leading space only when a street exists, because a house already ends
         * in one. House "12", street "" and district "Olaya" give "12 Olaya". A house alone leaves
         * "12 ", which formatAddress trims.
         */
        @Override
        public String formatCityLine(Address2 address) {
            return
                    formatWrapped("", address.house, " ") +
                            emptyIfNull(address.street) +
                            formatWrapped(Strings.isNullOrEmpty(address.street) ? "" : " ", address.district, "");
        }
    }

    /**
     * City, then a space and the postal code. The street comes first, with ", " before the house.
     */
    public static class UkraineFormat extends AddressFormat {
        @Override
        public String formatStreetLine(Address2 address) {
            return
                    address.city +
                            formatWrapped(" ", address.postalCode, "");
        }

        /**
         * Street first, then ", " and the house only when there is a street. Street "Khreshchatyk"
         * and house "22" give "Khreshchatyk, 22".
         */
        @Override
        public String formatCityLine(Address2 address) {
            return
                    emptyIfNull(address.street) +
                            formatWrapped(Strings.isNullOrEmpty(address.street) ? "" : ", ", address.house, "");
        }
    }

    /**
     * Postal code and state are first combined with ", ", then appended after the city with
     * another ", ". City "Caracas", postal code "1010" and state "Distrito Capital" give "Caracas,
     * 1010, Distrito Capital".
     */
    public static class VenezuelaFormat extends AddressFormat {
        @Override
        public String formatStreetLine(Address2 address) {
            return
                    address.city +
                            formatWrapped(
                                    ", ",
                                    formatWrapped("", address.postalCode, ", ") + address.state,
                                    ""
                            );
        }

        @Override
        public String formatCityLine(Address2 address) {
            return
                    emptyIfNull(address.street) +
                            formatWrapped(Strings.isNullOrEmpty(address.street) ? "" : " ", address.house, "");
        }
    }

    /**
     * Postal code and a space, then the district followed by ", ", then the city. Postal code
     * "34122", district "Fatih" and city "Istanbul" give "34122 Fatih, Istanbul".
     */
    public static class TurkeyFormat extends AddressFormat {
        @Override
        public String formatStreetLine(Address2 address) {
            return
                    formatWrapped("", address.postalCode, " ") +
                            formatWrapped("", address.district, ", ") +
                            address.city;
        }

        /**
         * Street first, with ", " before the house only when a street exists. TurkeyFormat,
         * RussiaFormat, SanMarinoFormat, ItalyFormat, VaticanFormat and UkraineFormat share this
         * street-first, comma-separated form.
         */
        @Override
        public String formatCityLine(Address2 address) {
            return
                    emptyIfNull(address.street) +
                            formatWrapped(Strings.isNullOrEmpty(address.street) ? "" : ", ", address.house, "");
        }
    }

    /**
     * City, then a space and the postal code, as in "Singapore 018956".
     */
    public static class SingaporeFormat extends AddressFormat {
        @Override
        public String formatStreetLine(Address2 address) {
            return
                    address.city +
                            formatWrapped(" ", address.postalCode, "");
        }

        @Override
        public String formatCityLine(Address2 address) {
            StringBuilder builder = new StringBuilder().append(
                    formatWrapped("", address.house, Strings.isNullOrEmpty(address.street) ? "" : " "));
            return Helpers.appendEncoded(address.street, builder);
        }
    }

    /**
     * Postal code before the city, as in "47890 San Marino". The street comes first, then ", " and
     * the house.
     */
    public static class SanMarinoFormat extends AddressFormat {
        @Override
        public String formatStreetLine(Address2 address) {
            return
                    formatWrapped("", address.postalCode, " ") +
                            address.city;
        }

        @Override
        public String formatCityLine(Address2 address) {
            return
                    emptyIfNull(address.street) +
                            formatWrapped(Strings.isNullOrEmpty(address.street) ? "" : ", ", address.house, "");
        }
    }

    /**
     * Postal code and a space, then the city. Postal code "101000" and city "Moscow" give "101000
     * Moscow".
     */
    public static class RussiaFormat extends AddressFormat {
        @Override
        public String formatStreetLine(Address2 address) {
            return
                    formatWrapped("", address.postalCode, " ") +
                            address.city;
        }

        @Override
        public String formatCityLine(Address2 address) {
            return
                    emptyIfNull(address.street) +
                            formatWrapped(Strings.isNullOrEmpty(address.street) ? "" : ", ", address.house, "");
        }
    }

    /**
     * District, city and postal code are separated by spaces. The street comes first with a space
     * before the house, as in "Rainbow St 15".
     */
    public static class JordanFormat extends AddressFormat {
        @Override
        public String formatStreetLine(Address2 address) {
            return
                    formatWrapped("", address.district, " ") +
                            address.city +
                            formatWrapped(" ", address.postalCode, "");
        }

        @Override
        public String formatCityLine(Address2 address) {
            return
                    emptyIfNull(address.street) +
                            formatWrapped(Strings.isNullOrEmpty(address.street) ? "" : " ", address.house, "");
        }
    }

    /**
     * Postal code before the city. The house is followed by ", " when there is a street, as in "4,
     * Rue du Fort".
     */
    public static class LuxembourgFormat extends AddressFormat {
        @Override
        public String formatStreetLine(Address2 address) {
            return
                    formatWrapped("", address.postalCode, " ") +
                            address.city;
        }

        @Override
        public String formatCityLine(Address2 address) {
            StringBuilder builder = new StringBuilder().append(
                    formatWrapped("", address.house, Strings.isNullOrEmpty(address.street) ? "" : ", "));
            return Helpers.appendEncoded(address.street, builder);
        }
    }

    /**
     * Locality follows the same district, city, postal-code order as JordanFormat. The house,
     * however, comes before the street here.
     */
    public static class LebanonFormat extends AddressFormat {
        @Override
        public String formatStreetLine(Address2 address) {
            return
                    formatWrapped("", address.district, " ") +
                            address.city +
                            formatWrapped(" ", address.postalCode, "");
        }

        @Override
        public String formatCityLine(Address2 address) {
            StringBuilder builder = new StringBuilder().append(
                    formatWrapped("", address.house, Strings.isNullOrEmpty(address.street) ? "" : " "));
            return Helpers.appendEncoded(address.street, builder);
        }
    }

    /**
     * Postal code, a space, then the city. The house is followed by ", " when a street exists, as
     * in "98000 Monaco" and "7, Avenue de Grande Bretagne".
     */
    public static class MonacoFormat extends AddressFormat {
        @Override
        public String formatStreetLine(Address2 address) {
            return
                    formatWrapped("", address.postalCode, " ") +
                            address.city;
        }

        @Override
        public String formatCityLine(Address2 address) {
            StringBuilder builder = new StringBuilder().append(
                    formatWrapped("", address.house, Strings.isNullOrEmpty(address.street) ? "" : ", "));
            return Helpers.appendEncoded(address.street, builder);
        }
    }

    /**
     * District, city, state code and postal code are joined by ", ". City "San Juan", state code
     * "PR" and postal code "00901" with no district give "San Juan, PR, 00901".
     */
    public static class PuertoRicoFormat extends AddressFormat {
        @Override
        public String formatStreetLine(Address2 address) {
            return
                    formatWrapped("", address.district, ", ") +
                            address.city +
                            formatWrapped(", ", address.stateCode, "") +
                            formatWrapped(", ", address.postalCode, "");
        }

        @Override
        public String formatCityLine(Address2 address) {
            StringBuilder builder = new StringBuilder().append(
                    formatWrapped("", address.house, Strings.isNullOrEmpty(address.street) ? "" : " "));
            return Helpers.appendEncoded(address.street, builder);
        }
    }

    /**
     * Postal code and a space, then the city, then ", " and the state. Postal code "50450", city
     * "Kuala Lumpur" and state "WP" give "50450 Kuala Lumpur, WP".
     */
    public static class MalaysiaFormat extends AddressFormat {
        @Override
        public String formatStreetLine(Address2 address) {
            return
                    formatWrapped("", address.postalCode, " ") +
                            address.city +
                            formatWrapped(", ", address.state, "");
        }

        @Override
        public String formatCityLine(Address2 address) {
            StringBuilder builder = new StringBuilder().append(
                    formatWrapped("", address.house, Strings.isNullOrEmpty(address.street) ? "" : " "));
            return Helpers.appendEncoded(address.street, builder);
        }
    }

    /**
     * District with ", ", then postal code with a space, then city, then ", " and state. District
     * "Centro", postal code "06000", city "Ciudad de Mexico" and state "CDMX" give "Centro, 06000
     * Ciudad de Mexico, CDMX".
     */
    public static class MexicoFormat extends AddressFormat {
        @Override
        public String formatStreetLine(Address2 address) {
            return
                    formatWrapped("", address.district, ", ") +
                            formatWrapped("", address.postalCode, " ") +
                            address.city +
                            formatWrapped(", ", address.state, "");
        }

        @Override
        public String formatCityLine(Address2 address) {
            return
                    emptyIfNull(address.street) +
                            formatWrapped(Strings.isNullOrEmpty(address.street) ? "" : " ", address.house, "");
        }
    }

    /**
     * Unlike the other postal-code-first layouts, the postal code is followed by ", " rather than
     * a space, as in "97200, Fort-de-France".
     */
    public static class MartiniqueFormat extends AddressFormat {
        @Override
        public String formatStreetLine(Address2 address) {
            return
                    formatWrapped("", address.postalCode, ", ") +
                            address.city;
        }

        @Override
        public String formatCityLine(Address2 address) {
            StringBuilder builder = new StringBuilder().append(
                    formatWrapped("", address.house, Strings.isNullOrEmpty(address.street) ? "" : ", "));
            return Helpers.appendEncoded(address.street, builder);
        }
    }

    /**
     * Postal code, a space, then the city. The street comes first, then ", " and the house.
     */
    public static class ItalyFormat extends AddressFormat {
        @Override
        public String formatStreetLine(Address2 address) {
            return
                    formatWrapped("", address.postalCode, " ") +
                            address.city;
        }

        @Override
        public String formatCityLine(Address2 address) {
            return
                    emptyIfNull(address.street) +
                            formatWrapped(Strings.isNullOrEmpty(address.street) ? "" : ", ", address.house, "");
        }
    }

    /**
     * City, then ", " and the postal code. House "3" and street "Queen St" place the house first
     * with a space between them.
     */
    public static class JerseyFormat extends AddressFormat {
        @Override
        public String formatStreetLine(Address2 address) {
            return
                    address.city +
                            formatWrapped(", ", address.postalCode, "");
        }

        @Override
        public String formatCityLine(Address2 address) {
            StringBuilder builder = new StringBuilder().append(
                    formatWrapped("", address.house, Strings.isNullOrEmpty(address.street) ? "" : " "));
            return Helpers.appendEncoded(address.street, builder);
        }
    }

    /**
     * City, then ", " and the postal code, as in "Riga, LV-1050".
     */
    public static class LatviaFormat extends AddressFormat {
        @Override
        public String formatStreetLine(Address2 address) {
            return
                    address.city +
                            formatWrapped(", ", address.postalCode, "");
        }

        /**
         * The house is always followed by a space when present, so the part ends in " " whenever
         * there is a house. formatAddress trims that space away, but formatCityLineOf returns it
         * unchanged.
         */
        @Override
        public String formatCityLine(Address2 address) {
            return
                    emptyIfNull(address.street) +
                            formatWrapped(Strings.isNullOrEmpty(address.street) ? "" : " ", address.house, " ");
        }
    }

    /**
     * City, then a space and the postal code, as in "Valletta VLT 1117".
     */
    public static class MaltaFormat extends AddressFormat {
        @Override
        public String formatStreetLine(Address2 address) {
            return
                    address.city +
                            formatWrapped(" ", address.postalCode, "");
        }

        @Override
        public String formatCityLine(Address2 address) {
            StringBuilder builder = new StringBuilder().append(
                    formatWrapped("", address.house, Strings.isNullOrEmpty(address.street) ? "" : " "));
            return Helpers.appendEncoded(address.street, builder);
        }
    }

    /**
     * Postal code before the city. The street comes first, then ", " and the house.
     */
    public static class VaticanFormat extends AddressFormat {
        @Override
        public String formatStreetLine(Address2 address) {
            return
                    formatWrapped("", address.postalCode, " ") +
                            address.city;
        }

        @Override
        public String formatCityLine(Address2 address) {
            return
                    emptyIfNull(address.street) +
                            formatWrapped(Strings.isNullOrEmpty(address.street) ? "" : ", ", address.house, "");
        }
    }

    /**
     * District, city and postal code are separated by spaces. District "Ponsonby", city "Auckland"
     * and postal code "1011" give "Ponsonby Auckland 1011".
     */
    public static class NewZealandFormat extends AddressFormat {
        @Override
        public String formatStreetLine(Address2 address) {
            return
                    formatWrapped("", address.district, " ") +
                            address.city +
                            formatWrapped(" ", address.postalCode, "");
        }

        @Override
        public String formatCityLine(Address2 address) {
            StringBuilder builder = new StringBuilder().append(
                    formatWrapped("", address.house, Strings.isNullOrEmpty(address.street) ? "" : " "));
            return Helpers.appendEncoded(address.street, builder);
        }
    }

    /**
     * District followed by ", ", then the city. The house is followed by ", " when there is a
     * street.
     */
    public static class SouthAfricaFormat extends AddressFormat {
        @Override
        public String formatStreetLine(Address2 address) {
            return
                    formatWrapped("", address.district, ", ") +
                            address.city;
        }

        @Override
        public String formatCityLine(Address2 address) {
            StringBuilder builder = new StringBuilder().append(
                    formatWrapped("", address.house, Strings.isNullOrEmpty(address.street) ? "" : ", "));
            return Helpers.appendEncoded(address.street, builder);
        }
    }

    /**
     * District, postal code and city, each earlier field followed by ", ". The city is wrapped
     * too, so a null city adds nothing. If only the district is present, the part ends in ", ",
     * which formatAddress strips.
     */
    public static class OmanFormat extends AddressFormat {
        @Override
        public String formatStreetLine(Address2 address) {
            return
                    formatWrapped("", address.district, ", ") +
                            formatWrapped("", address.postalCode, ", ") +
                            formatWrapped("", address.city, "");
        }

        @Override
        public String formatCityLine(Address2 address) {
            StringBuilder builder = new StringBuilder().append(
                    formatWrapped("", address.house, Strings.isNullOrEmpty(address.street) ? "" : " "));
            return Helpers.appendEncoded(address.street, builder);
        }
    }

    /**
     * Uses state and postal code, each followed by a space, and ignores the city. State "Grand
     * Cayman" and postal code "KY1-1102" give "Grand Cayman KY1-1102 ", whose trailing space
     * formatAddress trims.
     */
    public static class CaymanIslandsFormat extends AddressFormat {
        @Override
        public String formatStreetLine(Address2 address) {
            return
                    formatWrapped("", address.state, " ") +
                            formatWrapped("", address.postalCode, " ");
        }

        @Override
        public String formatCityLine(Address2 address) {
            StringBuilder builder = new StringBuilder().append(
                    formatWrapped("", address.house, Strings.isNullOrEmpty(address.street) ? "" : " "));
            return Helpers.appendEncoded(address.street, builder);
        }
    }

    /**
     * Fallback returned by getFormatter when no country layout is found.
     */
    public static class DefaultFormat extends AddressFormat {
        /**
         * Postal code with a trailing space, then the city. TextUtils.isEmpty maps a null or empty
         * city to "", so a postal code alone yields "75001 ", which formatAddress trims.
         */
        @Override
        public String formatStreetLine(Address2 address) {
            return
                    formatWrapped("", address.postalCode, " ") +
                            (TextUtils.isEmpty(address.city) ? "" : address.city);
        }

        @Override
        public String formatCityLine(Address2 address) {
            // With a street, the result is the street, then a space and the house when one exists.
            // The inner ternary always picks " " here because the street is already known to be
            // non-empty. Without a street, the district is returned as it is, so the result may be
            // null or empty.
            String updatedCityLine = Strings.isNullOrEmpty(address.street) ?
                    null :
                    address.street + formatWrapped(Strings.isNullOrEmpty(address.street) ? "" : " ", address.house, "");

            if (Strings.isNullOrEmpty(updatedCityLine)) {
                updatedCityLine = address.district;
            }

            return updatedCityLine;
        }
    }

    /**
     * Same layout as UsaFormat: city, ", " and state code, then a space and postal code.
     */
    public static class VirginIslandsFormat extends AddressFormat {
        @Override
        public String formatStreetLine(Address2 address) {
            return
                    address.city +
                            formatWrapped(", ", address.stateCode, "") +
                            formatWrapped(" ", address.postalCode, "");
        }

        @Override
        public String formatCityLine(Address2 address) {
            StringBuilder builder = new StringBuilder().append(
                    formatWrapped("", address.house, Strings.isNullOrEmpty(address.street) ? "" : " "));
            return Helpers.appendEncoded(address.street, builder);
        }
    }

    /**
     * Same layout as FranceFormat: postal code before city, and the house followed by ", " when a
     * street exists.
     */
    public static class ReunionFormat extends AddressFormat {
        @Override
        public String formatStreetLine(Address2 address) {
            return
                    formatWrapped("", address.postalCode, " ") +
                            address.city;
        }

        @Override
        public String formatCityLine(Address2 address) {
            StringBuilder builder = new StringBuilder().append(
                    formatWrapped("", address.house, Strings.isNullOrEmpty(address.street) ? "" : ", "));
            return Helpers.appendEncoded(address.street, builder);
        }
    }

    /**
     * Locality is the city alone, wrapped so that a null or empty city yields "".
     */
    public static class TaiwanFormat extends AddressFormat {
        @Override
        public String formatStreetLine(Address2 address) {
            return
                    formatWrapped("", address.city, "");
        }

        /**
         * House, then ", " only when a street exists, then the street, then ", " and the district.
         * House "7", street "Xinyi Rd" and district "Da'an" give "7, Xinyi Rd, Da'an".
         */
        @Override
        public String formatCityLine(Address2 address) {
            return
                    formatWrapped("", address.house, Strings.isNullOrEmpty(address.street) ? "" : ", ") +
                            emptyIfNull(address.street) +
                            formatWrapped(", ", address.district, "");
        }
    }

    /**
     * District followed by ", ", then the city and a space before the postal code. District
     * "Pathum Wan", city "Bangkok" and postal code "10330" give "Pathum Wan, Bangkok 10330".
     */
    public static class ThailandFormat extends AddressFormat {
        @Override
        public String formatStreetLine(Address2 address) {
            return
                    formatWrapped("", address.district, ", ") +
                            address.city +
                            formatWrapped(" ", address.postalCode, "");
        }

        @Override
        public String formatCityLine(Address2 address) {
            StringBuilder builder = new StringBuilder().append(
                    formatWrapped("", address.house, Strings.isNullOrEmpty(address.street) ? "" : " "));
            return Helpers.appendEncoded(address.street, builder);
        }
    }

    /**
     * Postal code, a space, then the city, as in "75001 Paris". The house is followed by ", " when
     * a street exists.
     */
    public static class FranceFormat extends AddressFormat {
        @Override
        public String formatStreetLine(Address2 address) {
            return
                    formatWrapped("", address.postalCode, " ") +
                            address.city;
        }

        @Override
        public String formatCityLine(Address2 address) {
            StringBuilder builder = new StringBuilder().append(
                    formatWrapped("", address.house, Strings.isNullOrEmpty(address.street) ? "" : ", "));
            return Helpers.appendEncoded(address.street, builder);
        }
    }

    /**
     * District followed by ", ", then the city and a space before the postal code, as in "Zamalek,
     * Cairo 11211".
     */
    public static class EgyptFormat extends AddressFormat {
        @Override
        public String formatStreetLine(Address2 address) {
            return
                    formatWrapped("", address.district, ", ") +
                            address.city +
                            formatWrapped(" ", address.postalCode, "");
        }

        @Override
        public String formatCityLine(Address2 address) {
            StringBuilder builder = new StringBuilder().append(
                    formatWrapped("", address.house, Strings.isNullOrEmpty(address.street) ? "" : " "));
            return Helpers.appendEncoded(address.street, builder);
        }
    }

    /**
     * District followed by ", ", then the city, then ", " and the state. With no district and no
     * state, only the city remains.
     */
    public static class BahrainFormat extends AddressFormat {
        @Override
        public String formatStreetLine(Address2 address) {
            return
                    formatWrapped("", address.district, ", ") +
                            address.city +
                            formatWrapped(", ", address.state, "");
        }

        @Override
        public String formatCityLine(Address2 address) {
            StringBuilder builder = new StringBuilder().append(
                    formatWrapped("", address.house, Strings.isNullOrEmpty(address.street) ? "" : " "));
            return Helpers.appendEncoded(address.street, builder);
        }
    }
}
