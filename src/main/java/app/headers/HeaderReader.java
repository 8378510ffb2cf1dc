/*
 * Reads HTTP header lines from a source until an empty line, and builds Headers from them. Every
 * line read counts against one shared length budget.
 */
package app.headers;

import okhttp3.Headers;
import okhttp3.internal.Internal;
import okio.BufferedSource;

import java.io.IOException;

public final class HeaderReader {
    // Remaining length budget for all header lines
    public long headerLimit = 262144;
    public final BufferedSource source;

    public HeaderReader(BufferedSource source) {
        this.source = source;
    }

    public final Headers readHeaders() throws IOException {
        Headers.Builder builder = new Headers.Builder();
        while (true) {
            // The budget shrinks line by line. For example, after a 100-character line, 262044
            // characters remain for the next one.
            String line = this.source.readUtf8LineStrict(this.headerLimit);
            this.headerLimit -= line.length();
            // An empty line ends the header block.
            if (line.length() == 0) {
                return builder.build();
            }
            Internal.addHeaderLenient(builder, line);
        }
    }
}
