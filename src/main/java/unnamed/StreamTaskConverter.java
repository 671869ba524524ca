/*
 * Converter that reads an InputStream with StreamReader on the calling thread and wraps the result
 * in an immediate PendingResult.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public final class StreamTaskConverter implements Converter {
    public final StreamLoader loader;

    public StreamTaskConverter(StreamLoader streamLoader) {
        this.loader = streamLoader;
    }

    @Override
    public final PendingResult convert(Object input) throws IOException {
        // A read failure surfaces as an IOException, not as a failed result.
        return PendingResults.immediate(StreamReader.read((InputStream) input));
    }
}
