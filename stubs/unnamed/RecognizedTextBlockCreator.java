package unnamed;

import android.graphics.Point;
import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import java.util.List;

/* Stand-in for the renamed Creator of RecognizedTextBlock, absent from the tree: reads fields 1-7 as
 * RecognizedTextBlock.writeToParcel writes them (corner points as Points, lines as nested blocks). */
public final class RecognizedTextBlockCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        String text = null, language = null;
        Rect boundingBox = null;
        List cornerPoints = null, lines = null;
        float scaleX = 0f, scaleY = 0f;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1: text = SafeParcelReader.createString(parcel, header); break;
                case 2: boundingBox = (Rect) SafeParcelReader.createParcelable(parcel, header, Rect.CREATOR); break;
                case 3: cornerPoints = SafeParcelReader.createTypedList(parcel, header, Point.CREATOR); break;
                case 4: language = SafeParcelReader.createString(parcel, header); break;
                case 5: lines = SafeParcelReader.createTypedList(parcel, header, RecognizedTextBlock.CREATOR); break;
                case 6: scaleX = SafeParcelReader.readFloat(parcel, header); break;
                case 7: scaleY = SafeParcelReader.readFloat(parcel, header); break;
                default: SafeParcelReader.skipUnknownField(parcel, header);
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new RecognizedTextBlock(text, boundingBox, cornerPoints, language, lines, scaleX, scaleY);
    }

    @Override
    public Object[] newArray(int size) {
        return new RecognizedTextBlock[size];
    }
}
