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
 * page's MediaBox, CropBox, rotation and decompressed content streams. PDFDoc's stand-in takes its
 * page count and page sizes from here.
 */
public final class PdfFile {
    private static final Pattern OBJ = Pattern.compile("(\\d+)\\s+(\\d+)\\s+obj\\b");
    private static final Pattern REF = Pattern.compile("(\\d+)\\s+\\d+\\s+R");

    public final String path;
    public final boolean encrypted;
    public final List<PageInfo> pages = new ArrayList<>();
    private final Map<Integer, String> objects = new TreeMap<>();
    private final Map<Integer, byte[]> streams = new HashMap<>();

    /** One page of the page tree, with the attributes it inherits from its parents. */
    public static final class PageInfo {
        public final double[] mediaBox;
        public final double[] cropBox;
        public final int rotation;
        public final List<byte[]> contents;

        PageInfo(double[] mediaBox, double[] cropBox, int rotation, List<byte[]> contents) {
            this.mediaBox = mediaBox;
            this.cropBox = cropBox;
            this.rotation = rotation;
            this.contents = contents;
        }
    }

    private PdfFile(String path, byte[] data) {
        this.path = path;
        String text = new String(data, StandardCharsets.ISO_8859_1);
        readObjects(text, data);
        encrypted = text.contains("/Encrypt");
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
                    addPage(e.getValue(), null, null, 0);
                }
            }
        }
    }

    public static PdfFile read(String path) throws IOException {
        return new PdfFile(path, Files.readAllBytes(Paths.get(path)));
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
            addPage(node, m, c, r);
        }
    }

    private void addPage(String node, double[] media, double[] crop, int rotation) {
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
        pages.add(new PageInfo(m, c != null ? c : m, ((r % 360) + 360) % 360, contents));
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
