/*
 * Every generator method passes only the size and background colour to paper(), which turns inches
 * into points (8.5 by 11 gives 612 by 792) and registers a one-page document with PDFDoc. That
 * page's one content stream fills the page in that colour, and its media and crop boxes are the
 * same array.
 */
package com.soldebex.pdf;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the PDF SDK's paper generator, which this project lacks: each call makes a new
 * one-page document (its handle returned) of the given size in inches, filled with the given
 * background colour. The rulings (lines, grid, staves, dots) are not drawn by the stand-in.
 */
public class PDFDocGenerator {
    static long paper(double width, double height, double r, double g, double b) {
        PdfFile file = PdfFile.empty();
        double w = width * 72, h = height * 72;
        List<byte[]> content = new ArrayList<>();
        content.add(String.format(Locale.US, "%.3f %.3f %.3f rg 0 0 %.2f %.2f re f", r, g, b, w, h)
                .getBytes(StandardCharsets.ISO_8859_1));
        double[] box = {0, 0, w, h};
        file.pages.add(new PdfFile.PageInfo(box, box, 0, content));
        return PDFDoc.register(file);
    }

    public static long GenerateGridPaperDoc(double width, double height, double lineThickness, double margin,
            double lineR, double lineG, double lineB, double bgR, double bgG, double bgB) {
        return paper(width, height, bgR, bgG, bgB);
    }

    public static long GenerateGraphPaperDoc(double width, double height, double lineThickness, double weightLineThickness,
            double gridSize, int weightLineFreq, double lineR, double lineG, double lineB, double bgR, double bgG, double bgB) {
        return paper(width, height, bgR, bgG, bgB);
    }

    public static long GenerateMusicPaperDoc(double width, double height, double margin, int staves, double linespacing,
            double lineThickness, double lineR, double lineG, double lineB, double bgR, double bgG, double bgB) {
        return paper(width, height, bgR, bgG, bgB);
    }

    public static long GenerateLinedPaperDoc(double width, double height, double lineSpacing, double lineThickness,
            double lineR, double lineG, double lineB, double leftMargin, double marginR, double marginG, double marginB,
            double margin2R, double margin2G, double margin2B, double bgR, double bgG, double bgB, double topMargin,
            double bottomMargin) {
        return paper(width, height, bgR, bgG, bgB);
    }

    public static long GenerateBlankPaperDoc(double width, double height, double bgR, double bgG, double bgB) {
        return paper(width, height, bgR, bgG, bgB);
    }

    public static long GenerateDottedPaperDoc(double width, double height, double dotSpacing, double dotSize,
            double dotR, double dotG, double dotB, double bgR, double bgG, double bgB) {
        return paper(width, height, bgR, bgG, bgB);
    }

    public static long GenerateIsometricDottedPaperDoc(double width, double height, double dotSpacing, double dotSize,
            double dotR, double dotG, double dotB, double bgR, double bgG, double bgB) {
        return paper(width, height, bgR, bgG, bgB);
    }
}
