package com.soldebex.pdf;

/**
 * Stand-in for the PDF SDK's text search result, which this project lacks: the page, the text
 * found and the text around it.
 */
public class TextSearchResult {
    private final int page;
    private final String result;
    private final String ambient;

    public TextSearchResult(int page, String result, String ambient) {
        this.page = page;
        this.result = result;
        this.ambient = ambient;
    }

    public int getPageNum() {
        return page;
    }

    public String getResultStr() {
        return result;
    }

    public String getAmbientStr() {
        return ambient;
    }
}
