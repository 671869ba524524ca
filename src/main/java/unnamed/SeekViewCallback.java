package unnamed;

/**
 * Told by SeekView about a drag: each value reached while dragging, then the release.
 */
public interface SeekViewCallback {
    /**
     * Called for every value reached while dragging, so keep the work cheap.
     */
    void onProgressChanged(int progress);

    void onTouchUp();
}
