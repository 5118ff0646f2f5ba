/*
 * Rounds to the nearest multiple of an integer, or to a given number of significant digits.
 */
package app.util;

public class NumberUtils {
    public static int roundToMultiple(double value, int multiple) {
        int roundedValue = (int) Math.round(value);
        // Example with multiple 5: 18 has remainder 3, which is above 2, so it goes up to 20, and
        // 17 goes down to 15. For -18 the remainder -3 is lifted to 2, so it goes down to -20.
        int remainder = roundedValue % multiple;
        if (multiple > 0 && remainder < -(multiple / 2)) {
            remainder += multiple;
        }
        boolean roundUp = remainder > (multiple / 2);

        if (roundUp) {
            roundedValue = roundedValue + (multiple - remainder);
        } else {
            roundedValue -= remainder;

        }
        return roundedValue;
    }

    public static double roundToSignificantDigits(double toRound, int significantDigits) {
        if (toRound == 0) {
            return 0;
        }

        final double d = Math.floor(Math.log10(Math.abs(toRound)));
        final int power = (int) (d + 1.0 - significantDigits);

        final double magnitude = Math.pow(10, power);
        // Example: 12345 with 2 digits gives power 3 and 12 thousands, so the result is 12000.
        final long shifted = Math.round(toRound / magnitude);
        return shifted * magnitude;
    }
}
