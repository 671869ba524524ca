// Stand-in for the mobile ads SDK's video options (the SDK is not served). Builder:
// setStartMuted, build.
package unnamed;

public final class VideoOptions {
    private VideoOptions() {
    }

    public static final class Builder {
        /**
         * This stub ignores startMuted; the SDK's builder keeps it in the built options.
         */
        public Builder setStartMuted(boolean startMuted) {
            return this;
        }

        public VideoOptions build() {
            return new VideoOptions();
        }
    }
}
