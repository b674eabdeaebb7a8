/*
 * Turns the view model's image file into a preview bitmap. PDFs are rendered through
 * PdfPreviewRenderer and other files are decoded directly.
 */
package com.ixrevan.sns.internal.features.presentation.preview.simplepreview

import android.graphics.Bitmap
import android.net.Uri
import android.webkit.MimeTypeMap
import com.ixrevan.sns.internal.core.common.PdfPreviewRenderer
import com.ixrevan.sns.internal.core.common.loadBitmap
import kotlinx.coroutines.withContext
import unnamed.jc1

internal class PreviewBitmapLoader(
    private val viewModel: PreviewViewModel
) {

    suspend fun load(): Bitmap? {
        // The MIME type comes from the file URI's extension. It is null when there is no file or
        // the extension is unknown, which sends the file down the image branch.
        val mimeType = viewModel.imageData.imageFile?.let {
            MimeTypeMap.getFileExtensionFromUrl(
                Uri.fromFile(it).toString()
            )?.let { extension ->
                MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
            }
        }

        // PDF documents are rendered to a page bitmap, anything else is decoded as an image
        return if (mimeType == "application/pdf") {
            PdfPreviewRenderer.renderPage(viewModel.imageData.imageFile, 1920, 0)
        } else {
            // Returns null when there is no image file. Otherwise decodes under jc1.e.
            viewModel.imageData.imageFile?.let { file ->
                withContext(jc1.e) {
                    file.loadBitmap(1920)
                }
            }
        }
    }
}
