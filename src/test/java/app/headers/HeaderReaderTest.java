/*
 * Tests HeaderReader on okio Buffers. It reads CRLF-separated header lines into okhttp Headers,
 * stops at the blank line and leaves the body unread. It also keeps lines a strict parser would
 * reject.
 */
package app.headers;

import static org.junit.Assert.assertEquals;

import okhttp3.Headers;
import okio.Buffer;

import org.junit.Test;

public class HeaderReaderTest {

    @Test
    public void readsHeaderLinesUpToTheBlankLine() throws Exception {
        Buffer source = new Buffer().writeUtf8("Content-Type: text/html\r\nSet-Cookie: a=1\r\nSet-Cookie: b=2\r\n\r\nbody");

        Headers headers = new HeaderReader(source).readHeaders();

        assertEquals("text/html", headers.get("Content-Type"));
        // There are three header lines; the repeated Set-Cookie is kept twice, in order.
        assertEquals(3, headers.size());
        assertEquals("b=2", headers.values("Set-Cookie").get(1));
        // The body is still in the source, so the reader consumed exactly up to the blank line.
        assertEquals("body", source.readUtf8());
    }

    @Test
    public void readsLinesAServerSendsThatAreNotStrictHeaders() throws Exception {
        Buffer source = new Buffer().writeUtf8("Content-Disposition: attachment; filename=\"måned.pdf\"\r\nno colon\r\n:status: 200\r\n\r\n");

        Headers headers = new HeaderReader(source).readHeaders();

        assertEquals("attachment; filename=\"måned.pdf\"", headers.get("Content-Disposition"));
        // A line without a colon becomes a header with an empty name and the whole line as its
        // value. A leading colon stays part of the name, giving ":status", and the non-ASCII
        // filename survives intact.
        assertEquals("", headers.name(1));
        assertEquals("no colon", headers.value(1));
        assertEquals("200", headers.get(":status"));
    }
}
