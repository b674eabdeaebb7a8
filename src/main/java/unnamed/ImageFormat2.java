/*
 * Immutable triple of width, height and type; the constructor takes them in the order width,
 * height, type.
 */
package unnamed;

public final class ImageFormat2 {

    public final int type;

    public final int width;

    public final int height;

    public ImageFormat2(int i, int i2, int i3) {
        this.type = i3;
        this.width = i;
        this.height = i2;
    }

    public final int getMaxBytes() {
        // Maps a few height values to fixed results and everything else to 0; for example, height
        // 5 gives 11 and height 7 gives 0.
        int i = this.height;
        if (i == 2) {
            return 10;
        }
        if (i != 5) {
            if (i != 29) {
                if (i != 42) {
                    if (i != 22) {
                        return i != 23 ? 0 : 15;
                    }
                    return 1073741824;
                }
                return 16;
            }
            return 12;
        }
        return 11;
    }

    public final SizeValue toSize() {
        return new SizeValue(this.width, this.height);
    }

    @Override
    public final String toString() {
        switch (this.type) {
            case 0:
                // Type 0 builds the text from "<", the width and a space, then passes the height
                // and '>' to TextUtils2.appendIntChar; other types fall back to Object.toString.
                return TextUtils2.appendIntChar(new StringBuilder("<").append(this.width).append(' '), this.height, '>');
            default:
                return super.toString();
        }
    }
}
