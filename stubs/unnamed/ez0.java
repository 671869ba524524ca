// Stand-in for the mobile ads SDK's video options (the SDK is not served; known only by this
// name). Builder a: b(startMuted), a() builds.
package unnamed;

public final class ez0 {
    public final boolean startMuted;

    private ez0(boolean startMuted) {
        this.startMuted = startMuted;
    }

    public static final class a {
        public boolean startMuted = true;

        public a b(boolean startMuted) {
            this.startMuted = startMuted;
            return this;
        }

        public ez0 a() {
            return new ez0(startMuted);
        }
    }
}
