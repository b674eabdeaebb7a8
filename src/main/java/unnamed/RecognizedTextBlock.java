/*
 * Parcelable value holding one recognised text block: its text, bounding box, corner points,
 * language, lines and two scale factors. The constructor keeps the given references as they are,
 * lists included, and the getters return those same objects. writeToParcel writes seven numbered
 * fields that RecognizedTextBlockCreator reads back when CREATOR rebuilds a block.
 */
package unnamed;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import java.util.List;

public final class RecognizedTextBlock extends ParcelableBase {

    /**
     * Android finds this CREATOR by its name when unparcelling, and it has to read the same field
     * ids that writeToParcel writes.
     */
    public static final Parcelable.Creator<RecognizedTextBlock> CREATOR = new RecognizedTextBlockCreator();

    public final String text;

    public final Rect boundingBox;

    public final List cornerPoints;

    public final String language;

    public final List lines;

    public final float scaleX;

    public final float scaleY;

    public RecognizedTextBlock(String text, Rect boundingBox, List cornerPoints, String language, List lines, float scaleX, float scaleY) {
        this.text = text;
        this.boundingBox = boundingBox;
        this.cornerPoints = cornerPoints;
        this.language = language;
        this.lines = lines;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }

    public final float getScaleY() {
        return this.scaleY;
    }

    public final float getScaleX() {
        return this.scaleX;
    }

    public final Rect getBoundingBox() {
        return this.boundingBox;
    }

    public final String getLanguage() {
        return this.language;
    }

    public final String getText() {
        return this.text;
    }

    public final List getCornerPoints() {
        return this.cornerPoints;
    }

    public final List getLines() {
        return this.lines;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // The header reserved here is completed by finishObjectHeader at the end with the object's
        // total length, which lets a reader find the end of the object.
        int iBeginObjectHeader = SafeParcelWriter.beginObjectHeader(parcel);
        // The final false means a null value leaves this field out instead of writing a null
        // marker, so a reader sees its default.
        SafeParcelWriter.writeString(parcel, 1, this.text, false);
        SafeParcelWriter.writeParcelable(parcel, 2, this.boundingBox, flags, false);
        // cornerPoints and lines are written as typed lists, so their elements have to be
        // Parcelable.
        SafeParcelWriter.writeTypedList(parcel, 3, this.cornerPoints, false);
        SafeParcelWriter.writeString(parcel, 4, this.language, false);
        SafeParcelWriter.writeTypedList(parcel, 5, this.lines, false);
        SafeParcelWriter.writeFloat(parcel, 6, this.scaleX);
        SafeParcelWriter.writeFloat(parcel, 7, this.scaleY);
        SafeParcelWriter.finishObjectHeader(parcel, iBeginObjectHeader);
    }
}
