// Stand-in for the mobile ads SDK's native ad options (the SDK is not served; known only by this
// name). Builder a: h(videoOptions), a() builds.
package unnamed;

public final class hd1 {
    private hd1() {
    }

    public static final class a {
        public a h(ez0 videoOptions) {
            return this;
        }

        public hd1 a() {
            return new hd1();
        }
    }
}
