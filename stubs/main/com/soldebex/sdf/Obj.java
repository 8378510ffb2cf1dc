package com.soldebex.sdf;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the PDF SDK's SDF object, which this project lacks: a dictionary or a scalar
 * value, with the members that PDFViewCtrl's HTTP options and partial downloader and the stored
 * custom stamps use. Objects are kept in a handle table, as the SDK keeps its native objects.
 */
public class Obj {
    static final Map<Long, Obj> HANDLES = new HashMap<>();
    static long nextHandle = 1;

    public final long handle;
    final Map<String, Obj> entries = new LinkedHashMap<>();
    Object value;
    final String name;

    Obj(Object value, String name) {
        synchronized (HANDLES) {
            this.handle = nextHandle++;
            HANDLES.put(handle, this);
        }
        this.value = value;
        this.name = name;
    }

    public static Obj create(long handle, Object ref) {
        synchronized (HANDLES) {
            return HANDLES.get(handle);
        }
    }

    public static byte[] GetBuffer(long handle) {
        Obj obj = create(handle, null);
        return obj != null && obj.value instanceof byte[] ? (byte[]) obj.value : new byte[0];
    }

    public static void PutString(long handle, String key, byte[] value) {
        create(handle, null).entries.put(key, new Obj(value, key));
    }

    public Obj findObj(String key) {
        return entries.get(key);
    }

    public String getAsString() {
        return value instanceof byte[] ? new String((byte[]) value) : String.valueOf(value);
    }

    public double getNumber() {
        return value instanceof Number ? ((Number) value).doubleValue() : 0;
    }

    public String getName() {
        return name;
    }

    public DictIterator getDictIterator() {
        return new DictIterator(entries.entrySet().iterator());
    }

    public Obj putString(String key, String value) {
        Obj obj = new Obj(value, key);
        entries.put(key, obj);
        return obj;
    }

    public Obj putNumber(String key, double value) {
        Obj obj = new Obj(value, key);
        entries.put(key, obj);
        return obj;
    }

    public Obj putDict(String key) {
        Obj obj = new Obj(null, key);
        entries.put(key, obj);
        return obj;
    }
}
