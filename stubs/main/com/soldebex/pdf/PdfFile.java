package com.soldebex.pdf;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.Inflater;

/**
 * Stand-in for the PDF engine's file reader, which this project lacks: reads a PDF file's objects
 * (plain and in compressed object streams), follows the page tree from the catalog and gives each
 * page's MediaBox, CropBox, rotation and decompressed content streams, its annotations (subtype and
 * Rect), the outline (bookmark tree) and the standard security handler's password check (revisions
 * 2 to 4). PDFDoc's stand-in takes its page count and page sizes from here; edited copies are written
 * as an incremental update appended to the file's bytes.
 */
public final class PdfFile {
    private static final Pattern OBJ = Pattern.compile("(\\d+)\\s+(\\d+)\\s+obj\\b");
    private static final Pattern REF = Pattern.compile("(\\d+)\\s+\\d+\\s+R");

    public final String path;
    public final boolean encrypted;
    public final List<PageInfo> pages = new ArrayList<>();
    /** The top-level bookmarks of the outline, in order. */
    public final List<Bookmark> outline = new ArrayList<>();
    final byte[] data;
    private final Map<Integer, String> objects = new TreeMap<>();
    private String encryptDict;
    private byte[] firstId = new byte[0];
    private final Map<Integer, byte[]> streams = new HashMap<>();

    /** One page of the page tree, with the attributes it inherits from its parents. */
    public static final class PageInfo {
        public final double[] mediaBox;
        public final double[] cropBox;
        public final int rotation;
        public final List<byte[]> contents;
        /** The page's annotations: subtype (without the slash) and Rect. */
        public final List<Annot> annots = new ArrayList<>();
        /** Object number and dictionary of the page in the file; 0 and null for a generated page. */
        final int objNum;
        final String dict;

        PageInfo(double[] mediaBox, double[] cropBox, int rotation, List<byte[]> contents) {
            this(mediaBox, cropBox, rotation, contents, 0, null);
        }

        PageInfo(double[] mediaBox, double[] cropBox, int rotation, List<byte[]> contents, int objNum, String dict) {
            this.mediaBox = mediaBox;
            this.cropBox = cropBox;
            this.rotation = rotation;
            this.contents = contents;
            this.objNum = objNum;
            this.dict = dict;
        }
    }

    private PdfFile(String path, byte[] data) {
        this.path = path;
        this.data = data;
        String text = new String(data, StandardCharsets.ISO_8859_1);
        readObjects(text, data);
        encrypted = text.contains("/Encrypt");
        Integer enc = null;
        Matcher em = Pattern.compile("/Encrypt\\s+(\\d+)\\s+\\d+\\s+R").matcher(text);
        while (em.find()) {
            enc = Integer.valueOf(em.group(1));
        }
        encryptDict = enc != null ? objects.get(enc) : null;
        Matcher idm = Pattern.compile("/ID\\s*\\[\\s*<([0-9A-Fa-f\\s]*)>").matcher(text);
        while (idm.find()) {
            firstId = hex(idm.group(1));
        }
        Integer root = null;
        Matcher m = Pattern.compile("/Root\\s+(\\d+)\\s+\\d+\\s+R").matcher(text);
        while (m.find()) {
            root = Integer.valueOf(m.group(1));
        }
        String catalog = root != null ? objects.get(root) : null;
        if (catalog != null) {
            Integer pagesRef = ref(catalog, "/Pages");
            if (pagesRef != null) {
                walk(pagesRef, null, null, 0, 0);
            }
        }
        if (pages.isEmpty()) {
            // no usable page tree: every page object, in object-number order
            for (Map.Entry<Integer, String> e : objects.entrySet()) {
                if (isPage(e.getValue())) {
                    addPage(e.getKey(), e.getValue(), null, null, 0);
                }
            }
        }
        Integer outlines = catalog != null ? ref(catalog, "/Outlines") : null;
        if (outlines != null && objects.get(outlines) != null) {
            readBookmarks(ref(objects.get(outlines), "/First"), null, outline, 0);
        }
    }

    public static PdfFile read(String path) throws IOException {
        return new PdfFile(path, Files.readAllBytes(Paths.get(path)));
    }

    /** A document read from bytes (a content URI's data); path names it. */
    public static PdfFile of(String path, byte[] data) {
        return new PdfFile(path, data);
    }

    /** A new document with no pages and no file behind it. */
    static PdfFile empty() {
        return new PdfFile("", new byte[0]);
    }

