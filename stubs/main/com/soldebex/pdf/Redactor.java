package com.soldebex.pdf;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the PDF SDK's Redactor, which this project lacks: removes the text that starts
 * inside the given regions from the pages' content streams. Its nested Region is one region to
 * redact, a page number and a rectangle in page space.
 */
public class Redactor {
    private static final Pattern BLOCK = Pattern.compile("BT\\b.*?\\bET", Pattern.DOTALL);
    private static final Pattern POSITION = Pattern.compile(
            "(-?[\\d.]+)\\s+(-?[\\d.]+)\\s+(?:Td|TD|Tm)\\b");

    public static void redact(PDFDoc doc, List<Region> regions) throws com.soldebex.common.PDFNetException {
        for (Region region : regions) {
            Page page = doc.getPage(region.page);
            List<byte[]> contents = page.info.contents;
            for (int i = 0; i < contents.size(); i++) {
                String text = new String(contents.get(i), StandardCharsets.ISO_8859_1);
                StringBuffer out = new StringBuffer();
                Matcher block = BLOCK.matcher(text);
                while (block.find()) {
                    Matcher at = POSITION.matcher(block.group());
                    boolean inside = false;
                    if (at.find()) {
                        double x = Double.parseDouble(at.group(1));
                        double y = Double.parseDouble(at.group(2));
                        Rect r = region.rect;
                        inside = x >= Math.min(r.x1, r.x2) && x <= Math.max(r.x1, r.x2)
                                && y >= Math.min(r.y1, r.y2) && y <= Math.max(r.y1, r.y2);
                    }
                    block.appendReplacement(out, inside ? "" : Matcher.quoteReplacement(block.group()));
                }
                block.appendTail(out);
                contents.set(i, out.toString().getBytes(StandardCharsets.ISO_8859_1));
            }
            doc.file().modified = true;
        }
    }

    public static class Region {
        public final int page;
        public final Rect rect;

        public Region(int page, Rect rect) {
            this.page = page;
            this.rect = rect;
        }
    }
}
