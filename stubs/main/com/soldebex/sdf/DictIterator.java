package com.soldebex.sdf;

import java.util.Iterator;
import java.util.Map;

/**
 * Stand-in for the PDF SDK's dictionary iterator, which this project lacks: walks an Obj
 * dictionary for PDFViewCtrl's partial downloader.
 */
public class DictIterator {
    private final Iterator<Map.Entry<String, Obj>> iterator;
    private Map.Entry<String, Obj> current;

    DictIterator(Iterator<Map.Entry<String, Obj>> iterator) {
        this.iterator = iterator;
        next();
    }

    public boolean hasNext() {
        return current != null;
    }

    public void next() {
        current = iterator.hasNext() ? iterator.next() : null;
    }

    public Obj key() {
        return new Obj(current.getKey(), current.getKey());
    }

    public Obj value() {
        return current.getValue();
    }
}
