package unnamed;

/**
 * Texts derived from the charging current.
 */
public class TimeFormatter {

    /** Charge mode for a charging current in mA: below 500 slow, below 1500 normal, else fast. */
    public static String getChargeMode(int milliamps) {
        // Upper bounds are exclusive: 499 is slow, 500 normal, 1499 normal and 1500 fast.
        if (milliamps < 500) {
            return "Slow charging";
        } else if (milliamps < 1500) {
            return "Normal charging";
        }
        return "Fast charging";
    }
}
