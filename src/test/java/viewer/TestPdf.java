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
 * page entries, objects, catalog entries and a password can be added.
 */
final class TestPdf {
    final List<String> objects = new ArrayList<>();
    private final List<String> pageExtras = new ArrayList<>();
    String catalogExtra = "";
    private String password;

    TestPdf(String... lines) {
        objects.add(null);
        objects.add(null);
        objects.add("<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>");
        for (String line : lines) {
            pageExtras.add("");
            objects.add(null);
            String content = "BT /F1 24 Tf 72 500 Td (" + line + ") Tj ET";
            objects.add("<< /Length " + content.length() + " >>\nstream\n" + content + "\nendstream");
        }
    }

    static int page(int i) {
        return 2 + 2 * i;
    }

    TestPdf onPage(int i, String entries) {
        pageExtras.set(i - 1, pageExtras.get(i - 1) + " " + entries);
        return this;
    }

    /** Adds an object; returns its number. */
    int add(String object) {
        objects.add(object);
        return objects.size();
    }

    TestPdf password(String password) {
        this.password = password;
        return this;
    }

    byte[] bytes() throws Exception {
        StringBuilder kids = new StringBuilder();
        for (int i = 1; i <= pageExtras.size(); i++) {
            kids.append(page(i)).append(" 0 R ");
            objects.set(page(i) - 1, "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Resources << /Font << /F1 3 0 R >> >> /Contents "
                    + (page(i) + 1) + " 0 R" + pageExtras.get(i - 1) + " >>");
        }
        objects.set(0, "<< /Type /Catalog /Pages 2 0 R" + catalogExtra + " >>");
        objects.set(1, "<< /Type /Pages /Kids [" + kids + "] /Count " + pageExtras.size() + " >>");
        String trailer = "";
        if (password != null) {
            // standard security handler, revision 2 (40-bit RC4): the user password's check value
            byte[] id = "0123456789abcdef".getBytes(StandardCharsets.ISO_8859_1);
            byte[] o = new byte[32];
            int p = -4;
            byte[] pad = hex("28BF4E5E4E758A4164004E56FFFA01082E2E00B6D0683E802F0CA9FE6453697A");
            byte[] pw = new byte[32];
            byte[] given = password.getBytes(StandardCharsets.ISO_8859_1);
            for (int i = 0; i < 32; i++) pw[i] = i < given.length ? given[i] : pad[i - given.length];
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(pw);
            md5.update(o);
            md5.update(new byte[] {(byte) p, (byte) (p >> 8), (byte) (p >> 16), (byte) (p >> 24)});
            md5.update(id);
            byte[] key = java.util.Arrays.copyOf(md5.digest(), 5);
            Cipher rc4 = Cipher.getInstance("ARCFOUR");
            rc4.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "ARCFOUR"));
            int enc = add("<< /Filter /Standard /V 1 /R 2 /O <" + toHex(o) + "> /U <" + toHex(rc4.doFinal(pad)) + "> /P " + p + " >>");
            trailer = " /Encrypt " + enc + " 0 R /ID [<" + toHex(id) + "> <" + toHex(id) + ">]";
        }
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objects.size(); i++) {
            offsets.add(pdf.length());
            pdf.append(i + 1).append(" 0 obj\n").append(objects.get(i)).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.size() + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) pdf.append(String.format("%010d 00000 n \n", offset));
        pdf.append("trailer\n<< /Size ").append(objects.size() + 1).append(" /Root 1 0 R").append(trailer)
                .append(" >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    /** Writes the PDF to Download/name on the storage. */
    File write(String name) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), "Download/" + name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes());
        }
        return file;
    }

    private static byte[] hex(String s) {
        byte[] b = new byte[s.length() / 2];
        for (int i = 0; i < b.length; i++) b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        return b;
    }

    private static String toHex(byte[] b) {
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02X", x));
        return s.toString();
    }
}
