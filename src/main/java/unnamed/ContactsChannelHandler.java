/*
 * Serves contact, group, blocked-number, ringtone, account and settings requests. Each instance is
 * built with a fixed operation number, and onMethodCall switches on it. The chosen branch reads
 * its arguments from the MethodCall, works through the shared context's ContentResolver, and
 * answers through success or error on the MethodResult. Writes to the contacts provider are
 * collected as ContentProviderOperation lists and applied with applyBatch, and photos are streamed
 * into each raw contact's display photo file only after the data rows exist. The batch insert and
 * batch update paths share mutable state with the static flushBatch and flushBatchWithIds helpers
 * through BatchHolder and BooleanRef objects, and those helpers empty the holders after each
 * flush.
 */
package unnamed;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.RemoteException;
import android.provider.BlockedNumberContract;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;
import android.telephony.TelephonyManager;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ExecutorService;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

/**
 * An instance handles only the operation it was constructed with, so each operation the caller
 * needs requires its own instance built with that number.
 */
public final class ContactsChannelHandler extends MethodHandler {
    /**
     * Set once in the constructor and never changed. The values 0 through 28 select the explicit
     * cases, and every other value, negatives included, falls to the default branch, which updates
     * contacts.
     */
    public final int operation;
    
    /**
     * The context and executor go to MethodHandler, and the third argument becomes operation,
     * which decides the branch of every later onMethodCall.
     */
    public ContactsChannelHandler(Context context, ExecutorService executor, int i) {
        super(context, executor);
        this.operation = i;
    }
    
