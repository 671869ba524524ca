// Stand-in for the ads SDK's ad configuration, whose response carries the request info.
package unnamed;

public final class AdConfiguration {
    public Response response;

    public static final class Response {
        public RequestInfo requestInfo;
    }
}