    private void readBookmarks(Integer num, Bookmark parent, List<Bookmark> into, int depth) {
        java.util.Set<Integer> seen = new java.util.HashSet<>();
        while (num != null && seen.add(num) && depth < 32) {
            String item = objects.get(num);
            if (item == null) return;
            Matcher title = Pattern.compile("/Title\\s*\\((.*?)(?<!\\\\)\\)").matcher(item);
            Matcher dest = Pattern.compile("/D(?:est)?\\s*\\[\\s*(\\d+)\\s+\\d+\\s+R").matcher(item);
            PageInfo target = null;
            if (dest.find()) {
                int pageObj = Integer.parseInt(dest.group(1));
                for (PageInfo p : pages) if (p.objNum == pageObj) target = p;
            }
            Bookmark b = new Bookmark(this, parent, title.find() ? title.group(1) : "", target);
            b.open = number(item, "/Count") > 0;
            into.add(b);
            readBookmarks(ref(item, "/First"), b, b.children, depth + 1);
            num = ref(item, "/Next");
        }
    }

    /**
     * The standard security handler's check of a user password (revisions 2 to 4, RC4/MD5 key):
     * true when the file is not encrypted or the password opens it.
     */
    public boolean checkUserPassword(String password) {
        if (!encrypted) return true;
        if (encryptDict == null) return false;
        try {
            int r = number(encryptDict, "/R");
            int length = encryptDict.contains("/Length") ? number(encryptDict, "/Length") / 8 : 5;
            byte[] o = string(encryptDict, "/O");
            byte[] u = string(encryptDict, "/U");
            int p = number(encryptDict, "/P");
            int n = r == 2 ? 5 : length;
            java.security.MessageDigest md5 = java.security.MessageDigest.getInstance("MD5");
            byte[] pw = password.getBytes(StandardCharsets.ISO_8859_1);
            byte[] padded = new byte[32];
            for (int i = 0; i < 32; i++) padded[i] = i < pw.length ? pw[i] : PAD[i - pw.length];
            md5.update(padded);
            md5.update(java.util.Arrays.copyOf(o, 32));
            md5.update(new byte[] {(byte) p, (byte) (p >> 8), (byte) (p >> 16), (byte) (p >> 24)});
            md5.update(firstId);
            if (r >= 4 && encryptDict.contains("/EncryptMetadata false")) md5.update(new byte[] {-1, -1, -1, -1});
            byte[] key = java.util.Arrays.copyOf(md5.digest(), n);
            if (r >= 3) for (int i = 0; i < 50; i++) key = java.util.Arrays.copyOf(md5.digest(key), n);
            byte[] check;
            if (r == 2) {
                check = rc4(key, PAD);
                return java.util.Arrays.equals(check, java.util.Arrays.copyOf(u, 32));
            }
            md5.update(PAD);
            check = rc4(key, md5.digest(firstId));
            for (int i = 1; i <= 19; i++) {
                byte[] k = new byte[n];
                for (int j = 0; j < n; j++) k[j] = (byte) (key[j] ^ i);
                check = rc4(k, check);
            }
            return java.util.Arrays.equals(check, java.util.Arrays.copyOf(u, 16));
        } catch (Exception e) {
            return false;
        }
    }

    private static final byte[] PAD = hex("28BF4E5E4E758A4164004E56FFFA01082E2E00B6D0683E802F0CA9FE6453697A");

    static byte[] rc4(byte[] key, byte[] in) throws Exception {
        javax.crypto.Cipher c = javax.crypto.Cipher.getInstance("ARCFOUR");
        c.init(javax.crypto.Cipher.ENCRYPT_MODE, new javax.crypto.spec.SecretKeySpec(key, "ARCFOUR"));
        return c.doFinal(in);
    }

    static byte[] hex(String s) {
        s = s.replaceAll("\\s", "");
        if (s.length() % 2 == 1) s += "0";
        byte[] b = new byte[s.length() / 2];
        for (int i = 0; i < b.length; i++) b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        return b;
    }

    /** A string value (hex or literal) of a dictionary. */
    private static byte[] string(String dict, String key) {
        Matcher h = Pattern.compile(Pattern.quote(key) + "\\s*<([0-9A-Fa-f\\s]*)>").matcher(dict);
        if (h.find()) return hex(h.group(1));
        int at = dict.indexOf(key);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (at < 0 || (at = dict.indexOf('(', at)) < 0) return new byte[0];
        int depth = 0;
        for (int i = at + 1; i < dict.length(); i++) {
            char c = dict.charAt(i);
            if (c == '\\') {
                char e = dict.charAt(++i);
                if (e >= '0' && e <= '7') {
                    int end = i;
                    while (end < i + 3 && dict.charAt(end) >= '0' && dict.charAt(end) <= '7') end++;
                    out.write(Integer.parseInt(dict.substring(i, end), 8));
                    i = end - 1;
                } else {
                    out.write("nrtbf".indexOf(e) >= 0 ? "\n\r\t\b\f".charAt("nrtbf".indexOf(e)) : e);
                }
                continue;
            }
            if (c == '(') depth++;
            if (c == ')' && depth-- == 0) break;
            out.write(c);
        }
        return out.toByteArray();
    }

