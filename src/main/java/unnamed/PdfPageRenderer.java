/*
 * Renders one PdfRenderer.Page into a bitmap and writes it to a file. The constructor rejects a
 * null name, mime type or page. renderToFile fills a new bitmap with the background colour, draws
 * the page over it and crops it if asked. It then saves the result through BitmapFiles.save and
 * reports the saved width, height and absolute path.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.pdf.PdfRenderer;

import java.io.File;
import java.io.IOException;
import java.util.Objects;

/**
 * Renders and saves pdf to files.
 */
public final class PdfPageRenderer {

    public final String name;
    public final PdfRenderer.Page page;

    public PdfPageRenderer(String name, String mimeType, PdfRenderer.Page page) {
        Objects.requireNonNull(name);
        Objects.requireNonNull(mimeType);
        Objects.requireNonNull(page);
        this.name = name;
        this.page = page;
    }

    /**
     * Renders the page and saves it to the given file.
     *
     * @return information about the saved file.
     * @throws IOException if the file could not be created or saved.
     */
    public final SavedPageInfo renderToFile(File file,
            int srcWidth,
            int srcHeight,
            int renderBackgroundColor,
            int compressFormat,
            boolean shouldCropImage,
            int cropRectLeft,
            int cropRectTop,
            int cropRectWidth,
            int cropRectHeight,
            int jpegCompressQuality,
            boolean isPrinting) throws IOException {
        Bitmap bmp = Bitmap.createBitmap(srcWidth, srcHeight, Bitmap.Config.ARGB_8888);
        Objects.requireNonNull(bmp);
        // Page rendering draws over the existing pixels, so this fill decides what shows wherever
        // the page leaves pixels transparent.
        bmp.eraseColor(renderBackgroundColor);
        final int renderMode = isPrinting
                ? PdfRenderer.Page.RENDER_MODE_FOR_PRINT
                : PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY;
        // A null clip and a null transform make the page scale to fill the whole srcWidth by
        // srcHeight bitmap.
        page.render(bmp, null, null, renderMode);
        final SavedPageInfo pageInfo;
        // Cropping happens only when it is requested and the crop size differs from the source.
        // Example: with a 1000 by 1400 source and a 1000 by 1400 crop rect, the full bitmap is
        // saved even if left or top is non-zero.
        final boolean imageIsCropped = shouldCropImage
                && (cropRectWidth != srcWidth || cropRectHeight != srcHeight);
        if (imageIsCropped) {
            // Create a new bitmap image with just the size of the crop rect, then go ahead and
            // crop the image.
            Bitmap croppedBmp = Bitmap.createBitmap(
                    bmp, cropRectLeft, cropRectTop, cropRectWidth, cropRectHeight);
            Objects.requireNonNull(croppedBmp);
            BitmapFiles.save(croppedBmp, file, compressFormat, jpegCompressQuality);
            pageInfo = new SavedPageInfo(cropRectWidth, cropRectHeight, Objects.requireNonNull(file.getAbsolutePath()));
        } else {
            BitmapFiles.save(bmp, file, compressFormat, jpegCompressQuality);
            pageInfo = new SavedPageInfo(srcWidth, srcHeight, Objects.requireNonNull(file.getAbsolutePath()));
        }

        return pageInfo;
    }
}
