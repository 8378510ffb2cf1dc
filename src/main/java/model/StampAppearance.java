/*
 * Holds one appearance choice and is Parcelable, so arrays of them can travel in a Bundle.
 * fromBundle reads such an array back under BUNDLE_KEY. writeToParcel and CREATOR must keep the
 * same field order.
 */
package model;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * A colour choice for custom stamps: the swatch shown, the text colour, the background gradient,
 * the stamp's rotation and opacity.
 */
public final class StampAppearance implements Parcelable {
    /** The key the stamp dialog's arguments keep the appearances under. */
    private static final String BUNDLE_KEY = "custom_stamp_appearances";

    public final int swatchColor;
    public final int textColor;
    public final int bgColorStart;
    public final int bgColorEnd;
    public final int rotation;
    public final double opacity;

    public StampAppearance(int swatchColor, int textColor, int bgColorStart, int bgColorEnd, int rotation, double opacity) {
        this.swatchColor = swatchColor;
        this.textColor = textColor;
        this.bgColorStart = bgColorStart;
        this.bgColorEnd = bgColorEnd;
        this.rotation = rotation;
        this.opacity = opacity;
    }

    /** The appearances in the arguments, or null. */
    public static StampAppearance[] fromBundle(Bundle bundle) {
        // A null bundle and a missing key both give null.
        Parcelable[] parcelables = bundle == null ? null : bundle.getParcelableArray(BUNDLE_KEY);
        if (parcelables == null) {
            return null;
        }
        // getParcelableArray returns Parcelable[], so the elements are copied and cast one by one
        // into a typed array.
        StampAppearance[] stamps = new StampAppearance[parcelables.length];
        for (int i = 0; i < parcelables.length; i++) {
            stamps[i] = (StampAppearance) parcelables[i];
        }
        return stamps;
    }

    @Override
    public int describeContents() {
        // 0 because the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order is swatch, text, gradient start, gradient end, rotation, then opacity as a double;
        // createFromParcel reads in the same order, so reorder both together.
        dest.writeInt(swatchColor);
        dest.writeInt(textColor);
        dest.writeInt(bgColorStart);
        dest.writeInt(bgColorEnd);
        dest.writeInt(rotation);
        dest.writeDouble(opacity);
    }

    public static final Creator<StampAppearance> CREATOR = new Creator<StampAppearance>() {
        @Override
        public StampAppearance createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so each read lands in the constructor
            // parameter of the same position.
            return new StampAppearance(in.readInt(), in.readInt(), in.readInt(), in.readInt(), in.readInt(), in.readDouble());
        }

        @Override
        public StampAppearance[] newArray(int size) {
            return new StampAppearance[size];
        }
    };
}
