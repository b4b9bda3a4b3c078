/*
 * Localizes a distance given as a miles string. For locales whose country is US, LR or MM, the
 * string is kept unchanged as imperial. Every other locale converts it to kilometers, formatted
 * with that locale's number format: one decimal under 10 km and none at 10 km or above.
 */
package com.pelsarix.sdk;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

final class DistanceUtils {

    private DistanceUtils() {
        throw new AssertionError();
    }

    private static double convertMilesToKilometers(double miles) {
        return 1.60934 * miles;
    }

    private static MeasuringSystem getMeasuringSystem(Locale locale) {
        // Country codes are ISO 3166 codes
        final String country = (locale != null) ? locale.getCountry() : "";
        switch (country) {
            case "US":  // US
            case "LR":  // Liberia
            case "MM":  // Myanmar
                return MeasuringSystem.IMPERIAL;
            default:
                return MeasuringSystem.METRIC;
        }
    }

    static Distance localizeDistance(String distance, Locale locale) {
        MeasuringSystem measuringSystem = getMeasuringSystem(locale);
        switch (measuringSystem) {
            case METRIC:
                String value = localizeMilesToKilometers(distance, locale);
                return new Distance(MeasuringSystem.METRIC, value);
            case IMPERIAL:
            // The imperial branch returns the input unparsed, so even unparsable text passes
            // through as is.
            default:
                return new Distance(MeasuringSystem.IMPERIAL, distance);
        }
    }

    private static String localizeMilesToKilometers(String miles, Locale locale) {
        try {
            // The input is parsed with the device's default locale, not the given locale, so its
            // separators must follow the default.
            NumberFormat format = NumberFormat.getInstance();
            Number number = format.parse(miles);
            double kilometers = convertMilesToKilometers(number.doubleValue());
            DecimalFormat decimalFormat = (DecimalFormat) NumberFormat.getNumberInstance(locale);
            // Worked examples: "2" becomes 3.21868, which is under 10, and shows as 3.2 in an
            // English locale; "7" becomes 11.26538 and shows as 11.
            decimalFormat.setMaximumFractionDigits(kilometers >= 10 ? 0 : 1);
            return decimalFormat.format(kilometers);
        } catch (ParseException ex) {
            // Unparsable input such as "abc" yields an empty value, which localizeDistance still
            // labels METRIC.
            return "";
        }
    }

    static class Distance {

        private String value;
        private MeasuringSystem system;

        Distance(MeasuringSystem system, String value) {
            this.system = system;
            this.value = value;
        }

        MeasuringSystem getMeasuringSystem() {
            return this.system;
        }

        String getValue() {
            return this.value;
        }
    }
}
