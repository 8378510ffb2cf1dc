package com.soldebex.pdf.controls;

import java.util.Comparator;

import tortevan.BookmarkHelper;

/**
 * Stand-in for the PDF SDK's user-bookmark order, which this project lacks: by page number.
 */
public class UserBookmarkOrder implements Comparator<BookmarkHelper.UserBookmark> {
    @Override
    public int compare(BookmarkHelper.UserBookmark a, BookmarkHelper.UserBookmark b) {
        return Integer.compare(a.pageNumber, b.pageNumber);
    }
}
