/*
 * Holds one set of tool options as public fields: enable flags, labels, name arrays, numeric
 * settings and attached data. It moves them through an Android Parcel. writeToParcel and the
 * Parcel constructor handle the fields in one fixed sequence, and CREATOR calls that constructor
 * to rebuild an object. Because a Parcel carries no field names, the two sequences must stay
 * matched field for field. Each array goes over as an explicit length and then the array, and
 * writing swaps null arrays for empty ones.
 */
package app.toolmode;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;

import com.soldebex.pdf.tools.AnnotEditRectGroup;
import com.soldebex.pdf.tools.Eraser;
import com.soldebex.pdf.tools.Tool;

import java.util.HashMap;

import wb.ToolbarState;

public final class ToolSettings implements Parcelable {

    public int[] colorIndices;

    public String title;
    public String subtitle;
    public String[] labels;

    public String[] fillNames;
    public String[] strokeNames;
    /**
     * These initializer defaults apply to objects made with the no-argument constructor. The
     * Parcel constructor overwrites every field with the value read.
     */
    public boolean enableRulers = false;
    public boolean enableAutoFit = true;
    public float zoomStep = 20;
    public boolean enableHint = true;

    public boolean enableStroke = true;
    public boolean enableFill = true;
    public boolean enableOpacity = true;
    public boolean enableFont = true;
    public boolean enableArrows;
    public boolean enableThickness = true;
    public boolean enableSnap = true;

    public boolean enableText;
    public boolean enableNotes;
    public boolean enableImage;
    public boolean enableEraserSize = true;
    public boolean enableSound;
    public boolean enableRotation = true;
    public boolean enableLink;
    public boolean enableLocking = true;
    public boolean enableHighlight;

    public String[] fontNames;
    public int lastSelectedIndex = -1;
    public SparseArray<Object> toolData;
    public SparseArray<Object> extraData;
    public int defaultIndex = -1;

    public boolean enableFlatten = true;
    public boolean enableDelete = true;
    public boolean enableCopy = true;
    public boolean enablePaste = true;
    public boolean enableRedact;
    public boolean enableSign;
    public boolean enableStamp;
    public boolean enableEraserType = true;

    /**
     * Stores the enum constant's name as a String so it can travel through writeString. Code
     * turning it back into an enum needs a name that matches a constant exactly.
     */
    public String eraserType = Eraser.EraserType.INK_ERASER.name();
    public boolean enablePressure = true;
    public int eraserRadius = 16;

    public boolean enableHighQuality = true;
    public boolean enableGrid = true;

    /**
     * Created at declaration because the Parcel constructor fills this existing map with readMap
     * instead of assigning a new one.
     */
    public HashMap<Integer, ToolbarState> itemStates = new HashMap<>();
    /**
     * Like eraserType, this holds an enum constant's name rather than the enum itself.
     */
    public String selectionMode = AnnotEditRectGroup.SelectionMode.RECTANGULAR.name();
    public boolean enableBorder;
    public boolean enableGroupSelect = true;
    public boolean enableTransparency;
    public boolean enableAutoSave = true;
    public int maxHistorySize = 50;

    public boolean enableZoom = true;

    public int[] sizeValues;

    /**
     * Keeps the declaration defaults. The array fields, title, subtitle, toolData and extraData
     * stay null until set.
     */
    public ToolSettings() {
    }

