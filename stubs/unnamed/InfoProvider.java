// Stand-in for the ads SDK's provider of request info.
package unnamed;

public interface InfoProvider {
    AdInfo provideInfo();
}
