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
 * 2 to 6, user or owner password), after which strings and streams are decrypted (RC4, AES-128 or
 * AES-256). Bytes without a PDF header or a readable page tree are refused. PDFDoc's stand-in takes its
 * page count and page sizes from here; what it holds (pages, content streams, annotations, outline) and
 * cropped copies are written as an incremental update appended to the file's bytes.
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
    /** Generation numbers, and the objects read from object streams (their strings are not encrypted). */
    private final Map<Integer, Integer> gens = new HashMap<>();
    private final java.util.Set<Integer> packed = new java.util.HashSet<>();
    /** The file key once a password opened the file; the page tree's root; each page of the file as read. */
    private byte[] key;
    private Integer root;
    private Integer pagesRef;
    private final Map<PageInfo, PageInfo> read = new java.util.IdentityHashMap<>();
    /** Pages, content streams, annotations or the outline changed since reading or the last save. */
    boolean modified;

    /** One page of the page tree, with the attributes it inherits from its parents. */
    public static final class PageInfo {
        public final double[] mediaBox;
        public final double[] cropBox;
        public final int rotation;
        public final List<byte[]> contents;
        /** The page's annotations: subtype (without the slash) and Rect. */
        public final List<Annot> annots = new ArrayList<>();
        /** The /Resources of the page or of the nearest node above it that has them, or null. */
        String resources;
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

    private PdfFile(String path, byte[] data) throws IOException {
        this.path = path;
        this.data = data;
        String text = new String(data, StandardCharsets.ISO_8859_1);
        if (data.length > 0 && !text.substring(0, Math.min(text.length(), 1024)).contains("%PDF-")) {
            throw new IOException("not a PDF file: " + path);
        }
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
        Matcher m = Pattern.compile("/Root\\s+(\\d+)\\s+\\d+\\s+R").matcher(text);
        while (m.find()) {
            root = Integer.valueOf(m.group(1));
        }
        // an encrypted file's object streams are read once a password gives the key
        if (!readTree() && data.length > 0 && !encrypted) {
            throw new IOException("no readable page tree: " + path);
        }
    }

    /** Reads the pages and the outline from the catalog; false when the page tree is missing or incomplete. */
    private boolean readTree() {
        String catalog = root != null ? objects.get(root) : null;
        pagesRef = catalog != null ? ref(catalog, "/Pages") : null;
        boolean whole = pagesRef != null && walk(pagesRef, null, null, 0, null, 0);
        Integer outlines = catalog != null ? ref(catalog, "/Outlines") : null;
        if (outlines != null && objects.get(outlines) != null) {
            readBookmarks(ref(objects.get(outlines), "/First"), null, outline, 0);
        }
        return whole && !pages.isEmpty();
    }

    public static PdfFile read(String path) throws IOException {
        return new PdfFile(path, Files.readAllBytes(Paths.get(path)));
    }

    /** A document read from bytes (a content URI's data); path names it. */
    public static PdfFile of(String path, byte[] data) throws IOException {
        return new PdfFile(path, data);
    }

    /** A new document with no pages and no file behind it. */
    static PdfFile empty() {
        try {
            return new PdfFile("", new byte[0]);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private void readBookmarks(Integer num, Bookmark parent, List<Bookmark> into, int depth) {
        java.util.Set<Integer> seen = new java.util.HashSet<>();
        while (num != null && seen.add(num) && depth < 32) {
            String item = objects.get(num);
            if (item == null) return;
            byte[] title = string(item, "/Title");
            if (!packed.contains(num)) title = crypt(num, title);
            Matcher dest = Pattern.compile("/D(?:est)?\\s*\\[\\s*(\\d+)\\s+\\d+\\s+R").matcher(item);
            PageInfo target = null;
            if (dest.find()) {
                int pageObj = Integer.parseInt(dest.group(1));
                for (PageInfo p : pages) if (p.objNum == pageObj) target = p;
            }
            boolean utf16 = title.length >= 2 && title[0] == (byte) 0xFE && title[1] == (byte) 0xFF;
            Bookmark b = new Bookmark(this, parent, utf16 ? new String(title, 2, title.length - 2, StandardCharsets.UTF_16BE)
                    : new String(title, StandardCharsets.ISO_8859_1), target);
            b.open = number(item, "/Count") > 0;
            b.objNum = num;
            b.dict = item;
            into.add(b);
            readBookmarks(ref(item, "/First"), b, b.children, depth + 1);
            num = ref(item, "/Next");
        }
    }

    /**
     * The standard security handler's password check (revisions 2 to 4, MD5 key; 5 and 6, SHA key):
     * true when the file is not encrypted or the password is its user or owner password. The first
     * password that opens it gives the key with which its strings and streams are then read.
     */
    public boolean checkPassword(String password) {
        if (!encrypted) return true;
        boolean sha = encryptDict != null && number(encryptDict, "/R") >= 5;
        byte[] k = sha ? shaKey(password) : userKey(password);
        if (k == null && !sha) k = userKey(ownerToUser(password));
        if (k != null && key == null) {
            key = k;
            objects.clear();
            streams.clear();
            pages.clear();
            outline.clear();
            read.clear();
            packed.clear();
            readObjects(new String(data, StandardCharsets.ISO_8859_1), data);
            readTree();
        }
        return k != null;
    }

    /** The user password that the owner password's key decrypts from /O, or null. */
    private String ownerToUser(String password) {
        try {
            int r = number(encryptDict, "/R");
            int n = r == 2 ? 5 : encryptDict.contains("/Length") ? number(encryptDict, "/Length") / 8 : 5;
            java.security.MessageDigest md5 = java.security.MessageDigest.getInstance("MD5");
            byte[] hash = md5.digest(pad(password));
            if (r >= 3) for (int i = 0; i < 50; i++) hash = md5.digest(hash);
            byte[] user = java.util.Arrays.copyOf(string(encryptDict, "/O"), 32);
            for (int i = r == 2 ? 0 : 19; i >= 0; i--) {
                byte[] k = new byte[n];
                for (int j = 0; j < n; j++) k[j] = (byte) (hash[j] ^ i);
                user = rc4(k, user);
            }
            return new String(user, StandardCharsets.ISO_8859_1);
        } catch (Exception e) {
            return null;
        }
    }

    /** The file key when the password is the user password, else null. */
    private byte[] userKey(String password) {
        if (encryptDict == null || password == null) return null;
        try {
            int r = number(encryptDict, "/R");
            int length = encryptDict.contains("/Length") ? number(encryptDict, "/Length") / 8 : 5;
            byte[] o = string(encryptDict, "/O");
            byte[] u = string(encryptDict, "/U");
            int p = number(encryptDict, "/P");
            int n = r == 2 ? 5 : length;
            java.security.MessageDigest md5 = java.security.MessageDigest.getInstance("MD5");
            md5.update(pad(password));
            md5.update(java.util.Arrays.copyOf(o, 32));
            md5.update(new byte[] {(byte) p, (byte) (p >> 8), (byte) (p >> 16), (byte) (p >> 24)});
            md5.update(firstId);
            if (r >= 4 && encryptDict.contains("/EncryptMetadata false")) md5.update(new byte[] {-1, -1, -1, -1});
            byte[] key = java.util.Arrays.copyOf(md5.digest(), n);
            if (r >= 3) for (int i = 0; i < 50; i++) key = java.util.Arrays.copyOf(md5.digest(key), n);
            byte[] check;
            if (r == 2) {
                check = rc4(key, PAD);
                return java.util.Arrays.equals(check, java.util.Arrays.copyOf(u, 32)) ? key : null;
            }
            md5.update(PAD);
            check = rc4(key, md5.digest(firstId));
            for (int i = 1; i <= 19; i++) {
                byte[] k = new byte[n];
                for (int j = 0; j < n; j++) k[j] = (byte) (key[j] ^ i);
                check = rc4(k, check);
            }
            return java.util.Arrays.equals(check, java.util.Arrays.copyOf(u, 16)) ? key : null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Algorithm 2.A (revisions 5 and 6): the file key decrypted from /UE or /OE when the password is
     * the user or owner password, else null.
     */
    private byte[] shaKey(String password) {
        if (password == null) return null;
        try {
            byte[] pw = password.getBytes(StandardCharsets.UTF_8);
            pw = java.util.Arrays.copyOf(pw, Math.min(pw.length, 127));
            byte[] u = java.util.Arrays.copyOf(string(encryptDict, "/U"), 48);
            int r = number(encryptDict, "/R");
            for (String owner : new String[] {"", "O"}) {
                byte[] check = owner.isEmpty() ? u : java.util.Arrays.copyOf(string(encryptDict, "/O"), 48);
                byte[] udata = owner.isEmpty() ? new byte[0] : u;
                byte[] hash = hash(r, pw, java.util.Arrays.copyOfRange(check, 32, 40), udata);
                if (java.util.Arrays.equals(hash, java.util.Arrays.copyOf(check, 32))) {
                    javax.crypto.Cipher c = javax.crypto.Cipher.getInstance("AES/CBC/NoPadding");
                    c.init(javax.crypto.Cipher.DECRYPT_MODE, new javax.crypto.spec.SecretKeySpec(
                            hash(r, pw, java.util.Arrays.copyOfRange(check, 40, 48), udata), "AES"),
                            new javax.crypto.spec.IvParameterSpec(new byte[16]));
                    return c.doFinal(string(encryptDict, owner.isEmpty() ? "/UE" : "/OE"));
                }
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    /** The hash of password, salt and user data: SHA-256 for revision 5, algorithm 2.B for 6. */
    private static byte[] hash(int r, byte[] pw, byte[] salt, byte[] udata) throws Exception {
        java.security.MessageDigest sha = java.security.MessageDigest.getInstance("SHA-256");
        sha.update(pw);
        sha.update(salt);
        byte[] k = sha.digest(udata);
        byte[] e = new byte[0];
        for (int i = 0; r >= 6 && (i < 64 || (e[e.length - 1] & 0xFF) > i - 32); i++) {
            ByteArrayOutputStream k1 = new ByteArrayOutputStream();
            for (int j = 0; j < 64; j++) {
                k1.write(pw, 0, pw.length);
                k1.write(k, 0, k.length);
                k1.write(udata, 0, udata.length);
            }
            javax.crypto.Cipher c = javax.crypto.Cipher.getInstance("AES/CBC/NoPadding");
            c.init(javax.crypto.Cipher.ENCRYPT_MODE, new javax.crypto.spec.SecretKeySpec(k, 0, 16, "AES"),
                    new javax.crypto.spec.IvParameterSpec(k, 16, 16));
            e = c.doFinal(k1.toByteArray());
            int sum = 0;
            for (int j = 0; j < 16; j++) sum += e[j] & 0xFF;
            k = java.security.MessageDigest.getInstance(new String[] {"SHA-256", "SHA-384", "SHA-512"}[sum % 3]).digest(e);
        }
        return java.util.Arrays.copyOf(k, 32);
    }

    private static final byte[] PAD = hex("28BF4E5E4E758A4164004E56FFFA01082E2E00B6D0683E802F0CA9FE6453697A");

    /** The password's first 32 bytes, filled up with the standard padding. */
    private static byte[] pad(String password) {
        byte[] pw = password.getBytes(StandardCharsets.ISO_8859_1);
        byte[] padded = new byte[32];
        for (int i = 0; i < 32; i++) padded[i] = i < pw.length ? pw[i] : PAD[i - pw.length];
        return padded;
    }

    private byte[] crypt(int num, byte[] in) {
        return crypt(num, in, false);
    }

    /**
     * RC4 or AES-128 with the object's key (from the file key and the object and generation numbers),
     * AES-256 with the file key: decrypts a string or stream read, encrypts one written (AES with a
     * new IV before it); unchanged while no key is known.
     */
    private byte[] crypt(int num, byte[] in, boolean encrypt) {
        if (key == null || in.length == 0) return in;
        try {
            boolean aes = encryptDict.contains("/AESV");
            byte[] k = key;
            if (!encryptDict.contains("/AESV3")) {
                int gen = gens.getOrDefault(num, 0);
                java.security.MessageDigest md5 = java.security.MessageDigest.getInstance("MD5");
                md5.update(key);
                md5.update(new byte[] {(byte) num, (byte) (num >> 8), (byte) (num >> 16), (byte) gen, (byte) (gen >> 8)});
                if (aes) md5.update("sAlT".getBytes(StandardCharsets.ISO_8859_1));
                k = java.util.Arrays.copyOf(md5.digest(), Math.min(key.length + 5, 16));
                if (!aes) return rc4(k, in);
            }
            javax.crypto.Cipher c = javax.crypto.Cipher.getInstance("AES/CBC/PKCS5Padding");
            javax.crypto.spec.SecretKeySpec spec = new javax.crypto.spec.SecretKeySpec(k, "AES");
            if (!encrypt) {
                c.init(javax.crypto.Cipher.DECRYPT_MODE, spec, new javax.crypto.spec.IvParameterSpec(in, 0, 16));
                return c.doFinal(in, 16, in.length - 16);
            }
            c.init(javax.crypto.Cipher.ENCRYPT_MODE, spec);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(c.getIV(), 0, 16);
            byte[] body = c.doFinal(in);
            out.write(body, 0, body.length);
            return out.toByteArray();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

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
        if (at < 0 || !dict.substring(at + key.length()).trim().startsWith("(")) return new byte[0];
        at = dict.indexOf('(', at);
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
     * The file's bytes with what the document holds now, as an incremental update: the page tree
     * with the pages in their order (one not read from this file, or a second use of one, becomes a
     * new page object), each page with its boxes and rotation and, where they changed, its content
     * streams and annotations, and the outline; a page that inherits /Resources from a node takes them
     * along, and in a cropped copy each page's media box is its crop box. Strings and streams written
     * are encrypted with the file's key.
     */
    byte[] withEdits(boolean cropped) throws IOException {
        String tree = pagesRef != null ? objects.get(pagesRef) : null;
        if (tree == null) throw new IOException("no page tree: " + path);
        Map<Integer, String> out = new java.util.LinkedHashMap<>();
        int[] next = {size()};
        Map<PageInfo, Integer> nums = new java.util.IdentityHashMap<>();
        StringBuilder kids = new StringBuilder();
        for (PageInfo p : pages) {
            PageInfo was = read.get(p);
            int num = was == null || nums.containsKey(p) ? next[0]++ : p.objNum;
            nums.putIfAbsent(p, num);
            kids.append(num).append(" 0 R ");
            boolean contents = was == null || !java.util.Arrays.deepEquals(p.contents.toArray(), was.contents.toArray());
            boolean annots = was != null && !p.annots.equals(was.annots);
            StringBuilder entries = new StringBuilder("/Parent " + pagesRef + " 0 R /MediaBox "
                    + array(cropped ? p.cropBox : p.mediaBox) + " /CropBox " + array(p.cropBox) + " /Rotate " + p.rotation);
            if (was != null && p.resources != null && !p.dict.contains("/Resources")) {
                entries.append(" /Resources ").append(p.resources);
            }
            if (contents) {
                entries.append(" /Contents [");
                for (byte[] c : p.contents) {
                    int n = next[0]++;
                    entries.append(n).append(" 0 R ");
                    byte[] data = crypt(n, c, true);
                    out.put(n, "<< /Length " + data.length + " >>\nstream\n" + new String(data, StandardCharsets.ISO_8859_1)
                            + "\nendstream");
                }
                entries.append(']');
            }
            if (annots) {
                entries.append(" /Annots [");
                for (Annot a : p.annots) if (a.objNum > 0) entries.append(a.objNum).append(" 0 R ");
                entries.append(']');
            }
            String keys = "Parent|MediaBox|CropBox|Rotate" + (contents ? "|Contents" : "") + (annots ? "|Annots" : "");
            String dict = was != null ? p.dict.trim().replaceAll("/(" + keys + ")\\s*(\\[[^\\]]*\\]|\\d+\\s+\\d+\\s+R|-?\\d+)", "")
                    : "<< /Type /Page >>";
            out.put(num, dict.replaceFirst("<<", Matcher.quoteReplacement("<< " + entries)));
        }
        out.put(pagesRef, tree.trim().replaceFirst("/Kids\\s*\\[[^\\]]*\\]", "/Kids [" + kids + "]")
                .replaceFirst("/Count\\s+\\d+", "/Count " + pages.size()));
        String catalog = objects.get(root);
        Integer top = ref(catalog, "/Outlines");
        if (top != null || !outline.isEmpty()) {
            if (top == null) {
                top = next[0]++;
                out.put(root, catalog.trim().replaceFirst("<<", "<< /Outlines " + top + " 0 R"));
            }
            out.put(top, "<< /Type /Outlines" + items(outline, top, out, nums, next) + " >>");
        }
        return withObjects(out);
    }

    /** Writes one level of the outline; returns its parent's /First, /Last and /Count entries. */
    private String items(List<Bookmark> level, int parent, Map<Integer, String> out, Map<PageInfo, Integer> nums, int[] next) {
        if (level.isEmpty()) return "";
        int[] num = new int[level.size()];
        for (int i = 0; i < num.length; i++) num[i] = level.get(i).dict != null ? level.get(i).objNum : next[0]++;
        for (int i = 0; i < num.length; i++) {
            Bookmark b = level.get(i);
            // an entry read from the file keeps its title and target; a closed entry's count is negative
            String dict = b.dict != null ? b.dict.trim().replaceAll("/(Parent|Prev|Next|First|Last|Count)\\s*(\\d+\\s+\\d+\\s+R|-?\\d+)", "")
                    : "<< /Title <" + hexOf(crypt(num[i], StandardCharsets.ISO_8859_1.newEncoder().canEncode(b.title)
                    ? b.title.getBytes(StandardCharsets.ISO_8859_1) : ("\uFEFF" + b.title).getBytes(StandardCharsets.UTF_16BE), true)) + ">"
                    + (nums.get(b.page) != null ? " /Dest [" + nums.get(b.page) + " 0 R /Fit]" : "") + " >>";
            // one read from an object stream, where strings are not encrypted, becomes an object of its own
            if (b.dict != null && packed.contains(num[i])) {
                dict = dict.replaceFirst("/Title\\s*(<[0-9A-Fa-f\\s]*>|\\((\\\\.|[^\\\\()])*\\))",
                        "/Title <" + hexOf(crypt(num[i], string(b.dict, "/Title"), true)) + ">");
            }
            out.put(num[i], dict.replaceFirst("<<", Matcher.quoteReplacement("<< /Parent " + parent + " 0 R"
                    + (i > 0 ? " /Prev " + num[i - 1] + " 0 R" : "") + (i + 1 < num.length ? " /Next " + num[i + 1] + " 0 R" : "")
                    + items(b.children, num[i], out, nums, next).replace("/Count ", b.open ? "/Count " : "/Count -"))));
        }
        return " /First " + num[0] + " 0 R /Last " + num[num.length - 1] + " 0 R /Count " + visible(level);
    }

    /** The entries of the level and of its open entries' levels, as an outline shows them. */
    private static int visible(List<Bookmark> level) {
        int n = level.size();
        for (Bookmark b : level) if (b.open) n += visible(b.children);
        return n;
    }

    private static String array(double[] box) {
        StringBuilder s = new StringBuilder("[");
        for (double v : box) s.append(String.format(java.util.Locale.US, "%.3f", v).replaceAll("\\.?0+$", "")).append(' ');
        return s.toString().trim() + "]";
    }

    private static String hexOf(byte[] b) {
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02X", x));
        return s.toString();
    }

    /** One more than the highest object number. */
    private int size() {
        return objects.isEmpty() ? 1 : ((TreeMap<Integer, String>) objects).lastKey() + 1;
    }

    /**
     * The file's bytes with the given objects replaced or added (object number to new object), as an
     * incremental update: the new objects, a cross-reference section and a trailer pointing back to
     * the previous one.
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
        // the root, and for an encrypted file its security handler and ID, stay as they were
        StringBuilder kept = new StringBuilder();
        for (String entry : new String[] {"/Root\\s+\\d+\\s+\\d+\\s+R", "/Encrypt\\s+\\d+\\s+\\d+\\s+R",
                "/ID\\s*\\[[^\\]]*\\]"}) {
            Matcher m = Pattern.compile(entry).matcher(text);
            String last = "";
            while (m.find()) last = m.group();
            kept.append(' ').append(last);
        }
        int size = size();
        for (int num : replaced.keySet()) size = Math.max(size, num + 1);
        int start = out.length();
        out.append("xref\n").append(xref).append("trailer\n<< /Size ").append(size).append(kept)
                .append(" /Prev ").append(prevOffset).append(" >>\nstartxref\n").append(start).append("\n%%EOF\n");
        return out.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    private void readObjects(String text, byte[] data) {
        Matcher m = OBJ.matcher(text);
        List<int[]> starts = new ArrayList<>();
        while (m.find()) {
            starts.add(new int[] {Integer.parseInt(m.group(1)), m.end()});
            gens.put(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)));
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
                // the end-of-line before endstream is not data (it matters to a decrypted stream); a
                // direct /Length tells a last data byte \r from it
                if (dataEnd > dataStart && data[dataEnd - 1] == '\n') dataEnd--;
                if (dataEnd > dataStart && data[dataEnd - 1] == '\r') dataEnd--;
                Matcher length = Pattern.compile("/Length\\s+(\\d++)(?!\\s+\\d+\\s+R)").matcher(body.substring(0, s));
                if (length.find() && dataStart + Integer.parseInt(length.group(1)) == dataEnd + 1) dataEnd++;
                byte[] raw = java.util.Arrays.copyOfRange(data, dataStart, Math.max(dataStart, dataEnd));
                String dict = body.substring(0, s);
                if (!dict.contains("/XRef")) raw = crypt(num, raw);
                byte[] decoded = dict.contains("/FlateDecode") ? inflate(raw) : raw;
                objects.put(num, dict);
                streams.put(num, decoded);
                if (dict.contains("/ObjStm")) {
                    readObjectStream(dict, decoded);
                }
            } else {
                objects.put(num, body);
                packed.remove(num);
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
                if (objects.putIfAbsent(num, content.substring(off, end)) == null) packed.add(num);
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

    /** Adds the pages under the node; false when a node of the tree is missing. */
    private boolean walk(int num, double[] media, double[] crop, int rotation, String resources, int depth) {
        String node = objects.get(num);
        if (node == null || depth > 64) return false;
        double[] m = box(node, "/MediaBox", media);
        double[] c = box(node, "/CropBox", crop);
        int r = node.contains("/Rotate") ? number(node, "/Rotate") : rotation;
        String res = entry(node, "/Resources");
        if (res == null) res = resources;
        Matcher kids = Pattern.compile("/Kids\\s*\\[([^\\]]*)\\]").matcher(node);
        boolean whole = true;
        if (!isPage(node) && kids.find()) {
            Matcher refs = REF.matcher(kids.group(1));
            while (refs.find()) {
                whole &= walk(Integer.parseInt(refs.group(1)), m, c, r, res, depth + 1);
            }
        } else if (isPage(node)) {
            addPage(num, node, m, c, r, res);
        }
        return whole;
    }

    private void addPage(int num, String node, double[] media, double[] crop, int rotation, String resources) {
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
        page.resources = resources;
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
        PageInfo was = new PageInfo(m, page.cropBox, page.rotation, new ArrayList<>(contents), num, node);
        was.annots.addAll(page.annots);
        read.put(page, was);
    }

    private Integer ref(String obj, String key) {
        Matcher m = Pattern.compile(Pattern.quote(key) + "\\s+(\\d+)\\s+\\d+\\s+R").matcher(obj);
        return m.find() ? Integer.valueOf(m.group(1)) : null;
    }

    /** A dictionary entry's value when it is a reference or a dictionary (nested ones included), else null. */
    private static String entry(String obj, String key) {
        Matcher m = Pattern.compile(Pattern.quote(key) + "\\s*(\\d+\\s+\\d+\\s+R|<<)").matcher(obj);
        if (!m.find()) return null;
        if (!m.group(1).equals("<<")) return m.group(1);
        int depth = 0;
        for (int i = m.start(1); i + 1 < obj.length(); i++) {
            if (obj.startsWith("<<", i)) {
                depth++;
                i++;
            } else if (obj.startsWith(">>", i)) {
                if (--depth == 0) return obj.substring(m.start(1), i + 2);
                i++;
            } else if (obj.charAt(i) == '<') {
                i = Math.max(i, obj.indexOf('>', i));
            }
        }
        return null;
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
