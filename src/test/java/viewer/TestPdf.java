/*
 * Builds a PDF in memory as a list of object bodies, where list index plus one is the object
 * number. bytes() then fills in the catalog, page tree and page dictionaries, optionally encrypts
 * the streams and literal strings, and lays the objects out behind an xref table and trailer. The
 * constructor and add() append objects, onPage() and catalogExtra collect extra dictionary
 * entries, and password() turns on encryption; all of these must come before bytes(), which reads
 * them. write() stores the result of bytes() under Download on external storage.
 */
package viewer;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Writes small PDFs for the viewer tests: Letter pages with one line of text each at (72, 500),
 * objects 1 catalog, 2 page tree, 3 font, then page i at 2 + 2i and its content at 3 + 2i; extra
 * page entries, objects, catalog entries and passwords (RC4 revision 2 or 3; strings and streams
 * then encrypted) can be added.
 */
final class TestPdf {
    /**
     * Object bodies in number order, so index 0 is object 1. The catalog, page tree and page slots
     * stay null until bytes() fills them.
     */
    final List<String> objects = new ArrayList<>();
    /**
     * One entry per page, holding extra text placed inside that page's dictionary; its size is the
     * page count used by bytes().
     */
    private final List<String> pageExtras = new ArrayList<>();
    String catalogExtra = "";
    private String password;
    private String owner;
    private int revision;

    /**
     * For three lines the list ends with 9 objects: two null slots, the font as object 3, then
     * pages 4, 6 and 8 with their contents as 5, 7 and 9.
     */
    TestPdf(String... lines) {
        objects.add(null);
        objects.add(null);
        objects.add("<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>");
        for (String line : lines) {
            pageExtras.add("");
            objects.add(null);
            String content = "BT /F1 24 Tf 72 500 Td (" + line + ") Tj ET";
            // /Length counts characters, which matches the byte length because bytes() encodes the
            // file as ISO-8859-1, one byte per character.
            objects.add("<< /Length " + content.length() + " >>\nstream\n" + content + "\nendstream");
        }
    }

    /**
     * Object number of 1-based page i: page 3 is object 8 and its content is object 9.
     */
    static int page(int i) {
        return 2 + 2 * i;
    }

    TestPdf onPage(int i, String entries) {
        // i is 1-based; each call appends a space and the entries, so repeated calls for one page
        // accumulate.
        pageExtras.set(i - 1, pageExtras.get(i - 1) + " " + entries);
        return this;
    }

    /** Adds an object; returns its number. */
    int add(String object) {
        objects.add(object);
        // The size after appending equals the new object's number, because numbering starts at 1.
        return objects.size();
    }

    TestPdf password(String password) {
        // Uses the same text as user and owner password, with revision 2 and its 5-byte key.
        return password(password, password, 2);
    }

    TestPdf password(String user, String owner, int revision) {
        this.password = user;
        this.owner = owner;
        this.revision = revision;
        return this;
    }

