// Stand-in for the SDK's background executor: the app's code only hands it on, so it runs nothing.
package unnamed;

public final class BackgroundExecutor {
}
