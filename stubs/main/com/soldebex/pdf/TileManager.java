/*
 * Keeps items in per-page layers, where layer 0 goes to pages and any other layer number goes to
 * the annotation map; getLayer creates a missing layer on first use. getTiles returns a copy of
 * the keys, or an empty list for an unknown page. addItem removes before putting, so an item equal
 * to a stored one replaces the stored key as well as its value. Its bitmapHeight, sequence,
 * multiply and annotIndex arguments are not stored.
 */
package com.soldebex.pdf;

import android.graphics.Bitmap;
import android.util.SparseArray;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Stand-in for the viewer's tile store, which this project lacks: the page tiles (layer 0) and
 * annotation bitmaps (layer 1) that the engine's render callbacks hand to PDFViewCtrl, kept by
 * page, with the render-sequence bookkeeping those callbacks use.
 */
public class TileManager {
    /** The tile set of one canvas. */
    public static class Tile {
        public final int canvasId;

        Tile(int canvasId) {
            this.canvasId = canvasId;
        }
    }

    /** The items of one page in one layer. */
    public static class TileLayer {
        public final HashMap<PageItem, PageItem> tiles = new HashMap<>();
    }

    /** Layer 0 by page number. */
    public final SparseArray<TileLayer> pages = new SparseArray<>();
    private final SparseArray<TileLayer> annots = new SparseArray<>();
    private final SparseArray<Tile> canvases = new SparseArray<>();
    public boolean clearRequested;
    public int sequence;
    public int pendingSequence;
    public boolean sequenceStarted;

    public Tile getTile(int canvasId) {
        return canvases.get(canvasId);
    }

    public void addTile(int canvasId) {
        canvases.put(canvasId, new Tile(canvasId));
    }

    public TileLayer getLayer(int page, int layer) {
        SparseArray<TileLayer> map = layer == 0 ? pages : annots;
        TileLayer l = map.get(page);
        if (l == null) {
            l = new TileLayer();
            map.put(page, l);
        }
        return l;
    }

    public void addItem(long id, int page, long x, long y, int width, int height, int bitmapWidth, int bitmapHeight,
            Bitmap bitmap, AnnotPainter painter, int sequence, int layer, boolean multiply, int annotIndex) {
        PageItem item = new PageItem(id, (int) x, (int) y, width, height, bitmap, painter);
        item.bitmapWidth = bitmapWidth;
        TileLayer l = getLayer(page, layer);
        l.tiles.remove(item);
        l.tiles.put(item, item);
        clearRequested = false;
    }

    public void resizeItem(long id, int page, int x, int y, int width, int height, int bitmapWidth, int bitmapHeight) {
        PageItem item = findItem(page, id, 1);
        if (item != null) {
            item.x = x;
            item.y = y;
            item.width = width;
            item.height = height;
            item.bitmapWidth = bitmapWidth;
        }
    }

    public boolean isCurrentSequence(int seq) {
        return seq >= pendingSequence;
    }

    public PageItem findItem(int page, long id, int layer) {
        for (PageItem item : getTiles(page, layer)) {
            if (item.id == id) {
                return item;
            }
        }
        return null;
    }

    public List<PageItem> getTiles(int page, int layer) {
        TileLayer l = (layer == 0 ? pages : annots).get(page);
        return l == null ? new ArrayList<>() : new ArrayList<>(l.tiles.keySet());
    }

    public List<PageItem> getAnnotTiles(int page) {
        return getTiles(page, 1);
    }

    public boolean isClearRequested() {
        return clearRequested;
    }

    public boolean isCancelled(int flag) {
        return flag == 1 && !sequenceStarted;
    }

    /** 0 clears the page tiles, 1 the annotation bitmaps, 2 both and the canvases. */
    public void clear(int what) {
        if (what != 1) pages.clear();
        if (what != 0) annots.clear();
        if (what == 2) {
            canvases.clear();
            sequenceStarted = false;
        }
    }

    public void removeAll(int flag) {
        clear(flag == 1 ? 1 : 0);
    }

    public void removeTiles(int page, long id, int sequence, int flag) {
        PageItem item = findItem(page, id, flag == 1 ? 1 : 0);
        if (item != null) {
            getLayer(page, flag == 1 ? 1 : 0).tiles.remove(item);
        }
    }

    public void removePage(int page, int flag) {
        (flag == 1 ? annots : pages).remove(page);
    }
}
