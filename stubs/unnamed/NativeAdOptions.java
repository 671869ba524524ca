// Stand-in for the mobile ads SDK's native ad options (the SDK is not served). Builder:
// setVideoOptions, build.
package unnamed;

public final class NativeAdOptions {
    private NativeAdOptions() {
    }

    public static final class Builder {
        public Builder setVideoOptions(VideoOptions videoOptions) {
            return this;
        }

        public NativeAdOptions build() {
            return new NativeAdOptions();
        }
    }
}