    @Override
    public void onMethodCall(MethodCall call, MethodResult result)
            throws OperationApplicationException, RemoteException, IOException {
        // Each branch reads only the arguments of its own operation. A required argument that is
        // absent fails at Objects.requireNonNull with a NullPointerException before anything is
        // read from or written to the provider.
        switch (this.operation) {
            case 0 -> { // ADD_CONTACTS_TO_GROUP
                String groupId = (String) Objects.requireNonNull(call.argument("groupId"));
                Iterable contactIdValues = (Iterable) Objects.requireNonNull(call.argument("contactIds"));
                List<String> contactIds = new ArrayList<>();
                // Elements that are not Strings are skipped without error, so a list holding "3"
                // and the number 7 adds only contact "3".
                for (Object value : contactIdValues) {
                    if (value instanceof String) {
                        contactIds.add((String) value);
                    }
                }

                ContentResolver resolver = context.getContentResolver();
                
                // With no usable contact IDs the group is never looked up, and the call goes
                // straight to success.
                if (!contactIds.isEmpty()) {
                    // The third argument here matches what getGroup passes when withContactCount
                    // is false. Only the returned group's account is used afterwards.
                    GroupInfo group = GroupUtils.getGroup(resolver, groupId, false);
                    if (group == null) {
                        com.appsflyer.internal.l.e("Group not found: " + groupId);
                        return;
                    }

                    AccountInfo account = group.account;
                    // Raw contacts are matched against the group's account below, so a group
                    // without an account has nothing to match and the call stops here.
                    if (account == null) {
                        com.appsflyer.internal.l.e("Group has no account: " + groupId);
                        return;
                    }
                    
                    List<ContentProviderOperation> operations = new ArrayList<>();
                    
                    // Every operation is collected before any batch is applied. A contact with no
                    // raw contact in the group's account therefore ends the call with nothing
                    // written, even if earlier contacts matched.
                    for (String contactId : contactIds) {
                        // The group's account is passed along, so only raw contacts belonging to
                        // that account are added. A contact with two raw contacts in that account
                        // gets two membership rows.
                        List rawContactIds = ContactsHelper.getRawContactIds(account, resolver, contactId);
                        
                        if (rawContactIds.isEmpty()) {
                            ErrorReporter.fail(account.name, "No raw contacts found for contact: " + contactId
                                    + " matching group account: " + account.type + "/");
                            return;
                        }
                        
                        // Each membership is a new Data row of the GroupMembership type that holds
                        // the group row ID. withYieldAllowed lets the provider yield its
                        // transaction between operations of a long batch.
                        for (Number number : (List<Number>) rawContactIds) {
                            long rawContactId = number.longValue();
                            ContentProviderOperation operation = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                                    .withValue(ContactsContract.Data.RAW_CONTACT_ID, rawContactId)
                                    .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE)
                                    .withValue(ContactsContract.CommonDataKinds.GroupMembership.GROUP_ROW_ID, groupId)
                                    .withYieldAllowed(true)
                                    .build();
                            operations.add(operation);
                        }
                    }
                    
                    try {
                        if (!operations.isEmpty()) {
                            // Each element that b0 yields over the operation list is copied into
                            // an ArrayList, the type applyBatch takes, and is applied as its own
                            // batch. A failure in a later batch leaves the earlier ones applied.
                            for (Object chunk : (Iterable) CollectionsKt.b0(operations, 200, 200)) {
                                resolver.applyBatch(ContactsContract.AUTHORITY, new ArrayList<>((Collection) chunk));
                            }
                        }
                    } catch (final OperationApplicationException e) {
                        // ThrowUtils.fail gets the provider's message together with the exception,
                        // and the return keeps success from also being sent.
                        ThrowUtils.fail("Failed to add contacts to group: " + e.getMessage(), e);
                        return;
                    }
                }
                
                success(result, null);
            }
            case 1 -> { // BLOCK_NUMBERS
                Iterable numberValues = (Iterable) Objects.requireNonNull(call.argument("numbers"));
                List<String> numbers = new ArrayList<>();
                for (Object value : numberValues) {
                    if (value instanceof String) {
                        numbers.add((String) value);
                    }
                }

                // Each number is inserted on its own, so an insert that throws leaves the numbers
                // before it blocked and the ones after it untouched.
                for (String number : numbers) {
                    String countryIso = null;
                    // The telephony service is looked up again for every number. If it is missing
                    // or is not a TelephonyManager, countryIso stays null and only the original
                    // number is stored.
                    Object telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE);
                    if (telephonyManager instanceof TelephonyManager) {
                        countryIso = ((TelephonyManager) telephonyManager).getSimCountryIso();
                        if (countryIso == null) {
                            // The network country is consulted only when the SIM country comes
                            // back null.
                            countryIso = ((TelephonyManager) telephonyManager).getNetworkCountryIso();
                        }
                    }
                    
                    String e164Number = null;
                    if (countryIso != null) {
                        // formatNumberToE164 takes an upper-case ISO country code and returns null
                        // when the number cannot be formatted for that region. In that case the
                        // E.164 column is left out of the row.
                        e164Number = PhoneNumberUtils.formatNumberToE164(number, countryIso.toUpperCase(Locale.ROOT));
                    }
                    
                    ContentValues values = new ContentValues();
                    values.put(BlockedNumberContract.BlockedNumbers.COLUMN_ORIGINAL_NUMBER, number);
                    if (e164Number != null) {
                        values.put(BlockedNumberContract.BlockedNumbers.COLUMN_E164_NUMBER, e164Number);
                    }
                    
                    // The URI returned by insert is ignored, so success follows once every insert
                    // has returned without throwing.
                    context.getContentResolver().insert(BlockedNumberContract.BlockedNumbers.CONTENT_URI, values);
                }
                
                success(result, null);
            }
            case 2 -> { // BATCH_ADD_CONTACTS
                // Each element of contacts is cast to Map as the loop reaches it, so a non-map
                // element throws ClassCastException before any operation is built.
                List contactMaps = (List) Objects.requireNonNull(call.argument("contacts"));
                ContentResolver resolver = context.getContentResolver();
                ArrayList<Contact> contacts = new ArrayList<>(IterableSizes.collectionSizeOrDefault(contactMaps, 10));
                for (Map map : (Iterable<Map>) contactMaps) {
                    contacts.add(ContactMapper.fromMap(map));
                }

                Map accountMap = (Map) call.argument("account");
                Object nameValue = accountMap != null ? accountMap.get("name") : null;
                String name = nameValue instanceof String ? (String) nameValue : null;
                Object typeValue = accountMap != null ? accountMap.get("type") : null;
                String type = typeValue instanceof String ? (String) typeValue : null;
                AccountInfo account;
                // An explicit account is used only when both name and type are non-empty strings.
                // Otherwise the provider default from ContactsHelper is used, and that default may
                // itself be null.
                if (name != null && name.length() != 0 && type != null && type.length() != 0) {
                    account = new AccountInfo(type, name);
                } else {
                    account = null;
                }
                if (account == null) {
                    account = ContactsHelper.getDefaultAccount(resolver);
                }
                
                ArrayList<String> contactIds = new ArrayList<>();
                ColumnSelector columnSelector = new ColumnSelector(11);

                // These holders are shared with flushBatchWithIds. batch holds pending operations,
                // and rawContactIdxs holds each pending contact's starting position in batch.
                // photosToWrite holds the pending Contact objects themselves in the same order.
                // contactIdxToPhotoIdx holds pairs of a photosToWrite index and that contact's
                // photo bytes.
                BatchHolder batch = new BatchHolder();
                batch.element = new ArrayList<>();
                BatchHolder rawContactIdxs = new BatchHolder();
                rawContactIdxs.element = new ArrayList<>();
                BatchHolder contactIdxToPhotoIdx = new BatchHolder();
                contactIdxToPhotoIdx.element = new ArrayList<>();
                BatchHolder photosToWrite = new BatchHolder();
                photosToWrite.element = new ArrayList<>();
                // Either flush helper sets this after reporting an error, and the loop then
                // returns at once so no second answer is sent.
                BooleanRef hasError = new BooleanRef();
                
                for (Contact contact : contacts) {
                    if (hasError.element) return;
                    
                    // The batch size before this contact's operations are added is where they will
                    // begin. flushBatchWithIds parses the new raw contact ID from the result at
                    // exactly this position, so the operation at that offset must be the one whose
                    // result URI carries the raw contact ID.
                    int rawContactIdx = ((List) batch.element).size();
                    ArrayList operations = ContactOperations.buildInsert(contact, account, rawContactIdx, ((List) batch.element).size(), columnSelector);
                    
                    // A non-empty batch is flushed first when this contact would push it past 200
                    // operations. For example, 190 pending plus 15 new gives 205, so the 190 are
                    // applied and this contact starts a fresh batch at offset 0. A contact needing
                    // more than 200 operations still goes into an empty batch whole.
                    if (!((Collection) batch.element).isEmpty()) {
                        if (operations.size() + ((List) batch.element).size() > 200) {
                            flushBatchWithIds(batch, hasError, resolver, rawContactIdxs, this, result, photosToWrite, contactIdxToPhotoIdx, contactIds);
                            if (hasError.element) return;
                            // The operations are rebuilt because they were built with the old
                            // offset, which no longer matches their position once the batch has
                            // been emptied.
                            rawContactIdx = ((List) batch.element).size();
                            operations = ContactOperations.buildInsert(contact, account, rawContactIdx, ((List) batch.element).size(), columnSelector);
                        }
                    }
                    
                    ((List) rawContactIdxs.element).add(Integer.valueOf(rawContactIdx));
                    ((List) batch.element).addAll(operations);

                    ((List) photosToWrite.element).add(contact);

                    // The full-size photo takes priority, and the thumbnail is used only when the
                    // photo has no full-size bytes.
                    byte[] photoBytes = null;

                    ContactPhoto contactPhoto = contact.photo;
                    if (contactPhoto != null && contactPhoto.fullSize != null) {
                        photoBytes = contactPhoto.fullSize;
                    } else if (contactPhoto != null) {
                        photoBytes = contactPhoto.thumbnail;
                    }

                    // photosToWrite was appended just before this, so its size minus one is this
                    // contact's index there. Because rawContactIdxs grows in step with
                    // photosToWrite, the same index later selects this contact's raw contact ID.
                    if (photoBytes != null) {
                        ((List) contactIdxToPhotoIdx.element).add(new Pair(Integer.valueOf(((List) photosToWrite.element).size() - 1), photoBytes));
                    }
                }
                
                // The final flush writes whatever the loop left pending. With no contacts the
                // batch is empty, the helper returns at once, and the call answers with an empty
                // list.
                flushBatchWithIds(batch, hasError, resolver, rawContactIdxs, this, result, photosToWrite, contactIdxToPhotoIdx, contactIds);
                
                if (!hasError.element) {
                    // contactIds holds one contact ID string per input contact, in input order,
                    // appended batch by batch by flushBatchWithIds.
                    success(result, contactIds);
                }
            }
            case 3 -> { // CREATE_GROUP
                String groupName = (String) Objects.requireNonNull(call.argument("name"));

                Map accountMap = (Map) call.argument("account");
                Object nameValue = accountMap != null ? accountMap.get("name") : null;
                String name = nameValue instanceof String ? (String) nameValue : null;
                Object typeValue = accountMap != null ? accountMap.get("type") : null;
                String type = typeValue instanceof String ? (String) typeValue : null;
                AccountInfo account;
                // As in the batch insert, an explicit account needs both non-empty name and type,
                // or the default account is used.
                if (name != null && name.length() != 0 && type != null && type.length() != 0) {
                    account = new AccountInfo(type, name);
                } else {
                    account = null;
                }
                if (account == null) {
                    ContentResolver resolver = context.getContentResolver();
                    account = ContactsHelper.getDefaultAccount(resolver);
                }

                // The group is created visible. When neither an explicit nor a default account
                // exists, the account columns are left unset.
                ContentValues values = new ContentValues();
                values.put(ContactsContract.Groups.TITLE, groupName);
                values.put(ContactsContract.Groups.GROUP_VISIBLE, Integer.valueOf(1));
                if (account != null) {
                    values.put(ContactsContract.Groups.ACCOUNT_TYPE, account.type);
                    values.put(ContactsContract.Groups.ACCOUNT_NAME, account.name);
                }

                // A null URI from insert is answered with an error, and createdGroup stays null so
                // success is skipped.
                Uri uri = context.getContentResolver().insert(ContactsContract.Groups.CONTENT_URI, values);
                GroupInfo createdGroup;
                if (uri == null) {
                    error(result, "Failed to create group");
                    createdGroup = null;
                } else {
                    // The new group's ID is the last path segment of the returned URI; for
                    // example, a URI ending in /groups/42 gives "42".
                    String groupId = uri.getLastPathSegment();
                    if (groupId != null) {
                        // The new group is reported with a member count of 0 and with the account
                        // actually used, which may be the default one.
                        createdGroup = new GroupInfo(groupId, groupName, account, 0);
                    } else {
                        error(result, "Failed to get group ID");
                        createdGroup = null;
                    }
                }

                if (createdGroup != null) {
                    success(result, createdGroup.toMap());
                }
            }
            case 4 -> { // CREATE_CONTACT
                Contact contact = ContactMapper.fromMap((Map) Objects.requireNonNull(call.argument("contact")));

                Map accountMap = (Map) call.argument("account");
                Object nameValue = accountMap != null ? accountMap.get("name") : null;
                String name = nameValue instanceof String ? (String) nameValue : null;
                Object typeValue = accountMap != null ? accountMap.get("type") : null;
                String type = typeValue instanceof String ? (String) typeValue : null;
                AccountInfo account;
                if (name != null && name.length() != 0 && type != null && type.length() != 0) {
                    account = new AccountInfo(type, name);
                } else {
                    account = null;
                }
                if (account == null) {
                    ContentResolver resolver = context.getContentResolver();
                    account = ContactsHelper.getDefaultAccount(resolver);
                }
                
                // Offsets of 0 place this contact at the start of its own operation list. Unlike
                // the batch insert, a null ColumnSelector is passed.
                ArrayList operations = ContactOperations.buildInsert(
                        contact, 
                        account, 
                        0, 
                        0, 
                        null
                );
                
                ContentResolver resolver = context.getContentResolver();
                List results;
                if (operations.isEmpty()) {
                    results = EmptyList.INSTANCE;
                } else {
                    results = new ArrayList<>();
                    // Results of all applied batches are concatenated in order, so index 0 still
                    // refers to the very first operation across batches.
                    for (Object chunk : (Iterable) CollectionsKt.b0(operations, 200, 200)) {
                        ContentProviderResult[] batchResults = resolver.applyBatch(ContactsContract.AUTHORITY,
                                new ArrayList<>((Collection) chunk));
                        CollectionAdditions.addAll(results, (Iterable) ArrayLists.asList(batchResults));
                    }
                }

                Long contactIdValue = null;
                
                // The first operation's result URI carries the new raw contact ID, which is the
                // same rule flushBatchWithIds relies on for each contact's starting index.
                long rawContactId = ContentUris.parseId(((ContentProviderResult) results.get(0)).uri);
                // CONTACT_ID is read back for the new raw contact, and that value becomes the ID
                // returned to the caller and the target of the options operation.
                Cursor rawCursor = context.getContentResolver().query(
                        ContactsContract.RawContacts.CONTENT_URI,
                        new String[] {ContactsContract.RawContacts.CONTACT_ID},
                        ContactsContract.RawContacts._ID + " = ?",
                        new String[] {String.valueOf(rawContactId)},
                        null
                );

                if (rawCursor != null) {
                    try {
                        if (rawCursor.moveToFirst()) {
                            contactIdValue = ContactsUtils.getLongOrNull(rawCursor, 
                                    ContactsContract.RawContacts.CONTACT_ID);
                        }
                    } catch (Throwable e) {
                        // If reading throws, closeFinally closes the cursor with the pending
                        // throwable and the exception is rethrown. The normal path closes the
                        // cursor after the try block.
                        Closeables.closeFinally(rawCursor, e);
                        throw e;
                    }
                    rawCursor.close();
                }

                if (contactIdValue != null) {
                    long contactId = contactIdValue;
                    
                    // buildContactOptions needs the aggregate contact ID, so it can only run after
                    // the insert and the CONTACT_ID lookup. A null return means there is nothing
                    // extra to apply.
                    ContentProviderOperation photoOperation = ContactOperations.buildContactOptions(contactId, contact);
                    if (photoOperation != null) {
                        ContentResolver optionsResolver = context.getContentResolver();
                        List optionOperations = kotlin.collections.a_2.b(photoOperation);
                        if (!optionOperations.isEmpty()) {
                            // The single options operation goes through the same loop over b0 and
                            // applyBatch that the other writes use.
                            for (Object chunk : (Iterable) CollectionsKt.b0((Iterable) optionOperations, 200, 200)) {
                                optionsResolver.applyBatch(ContactsContract.AUTHORITY,
                                        new ArrayList<>((Collection) chunk));
                            }
                        }
                    }
                    
                    byte[] photoBytes = null;

                    ContactPhoto contactPhoto = contact.photo;
                    if (contactPhoto != null && contactPhoto.fullSize != null) {
                        photoBytes = contactPhoto.fullSize;
                    } else if (contactPhoto != null) {
                        photoBytes = contactPhoto.thumbnail;
                    }

                    // The photo is written into the raw contact's display photo file, opened in
                    // read-write mode. A null descriptor skips the photo without failing the call.
                    if (photoBytes != null) {
                        AssetFileDescriptor afd = context.getContentResolver()
                                .openAssetFileDescriptor(
                                        Uri.withAppendedPath(
                                                ContentUris.withAppendedId(
                                                        ContactsContract.RawContacts.CONTENT_URI,
                                                        rawContactId
                                                ),
                                                ContactsContract.RawContacts.DisplayPhoto.CONTENT_DIRECTORY
                                        ),
                                        "rw"
                                );
                        if (afd != null) {
                            try {
                                // The stream is closed before the descriptor. If writing throws,
                                // each one is closed through closeFinally and the exception still
                                // propagates out of onMethodCall.
                                FileOutputStream outputStream = afd.createOutputStream();
                                try {
                                    outputStream.write(photoBytes);
                                } catch (Throwable e) {
                                    Closeables.closeFinally(outputStream, e);
                                    throw e;
                                }
                                outputStream.close();
                            } catch (Throwable e) {
                                Closeables.closeFinally(afd, e);
                                throw e;
                            }
                            afd.close();
                        }
                    }

                    success(result, String.valueOf(contactId));
                } else {
                    // Reached when the raw contact row cannot be found again or has no CONTACT_ID.
                    // The inserted raw contact and its data stay in the provider.
                    error(result, "Failed to get contact ID after creation");
                }
            }
            case 5 -> { // DELETE_CONTACTS
                Iterable idValues = (Iterable) Objects.requireNonNull(call.argument("ids"));
                List<String> contactIds = new ArrayList<>();
                for (Object value : idValues) {
                    if (value instanceof String) {
                        contactIds.add((String) value);
                    }
                }

                // An empty list, or one with no String elements, succeeds without any provider
                // call.
                if (contactIds.isEmpty()) {
                    success(result, null);
                } else {
                    ContentResolver resolver = context.getContentResolver();
                    try {
                        // Rows are deleted from RawContacts by matching contact_id, not from
                        // Contacts. Each element b0 yields becomes its own delete call, with that
                        // element's IDs bound as the selection arguments.
                        for (Object chunk : (Iterable) CollectionsKt.b0(contactIds, 900, 900)) {
                            // The selection arguments are exactly the IDs of this element, so
                            // placeholders must contain one marker per ID or the delete call
                            // fails.
                            String placeholders = CollectionsKt.I(
                                    (Iterable) chunk, ",", null, null, new ColumnSelector(16), 30
                            );
                            resolver.delete(
                                    ContactsContract.RawContacts.CONTENT_URI,
                                    "contact_id IN (" + placeholders + ")",
                                    (String[]) ((Collection) chunk).toArray(new String[0])
                            );
                        }
                        
                        success(result, null);
                    } catch (Exception e) {
                        // Any exception is reported as an error, including one from a later delete
                        // after earlier deletes have already succeeded. Rows deleted before the
                        // failure stay deleted.
                        error(result, "Failed to delete contacts: " + e.getMessage());
                    }
                }
            }
            case 6 -> { // DELETE_GROUP
                String groupIdStr = (String) Objects.requireNonNull(call.argument("groupId"));

                // A non-numeric ID such as "abc" gives null from toLongOrNull, and the call
                // answers with an error without touching the provider.
                Long groupId = StringsKt.toLongOrNull(groupIdStr);

                if (groupId != null) {
                    long groupIdValue = groupId;
                    
                    Uri groupUri = ContentUris.withAppendedId(
                            ContactsContract.Groups.CONTENT_URI, 
                            groupIdValue
                    );

                    // The row is addressed by appending the numeric ID to Groups.CONTENT_URI, so
                    // no selection is passed. A result of 0 deleted rows is reported as not found.
                    int deletedRows = context.getContentResolver().delete(groupUri, null, null);
                    
                    if (deletedRows == 0) {
                        error(result, "Group not found or could not be deleted");
                    } else {
                        success(result, null);
                    }
                } else {
                    error(result, "Invalid group ID format");
                }
            }
            case 7 -> { // DELETE_CONTACT
                String contactId = (String) Objects.requireNonNull(call.argument("id"));

                // The ID is appended as a path segment of Contacts.CONTENT_URI. The delete count
                // is not checked, so a nonexistent ID still gets success.
                context.getContentResolver().delete(
                        Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, contactId),
                        null, 
                        null
                );
                
