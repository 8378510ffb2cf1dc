package com.soldebex.pdf;

import com.soldebex.common.PDFNetException;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Stand-in for the PDF SDK's office conversion engine, which this project lacks (used by the
 * Convert and PDFDoc stand-ins): reads the text of a .pptx (a page per slide, at the slide size),
 * .docx (its page breaks, and a new page when one is full), .xlsx (a page per sheet, a line per
 * row) or .txt file, and writes those pages as a plain PDF with the text in Helvetica. Other
 * formats (.ppt, .doc, .xls) can't be read here and fail as the engine fails.
 */
final class OfficeToPdf {
    /** One page: its size in points and its lines of text. */
    static final class TextPage {
        final double width, height, fontSize;
        final List<String> lines = new ArrayList<>();

        TextPage(double width, double height, double fontSize) {
            this.width = width;
            this.height = height;
            this.fontSize = fontSize;
        }
    }

    private static final double MARGIN = 56;

    static List<TextPage> read(String path) throws PDFNetException {
        String name = path.toLowerCase();
        try {
            if (name.endsWith(".txt")) {
                String text = new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
                return flow(List.of(text.split("\r?\n", -1)), 595, 842, 11);
            }
            try (ZipFile zip = new ZipFile(path)) {
                if (name.endsWith(".pptx")) return slides(zip);
                if (name.endsWith(".docx")) return document(zip);
                if (name.endsWith(".xlsx")) return sheets(zip);
            }
        } catch (IOException e) {
            throw new PDFNetException("", 0L, "Convert.java", "FileToPdf", "cannot read " + path + ": " + e.getMessage());
        }
        throw new PDFNetException("", 0L, "Convert.java", "FileToPdf", "no converter for " + path);
    }

    private static List<TextPage> slides(ZipFile zip) throws IOException {
        double width = 720, height = 540;
        Matcher size = Pattern.compile("<p:sldSz[^>]*cx=\"(\\d+)\"[^>]*cy=\"(\\d+)\"").matcher(entry(zip, "ppt/presentation.xml"));
        if (size.find()) {
            width = Long.parseLong(size.group(1)) / 12700.0;
            height = Long.parseLong(size.group(2)) / 12700.0;
        }
        List<TextPage> pages = new ArrayList<>();
        for (String slide : numbered(zip, "ppt/slides/slide(\\d+)\\.xml")) {
            TextPage page = new TextPage(width, height, 20);
            for (String paragraph : parts(slide, "a:p")) {
                String text = texts(paragraph, "a:t");
                if (!text.isEmpty()) page.lines.addAll(wrap(text, page));
            }
            pages.add(page);
        }
        return pages;
    }

    private static List<TextPage> document(ZipFile zip) throws IOException {
        List<TextPage> pages = new ArrayList<>();
        List<String> lines = new ArrayList<>();
        for (String paragraph : parts(entry(zip, "word/document.xml"), "w:p")) {
            if (paragraph.contains("w:type=\"page\"")) {
                pages.addAll(flow(lines, 595, 842, 11));
                lines = new ArrayList<>();
            }
            lines.add(texts(paragraph, "w:t"));
        }
        pages.addAll(flow(lines, 595, 842, 11));
        return pages;
    }

    private static List<TextPage> sheets(ZipFile zip) throws IOException {
        List<String> shared = new ArrayList<>();
        ZipEntry strings = zip.getEntry("xl/sharedStrings.xml");
        if (strings != null) {
            for (String item : parts(entry(zip, strings.getName()), "si")) shared.add(texts(item, "t"));
        }
        List<TextPage> pages = new ArrayList<>();
        for (String sheet : numbered(zip, "xl/worksheets/sheet(\\d+)\\.xml")) {
            List<String> rows = new ArrayList<>();
            for (String row : parts(sheet, "row")) {
                StringBuilder line = new StringBuilder();
                Matcher cell = Pattern.compile("<c\\b([^>]*?)(/>|>(.*?)</c>)", Pattern.DOTALL).matcher(row);
                while (cell.find()) {
                    String body = cell.group(3) == null ? "" : cell.group(3);
                    String value = body.contains("<is>") ? texts(body, "t") : inner(body, "v");
                    if (cell.group(1).contains("t=\"s\"") && !value.isEmpty()) value = shared.get(Integer.parseInt(value.trim()));
                    if (line.length() > 0) line.append("   ");
                    line.append(value);
                }
                rows.add(line.toString());
            }
            pages.addAll(flow(rows, 842, 595, 10));
        }
        return pages;
    }

    /** Lines on pages of the given size, a new page whenever one is full (at least one page). */
    private static List<TextPage> flow(List<String> lines, double width, double height, double fontSize) {
        List<TextPage> pages = new ArrayList<>();
        TextPage page = new TextPage(width, height, fontSize);
        pages.add(page);
        int perPage = (int) ((height - 2 * MARGIN) / (fontSize * 1.4));
        for (String line : lines) {
            for (String part : wrap(line, page)) {
                if (page.lines.size() == perPage) {
                    page = new TextPage(width, height, fontSize);
                    pages.add(page);
                }
                page.lines.add(part);
            }
        }
        return pages;
    }