    /**
     * Field initializers run before this body, so itemStates already exists when readMap fills it.
     * Every read must mirror writeToParcel in the same order and with the same type.
     */
    public ToolSettings(Parcel in) {
        // Any nonzero byte reads as true; the writer only ever sends 1 or 0.
        enableStroke = in.readByte() != 0;
        enableFill = in.readByte() != 0;
        enableOpacity = in.readByte() != 0;
        enableFont = in.readByte() != 0;
        enableArrows = in.readByte() != 0;
        enableThickness = in.readByte() != 0;
        enableSnap = in.readByte() != 0;
        enableText = in.readByte() != 0;
        enableNotes = in.readByte() != 0;
        enableImage = in.readByte() != 0;
        enableEraserSize = in.readByte() != 0;
        enableSound = in.readByte() != 0;
        enableRotation = in.readByte() != 0;
        enableLink = in.readByte() != 0;
        enableLocking = in.readByte() != 0;
        enableHighlight = in.readByte() != 0;
        lastSelectedIndex = in.readInt();

        // The extra count sent by the writer lets this allocate an array of the exact size, which
        // readStringArray then fills in place. For example, fontNames {"A","B"} is sent as 2 and
        // then the array, and read back into a new String[2].
        int size = in.readInt();
        fontNames = new String[size];
        in.readStringArray(fontNames);

        // Each sparse array is read with a class loader, which Parcel needs to rebuild values of
        // app-defined classes.
        toolData = in.readSparseArray(Tool.class.getClassLoader());
        extraData = in.readSparseArray(ToolSettings.class.getClassLoader());
        defaultIndex = in.readInt();

        size = in.readInt();
        colorIndices = new int[size];
        in.readIntArray(colorIndices);

        // Redact is read before Paste here, matching the writer. Swapping either side alone would
        // swap the two values.
        enableFlatten = in.readByte() != 0;
        enableDelete = in.readByte() != 0;
        enableCopy = in.readByte() != 0;
        enableRedact = in.readByte() != 0;
        enablePaste = in.readByte() != 0;
        enableSign = in.readByte() != 0;
        enableStamp = in.readByte() != 0;

        title = in.readString();
        subtitle = in.readString();

        size = in.readInt();
        labels = new String[size];
        in.readStringArray(labels);

        enableEraserType = in.readByte() != 0;
        eraserType = in.readString();
        enablePressure = in.readByte() != 0;
        eraserRadius = in.readInt();
        enableHighQuality = in.readByte() != 0;
        enableGrid = in.readByte() != 0;
        // readMap adds entries into the existing map, so any entries already in it would stay.
        in.readMap(itemStates, ToolbarState.class.getClassLoader());
        selectionMode = in.readString();
        enableBorder = in.readByte() != 0;
        enableGroupSelect = in.readByte() != 0;
        enableTransparency = in.readByte() != 0;
        enableAutoSave = in.readByte() != 0;
        maxHistorySize = in.readInt();
        enableZoom = in.readByte() != 0;

        size = in.readInt();
        fillNames = new String[size];
        in.readStringArray(fillNames);

        size = in.readInt();
        strokeNames = new String[size];
        in.readStringArray(strokeNames);

        enableRulers = in.readByte() != 0;
        enableAutoFit = in.readByte() != 0;
        zoomStep = in.readFloat();
        enableHint = in.readByte() != 0;

        size = in.readInt();
        sizeValues = new int[size];
        in.readIntArray(sizeValues);
    }