                success(result, null);
            }
            case 8 -> { // GET_BLOCKED_NUMBERS
                ContentResolver resolver = context.getContentResolver();

                // Both number columns of every blocked row are read in the provider's order, with
                // no selection.
                Cursor cursor = resolver.query(
                        BlockedNumberContract.BlockedNumbers.CONTENT_URI, 
                        new String[] {
                            BlockedNumberContract.BlockedNumbers.COLUMN_ORIGINAL_NUMBER,
                            BlockedNumberContract.BlockedNumbers.COLUMN_E164_NUMBER
                        },
                        null, 
                        null, 
                        null);
                List blockedNumbers;
                if (cursor != null) {
                    try {
                        List rows;
                        if (!cursor.moveToFirst()) {
                            rows = EmptyList.INSTANCE;
                        } else {
                            ResultListBuilder builder = kotlin.collections.a_2.a();
                            do {
                                String originalNumber = ContactsUtils.getStringOrNull(cursor, BlockedNumberContract.BlockedNumbers.COLUMN_ORIGINAL_NUMBER);
                                String e164Number = ContactsUtils.getStringOrNull(cursor, BlockedNumberContract.BlockedNumbers.COLUMN_E164_NUMBER);

                                // A row with neither number adds null, and filterNotNull drops it
                                // later, so it never reaches the answer.
                                if (originalNumber == null && e164Number == null) {
                                    builder.add(null);
                                } else {
                                    if (originalNumber == null) {
                                        // When only the E.164 form is stored, it doubles as the
                                        // original number.
                                        originalNumber = e164Number != null ? e164Number : ""; 
                                    }
                                    builder.add(new ContactPhone(originalNumber, e164Number, null, 28));
                                }
                            } while (cursor.moveToNext());
                            rows = builder.build();
                        }
                        blockedNumbers = CollectionsKt.filterNotNull((Iterable) rows);
                    } catch (Throwable e) {
                        Closeables.closeFinally(cursor, e);
                        throw e;
                    }
                    cursor.close();
                } else {
                    // A null cursor leads to an empty list rather than an error.
                    blockedNumbers = null;
                }
                
                Iterable numbers = (Iterable) (blockedNumbers == null ? EmptyList.INSTANCE : blockedNumbers);
                ArrayList numberMaps = new ArrayList<>(IterableSizes.collectionSizeOrDefault(numbers, 10));
                for (ContactPhone phone : (Iterable<ContactPhone>) numbers) {
                    numberMaps.add(phone.toMap());
                }
                success(result, numberMaps);
            }
            case 9 -> { // LIST_CONTACTS
                List properties = (List) call.argument("properties");
                ArrayList<String> propertyNames;
                if (properties != null) {
                    propertyNames = new ArrayList<>();
                    for (Object value : properties) {
                        if (value instanceof String) {
                            propertyNames.add((String) value);
                        }
                    }
                } else {
                    propertyNames = null;
                }
                // A missing properties argument becomes EmptySet. Otherwise only the String
                // elements are kept, and they are passed through a0 to form the set.
                Set propertiesList = propertyNames != null ? CollectionsKt.a0(propertyNames) : EmptySet.INSTANCE;
                
                Map filter = (Map) call.argument("filter");
                if (!(filter instanceof Map)) {
                    filter = null;
                }
                Map accountMap = (Map) call.argument("account");
                Object nameValue = accountMap != null ? accountMap.get("name") : null;
                String name = nameValue instanceof String ? (String) nameValue : null;
                Object typeValue = accountMap != null ? accountMap.get("type") : null;
                String type = typeValue instanceof String ? (String) typeValue : null;
                // Unlike the create paths, an incomplete account here means no account is passed
                // to listContacts; there is no fallback to the default account.
                AccountInfo account = name != null && name.length() != 0 && type != null && type.length() != 0
                        ? new AccountInfo(type, name) : null;
                // limit may be null and is handed to ContactLoader.listContacts unchanged.
                Integer limit = (Integer) call.argument("limit");
                
                ContentResolver resolver = context.getContentResolver();
                Iterable loadedContacts = (Iterable) ContactLoader.listContacts(
                        resolver, 
                        propertiesList, 
                        filter, 
                        account, 
                        limit
                );

                // Each loaded Contact is converted through toMap, keeping the order in which
                // listContacts returned them.
                ArrayList contactMaps = new ArrayList<>(IterableSizes.collectionSizeOrDefault(loadedContacts, 10));
                for (Contact contact : (Iterable<Contact>) loadedContacts) {
                    contactMaps.add(contact.toMap());
                }
                success(result, contactMaps);
            }
            // The remaining operations are handled by private methods that each read their own
            // arguments and answer result themselves.
            case 10 -> listGroups(call, result);
            case 11 -> listRingtones(call, result);
            case 12 -> { // LIST_ACCOUNTS
                // Every account AccountManager exposes to this app is returned, whatever its type.
                // requireNonNull throws if any account reports a null type or name.
                Account[] accounts = AccountManager.get(context).getAccounts();
                ArrayList<AccountInfo> accountInfos = new ArrayList<>(accounts.length);
                for (Account account : accounts) {
                    accountInfos.add(new AccountInfo(Objects.requireNonNull(account.type), 
                            Objects.requireNonNull(account.name)));
                }
                
                ArrayList accountMaps = new ArrayList<>(IterableSizes.collectionSizeOrDefault(accountInfos, 10));
                for (AccountInfo account : accountInfos) {
                    accountMaps.add(account.toMap());
                }
                success(result, accountMaps);
            }
            case 13 -> getDefaultAccount(call, result);
            case 14 -> getDefaultRingtoneUri(call, result);
            case 15 -> getContactGroupIds(call, result);
            case 16 -> getGroup(call, result);
            case 17 -> getRingtone(call, result);
            case 18 -> getSimContacts(call, result);
            case 19 -> getContact2(call, result);
            case 20 -> getProfile(call, result);
            case 21 -> canBlockNumbers(call, result);
            case 22 -> isNumberBlocked(call, result);
            case 23 -> openDefaultAppsSettings(call, result);
            case 24 -> openAppSettings(call, result);
            case 25 -> removeContactsFromGroup(call, result);
            case 26 -> setDefaultRingtone(call, result);
            case 27 -> setDefaultAccount(call, result);
            case 28 -> unblockNumbers(call, result);
            default -> { // UPDATE_CONTACTS
                List contactMaps = (List) Objects.requireNonNull(call.argument("contacts"));
                ContentResolver resolver = context.getContentResolver();
                ArrayList<Contact> sourceContacts = new ArrayList<>(IterableSizes.collectionSizeOrDefault(contactMaps, 10));
                for (Map map : (Iterable<Map>) contactMaps) {
                    sourceContacts.add(ContactMapper.fromMap(map));
                }
                
                // Contacts without an id are left out of contactIds but remain in sourceContacts.
                // The update loop stops with an error when it reaches one of them.
                ArrayList<String> contactIds = new ArrayList<>();
                
                for (Contact contact : sourceContacts) {
                    String contactId = contact.id;
                    if (contactId != null) {
                        contactIds.add(contactId);
                    }
                }
                
                // If no contact carries an id, the call succeeds without reading or writing
                // anything.
                if (contactIds.isEmpty()) {
                    success(result, null);
                } else {
                    Set propertiesList;
                    
                    if (!sourceContacts.isEmpty()) {
                        // The property set recorded when the contact in firstContact was fetched
                        // defines which fields the update covers for every contact.
                        Contact firstContact = (Contact) CollectionsKt.D(sourceContacts);

                        ContactMetadata firstContactMetadata = 
                        		firstContact.metadata;
                        // Without metadata there is no property set to compare against, and the
                        // call stops before any lookup.
                        if (firstContactMetadata == null) {
                            com.appsflyer.internal.l.e("Contact must have metadata. " +
                                    "Contact must be fetched using getContact() or getAllContacts() before updating.");
                            return;
                        }

                        propertiesList = firstContactMetadata.properties;
                        
                        if (propertiesList.isEmpty()) {
                            com.appsflyer.internal.l.e("Contact metadata contains no properties. " +
                                    "Contact must be fetched with at least one property before updating.");
                            return;
                        }

                        // Every contact iterated from z over sourceContacts must carry metadata
                        // with a non-empty property set equal to the reference one. A single
                        // mismatch stops the whole update before anything is read or written.
                        for (Contact contact : (List<Contact>) CollectionsKt.z(sourceContacts)) {
                            ContactMetadata metadata = 
                            		contact.metadata;
                            if (metadata == null) {
                                com.appsflyer.internal.l.e("Contact must have metadata. " +
                                        "Contact must be fetched using getContact() or getAllContacts() before updating.");
                                return;
                            }
                            
						    Set currentProperties = metadata.properties;
						    if (currentProperties.isEmpty()) {
						        com.appsflyer.internal.l.e("Contact metadata contains no properties. " +
                                        "Contact must be fetched with at least one property before updating.");
                                return;
						    }
						    if (!currentProperties.equals(propertiesList)) {
						        com.appsflyer.internal.l.e("All contacts must have the same set of properties in metadata. " +
                                        "All contacts must be fetched with the same properties parameter.");
                                return;
						    }
                        }
                    } else {
                        propertiesList = EmptySet.INSTANCE;
                    }
                    
                    Map contactToRawContacts;
                    if (contactIds.isEmpty()) {
                        contactToRawContacts = EmptyMap.INSTANCE;
                    } else {
                        // Every contact ID gets an empty list first. A contact whose raw contacts
                        // are not found therefore stays in the map with an empty list instead of
                        // being absent. RawContactIdLoader fills the lists for each element b0
                        // yields from contactIds.
                        LinkedHashMap rawContactsById = new LinkedHashMap<>();
                        contactToRawContacts = rawContactsById;
                        for (String contactId : contactIds) {
                            contactToRawContacts.put(contactId, new ArrayList<>());
                        }
                        RawContactIdLoader rawContactIdLoader = new RawContactIdLoader(resolver, rawContactsById, 1);
                        if (!contactIds.isEmpty()) {
                            for (Object chunk : (Iterable) CollectionsKt.b0(contactIds, 900, 900)) {
                                rawContactIdLoader.invoke(chunk);
                            }
                        }
                    }
                    
                    ArrayList<String> contactsWithNoRawContacts = new ArrayList<>();
                    // A contact fails this check when its list is absent or empty. All such IDs
                    // are reported in one error before any write.
                    for (String contactId : contactIds) {
                        if (contactToRawContacts.containsKey(contactId)
                                && !((List) contactToRawContacts.get(contactId)).isEmpty()) {
                            continue;
                        }
                        contactsWithNoRawContacts.add(contactId);
                    }
                    
                    if (!contactsWithNoRawContacts.isEmpty()) {
                        error(result, "No raw contacts found for contact(s): " + 
                                CollectionsKt.I(contactsWithNoRawContacts, ", ", null, null, null, 62));
                        return;
                    }
                    
                    Map existingContactMap;
                    if (contactIds.isEmpty()) {
                        existingContactMap = EmptyMap.INSTANCE;
                    } else {
                        LinkedHashMap loadedContacts = new LinkedHashMap<>();
                        // dataProperties, wantsPhoto and mimeTypes come from the shared property
                        // set in the same way getProfile derives them. The stored copies are
                        // therefore loaded with the same property set the incoming contacts were
                        // fetched with.
                        Set dataProperties = ProfileProjection.dataProperties(propertiesList);
                        boolean wantsPhoto = ContactLoader.wantsPhoto(dataProperties);
                        List mimeTypes = ProfileProjection.mimeTypes(propertiesList);
                        LinkedHashMap queriedContacts = ContactLoader.queryContacts(resolver, contactIds, propertiesList, wantsPhoto);
                        // If queryContacts finds none of the IDs, the map stays empty and every
                        // contact is reported as not found below.
                        if (queriedContacts.isEmpty()) {
                            existingContactMap = EmptyMap.INSTANCE;
                        } else {
                            // ContactChunkLoader fills loadedContacts from the queried rows and
                            // the raw contact lists, one element of b0 over contactIds at a time.
                            ContactChunkLoader chunkLoader = new ContactChunkLoader(dataProperties, wantsPhoto, resolver,
                                    propertiesList, mimeTypes, queriedContacts, contactToRawContacts, loadedContacts);
                            if (!contactIds.isEmpty()) {
                                for (Object chunk : (Iterable) CollectionsKt.b0(contactIds, 900, 900)) {
                                    chunkLoader.invoke(chunk);
                                }
                            }
                            existingContactMap = loadedContacts;
                        }
                    }
                    
                    ArrayList<String> missingContacts = new ArrayList<>();
                    // Any ID absent from the loaded map fails the whole call before the first
                    // write.
                    for (String contactId : contactIds) {
                        if (!existingContactMap.containsKey(contactId)) {
                            missingContacts.add(contactId);
                        }
                    }
                    
                    if (!missingContacts.isEmpty()) {
                        error(result, "Contact(s) not found: " + 
                                CollectionsKt.I(missingContacts, ", ", null, null, null, 62));
                        return;
                    }
                    
                    BatchHolder batch = new BatchHolder();
                    batch.element = new ArrayList<>();
                    ArrayList<Pair<Long, byte[]>> photosToWrite = 
                    		new ArrayList<>();
                    ArrayList<Pair<Long, List>> metadataToWrite = 
                    		new ArrayList<>();
                    BooleanRef hasError = new BooleanRef();
                    
				    // The default account is read once and handed to every resolveRawContactId
				    // call through ListSerializerFactory.
				    AccountInfo defaultAccount = ContactsHelper.getDefaultAccount(resolver);

                    for (Contact sourceContact : sourceContacts) {
                        if (hasError.element) return;
                        
                        String contactId = sourceContact.id;
                        // Contacts without an id reach this check. An error is sent and the flag
                        // is set so that no further answer follows.
                        if (contactId == null) {
                            error(result, "Contact ID is required for update");
                            hasError.element = true;
                            return;
                        }
                        
                        List rawContactIds = (List) Objects.requireNonNull(contactToRawContacts.get(contactId));
                        Contact existingContact = (Contact) Objects.requireNonNull(existingContactMap.get(contactId));

                        // The raw contact ID returned here is the one that both the update
                        // operations and any new photo for this contact are written to.
                        long rawContactId = ContactsHelper.resolveRawContactId(resolver, existingContact, contactId, 
                                rawContactIds, new ListSerializerFactory(defaultAccount, 20));

                        // The stored contact was loaded with the same property set the incoming
                        // one carries, so both sides passed to buildUpdate cover the same fields.
                        ArrayList contactOperations = 
                        		ContactOperations.buildUpdate(resolver, 
                                existingContact, 
                                sourceContact, 
                                propertiesList, 
                                rawContactId
                        );
                        
                        // The same 200-operation limit applies as on the insert path. buildUpdate
                        // takes no batch offset, so its operations are added unchanged after a
                        // flush.
                        if (!((Collection) batch.element).isEmpty() && contactOperations.size() + ((List) batch.element).size() > 200) {
                            flushBatch(batch, hasError, resolver, this, result);
                            if (hasError.element) return;
                        }
                        
                        ((List) batch.element).addAll(contactOperations);
                        
                        byte[] photoBytes = null;

                        ContactPhoto contactPhoto = sourceContact.photo;
                        if (contactPhoto != null && contactPhoto.fullSize != null) {
                            photoBytes = contactPhoto.fullSize;
                        } else if (contactPhoto != null) {
                            photoBytes = contactPhoto.thumbnail;
                        }

                        // Photos are queued per raw contact and written only after every data
                        // batch has been applied.
                        if (photoBytes != null) {
                            photosToWrite.add(new Pair<>(rawContactId, photoBytes));
                        } else {
                            ContactPhoto currentPhoto = existingContact.photo;
                            // No new photo, but the stored contact has one: it gets removed below
                            if (currentPhoto != null && (currentPhoto.thumbnail != null || currentPhoto.fullSize != null)) {
                            	// Long.parseLong throws NumberFormatException for a non-numeric
                            	// contact ID, which ends the call after any batches flushed
                            	// earlier in the loop.
                            	long numericContactId = Long.parseLong(contactId);
                                metadataToWrite.add(new Pair<>(numericContactId, rawContactIds));
                            }
                        }
                    }
                    
                    // Final flush of the remaining operations. An error here skips every photo
                    // write and removal.
                    flushBatch(batch, hasError, resolver, this, result);
                    if (hasError.element) return;

                    // Each queued photo goes to the display photo file of the raw contact chosen
                    // above. A null descriptor skips that photo silently.
                    for (Pair<Long, byte[]> photoData : photosToWrite) {
                        long photoRawContactId = photoData.getFirst();
                        byte[] photoBytes = photoData.getSecond();

                        AssetFileDescriptor afd = resolver.openAssetFileDescriptor(
                                Uri.withAppendedPath(
                                        ContentUris.withAppendedId(
                                                ContactsContract.RawContacts.CONTENT_URI,
                                                photoRawContactId
                                        ),
                                        ContactsContract.RawContacts.DisplayPhoto.CONTENT_DIRECTORY
                                ),
                                "rw"
                        );
                        if (afd != null) {
                            try {
                                FileOutputStream outputStream = afd.createOutputStream();
                                try {
                                    outputStream.write(photoBytes);
                                } catch (Throwable e) {
                                    Closeables.closeFinally(outputStream, e);
                                    throw e;
                                }
                                outputStream.close();
                            } catch (Throwable e) {
                                Closeables.closeFinally(afd, e);
                                throw e;
                            }
                            afd.close();
                        }
                    }

                    // Photo removals run last, after the new photos are written. Each one receives
                    // the numeric contact ID together with all of that contact's raw contact IDs.
                    for (Pair<Long, List> metaData : metadataToWrite) {
                    	long numericContactId = metaData.getFirst();
                    	List metaRawContactIds = metaData.getSecond();
                        ContactMetadataWriter.removePhoto(resolver, numericContactId, metaRawContactIds);
                    }

                    success(result, null);
                }
            }
        }
    }
    
    private void listGroups(MethodCall call, MethodResult result) throws IOException {
        // Elements that are not maps are skipped, and maps whose name or type is missing or empty
        // add no account. If none survive, the account clause is left out and groups of every
        // account are listed.
        List accountMaps = (List) call.argument("accounts");
        ArrayList<Map> maps;
        if (accountMaps != null) {
            maps = new ArrayList<>();
            for (Object value : accountMaps) {
                if (value instanceof Map) {
                    maps.add((Map) value);
                }
            }
        } else {
            maps = null;
        }

        ArrayList<AccountInfo> filterAccounts;
        if (maps != null) {
            filterAccounts = new ArrayList<>();
            for (Map map : maps) {
                Object nameValue = map != null ? map.get("name") : null;
                String name = nameValue instanceof String ? (String) nameValue : null;
                Object typeValue = map != null ? map.get("type") : null;
                String type = typeValue instanceof String ? (String) typeValue : null;

                if (name != null && name.length() != 0 && type != null && type.length() != 0) {
                    filterAccounts.add(new AccountInfo(type, name));
                }
            }
        } else {
            filterAccounts = null;
        }

        // withContactCount defaults to false when absent.
        boolean includeMemberCount = ArgumentUtils.getBoolean(call, "withContactCount", false);

        ContentResolver resolver = context.getContentResolver();

        // Construct WHERE clause
        ArrayList<String> clauses = new ArrayList<>();
        // args receives type then name for each account, in the same order as the placeholder
        // pairs. Two accounts therefore give four arguments for four markers.
        ArrayList<String> args = new ArrayList<>();

        if (filterAccounts != null && !filterAccounts.isEmpty()) {
            ArrayList<String> accountClauses = new ArrayList<>(IterableSizes.collectionSizeOrDefault(filterAccounts, 10));
            for (AccountInfo account : filterAccounts) {
                // One parenthesized placeholder pair is added per account, and the pairs are
                // joined with OR so a group matching any listed account passes.
                accountClauses.add("(account_type = ? AND account_name = ?)");
            }
            clauses.add("(" + CollectionsKt.I(accountClauses, " OR ", null, null, null, 62) + ")");

            for (AccountInfo account : filterAccounts) {
                args.add(account.type);
                args.add(account.name);
            }
        }

        // These four clauses always apply. They leave out auto-add groups, favorites groups,
        // deleted rows and hidden groups, which is the same filter getContactGroupIds uses.
        clauses.add("auto_add = 0");
        clauses.add("favorites = 0");
        clauses.add("deleted = 0");
        clauses.add("group_visible = 1");

        String where = CollectionsKt.I(clauses, " AND ", null, null, null, 62);
        // Without an account filter there are no placeholders, so null is passed instead of an
        // empty array.
        String[] whereArgs = args.isEmpty() ? null : args.toArray(new String[0]);

        Cursor cursor = resolver.query(
                ContactsContract.Groups.CONTENT_URI, 
                new String[] {
                        ContactsContract.Groups._ID,
                        ContactsContract.Groups.TITLE,
                        ContactsContract.Groups.ACCOUNT_TYPE,
                        ContactsContract.Groups.ACCOUNT_NAME
                },
                where,
                whereArgs,
                ContactsContract.Groups.TITLE);
        List allGroups;
        if (cursor != null) {
            try {
                if (!cursor.moveToFirst()) {
                    allGroups = EmptyList.INSTANCE;
                } else {
                    ResultListBuilder builder = kotlin.collections.a_2.a();
                    do {
                        String groupId = ContactsUtils.getStringOrNull(cursor, ContactsContract.Groups._ID);
                        // A missing ID or title becomes an empty string. The account is set only
                        // when both type and name are present.
                        if (groupId == null) groupId = "";
                        String title = ContactsUtils.getStringOrNull(cursor, ContactsContract.Groups.TITLE);
                        if (title == null) title = "";

                        String accType = ContactsUtils.getStringOrNull(cursor, ContactsContract.Groups.ACCOUNT_TYPE);
                        String accName = ContactsUtils.getStringOrNull(cursor, ContactsContract.Groups.ACCOUNT_NAME);
                        AccountInfo account = null;
                        if (accType != null && accName != null) {
                            account = new AccountInfo(accType, accName);
                        }

                        // Calculate contact count if requested
                        Integer contactCount = null;
                        if (includeMemberCount) {
                            // Counting makes a separate GroupUtils call for each listed group, so
                            // listing N groups with counts makes N extra calls while the cursor is
                            // still open.
                            contactCount = Integer.valueOf(GroupUtils.getContactCount(resolver, groupId));
                        }
                        
                        builder.add(new GroupInfo(groupId, title, account, contactCount));
                    } while (cursor.moveToNext());
                    allGroups = builder.build();
                }
            } catch (Throwable e) {
                Closeables.closeFinally(cursor, e);
                throw e;
            }
            cursor.close();
        } else {
            allGroups = null;
        }

        // A null cursor gives an empty list rather than an error.
        Iterable groups = (Iterable) (allGroups == null ? EmptyList.INSTANCE : allGroups);
        ArrayList groupMaps = new ArrayList<>(IterableSizes.collectionSizeOrDefault(groups, 10));
        for (GroupInfo group : (Iterable<GroupInfo>) groups) {
            groupMaps.add(group.toMap());
        }
        success(result, groupMaps);
    }
    
    private void listRingtones(MethodCall call, MethodResult result) throws IOException {
        String type = (String) call.argument("type");
        int ringtoneType;
        // 7 is used when type is missing or is not one of the three names. getDefaultRingtoneUri
        // uses the same fallback.
        byte b = 7;
        if (type != null) {
            String str = type.toLowerCase(Locale.ROOT);
            // Each hash case is confirmed with equals, so a different string sharing that hash
            // still falls back to 7. Because of toLowerCase, "ALARM" selects TYPE_ALARM.
            switch (str.hashCode()) {
                case -1236583518:
                    if (str.equals("ringtone")) {
                        ringtoneType = RingtoneManager.TYPE_RINGTONE;
                        break;
                    }
                    ringtoneType = b;
                    break;
                case 92895825:
                    if (str.equals("alarm")) {
                        ringtoneType = RingtoneManager.TYPE_ALARM;
                        break;
                    }
                    ringtoneType = b;
                    break;
                case 595233003:
                    if (str.equals("notification")) {
                        ringtoneType = RingtoneManager.TYPE_NOTIFICATION;
                        break;
                    }
                    ringtoneType = b;
                    break;
                default:
                    ringtoneType = b;
                    break;
            }
        } else {
            ringtoneType = b;
        }
        
        // Without withMetadata, title and artist stay null and no artist lookup is made.
        boolean withMetadata = ArgumentUtils.getBoolean(call, "withMetadata", false);

        RingtoneManager ringtoneManager = new RingtoneManager(context);
        // setType limits the cursor below to ringtones of the chosen type.
        ringtoneManager.setType(ringtoneType);
        
        ArrayList ringtones = new ArrayList<>();
        
        Cursor cursor = ringtoneManager.getCursor();
        
        if (cursor != null) {
            try {
                // Calling moveToNext from the cursor's starting position visits every row,
                // beginning with the first.
                while (cursor.moveToNext()) {
                    // The ringtone URI comes from the manager for the current row, and column 1 is
                    // read as its title.
                    Uri ringtoneUri = ringtoneManager.getRingtoneUri(cursor.getPosition());
                    String title = withMetadata ? cursor.getString(1) : null;
                    String artist = null;
                    
                    if (withMetadata) {
                        artist = RingtoneUtils.getArtist(context, ringtoneUri);
                    }
                    
                    // RingtoneUtils.describe builds each entry from the URI and the optional title
                    // and artist, and also receives the withMetadata flag.
                    ringtones.add(RingtoneUtils.describe(context, ringtoneUri, title, artist, withMetadata));
                }
            } catch (Throwable e) {
                Closeables.closeFinally(cursor, e);
                throw e;
            }
            cursor.close();
        }
        
        success(result, ringtones);
    }
    
    private void getDefaultAccount(MethodCall call, MethodResult result) {
        ContentResolver resolver = context.getContentResolver();

        AccountInfo defaultAccount = ContactsHelper.getDefaultAccount(resolver);

        // A null default account is answered with null rather than an error.
        success(result, defaultAccount != null ? defaultAccount.toMap() : null);
    }
    
    private void getDefaultRingtoneUri(MethodCall call, MethodResult result) {
        // Unlike listRingtones, type is required here. Case is ignored, and unknown names fall
        // back to 7.
        String typeStr = (String) Objects.requireNonNull(call.argument("type"));

        int ringtoneType;
        String typeObj = typeStr.toLowerCase(Locale.ROOT);
        switch (typeObj.hashCode()) {
            case -1236583518:
                if (typeObj.equals("ringtone")) {
                    ringtoneType = RingtoneManager.TYPE_RINGTONE;
                    break;
                } else {
                    ringtoneType = 7;
                    break;
                }
            case 92895825:
                if (typeObj.equals("alarm")) {
                    ringtoneType = RingtoneManager.TYPE_ALARM;
                    break;
                } else {
                    ringtoneType = 7;
                    break;
                }
            case 595233003:
                if (typeObj.equals("notification")) {
                    ringtoneType = RingtoneManager.TYPE_NOTIFICATION;
                    break;
                } else {
                    ringtoneType = 7;
                    break;
                }
            default:
                ringtoneType = 7;
                break;
        }

        Uri uri = RingtoneManager.getDefaultUri(ringtoneType);

        // A null URI from getDefaultUri is answered with null.
        success(result, uri != null ? uri.toString() : null);
    }
    
    private void getContactGroupIds(MethodCall call, MethodResult result) throws IOException {
        String contactId = (String) Objects.requireNonNull(call.argument("contactId"));

        ContentResolver resolver = context.getContentResolver();

        // 1. Find Group Membership rows for this contact to get Group Row IDs
        Cursor cursor = resolver.query(
                ContactsContract.Data.CONTENT_URI,
                new String[] {ContactsContract.Data.DATA1},
                ContactsContract.Data.CONTACT_ID + " = ? AND " +
                        ContactsContract.Data.MIMETYPE + " = ?",
                new String[] {contactId, ContactsContract.CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE},
                null);
        List validIds;
        if (cursor != null) {
            try {
                List groupIds;
                if (!cursor.moveToFirst()) {
                    groupIds = EmptyList.INSTANCE;
                } else {
                    ResultListBuilder builder = kotlin.collections.a_2.a();
                    do {
                        String groupId = ContactsUtils.getStringOrNull(cursor, ContactsContract.Data.DATA1);
                        // Membership rows hold the group row ID in DATA1. A null value becomes an
                        // empty string and is dropped below, so it never reaches the IN list.
                        if (groupId == null) {
                            groupId = "";
                        }
                        builder.add(groupId);
                    } while (cursor.moveToNext());
                    groupIds = builder.build();
                }
                validIds = new ArrayList<>();
                for (Object id : (Iterable) groupIds) {
                    if (((String) id).length() > 0) {
                        validIds.add(id);
                    }
                }
            } catch (Throwable e) {
                Closeables.closeFinally(cursor, e);
                throw e;
            }
            cursor.close();
        } else {
            validIds = null;
        }
        if (validIds == null) {
            validIds = EmptyList.INSTANCE;
        }

        List groups;
        // Without membership rows the second query is skipped and an empty list is returned.
        if (validIds.isEmpty()) {
            groups = EmptyList.INSTANCE;
        } else {
            // 2. Filter those IDs against Group metadata
            String where = ContactsContract.Groups._ID + " IN (" + CollectionsKt.I((Iterable) validIds, ",", null, null, new ColumnSelector(22), 30) + ") AND " +
                    ContactsContract.Groups.AUTO_ADD + " = 0 AND " +
                    ContactsContract.Groups.FAVORITES + " = 0 AND " +
                    ContactsContract.Groups.DELETED + " = 0 AND " +
                    ContactsContract.Groups.GROUP_VISIBLE + " = 1";

            // A membership that points at an auto-add, favorites, deleted or hidden group is
            // dropped by this query. Rows come back sorted by title.
            Cursor groupCursor = resolver.query(
                    ContactsContract.Groups.CONTENT_URI, 
                    new String[] {
                        ContactsContract.Groups._ID,
                        ContactsContract.Groups.TITLE,
                        ContactsContract.Groups.ACCOUNT_TYPE,
                        ContactsContract.Groups.ACCOUNT_NAME
                    },
                    where,
                    (String[]) ((Collection) validIds).toArray(new String[0]),
                    ContactsContract.Groups.TITLE);
            List loadedGroups = null;
            if (groupCursor != null) {
                try {
                    if (!groupCursor.moveToFirst()) {
                        loadedGroups = EmptyList.INSTANCE;
                    } else {
                        ResultListBuilder builder = kotlin.collections.a_2.a();
                        do {
                            String groupId = ContactsUtils.getStringOrNull(groupCursor, ContactsContract.Groups._ID);
                            if (groupId == null) groupId = "";
                            String title = ContactsUtils.getStringOrNull(groupCursor, ContactsContract.Groups.TITLE);
                            if (title == null) title = "";

                            String accType = ContactsUtils.getStringOrNull(groupCursor, ContactsContract.Groups.ACCOUNT_TYPE);
                            String accName = ContactsUtils.getStringOrNull(groupCursor, ContactsContract.Groups.ACCOUNT_NAME);
                            AccountInfo account = null;
                            if (accType != null && accName != null) {
                                account = new AccountInfo(accType, accName);
                            }

                            // Member counts are never computed here, so every GroupInfo gets null
                            // for the count.
                            builder.add(new GroupInfo(groupId, title, account, null));
                        } while (groupCursor.moveToNext());
                        loadedGroups = builder.build();
                    }
                } catch (Throwable e) {
                    Closeables.closeFinally(groupCursor, e);
                    throw e;
                }
                groupCursor.close();
            }
            groups = loadedGroups == null ? EmptyList.INSTANCE : loadedGroups;
        }

        ArrayList groupMaps = new ArrayList<>(IterableSizes.collectionSizeOrDefault((Iterable) groups, 10));
        for (GroupInfo group : (Iterable<GroupInfo>) groups) {
            groupMaps.add(group.toMap());
        }
        success(result, groupMaps);
    }
    
    private void getContact2(MethodCall call, MethodResult result) {
        String id = (String) Objects.requireNonNull(call.argument("id"));

        List properties = (List) call.argument("properties");
        ArrayList<String> propertyNames;
        if (properties != null) {
            propertyNames = new ArrayList<>();
            for (Object value : properties) {
                if (value instanceof String) {
                    propertyNames.add((String) value);
                }
            }
        } else {
            propertyNames = null;
        }
        // With no properties argument an empty set is passed, whereas getProfile uses
        // ProfileProjection.DEFAULT_PROPERTIES in that case.
        Set propertiesList = propertyNames != null ? CollectionsKt.a0(propertyNames) : EmptySet.INSTANCE;
        
        Map accountMap = (Map) call.argument("account");

        Object nameValue = accountMap != null ? accountMap.get("name") : null;
        String name = nameValue instanceof String ? (String) nameValue : null;
        Object typeValue = accountMap != null ? accountMap.get("type") : null;
        String type = typeValue instanceof String ? (String) typeValue : null;
        AccountInfo account = null;
        // The account is used only when both name and type are non-empty, and there is no default
        // fallback.
        if (name != null && !name.isEmpty() && type != null && !type.isEmpty()) {
            account = new AccountInfo(type, name);
        }

        List rawContactIdValues = (List) call.argument("rawContactIds");
        ArrayList<Long> rawContactIds;
        if (rawContactIdValues != null) {
            rawContactIds = new ArrayList<>();
            // Only elements that are Long objects are kept, so other numeric types are skipped.
            for (Object value : rawContactIdValues) {
                if (value instanceof Long) {
                    rawContactIds.add((Long) value);
                }
            }
        } else {
            rawContactIds = null;
        }

        Boolean lookupValue = (Boolean) call.argument("lookup");
        // lookup defaults to false when the argument is absent.
        boolean lookup = lookupValue != null ? lookupValue.booleanValue() : false;

        ContentResolver resolver = context.getContentResolver();
        Contact contact = ContactLoader.getContact(resolver, id, propertiesList, account, rawContactIds, lookup);

        if (contact != null) {
            success(result, contact.toMap());
            return;
        }
        // A missing contact is answered with an error naming the requested id, for example
        // "Contact with ID 7 not found".
        error(result, "Contact with ID " + id + " not found");
    }
    
    private void getGroup(MethodCall call, MethodResult result) throws IOException {
        String groupId = (String) Objects.requireNonNull(call.argument("groupId"));

        boolean withMemberCount = ArgumentUtils.getBoolean(call, "withContactCount", false);

        ContentResolver resolver = context.getContentResolver();
        GroupInfo group = GroupUtils.getGroup(resolver, groupId, withMemberCount);

        // When withContactCount is true, GroupUtils.getGroup receives true. A missing group is
        // answered with null rather than an error.
        success(result, group != null ? group.toMap() : null);
    }
    
    private void getRingtone(MethodCall call, MethodResult result) throws IOException {
        String uriStr = (String) Objects.requireNonNull(call.argument("ringtoneUri"));

        Uri uri = Uri.parse(uriStr);
        
        // withMetadata defaults to true here but to false in listRingtones.
        boolean requestMetadata = ArgumentUtils.getBoolean(call, "withMetadata", true);
        
        String title = null;
        String artist = null;
        
        if (requestMetadata) {
            // The title comes from the Ringtone object, or stays null when getRingtone returns
            // null. The artist lookup runs either way.
            Ringtone r = RingtoneManager.getRingtone(context, uri);
            if (r != null) {
                title = r.getTitle(context);
            }
            
            artist = RingtoneUtils.getArtist(context, uri);
        }
        
        success(result, RingtoneUtils.describe(context, uri, title, artist, requestMetadata));
    }
    
    private void getSimContacts(MethodCall call, MethodResult result) throws IOException {
        ContentResolver resolver = context.getContentResolver();
        
        Cursor cursor = resolver.query(Uri.parse("content://icc/adn"), new String[] {"_id", "name", "number"},
                null, null, null);
        List simContacts = null;
        if (cursor != null) {
            try {
                List rows;
                if (!cursor.moveToFirst()) {
                    rows = EmptyList.INSTANCE;
                } else {
                    ResultListBuilder builder = kotlin.collections.a_2.a();
                    do {
                        String simId = ContactsUtils.getStringOrNull(cursor, "_id");
                        Contact contact;
                        // Rows without _id, or with both name and number empty, add null and are
                        // later dropped by filterNotNull.
                        if (simId != null) {
                            String name = ContactsUtils.getStringOrNull(cursor, "name");
                            if (name == null) name = "";

                            String number = ContactsUtils.getStringOrNull(cursor, "number");
                            if (number == null) number = "";

                            if (name.length() != 0 || number.length() != 0) {
                                // An empty name takes the number, and an empty number gives no
                                // phone. Name "" with number "555" produces a contact named "555"
                                // with one phone, while name "Ann" with number "" produces Ann
                                // with no phones.
                                if (name.length() == 0) name = number;
                                if (number.length() <= 0) number = null;

                                List phones;
                                if (number != null) {
                                    phones = kotlin.collections.a_2.b(new ContactPhone(number, null, new ContactSourceInfo("mobile"), 22));
                                } else {
                                    phones = EmptyList.INSTANCE;
                                }
                                // The row's _id becomes the contact's id.
                                contact = new Contact(32748, simId, name, phones);
                            } else {
                                contact = null;
                            }
                        } else {
                            contact = null;
                        }
                        builder.add(contact);
                    } while (cursor.moveToNext());
                    rows = builder.build();
                }
                simContacts = CollectionsKt.filterNotNull((Iterable) rows);
            } catch (Throwable e) {
                Closeables.closeFinally(cursor, e);
                throw e;
            }
            cursor.close();
        }
        
        Iterable contacts = (Iterable) (simContacts == null ? EmptyList.INSTANCE : simContacts);
        ArrayList contactMaps = new ArrayList<>(IterableSizes.collectionSizeOrDefault(contacts, 10));
        for (Contact contact : (Iterable<Contact>) contacts) {
            contactMaps.add(contact.toMap());
        }
        success(result, contactMaps);
    }
    
    private void getProfile(MethodCall call, MethodResult result) throws IOException {
        List properties = (List) call.argument("properties");
        ArrayList<String> propertyNames;
        if (properties != null) {
            propertyNames = new ArrayList<>();
            for (Object value : properties) {
                if (value instanceof String) {
                    propertyNames.add((String) value);
                }
            }
        } else {
            propertyNames = null;
        }
        // Without a properties argument, ProfileProjection.DEFAULT_PROPERTIES is used.
        Set propertiesList = propertyNames != null ? CollectionsKt.a0(propertyNames) : ProfileProjection.DEFAULT_PROPERTIES;

        ContentResolver resolver = context.getContentResolver();
        Uri uri = ContactsContract.Profile.CONTENT_URI;
        Set dataProperties = ProfileProjection.dataProperties(propertiesList);
        boolean wantsPhoto = ContactLoader.wantsPhoto(dataProperties);
        List mimeTypes = ProfileProjection.mimeTypes(propertiesList);
        // builders is keyed by contact ID. The profile query fills at most one entry, which
        // loadDataRows and loadIdentifiers then extend.
        LinkedHashMap builders = new LinkedHashMap<>();
        Cursor cursor = resolver.query(uri, ProfileProjection.projection(propertiesList, wantsPhoto), null, null, null);
        String profileId;
        if (cursor != null) {
            try {
                // Only the first profile row is read. An empty or null cursor leaves profileId
                // null, and the call answers with null.
                if (cursor.moveToFirst()) {
                    // A row without _id is keyed under the empty string.
                    profileId = "";
                    String id = ContactsUtils.getStringOrNull(cursor, "_id");
                    if (id != null) {
                        profileId = id;
                    }
                    Object existing = builders.get(profileId);
                    if (existing == null) {
                        existing = new ContactBuilder(profileId);
                        builders.put(profileId, existing);
                    }
                    ContactBuilder builder = (ContactBuilder) existing;
                    ContactRowReader.read(cursor, propertiesList, builder);
                    // The thumbnail is loaded only when the property set asks for a photo, using
                    // the photo_thumb_uri column.
                    if (wantsPhoto) {
                        ContactLoader.loadThumbnail(builder, resolver, ContactsUtils.getStringOrNull(cursor, "photo_thumb_uri"));
                    }
                } else {
                    profileId = null;
                }
            } catch (Throwable e) {
                Closeables.closeFinally(cursor, e);
                throw e;
            }
            cursor.close();
        } else {
            profileId = null;
        }

        Contact contact;
        if (profileId != null) {
            // Data rows are loaded only when data properties were requested.
            if (!dataProperties.isEmpty()) {
                ContactLoader.loadDataRows(resolver, profileId, null, null, null, propertiesList, mimeTypes, dataProperties, builders);
            }
            ContactBuilder builder = (ContactBuilder) builders.get(profileId);
            if (builder != null) {
                // Raw contacts are always attached before build. Identifiers are loaded only when
                // the set contains "identifiers".
                List rawContacts = ContactsHelper.loadRawContacts(resolver, profileId);
                builder.rawContacts = rawContacts;
                if (propertiesList.contains("identifiers")) {
                    ContactLoader.loadIdentifiers(resolver, kotlin.collections.a_2.b(profileId), builders);
                }
                contact = builder.build(propertiesList, resolver);
            } else {
                contact = null;
            }
        } else {
            contact = null;
        }

        success(result, contact != null ? contact.toMap() : null);
    }

    private void canBlockNumbers(MethodCall call, MethodResult result) {
        try {
            // Any exception from canCurrentUserBlockNumbers is answered as false instead of an
            // error.
            success(result, BlockedNumberContract.canCurrentUserBlockNumbers(context));
        } catch (Exception e) {
            success(result, Boolean.FALSE);
        }
    }
    
    private void isNumberBlocked(MethodCall call, MethodResult result) {
        String number = (String) Objects.requireNonNull(call.argument("number"));

        // Exceptions from isBlocked are not caught here, unlike in canBlockNumbers.
        boolean isBlocked = BlockedNumberContract.isBlocked(context, number);
        
        success(result, isBlocked);
    }
    
    private void openDefaultAppsSettings(MethodCall call, MethodResult result) {
        Intent intent = new Intent("android.settings.MANAGE_DEFAULT_APPS_SETTINGS");
        // FLAG_ACTIVITY_NEW_TASK lets the activity start from a context that is not an Activity.
        // The start itself is posted to mainHandler as a StartActivityTask, which receives result.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mainHandler.post(new StartActivityTask(2, this, intent, result));
    }
    
    private void openAppSettings(MethodCall call, MethodResult result) {
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        // The package URI points the settings screen at this app's own details page.
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mainHandler.post(new StartActivityTask(3, this, intent, result));
    }
    
    private void removeContactsFromGroup(MethodCall call, MethodResult result) {
        String groupId = (String) Objects.requireNonNull(call.argument("groupId"));

        Iterable contactIdValues = (Iterable) Objects.requireNonNull(call.argument("contactIds"));
        ArrayList<String> contactIds = new ArrayList<>();
        for (Object value : contactIdValues) {
            if (value instanceof String) {
                contactIds.add((String) value);
            }
        }

        ContentResolver resolver = context.getContentResolver();
        
        String placeholders = CollectionsKt.I(contactIds, ",", null, null, new ColumnSelector(21), 30);
        
        // The selection arguments are the mimetype and groupId followed by the contact IDs,
        // matching the two fixed markers and then the IN list. The list therefore needs one
        // placeholder per contact ID; contacts 3 and 8 give four arguments.
        resolver.delete(ContactsContract.Data.CONTENT_URI,
                "mimetype = ? AND data1 = ? AND contact_id IN (" + placeholders + ")",
                (String[]) ArrayConcat.plus(
                        new String[]{ContactsContract.CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE, groupId},
                        contactIds.toArray(new String[0])
                )
        );
        
        // The number of removed rows is not checked, so success follows even when no membership
        // existed.
        success(result, null);
    }
    
    private void setDefaultRingtone(MethodCall call, MethodResult result) {
        String type = (String) Objects.requireNonNull(call.argument("type"));
        
        String uriStr = (String) call.argument("ringtoneUri");
        
        int ringtoneType;
        // Unlike the other ringtone methods, this is a plain string switch, and unknown types fall
        // back to RingtoneManager.TYPE_ALL.
        switch (type.toLowerCase(Locale.ROOT)) {
            case "ringtone":
                ringtoneType = RingtoneManager.TYPE_RINGTONE;
                break;
            case "notification":
                ringtoneType = RingtoneManager.TYPE_NOTIFICATION;
                break;
            case "alarm":
                ringtoneType = RingtoneManager.TYPE_ALARM;
                break;
            default:
                ringtoneType = RingtoneManager.TYPE_ALL;
        }
        
        Uri ringtoneUri = null;
        // A missing ringtoneUri is passed to setActualDefaultRingtoneUri as null.
        if (uriStr != null) {
            ringtoneUri = Uri.parse(uriStr);
        }
        
        // setActualDefaultRingtoneUri writes system settings, which needs permission to modify
        // them. A SecurityException from it is not caught here.
        RingtoneManager.setActualDefaultRingtoneUri(context, ringtoneType, ringtoneUri);
        
        success(result, null);
    }
    
    private void setDefaultAccount(MethodCall call, MethodResult result) {
        // The action exists only from API 33, so older versions answer with an error and start
        // nothing.
        if (Build.VERSION.SDK_INT < 33) {
            error(result, "Only available on Android 13+ (API 33+)");
            return;
        }
        
        Intent intent = new Intent("android.provider.action.SET_DEFAULT_ACCOUNT");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mainHandler.post(new StartActivityTask(12, this, intent, result));
    }
    
    private void unblockNumbers(MethodCall call, MethodResult result) {
        Iterable numberValues = (Iterable) Objects.requireNonNull(call.argument("numbers"));
        ArrayList<String> numbers = new ArrayList<>();
        for (Object value : numberValues) {
            if (value instanceof String) {
                numbers.add((String) value);
            }
        }
        
        // Each number is unblocked by its own call, and non-String entries were skipped earlier.
        for (String num : numbers) {
            BlockedNumberContract.unblock(context, num);
        }
        
        success(result, null);
    }

	/**
	 * Applies the pending update operations and empties batch. An exception is reported through
	 * handler.error and sets hasError instead of being thrown, so callers must check the flag. An
	 * empty batch or an already set flag makes it do nothing.
	 */
	public static void flushBatch(BatchHolder batch, BooleanRef hasError, ContentResolver resolver, 
			ContactsChannelHandler handler, MethodResult result) {
	    if (!((List) batch.element).isEmpty() && !hasError.element) {
	        try {
	        	List chunk = (List) batch.element;
	            if (!chunk.isEmpty()) {
	                for (Object sub : (Iterable) CollectionsKt.b0(chunk, 200, 200)) {
	                    resolver.applyBatch(ContactsContract.AUTHORITY, new ArrayList<>((Collection) sub));
	                }
	            }
	        } catch (Exception e) {
	            handler.error(result, "Failed to apply batch: " + e.getMessage());
	            hasError.element = true;
	        }
	        // batch is replaced even after a failure, so failed operations are never retried.
	        batch.element = new ArrayList<>();
	    }
	}

	/**
	 * Applies the pending insert operations and turns each recorded starting index into a new raw
	 * contact ID. It then maps those IDs to aggregate contact IDs, applies contact options, writes
	 * photos, appends the contact IDs and empties all four holders. Exceptions from applyBatch or
	 * the photo writes propagate to the caller. Only raw contacts without a contact ID are
	 * reported through handler.error with hasError set.
	 */
	public static void flushBatchWithIds(BatchHolder batch, BooleanRef hasError, ContentResolver resolver, 
			BatchHolder contactIdxs, ContactsChannelHandler handler, MethodResult result, 
			BatchHolder photosToWrite, BatchHolder contactIdxToPhotoIdx, ArrayList<String> contactIds)
			throws OperationApplicationException, RemoteException, IOException {
	    if (((List) batch.element).isEmpty() || hasError.element) return;

	    List operations = (List) batch.element;
	    List allResults;
	    if (operations.isEmpty()) {
	        allResults = EmptyList.INSTANCE;
	    } else {
	        allResults = new ArrayList<>();
	        // Results of all applied pieces are concatenated, so an index recorded against the
	        // whole batch still finds its own result.
	        for (Object chunk : (Iterable) CollectionsKt.b0(operations, 200, 200)) {
	            ContentProviderResult[] results = resolver.applyBatch(ContactsContract.AUTHORITY,
	                    new ArrayList<>((Collection) chunk));
	            CollectionAdditions.addAll(allResults, (Iterable) ArrayLists.asList(results));
	        }
	    }

	    Iterable rawContactIdxs = (Iterable) contactIdxs.element;
	    ArrayList<Long> rawContactIds = new ArrayList<>(IterableSizes.collectionSizeOrDefault(rawContactIdxs, 10));
	    // Two contacts with 4 and 3 operations record indices 0 and 4, so their raw contact IDs
	    // are parsed from results 0 and 4.
	    for (Number idx : (Iterable<Number>) rawContactIdxs) {
	        Uri uri = ((ContentProviderResult) allResults.get(idx.intValue())).uri;
	        rawContactIds.add(Long.valueOf(ContentUris.parseId(uri)));
	    }

	    Map rawToContact;
	    if (rawContactIds.isEmpty()) {
	        rawToContact = EmptyMap.INSTANCE;
	    } else {
	        // The raw IDs as strings are the only selection arguments, so the IN list needs one
	        // placeholder per ID.
	        String where = "_id IN (" + CollectionsKt.I(rawContactIds, ",", null, null, new ColumnSelector(12), 30) + ")";
	        ArrayList<String> whereArgs = new ArrayList<>(IterableSizes.collectionSizeOrDefault(rawContactIds, 10));
	        for (Long rawId : rawContactIds) {
	            whereArgs.add(String.valueOf(rawId.longValue()));
	        }
	        Cursor cursor = resolver.query(ContactsContract.RawContacts.CONTENT_URI, new String[] {"_id", "contact_id"},
	                where, whereArgs.toArray(new String[0]), null);
	        if (cursor != null) {
	            try {
	                List rows;
	                if (!cursor.moveToFirst()) {
	                    rows = EmptyList.INSTANCE;
	                } else {
	                    ResultListBuilder builder = kotlin.collections.a_2.a();
	                    do {
	                        Long rawId = ContactsUtils.getLongOrNull(cursor, "_id");
	                        Pair pair;
	                        if (rawId != null) {
	                            Long contactId = ContactsUtils.getLongOrNull(cursor, "contact_id");
	                            // Rows missing _id or contact_id become null and are dropped, so
	                            // rawToContact holds only complete pairs.
	                            pair = contactId != null ? new Pair<>(rawId, contactId) : null;
	                        } else {
	                            pair = null;
	                        }
	                        builder.add(pair);
	                    } while (cursor.moveToNext());
	                    rows = builder.build();
	                }
	                rawToContact = PairMaps.toMap(CollectionsKt.filterNotNull((Iterable) rows));
	            } catch (Throwable e) {
	                Closeables.closeFinally(cursor, e);
	                throw e;
	            }
	            cursor.close();
	        } else {
	            // A null cursor leaves an empty map, so every raw ID counts as unmapped below.
	            rawToContact = null;
	        }
	        if (rawToContact == null) {
	            rawToContact = EmptyMap.INSTANCE;
	        }
	    }
	    
	    if (!rawContactIds.isEmpty()) {
	        for (Long rawId : rawContactIds) {
	            // At the first raw ID without a contact, every unmapped ID is counted; three IDs
	            // with two missing give "Failed to get contact IDs for 2 raw contact(s)". The
	            // holders are not emptied, and hasError stops the caller.
	            if (!rawToContact.containsKey(rawId.longValue())) {
	                int count = 0;
	                if (!rawContactIds.isEmpty()) {
	                    for (Long nextId : rawContactIds) {
	                        // The count < 0 test catches int overflow of count and hands it to
	                        // CountOverflow.
	                        if (!rawToContact.containsKey(nextId.longValue()) && ++count < 0) {
	                            CountOverflow.throwCountOverflow();
	                        }
	                    }
	                }
	                handler.error(result, "Failed to get contact IDs for " + count + " raw contact(s)");
	                hasError.element = true;
	                return;
	            }
	        }
	    }

	    // Pair each contact of the batch with its new raw contact ID
	    List batchItems = CollectionsKt.zip((Iterable) photosToWrite.element, rawContactIds);

	    // photosToWrite and rawContactIds run in the same order, so each Contact is paired with
	    // its own raw contact ID and, through rawToContact, with its aggregate ID.
	    ArrayList<ContentProviderOperation> psOps = new ArrayList<>();
	    for (Pair itemPair : (Iterable<Pair>) batchItems) {
	        Contact contact = (Contact) itemPair.getFirst();
	        Object contactId = rawToContact.get(((Number) itemPair.getSecond()).longValue());
	        // The options operation needs the aggregate contact ID, which exists only after the
	        // inserts above. A null return adds nothing.
	        ContentProviderOperation op = ContactOperations.buildContactOptions(((Number) contactId).longValue(), contact);
	        if (op != null) psOps.add(op);
	    }
	    
	    if (!psOps.isEmpty()) {
	        for (Object chunk : (Iterable) CollectionsKt.b0(psOps, 200, 200)) {
	            resolver.applyBatch(ContactsContract.AUTHORITY, new ArrayList<>((Collection) chunk));
	        }
	    }

	    // pIdx indexes rawContactIds directly, because the stored index is the contact's position
	    // in photosToWrite, which grows in step with the recorded operation indices.
	    for (Pair wrapper : (Iterable<Pair>) contactIdxToPhotoIdx.element) {
	        int pIdx = ((Number) wrapper.getFirst()).intValue();
	        byte[] photoBytes = (byte[]) wrapper.getSecond();
	        
	        long rawId = rawContactIds.get(pIdx);
	        
	        AssetFileDescriptor afd = resolver.openAssetFileDescriptor(
	                Uri.withAppendedPath(
	                        ContentUris.withAppendedId(
	                                ContactsContract.RawContacts.CONTENT_URI,
	                                rawId
	                        ),
	                        ContactsContract.RawContacts.DisplayPhoto.CONTENT_DIRECTORY
	                ),
	                "rw"
	        );
	        // A null descriptor skips that photo. A write failure closes both the stream and the
	        // descriptor and propagates.
	        if (afd != null) {
	            try {
	                FileOutputStream outputStream = afd.createOutputStream();
	                try {
	                    outputStream.write(photoBytes);
	                } catch (Throwable e) {
	                    Closeables.closeFinally(outputStream, e);
	                    throw e;
	                }
	                outputStream.close();
	            } catch (Throwable e) {
	                Closeables.closeFinally(afd, e);
	                throw e;
	            }
	            afd.close();
	        }
	    }

	    // Every raw ID has a contact ID here, because the check above returns otherwise. The IDs
	    // are added as decimal strings in contact order.
	    ArrayList<String> createdIds = new ArrayList<>(IterableSizes.collectionSizeOrDefault(rawContactIds, 10));
	    for (Long rawId : rawContactIds) {
	        Object contactId = rawToContact.get(rawId.longValue());
	        createdIds.add(String.valueOf(((Number) contactId).longValue()));
	    }
	    contactIds.addAll(createdIds);

	    // Emptying all four holders restarts offsets at 0 for the next contacts, which is why the
	    // caller rebuilds operations after a mid-loop flush.
	    batch.element = new ArrayList<>();
	    contactIdxs.element = new ArrayList<>();
	    contactIdxToPhotoIdx.element = new ArrayList<>();
	    photosToWrite.element = new ArrayList<>();
	}
}