    /** A line cut at spaces to what fits the page's width (Helvetica's letters average half an em). */
    private static List<String> wrap(String text, TextPage page) {
        int max = Math.max(10, (int) ((page.width - 2 * MARGIN) / (page.fontSize * 0.5)));
        List<String> parts = new ArrayList<>();
        while (text.length() > max) {
            int cut = text.lastIndexOf(' ', max);
            if (cut <= 0) cut = max;
            parts.add(text.substring(0, cut));
            text = text.substring(cut).trim();
        }
        parts.add(text);
        return parts;
    }

    private static String entry(ZipFile zip, String name) throws IOException {
        ZipEntry entry = zip.getEntry(name);
        if (entry == null) return "";
        try (InputStream in = zip.getInputStream(entry)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toString(StandardCharsets.UTF_8.name());
        }
    }

    /** The entries named by the pattern, in the order of the number in their names. */
    private static List<String> numbered(ZipFile zip, String pattern) throws IOException {
        TreeMap<Integer, String> found = new TreeMap<>();
        Pattern p = Pattern.compile(pattern);
        for (ZipEntry entry : java.util.Collections.list(zip.entries())) {
            Matcher m = p.matcher(entry.getName());
            if (m.matches()) found.put(Integer.valueOf(m.group(1)), entry(zip, entry.getName()));
        }
        return new ArrayList<>(found.values());
    }

    /** The elements named tag in xml (empty ones included), each as its text between the tags. */
    private static List<String> parts(String xml, String tag) {
        List<String> parts = new ArrayList<>();
        Matcher m = Pattern.compile("<" + tag + "(?:\\s[^>]*?)?(?:/>|>(.*?)</" + tag + ">)", Pattern.DOTALL).matcher(xml);
        while (m.find()) parts.add(m.group(1) == null ? "" : m.group(1));
        return parts;
    }

    private static String texts(String xml, String tag) {
        StringBuilder text = new StringBuilder();
        for (String part : parts(xml, tag)) text.append(part);
        return unescape(text.toString());
    }

    private static String inner(String xml, String tag) {
        List<String> parts = parts(xml, tag);
        return parts.isEmpty() ? "" : unescape(parts.get(0));
    }

    private static String unescape(String s) {
        return s.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&apos;", "'").replace("&amp;", "&");
    }

    /** Writes the pages as a PDF 1.4 file: catalog, page tree, one font, a page and its content per page. */
    static void write(List<TextPage> pages, String path) throws IOException {
        List<String> objects = new ArrayList<>();
        StringBuilder kids = new StringBuilder();
        for (int i = 0; i < pages.size(); i++) kids.append(4 + 2 * i).append(" 0 R ");
        objects.add("<< /Type /Catalog /Pages 2 0 R >>");
        objects.add("<< /Type /Pages /Kids [" + kids.toString().trim() + "] /Count " + pages.size() + " >>");
        objects.add("<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica /Encoding /WinAnsiEncoding >>");
        for (int i = 0; i < pages.size(); i++) {
            TextPage page = pages.get(i);
            StringBuilder content = new StringBuilder();
            double leading = page.fontSize * 1.4;
            content.append("BT /F1 ").append(num(page.fontSize)).append(" Tf ").append(num(leading)).append(" TL ")
                    .append(num(MARGIN)).append(' ').append(num(page.height - MARGIN - page.fontSize)).append(" Td\n");
            for (String line : page.lines) content.append('(').append(escape(line)).append(") Tj T*\n");
            content.append("ET");
            objects.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 " + num(page.width) + " " + num(page.height)
                    + "] /Resources << /Font << /F1 3 0 R >> >> /Contents " + (5 + 2 * i) + " 0 R >>");
            objects.add("<< /Length " + content.length() + " >>\nstream\n" + content + "\nendstream");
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
        pdf.append("trailer\n<< /Size ").append(objects.size() + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(pdf.toString().getBytes(StandardCharsets.ISO_8859_1));
        }
    }

    private static String num(double value) {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.format(java.util.Locale.ROOT, "%.2f", value);
    }

    /** A PDF string's text: Latin-1 letters as they are, others as '?', and \ ( ) escaped. */
    private static String escape(String line) {
        StringBuilder s = new StringBuilder();
        for (char c : line.toCharArray()) {
            if (c == '\\' || c == '(' || c == ')') s.append('\\').append(c);
            else if (c == '\t') s.append("   ");
            else s.append(c >= 32 && c < 256 && (c < 127 || c > 159) ? c : '?');
        }
        return s.toString();
    }
}
