package unnamed;

/**
 * Holds a result type together with a time and a position.
 */
public final class SeekResult {
    /**
     * Sentinel with type -3, an unset time and position -1.
     */
    public static final SeekResult UNSET = new SeekResult(-3, -9223372036854775807L, -1);

    public final int type;
    public final long position;
    public final long timeUs;

    public SeekResult(int type, long timeUs, long position) {
        this.type = type;
        this.timeUs = timeUs;
        this.position = position;
    }

    public static int getType(SeekResult result) {
        return result.type;
    }

    public static long getPosition(SeekResult result) {
        return result.position;
    }

    public static long getTimeUs(SeekResult result) {
        return result.timeUs;
    }

    /** Creates a result of type -1 with the given time and position. */
    public static SeekResult createRange(long timeUs, long position) {
        return new SeekResult(-1, timeUs, position);
    }

    /** Creates a result of type 0 with an unset time and the given position. */
    public static SeekResult createStart(long startPosition) {
        // The time uses the same unset marker as UNSET, one above Long.MIN_VALUE.
        return new SeekResult(0, -9223372036854775807L, startPosition);
    }

    /** Creates a result of type -2 with the given time and position. */
    public static SeekResult createInRange(long targetTime, long targetPosition) {
        return new SeekResult(-2, targetTime, targetPosition);
    }
}
