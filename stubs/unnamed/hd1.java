// Stand-in for the mobile ads SDK's native ad options (the SDK is not served; known only by this
// name). Builder a: h(videoOptions), a() builds.
package unnamed;

public final class hd1 {
    public final ez0 videoOptions;

    private hd1(ez0 videoOptions) {
        this.videoOptions = videoOptions;
    }

    public static final class a {
        public ez0 videoOptions;

        public a h(ez0 videoOptions) {
            this.videoOptions = videoOptions;
            return this;
        }

        public hd1 a() {
            return new hd1(videoOptions);
        }
    }
}