    /**
     * Android uses this to rebuild objects from a Parcel. newArray returns an array of nulls of
     * the given size.
     */
    public static final Creator<ToolSettings> CREATOR = new Creator<ToolSettings>() {
        @Override
        public ToolSettings createFromParcel(Parcel in) {
            return new ToolSettings(in);
        }

        @Override
        public ToolSettings[] newArray(int size) {
            return new ToolSettings[size];
        }
    };

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // simple variables
        dest.writeByte((byte) (enableStroke ? 1 : 0));
        dest.writeByte((byte) (enableFill ? 1 : 0));
        dest.writeByte((byte) (enableOpacity ? 1 : 0));
        dest.writeByte((byte) (enableFont ? 1 : 0));
        dest.writeByte((byte) (enableArrows ? 1 : 0));
        dest.writeByte((byte) (enableThickness ? 1 : 0));
        dest.writeByte((byte) (enableSnap ? 1 : 0));
        dest.writeByte((byte) (enableText ? 1 : 0));
        dest.writeByte((byte) (enableNotes ? 1 : 0));
        dest.writeByte((byte) (enableImage ? 1 : 0));
        dest.writeByte((byte) (enableEraserSize ? 1 : 0));
        dest.writeByte((byte) (enableSound ? 1 : 0));
        dest.writeByte((byte) (enableRotation ? 1 : 0));
        dest.writeByte((byte) (enableLink ? 1 : 0));
        dest.writeByte((byte) (enableLocking ? 1 : 0));
        dest.writeByte((byte) (enableHighlight ? 1 : 0));
        dest.writeInt(lastSelectedIndex);
        // arrays
        if (fontNames == null) {
            // The field itself is reassigned, not just the value written, so this object keeps the
            // empty array afterwards.
            fontNames = new String[0];
        }
        dest.writeInt(fontNames.length);
        dest.writeStringArray(fontNames);
        // toolData and extraData may be null; a null SparseArray is sent as a marker and read back
        // as null.
        dest.writeSparseArray(toolData);
        dest.writeSparseArray(extraData);
        dest.writeInt(defaultIndex);
        // array
        if (colorIndices == null) {
            colorIndices = new int[0];
        }
        dest.writeInt(colorIndices.length);
        dest.writeIntArray(colorIndices);
        // simple variables
        dest.writeByte((byte) (enableFlatten ? 1 : 0));
        dest.writeByte((byte) (enableDelete ? 1 : 0));
        dest.writeByte((byte) (enableCopy ? 1 : 0));
        // Order here, Redact before Paste, differs from the field declarations but must stay as
        // the constructor reads it.
        dest.writeByte((byte) (enableRedact ? 1 : 0));
        dest.writeByte((byte) (enablePaste ? 1 : 0));
        dest.writeByte((byte) (enableSign ? 1 : 0));
        dest.writeByte((byte) (enableStamp ? 1 : 0));
        // Strings
        dest.writeString(title);
        // writeString accepts null, so title and subtitle may be null and come back null.
        dest.writeString(subtitle);
        if (labels == null) {
            labels = new String[0];
        }
        dest.writeInt(labels.length);
        dest.writeStringArray(labels);
        // simple variables
        dest.writeByte((byte) (enableEraserType ? 1 : 0));
        dest.writeString(eraserType);
        dest.writeByte((byte) (enablePressure ? 1 : 0));
        dest.writeInt(eraserRadius);
        dest.writeByte((byte) (enableHighQuality ? 1 : 0));
        dest.writeByte((byte) (enableGrid ? 1 : 0));
        // Keys are Integer and values ToolbarState. Each value must be a type Parcel can write, or
        // writing fails at runtime.
        dest.writeMap(itemStates);
        dest.writeString(selectionMode);
        dest.writeByte((byte) (enableBorder ? 1 : 0));
        dest.writeByte((byte) (enableGroupSelect ? 1 : 0));
        dest.writeByte((byte) (enableTransparency ? 1 : 0));
        dest.writeByte((byte) (enableAutoSave ? 1 : 0));
        dest.writeInt(maxHistorySize);
        dest.writeByte((byte) (enableZoom ? 1 : 0));
        // arrays
        if (fillNames == null) {
            fillNames = new String[0];
        }
        dest.writeInt(fillNames.length);
        dest.writeStringArray(fillNames);
        if (strokeNames == null) {
            strokeNames = new String[0];
        }
        dest.writeInt(strokeNames.length);
        dest.writeStringArray(strokeNames);
        dest.writeByte((byte) (enableRulers ? 1 : 0));
        dest.writeByte((byte) (enableAutoFit ? 1 : 0));
        // Written as a float to match readFloat; changing either side's type would shift every
        // later field.
        dest.writeFloat(zoomStep);
        dest.writeByte((byte) (enableHint ? 1 : 0));
        if (sizeValues == null) {
            sizeValues = new int[0];
        }
        // sizeValues is the last field on both sides, so a new field can be added after it in the
        // writer and the reader together.
        dest.writeInt(sizeValues.length);
        dest.writeIntArray(sizeValues);
    }
}
