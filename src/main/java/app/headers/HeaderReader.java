package app.headers;

import http.Headers;
import io.LineSource;

public final class HeaderReader {
    // Remaining length budget for all header lines
    public long headerLimit = 262144;
    public final LineSource source;

    public HeaderReader(LineSource source) {
        this.source = source;
    }

    public final Headers readHeaders() {
        Headers.Builder builder = new Headers.Builder();
        while (true) {
            String line = this.source.readLine(this.headerLimit);
            // Each line's length is deducted, so readLine receives only what remains of the shared
            // budget.
            this.headerLimit -= line.length();
            // An empty line ends the header block.
            if (line.length() == 0) {
                return builder.build();
            }
            builder.addLine(line);
        }
    }
}
