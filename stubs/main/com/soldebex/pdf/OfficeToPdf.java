package com.soldebex.pdf;

import com.soldebex.common.PDFNetException;

import org.apache.poi.hwpf.HWPFDocument;
import org.apache.poi.hwpf.usermodel.Range;
import org.apache.poi.sl.usermodel.Shape;
import org.apache.poi.sl.usermodel.ShapeContainer;
import org.apache.poi.sl.usermodel.Slide;
import org.apache.poi.sl.usermodel.SlideShow;
import org.apache.poi.sl.usermodel.SlideShowFactory;
import org.apache.poi.sl.usermodel.TableShape;
import org.apache.poi.sl.usermodel.TextShape;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.xwpf.usermodel.IBody;
import org.apache.poi.xwpf.usermodel.IBodyElement;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFParagraph;
import org.apache.poi.xwpf.usermodel.XWPFRun;
import org.apache.poi.xwpf.usermodel.XWPFTable;
import org.apache.poi.xwpf.usermodel.XWPFTableRow;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.STBrType;

import java.awt.Dimension;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.StringJoiner;

/**
 * Stand-in for the PDF SDK's office conversion engine, which this project lacks (used by the
 * Convert and PDFDoc stand-ins): reads the text of a presentation (.ppt, .pptx: a page per slide, at
 * the slide size), a Word document (.doc, .docx: its page breaks, and a new page when one is full),
 * a workbook (.xls, .xlsx: a page per sheet, a line per row) through Apache POI, or of a .txt file,
 * and writes those pages as a plain PDF with the text in Helvetica. Other files fail as the engine
 * fails.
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
    /** What ends a line in the files' text: paragraph ends, line breaks and (in a .doc file) table cell ends. */
    private static final String LINES = "\r\n?|[\n\u000b\u0007]";

    static List<TextPage> read(String path) throws PDFNetException {
        String name = path.toLowerCase();
        File file = new File(path);
        try {
            if (name.endsWith(".txt")) {
                String text = new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
                return flow(List.of(text.split("\r?\n", -1)), 595, 842, 11);
            }
            if (name.endsWith(".ppt") || name.endsWith(".pptx")) return slides(file);
            if (name.endsWith(".xls") || name.endsWith(".xlsx")) return sheets(file);
            if (name.endsWith(".docx")) return document(docx(file));
            if (name.endsWith(".doc")) {
                try (InputStream in = new FileInputStream(file); HWPFDocument doc = new HWPFDocument(in)) {
                    return document(Range.stripFields(doc.getRange().text()));
                }
            }
        } catch (IOException | RuntimeException e) {
            throw new PDFNetException("", 0L, "Convert.java", "FileToPdf", "cannot read " + path + ": " + e.getMessage());
        }
        throw new PDFNetException("", 0L, "Convert.java", "FileToPdf", "no converter for " + path);
    }

    private static List<TextPage> slides(File file) throws IOException {
        List<TextPage> pages = new ArrayList<>();
        try (SlideShow<?, ?> show = SlideShowFactory.create(file, null, true)) {
            Dimension size = show.getPageSize();
            for (Slide<?, ?> slide : show.getSlides()) {
                TextPage page = new TextPage(size.getWidth(), size.getHeight(), 20);
                texts(slide, page);
                pages.add(page);
            }
        }
        return pages;
    }

    /** The text of the shapes, those in groups and tables too. */
    private static void texts(ShapeContainer<?, ?> shapes, TextPage page) {
        for (Shape<?, ?> shape : shapes) {
            if (shape instanceof ShapeContainer) texts((ShapeContainer<?, ?>) shape, page);
            else if (shape instanceof TextShape) lines((TextShape<?, ?>) shape, page);
            else if (shape instanceof TableShape) {
                TableShape<?, ?> table = (TableShape<?, ?>) shape;
                for (int cell = 0; cell < table.getNumberOfRows() * table.getNumberOfColumns(); cell++) {
                    lines(table.getCell(cell / table.getNumberOfColumns(), cell % table.getNumberOfColumns()), page);
                }
            }
        }
    }

    /** A line for each paragraph of the shape's text that has any (none for a cell merged away). */
    private static void lines(TextShape<?, ?> shape, TextPage page) {
        for (String text : shape == null ? new String[0] : shape.getText().split(LINES)) {
            if (!text.isEmpty()) page.lines.addAll(wrap(text, page));
        }
    }

    private static String docx(File file) throws IOException {
        StringBuilder text = new StringBuilder();
        try (InputStream in = new FileInputStream(file); XWPFDocument docx = new XWPFDocument(in)) {
            paragraphs(docx, text);
        }
        return text.toString();
    }

    /** The paragraphs (in tables too) as a .doc file's text has them: a line each, a form feed at a page break. */
    private static void paragraphs(IBody body, StringBuilder text) {
        for (IBodyElement element : body.getBodyElements()) {
            if (element instanceof XWPFTable) {
                for (XWPFTableRow row : ((XWPFTable) element).getRows()) {
                    row.getTableCells().forEach(cell -> paragraphs(cell, text));
                }
            }
            if (!(element instanceof XWPFParagraph)) continue;
            for (XWPFRun run : ((XWPFParagraph) element).getRuns()) {
                boolean pageBreak = run.getCTR().getBrList().stream().anyMatch(br -> br.getType() == STBrType.PAGE);
                text.append(pageBreak ? run.text().replace('\n', '\f') : run.text());
            }
            text.append('\r');
        }
    }

    /** The text flowed on pages, a new page at each form feed. */
    private static List<TextPage> document(String text) {
        List<TextPage> pages = new ArrayList<>();
        for (String part : text.split("\f")) pages.addAll(flow(List.of(part.split(LINES)), 595, 842, 11));
        return pages;
    }

    private static List<TextPage> sheets(File file) throws IOException {
        DataFormatter format = new DataFormatter();
        format.setUseCachedValuesForFormulaCells(true);
        List<TextPage> pages = new ArrayList<>();
        try (Workbook book = WorkbookFactory.create(file, null, true)) {
            for (Sheet sheet : book) {
                List<String> rows = new ArrayList<>();
                for (Row row : sheet) {
                    StringJoiner line = new StringJoiner("   ");
                    for (Cell cell : row) line.add(format.formatCellValue(cell));
                    rows.add(line.toString());
                }
                pages.addAll(flow(rows, 842, 595, 10));
            }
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
