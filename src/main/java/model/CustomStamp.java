/*
 * Describes one custom stamp's settings and keeps the list of them as a JSON array string in the
 * tool preferences, with each stamp's picture saved as a PNG named after its array index.
 * addCustomStamp appends at the array's length and updateCustomStamp overwrites an index. Both go
 * through store, which writes the picture first, then the entry, then the whole array.
 * getCustomStampObj turns an entry back into a dictionary with the keys the Obj constructor reads.
 * The second line is a SimpleDateFormat pattern built from the two format constants and formatted
 * with the current time on demand.
 */
package model;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;

import com.soldebex.pdf.tools.Tool;
import com.soldebex.sdf.Obj;
import com.soldebex.sdf.ObjSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import tortevan.Logger;

/**
 * A custom rubber stamp: its text, a second line that stamps the date and/or time, background
 * gradient, text colour, rotation, opacity and shape. The custom stamps are stored in the tool
 * preferences, in order, each with its picture in the app's files.
 */
public final class CustomStamp {
    /**
     * These two patterns build secondText and are also the substrings hasDateStamp and
     * hasTimeStamp search for, so changing either stops stored stamps from being recognised.
     */
    static final String DATE_FORMAT = "MMM d, yyyy";
    static final String TIME_FORMAT = "h:mm a";
    /**
     * Serves both as the preferences key for the array and as the name of the picture folder under
     * the files directory.
     */
    private static final String STORE_KEY = "custom_rubber_stamps";

    public final String text;
    /** The pattern of the date and/or time line, or empty. */
    public final String secondText;
    public final int bgColorStart;
    public final int bgColorEnd;
    public final int textColor;
    public final int rotation;
    public final double opacity;
    public final boolean isPointingLeft;
    public final boolean isPointingRight;

    public CustomStamp(String text, String secondText, int bgColorStart, int bgColorEnd, int textColor,
                       int rotation, double opacity, boolean isPointingLeft, boolean isPointingRight) {
        this.text = text;
        // Null becomes empty, so the contains and isEmpty checks below never meet null.
        this.secondText = secondText == null ? "" : secondText;
        this.bgColorStart = bgColorStart;
        this.bgColorEnd = bgColorEnd;
        this.textColor = textColor;
        this.rotation = rotation;
        this.opacity = opacity;
        this.isPointingLeft = isPointingLeft;
        this.isPointingRight = isPointingRight;
    }

    /** The stamp as its stored object holds it. */
    public CustomStamp(Obj stamp) {
        // Reads the keys getCustomStampObj writes; numbers are cast to int, and any non-zero
        // pointing value counts as true.
        this(stamp.findObj("text").getAsString(), stamp.findObj("second").getAsString(),
                (int) stamp.findObj("bgColorStart").getNumber(), (int) stamp.findObj("bgColorEnd").getNumber(),
                (int) stamp.findObj("textColor").getNumber(), (int) stamp.findObj("rotation").getNumber(),
                stamp.findObj("opacity").getNumber(), stamp.findObj("pointingLeft").getNumber() != 0,
                stamp.findObj("pointingRight").getNumber() != 0);
    }

    /**
     * Date only gives "MMM d, yyyy", both give "MMM d, yyyy, h:mm a", and neither gives "", which
     * getSecondLine turns into an empty line.
     */
    public static String createSecondText(boolean date, boolean time) {
        if (date && time) {
            return DATE_FORMAT + ", " + TIME_FORMAT;
        }
        return date ? DATE_FORMAT : time ? TIME_FORMAT : "";
    }

    /**
     * Works by substring, so a combined pattern answers true here and in hasTimeStamp.
     */
    public boolean hasDateStamp() {
        return secondText.contains(DATE_FORMAT);
    }

    public boolean hasTimeStamp() {
        return secondText.contains(TIME_FORMAT);
    }

    /** The second line as it reads now. */
    public String getSecondLine() {
        // The pattern is parsed on each call with the default locale; "MMM d, yyyy" yields the
        // abbreviated month, the day and a four-digit year.
        return secondText.isEmpty() ? "" : new SimpleDateFormat(secondText, Locale.getDefault()).format(new Date());
    }

    public static String getCustomStampBitmapPath(Context context, int index) {
        // Index 3 gives <filesDir>/custom_rubber_stamps/3.png, so a picture and its JSON entry
        // share the same index.
        return new File(new File(context.getFilesDir(), STORE_KEY), index + ".png").getPath();
    }

    /** The stored stamp at the index, or null. */
    public static Obj getCustomStampObj(Context context, int index) {
        try {
            // optJSONObject gives null for an index past the end or for an entry that isn't an
            // object.
            JSONObject json = load(context).optJSONObject(index);
            if (json == null) {
                return null;
            }
            Obj stamp = new ObjSet().createDict();
            stamp.putString("text", json.getString("text"));
            stamp.putString("second", json.getString("second"));
            // Every numeric field is stored as a double, colours and flags included; the Obj
            // constructor casts them back.
            for (String key : new String[] {"bgColorStart", "bgColorEnd", "textColor", "rotation", "opacity", "pointingLeft", "pointingRight"}) {
                stamp.putNumber(key, json.getDouble(key));
            }
            return stamp;
        } catch (Exception e) {
            Logger.getInstance().logException(e, "CustomStamp.getCustomStampObj");
            return null;
        }
    }

    public static void addCustomStamp(Context context, CustomStamp stamp, Bitmap image) throws JSONException, IOException {
        // The new index is the current count: with two stamps stored, the new one becomes index 2
        // and 2.png.
        JSONArray stamps = load(context);
        store(context, stamps.length(), stamp, image, stamps);
    }

    public static void updateCustomStamp(Context context, int index, CustomStamp stamp, Bitmap image) throws JSONException, IOException {
        store(context, index, stamp, image, load(context));
    }

    /**
     * Synchronized on the class, so only one store call writes at a time.
     */
    private static synchronized void store(Context context, int index, CustomStamp stamp, Bitmap image, JSONArray stamps)
            throws JSONException, IOException {
        File file = new File(getCustomStampBitmapPath(context, index));
        // Creates the picture folder on first use.
        file.getParentFile().mkdirs();
        // The stream closes before the entry is written, so a failed picture write throws with the
        // preferences untouched.
        try (FileOutputStream out = new FileOutputStream(file)) {
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Flags are written as 1 or 0 to match the != 0 test used when reading.
        stamps.put(index, new JSONObject().put("text", stamp.text).put("second", stamp.secondText)
                .put("bgColorStart", stamp.bgColorStart).put("bgColorEnd", stamp.bgColorEnd)
                .put("textColor", stamp.textColor).put("rotation", stamp.rotation).put("opacity", stamp.opacity)
                .put("pointingLeft", stamp.isPointingLeft ? 1 : 0).put("pointingRight", stamp.isPointingRight ? 1 : 0));
        // The whole array is rewritten under one key; apply saves it in the background.
        Tool.getToolPreferences(context).edit().putString(STORE_KEY, stamps.toString()).apply();
    }

    private static JSONArray load(Context context) throws JSONException {
        SharedPreferences preferences = Tool.getToolPreferences(context);
        // With nothing stored yet the array is empty, so the first add gets index 0.
        return new JSONArray(preferences.getString(STORE_KEY, "[]"));
    }
}