    byte[] bytes() throws Exception {
        StringBuilder kids = new StringBuilder();
        for (int i = 1; i <= pageExtras.size(); i++) {
            kids.append(page(i)).append(" 0 R ");
            // Index page(i) - 1 is the slot the constructor left null; /Contents points at the
            // next object, page(i) + 1.
            objects.set(page(i) - 1, "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Resources << /Font << /F1 3 0 R >> >> /Contents "
                    + (page(i) + 1) + " 0 R" + pageExtras.get(i - 1) + " >>");
        }
        objects.set(0, "<< /Type /Catalog /Pages 2 0 R" + catalogExtra + " >>");
        objects.set(1, "<< /Type /Pages /Kids [" + kids + "] /Count " + pageExtras.size() + " >>");
        // Stays empty without a password, so the trailer then holds only /Size and /Root.
        String trailer = "";
        if (password != null) {
            // standard security handler, RC4 with a 40-bit (revision 2) or 128-bit (revision 3) key:
            // the owner password's O, the user password's check value U
            byte[] id = "0123456789abcdef".getBytes(StandardCharsets.ISO_8859_1);
            // n is the key length in bytes (5 or 16, so /Length 40 or 128 below); P is hashed
            // below as four little-endian bytes, FC FF FF FF for -4.
            int p = -4;
            int n = revision == 2 ? 5 : 16;
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] ownerKey = md5.digest(pad(owner));
            // Revision 3 hashes the owner digest 50 more times before it is used.
            for (int i = 0; revision == 3 && i < 50; i++) ownerKey = md5.digest(ownerKey);
            byte[] o = pad(password);
            // Revision 2 makes one RC4 pass; revision 3 makes 20 passes, pass i using the first n
            // key bytes XORed with i, from 0 to 19.
            for (int i = 0; i <= (revision == 2 ? 0 : 19); i++) o = rc4(xor(ownerKey, n, i), o);
            md5.update(pad(password));
            md5.update(o);
            md5.update(new byte[] {(byte) p, (byte) (p >> 8), (byte) (p >> 16), (byte) (p >> 24)});
            md5.update(id);
            // The file key is MD5 of the padded user password, O, P and the ID, cut to n bytes;
            // revision 3 then re-hashes it 50 times.
            byte[] key = java.util.Arrays.copyOf(md5.digest(), n);
            for (int i = 0; revision == 3 && i < 50; i++) key = java.util.Arrays.copyOf(md5.digest(key), n);
            // Revision 2 encrypts PAD itself; revision 3 encrypts MD5 of PAD plus ID, zero-fills
            // to 32 bytes, then re-encrypts the first 16 bytes 19 times with XORed keys.
            byte[] u = revision == 2 ? rc4(key, PAD) : java.util.Arrays.copyOf(rc4(key, md5.digest(concat(PAD, id))), 32);
            for (int i = 1; revision == 3 && i <= 19; i++) {
                u = java.util.Arrays.copyOf(rc4(xor(key, n, i), java.util.Arrays.copyOf(u, 16)), 32);
            }
            // strings and streams with each object's key
            for (int i = 0; i < objects.size(); i++) {
                // digest() reset md5, so each object's key is MD5 of the file key, the object
                // number as two low bytes plus a zero byte, and generation 0 as two zero bytes.
                md5.update(key);
                md5.update(new byte[] {(byte) (i + 1), (byte) ((i + 1) >> 8), 0, 0, 0});
                // n + 5 capped at 16 gives 10 bytes for revision 2 and 16 for revision 3.
                byte[] k = java.util.Arrays.copyOf(md5.digest(), Math.min(n + 5, 16));
                String object = objects.get(i);
                int s = object.indexOf("stream\n");
                // An object with a stream gets only its stream body encrypted; any other object
                // gets each parenthesised string without nested parentheses encrypted.
                String pattern = s >= 0 ? "(?s)(?<=stream\n)(.*)(?=\nendstream)" : "\\(([^()]*)\\)";
                java.util.regex.Matcher m = java.util.regex.Pattern.compile(pattern).matcher(object);
                StringBuffer out = new StringBuffer();
                while (m.find()) {
                    byte[] data = rc4(k, m.group(1).getBytes(StandardCharsets.ISO_8859_1));
                    // Stream bytes go back as ISO-8859-1 characters so the final encoding restores
                    // them exactly; RC4 keeps the length, so /Length still fits. Strings become
                    // hex strings.
                    String text = s >= 0 ? new String(data, StandardCharsets.ISO_8859_1) : "<" + toHex(data) + ">";
                    // quoteReplacement stops '$' and '\' in the encrypted text from being read as
                    // group references.
                    m.appendReplacement(out, java.util.regex.Matcher.quoteReplacement(text));
                }
                objects.set(i, m.appendTail(out).toString());
            }
            // Added after the loop, so the encryption dictionary itself is never encrypted; /V is
            // 1 or 2.
            int enc = add("<< /Filter /Standard /V " + (revision - 1) + " /R " + revision + " /Length " + n * 8 + " /O <" + toHex(o)
                    + "> /U <" + toHex(u) + "> /P " + p + " >>");
            // Both ID entries carry the bytes that went into the key and into U.
            trailer = " /Encrypt " + enc + " 0 R /ID [<" + toHex(id) + "> <" + toHex(id) + ">]";
        }
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objects.size(); i++) {
            // Character counts equal byte offsets because the output is ISO-8859-1.
            offsets.add(pdf.length());
            pdf.append(i + 1).append(" 0 obj\n").append(objects.get(i)).append("\nendobj\n");
        }
        int xref = pdf.length();
        // Entry 0 is the free-list head, so the count and /Size are one more than the number of
        // objects.
        pdf.append("xref\n0 ").append(objects.size() + 1).append("\n0000000000 65535 f \n");
        // Each entry is 20 bytes: a ten-digit offset, generation 00000, the in-use flag n, a space
        // and a newline.
        for (int offset : offsets) pdf.append(String.format("%010d 00000 n \n", offset));
        pdf.append("trailer\n<< /Size ").append(objects.size() + 1).append(" /Root 1 0 R").append(trailer)
                .append(" >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    /** Writes the PDF to Download/name on the storage. */
    File write(String name) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), "Download/" + name);
        // Creates Download if it is missing; an existing file of that name is overwritten.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes());
        }
        return file;
    }

    /**
     * The 32 bytes pad() appends to passwords and that revision 2 encrypts as U.
     */
    private static final byte[] PAD = hex("28BF4E5E4E758A4164004E56FFFA01082E2E00B6D0683E802F0CA9FE6453697A");

    private static byte[] pad(String password) {
        // Password bytes followed by PAD, cut to 32: a 5-character password keeps 27 PAD bytes,
        // and one longer than 32 characters is truncated.
        return java.util.Arrays.copyOf(concat(password.getBytes(StandardCharsets.ISO_8859_1), PAD), 32);
    }

    private static byte[] concat(byte[] a, byte[] b) {
        byte[] c = java.util.Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, c, a.length, b.length);
        return c;
    }

    /** The first n bytes of the key, each XORed with i. */
    private static byte[] xor(byte[] key, int n, int i) {
        byte[] k = new byte[n];
        // key must hold at least n bytes, or indexing throws.
        for (int j = 0; j < n; j++) k[j] = (byte) (key[j] ^ i);
        return k;
    }

    private static byte[] rc4(byte[] key, byte[] in) throws Exception {
        // A new cipher on each call starts the RC4 keystream afresh, so each encryption is
        // independent of earlier ones.
        Cipher rc4 = Cipher.getInstance("ARCFOUR");
        rc4.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "ARCFOUR"));
        return rc4.doFinal(in);
    }

    private static byte[] hex(String s) {
        byte[] b = new byte[s.length() / 2];
        // Parses two hex digits per byte; a trailing odd digit is ignored.
        for (int i = 0; i < b.length; i++) b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        return b;
    }

    private static String toHex(byte[] b) {
        StringBuilder s = new StringBuilder();
        // %02X prints a byte's unsigned value, so negative bytes still give exactly two digits.
        for (byte x : b) s.append(String.format("%02X", x));
        return s.toString();
    }
}