    /**
     * The file's bytes with the given page objects replaced (page object number to new dictionary),
     * as an incremental update: the new objects, a cross-reference section and a trailer pointing
     * back to the previous one.
     */
    byte[] withObjects(Map<Integer, String> replaced) {
        String text = new String(data, StandardCharsets.ISO_8859_1);
        StringBuilder out = new StringBuilder(text);
        if (out.length() > 0 && out.charAt(out.length() - 1) != '\n') out.append('\n');
        StringBuilder xref = new StringBuilder();
        for (Map.Entry<Integer, String> e : replaced.entrySet()) {
            xref.append(e.getKey()).append(" 1\n").append(String.format("%010d 00000 n \n", out.length()));
            out.append(e.getKey()).append(" 0 obj\n").append(e.getValue()).append("\nendobj\n");
        }
        int prev = text.lastIndexOf("startxref");
        String prevOffset = prev >= 0 ? text.substring(prev + 9).trim().split("\\s+")[0] : "0";
        Matcher root = Pattern.compile("/Root\\s+\\d+\\s+\\d+\\s+R").matcher(text);
        String rootRef = "";
        while (root.find()) rootRef = root.group();
        int size = objects.isEmpty() ? 1 : ((TreeMap<Integer, String>) objects).lastKey() + 1;
        int start = out.length();
        out.append("xref\n").append(xref).append("trailer\n<< /Size ").append(size).append(' ').append(rootRef)
                .append(" /Prev ").append(prevOffset).append(" >>\nstartxref\n").append(start).append("\n%%EOF\n");
        return out.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    private void readObjects(String text, byte[] data) {
        Matcher m = OBJ.matcher(text);
        List<int[]> starts = new ArrayList<>();
        while (m.find()) {
            starts.add(new int[] {Integer.parseInt(m.group(1)), m.end()});
        }
        for (int i = 0; i < starts.size(); i++) {
            int num = starts.get(i)[0];
            int from = starts.get(i)[1];
            int to = text.indexOf("endobj", from);
            if (to < 0) {
                to = i + 1 < starts.size() ? starts.get(i + 1)[1] : text.length();
            }
            String body = text.substring(from, to);
            int s = body.indexOf("stream");
            if (s >= 0 && body.lastIndexOf("endstream") > s) {
                int dataStart = from + s + 6;
                if (data[dataStart] == '\r') dataStart++;
                if (data[dataStart] == '\n') dataStart++;
                int dataEnd = text.lastIndexOf("endstream", to);
                byte[] raw = java.util.Arrays.copyOfRange(data, dataStart, Math.max(dataStart, dataEnd));
                String dict = body.substring(0, s);
                byte[] decoded = dict.contains("/FlateDecode") ? inflate(raw) : raw;
                objects.put(num, dict);
                streams.put(num, decoded);
                if (dict.contains("/ObjStm")) {
                    readObjectStream(dict, decoded);
                }
            } else {
                objects.put(num, body);
            }
        }
    }

    private void readObjectStream(String dict, byte[] decoded) {
        int n = number(dict, "/N");
        int first = number(dict, "/First");
        if (n <= 0 || first <= 0 || first > decoded.length) return;
        String content = new String(decoded, StandardCharsets.ISO_8859_1);
        String[] header = content.substring(0, first).trim().split("\\s+");
        for (int i = 0; i + 1 < header.length && i / 2 < n; i += 2) {
            int num = Integer.parseInt(header[i]);
            int off = first + Integer.parseInt(header[i + 1]);
            int end = i + 3 < header.length ? first + Integer.parseInt(header[i + 3]) : content.length();
            if (off <= end && end <= content.length()) {
                objects.putIfAbsent(num, content.substring(off, end));
            }
        }
    }

    private static byte[] inflate(byte[] raw) {
        Inflater inflater = new Inflater();
        inflater.setInput(raw);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        try {
            while (!inflater.finished()) {
                int count = inflater.inflate(buf);
                if (count == 0 && (inflater.needsInput() || inflater.needsDictionary())) break;
                out.write(buf, 0, count);
            }
        } catch (Exception e) {
            // a damaged stream keeps what was inflated so far
        } finally {
            inflater.end();
        }
        return out.toByteArray();
    }

    private static boolean isPage(String obj) {
        return Pattern.compile("/Type\\s*/Page(?![a-zA-Z])").matcher(obj).find();
    }

    private void walk(int num, double[] media, double[] crop, int rotation, int depth) {
        String node = objects.get(num);
        if (node == null || depth > 64) return;
        double[] m = box(node, "/MediaBox", media);
        double[] c = box(node, "/CropBox", crop);
        int r = node.contains("/Rotate") ? number(node, "/Rotate") : rotation;
        Matcher kids = Pattern.compile("/Kids\\s*\\[([^\\]]*)\\]").matcher(node);
        if (!isPage(node) && kids.find()) {
            Matcher refs = REF.matcher(kids.group(1));
            while (refs.find()) {
                walk(Integer.parseInt(refs.group(1)), m, c, r, depth + 1);
            }
        } else if (isPage(node)) {
            addPage(num, node, m, c, r);
        }
    }

    private void addPage(int num, String node, double[] media, double[] crop, int rotation) {
        double[] m = box(node, "/MediaBox", media);
        if (m == null) m = new double[] {0, 0, 612, 792};
        double[] c = box(node, "/CropBox", crop);
        int r = node.contains("/Rotate") ? number(node, "/Rotate") : rotation;
        List<byte[]> contents = new ArrayList<>();
        Matcher arr = Pattern.compile("/Contents\\s*\\[([^\\]]*)\\]").matcher(node);
        Matcher one = Pattern.compile("/Contents\\s+(\\d+)\\s+\\d+\\s+R").matcher(node);
        if (arr.find()) {
            Matcher refs = REF.matcher(arr.group(1));
            while (refs.find()) {
                byte[] s = streams.get(Integer.parseInt(refs.group(1)));
                if (s != null) contents.add(s);
            }
        } else if (one.find()) {
            byte[] s = streams.get(Integer.parseInt(one.group(1)));
            if (s != null) contents.add(s);
        }
        PageInfo page = new PageInfo(m, c != null ? c : m, ((r % 360) + 360) % 360, contents, num, node);
        Matcher annotArr = Pattern.compile("/Annots\\s*\\[([^\\]]*)\\]").matcher(node);
        Integer annotRef = ref(node, "/Annots");
        String list = annotArr.find() ? annotArr.group(1) : annotRef != null ? objects.get(annotRef) : null;
        if (list != null) {
            Matcher refs = REF.matcher(list);
            while (refs.find()) {
                int an = Integer.parseInt(refs.group(1));
                String a = objects.get(an);
                Matcher sub = Pattern.compile("/Subtype\\s*/(\\w+)").matcher(a != null ? a : "");
                if (sub.find()) {
                    page.annots.add(new Annot(an, sub.group(1), box(a, "/Rect", new double[4])));
                }
            }
        }
        pages.add(page);
    }

    private Integer ref(String obj, String key) {
        Matcher m = Pattern.compile(Pattern.quote(key) + "\\s+(\\d+)\\s+\\d+\\s+R").matcher(obj);
        return m.find() ? Integer.valueOf(m.group(1)) : null;
    }

    private double[] box(String obj, String key, double[] inherited) {
        Matcher m = Pattern.compile(Pattern.quote(key) + "\\s*\\[([^\\]]*)\\]").matcher(obj);
        String values = null;
        if (m.find()) {
            values = m.group(1);
        } else {
            Integer r = ref(obj, key);
            String target = r != null ? objects.get(r) : null;
            if (target != null && target.contains("[")) {
                values = target.substring(target.indexOf('[') + 1, Math.max(target.indexOf('[') + 1, target.indexOf(']')));
            }
        }
        if (values == null) return inherited;
        String[] parts = values.trim().split("\\s+");
        if (parts.length < 4) return inherited;
        double[] b = new double[4];
        for (int i = 0; i < 4; i++) b[i] = Double.parseDouble(parts[i]);
        return new double[] {Math.min(b[0], b[2]), Math.min(b[1], b[3]), Math.max(b[0], b[2]), Math.max(b[1], b[3])};
    }

    private static int number(String obj, String key) {
        Matcher m = Pattern.compile(Pattern.quote(key) + "\\s+(-?\\d+)").matcher(obj);
        return m.find() ? Integer.parseInt(m.group(1)) : 0;
    }
}
