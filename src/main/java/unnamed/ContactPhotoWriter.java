/*
 * Clears contact photos through the Android contacts provider, and maps Play services statuses to
 * exceptions. resetContactPhotos first deletes the contact's photo data rows in provider batches,
 * then handles each raw contact's display photo through its stream URI followed by a delete. Batch
 * errors propagate to the caller, while per-raw-contact stream or delete errors are swallowed.
 */
package unnamed;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.OperationApplicationException;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.RemoteException;
import android.provider.ContactsContract;

import com.google.android.gms.common.api.Status;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

public abstract class ContactPhotoWriter {

    /**
     * Resets a contact's photo to the system default.
     */
    public static void resetContactPhotos(ContentResolver contentResolver, long contactId,
            List<Long> rawContactIds) throws OperationApplicationException, RemoteException {
        // Delete all photo data rows of the contact.
        String[] deletePhotoMimeTypeSelectionArgs = new String[]{
                String.valueOf(contactId), ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE
        };
        // The selection matches every photo-type data row of the contact across all its raw
        // contacts; for contactId 7 the bound arguments are "7" and the photo item type.
        List<ContentProviderOperation> operations = kotlin.collections.a_2.b(
                ContentProviderOperation.newDelete(ContactsContract.Data.CONTENT_URI)
                        .withSelection(
                                /* selection = */ ContactsContract.Data.CONTACT_ID + " = ? AND "
                                        + ContactsContract.Data.MIMETYPE + " = ?",
                                /* selectionArgs = */ deletePhotoMimeTypeSelectionArgs
                        )
                        .build()
        );
        // An empty operation list means applyBatch is never called.
        if (!operations.isEmpty()) {
            for (List<ContentProviderOperation> list
                    : (List<List<ContentProviderOperation>>) CollectionsKt.b0(operations, 200, 200)) {
                // applyBatch takes an ArrayList, so each inner list is copied; a failing batch
                // throws out before any stream work starts, and batches applied earlier remain
                // applied.
                contentResolver.applyBatch(ContactsContract.AUTHORITY, new ArrayList<>(list));
            }
        }

        // Remove the display photo of each raw contact by opening its stream and
        // issuing a delete on it.
        for (Long rawContactId : rawContactIds) {
            // For raw contact 42 this is the raw contacts content URI with "/42/display_photo"
            // appended.
            Uri photoUri = Uri.withAppendedPath(
                    ContentUris.withAppendedId(ContactsContract.RawContacts.CONTENT_URI, rawContactId),
                    "display_photo");

            // A raw contact whose photo stream fails to open, write or close is skipped.
            try {
                AssetFileDescriptor descriptor =
                        contentResolver.openAssetFileDescriptor(/* uri = */ photoUri, /* mode = */ "rw");
                // A null descriptor skips the stream step but still falls through to the delete
                // below.
                if (descriptor != null) {
                    try {
                        FileOutputStream stream = descriptor.createOutputStream();
                        try {
                            stream.write(new byte[/* size = */ 0]);
                        } catch (Throwable error) {
                            CloseableHelper.closeFinally(stream, error);
                            throw error;
                        }
                        stream.close();
                    } catch (Throwable error) {
                        CloseableHelper.closeFinally(descriptor, error);
                        throw error;
                    }
                    descriptor.close();
                }
            } catch (Throwable ignored) {
                // Any failure while opening, writing or closing skips the delete for this raw
                // contact only; the loop moves on to the next id.
                continue;
            }
            // Failures of the delete itself are ignored.
            try {
                contentResolver.delete(
                        /* url = */ photoUri,
                        /* selection = */ null,
                        /* selectionArgs = */ null
                );
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * Returns the resolvable subclass only when the status's c field is non-null, otherwise a
     * plain StatusException; a null status throws NullPointerException on that field read.
     */
    public static StatusException fromStatus(Status status) {
        if (status.c != null) {
            return new ResolvableStatusException(status);
        }
        return new StatusException(status);
    }
}
