/*
 * Reads contacts from the Android contacts provider and turns them into Contact objects.
 * queryContacts turns an optional filter into contact ids and reads the Contacts table in
 * display-name order. It then optionally narrows the ids by account and limit, and hands them to
 * ContactBatchLoader. lookupContact loads one contact through loadContacts, loadDetailsInBatches
 * and loadRawContacts. Per-contact state builds up in MutableContact instances held in
 * insertion-ordered LinkedHashMaps keyed by contact id, and getOrCreateContact keeps one instance
 * per id so later passes add to it. Data-row loading can fan out over the shared executor, and the
 * results are merged into the caller's map on the calling thread.
 */
package unnamed;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import kotlin.collections.CollectionsKt;

/**
 * All members are static; the executor below is the only state shared between calls.
 */
public final class ContactLoader {
    /**
     * Shared by every call to loadDetailsInBatches, so concurrent calls queue their tasks behind
     * one another once four are running.
     */
    public static final ExecutorService executor = Executors.newFixedThreadPool(4);

    /**
     * Reads the bytes behind photoUri and attaches them to contact; a null, empty or unreadable
     * URI leaves the contact untouched.
     */
    public static void loadPhoto(MutableContact contact, ContentResolver contentResolver, String photoUri) {
        ContactPhoto contactPhoto = null;
        if (photoUri != null) {
            // An empty string is treated like null, so no stream is opened for it.
            if (photoUri.length() <= 0) {
                photoUri = null;
            }

            if (photoUri != null) {
                byte[] bytes;
                try {
                    // openInputStream may return null or throw; both cases end with bytes null and
                    // no photo.
                    InputStream inputStream = contentResolver.openInputStream(Uri.parse(photoUri));
                    if (inputStream != null) {
                        // throwable records a failure from readBytes so closeFinally can close the
                        // stream without losing the original exception.
                        Throwable throwable = null;
                        try {
                            bytes = Streams.readBytes(inputStream);
                        } catch (Throwable throwable1) {
                            throwable = throwable1;
                            throw throwable1;
                        } finally {
                            Closeables.closeFinally(inputStream, throwable);
                        }
                    } else {
                        bytes = null;
                    }
                } catch (Exception exception) {
                    // Any Exception from opening or reading is swallowed here, so one bad photo
                    // does not end the caller's cursor loop.
                    bytes = null;
                }

                if (bytes != null) {
                    contactPhoto = new ContactPhoto(6, bytes, null);
                }
            }
        }

        if (contactPhoto != null) {
            ContactPhoto existingPhoto = contact.photo;
            // When the contact already has a photo, existingPhoto.merge decides the combined
            // result; otherwise the new photo is stored directly.
            contact.photo = existingPhoto != null ? existingPhoto.merge(contactPhoto) : contactPhoto;
        }
    }

    /**
     * Loads basic contact data from ContactsContract.Contacts for contacts matching the filter.
     */
    public static LinkedHashMap<String, MutableContact> loadContacts(
            ContentResolver contentResolver,
            List<String> contactIds,
            Set<String> requiredFields,
            boolean loadPhoto
    ) {
        // Keyed by contact id in cursor order; no sort order is passed to the query, so that order
        // is whatever the provider returns.
        LinkedHashMap<String, MutableContact> result = new LinkedHashMap<>();

        // Selection and arguments both come from buildSelection, so the placeholders and their
        // values always come from the same list.
        Selection selectionPair = MediaSourceHelper.buildSelection(contactIds);
        String selection = selectionPair.selection;
        String[] selectionArgs = (String[]) selectionPair.selectionArgs;

        // query basic contact data
        Cursor cursor = contentResolver.query(
                ContactsContract.Contacts.CONTENT_URI,
                ProfileProjection.contactProjection(requiredFields, loadPhoto),
                selection,
                selectionArgs,
                null
        );

        // query can return null, in which case the map is returned empty.
        if (cursor != null) {
            Throwable throwable = null;
            try {
                if (cursor.moveToFirst()) {
                    do {
                        String id = ContactsUtils.getString(cursor, ContactsContract.Contacts._ID);
                        // A missing _ID becomes "", which getOrCreateContact rejects, so such rows
                        // are skipped.
                        if (id == null) {
                            id = "";
                        }

                        MutableContact contact = getOrCreateContact(result, id);
                        if (contact != null) {
                            // Fields are read before the cursor advances, because the row is only
                            // readable until moveToNext.
                            ContactCursorParser.readContactFields(cursor, requiredFields, contact);

                            // Photos are fetched one row at a time on this thread, so each loaded
                            // photo adds a blocking read inside the cursor loop.
                            if (loadPhoto) {
                                String photoUri = ContactsUtils.getString(cursor, ContactsContract.Contacts.PHOTO_THUMBNAIL_URI);
                                loadPhoto(contact, contentResolver, photoUri);
                            }
                        }
                    } while (cursor.moveToNext());
                }
            } catch (Throwable t) {
                // Remembered so closeFinally can close the cursor while the original failure keeps
                // propagating.
                throwable = t;
                throw t;
            } finally {
                Closeables.closeFinally(cursor, throwable);
            }
        }

        return result;
    }

    /**
     * Loads identifiers (raw contact details) from ContactsContract.RawContacts for contacts matching the filter.
     */
    public static void loadRawContacts(
            ContentResolver contentResolver,
            List<String> contactIds,
            LinkedHashMap<String, MutableContact> contactsMap
    ) {
        // An empty list never produces a query; contactsMap is left unchanged.
        if (contactIds.isEmpty()) {
            return;
        }

        // placeholders is built through CollectionsKt.I with a comma separator and
        // ColumnSelector(5), and must line up with selectionArgs, which lists the ids in list
        // order.
        String placeholders = CollectionsKt.I(contactIds, ",", null, null, new ColumnSelector(5), 30);
        String selection = ExprUtil.concat("contact_id IN (", placeholders, ")");
        String[] selectionArgs = (String[]) contactIds.toArray(new String[0]);

        // query the RawContact details
        Cursor cursor = contentResolver.query(
                ContactsContract.RawContacts.CONTENT_URI,
                new String[]{"contact_id", "_id", "sourceid", "account_type", "account_name"},
                selection,
                selectionArgs,
                null
        );

        if (cursor != null) {
            Throwable throwable = null;
            try {
                if (cursor.moveToFirst()) {
                    do {
                        String contactId = ContactsUtils.getString(cursor, "contact_id");
                        // Rows without a contact id, or whose id is not already in contactsMap,
                        // are ignored, so this method only adds to contacts that exist.
                        if (contactId == null) {
                            continue;
                        }

                        MutableContact contact = contactsMap.get(contactId);
                        if (contact == null) {
                            continue;
                        }

                        // _id is read as a Long and converted to text, so a raw id of 42 becomes
                        // "42".
                        Long rawContactIdLong = ContactsUtils.getLong(cursor, "_id");
                        String rawContactIdStr = rawContactIdLong != null ? String.valueOf(rawContactIdLong) : null;

                        String sourceId = ContactsUtils.getString(cursor, "sourceid");
                        String accountType = ContactsUtils.getString(cursor, "account_type");
                        String accountName = ContactsUtils.getString(cursor, "account_name");

                        AccountInfo2 accountInfo = null;
                        // Account info is kept only when both type and name are non-empty; a row
                        // with a type but a blank name gets a null accountInfo.
                        if (accountType != null && accountType.length() != 0 && accountName != null && accountName.length() != 0) {
                            accountInfo = new AccountInfo2(accountType, accountName);
                        }

                        // A reference is appended only if at least one of the three parts is
                        // present, so a row with all three missing adds nothing.
                        if (rawContactIdStr != null || sourceId != null || accountInfo != null) {
                            contact.rawContactInfos.add(new RawContactRef(rawContactIdStr, sourceId, accountInfo));
                        }
                    } while (cursor.moveToNext());
                }
            } catch (Throwable t) {
                throwable = t;
                throw t;
            } finally {
                Closeables.closeFinally(cursor, throwable);
            }
        }
    }

    /**
     * Queries contacts with optional filters and sorting.
     *
     * @param contentResolver Android content resolver
     * @param requiredFields  fields to include in the Contact objects
     * @param filterMap       optional map with filter keys: id, name, phone, email, group
     * @param account         optional account filter
     * @param limit           optional maximum number of contacts to return
     * @return list of Contact objects
     */
    public static List<Contact> queryContacts(
            ContentResolver contentResolver,
            Set<String> requiredFields,
            Map<String, ?> filterMap,
            AccountInfo2 account,
            Integer limit
    ) {
        List<String> contactIds;

        ContactFilter filter;
        // With no filter map, ContactFilter gets no id list.
        if (filterMap == null) {
            filter = new ContactFilter(null);
        } else {
            contactIds = null;

            // Only the first non-null key in the order id, name, phone, email, group is applied; a
            // map with both name and phone filters by name alone.
            if (filterMap.get("id") != null) {
                Object idsObj = filterMap.get("id");
                // A non-List id value leaves contactIds null, the same outcome as passing no known
                // key.
                if (idsObj instanceof List) {
                    List<?> idsList = (List<?>) idsObj;
                    contactIds = (List<String>) idsList;
                }
            } else if (filterMap.get("name") != null) {
                Object nameObj = filterMap.get("name");
                // This cast throws ClassCastException if the value is not a String; the phone,
                // email and group branches behave the same way.
                String searchName = (String) nameObj;

                // Encoding keeps characters such as '/' from being read as extra path segments of
                // the filter URI.
                String encodedName = Uri.encode(searchName);
                Uri searchUri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_FILTER_URI, encodedName);

                // The provider's own name matching picks the contacts, restricted to rows in a
                // visible group.
                contactIds = QueryHelper.queryColumn(
                        contentResolver,
                        searchUri,
                        ContactsContract.Contacts._ID,
                        new String[]{ContactsContract.Contacts._ID},
                        "in_visible_group = 1",
                        null
                );
            } else if (filterMap.get("phone") != null) {
                Object phoneObj = filterMap.get("phone");
                String searchPhone = (String) phoneObj;
                Uri phoneUri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
                // In the Phone table data1 holds the number as entered and data4 the normalized
                // number, so a search matches either form.
                String phoneSelection = "data1 LIKE ? OR data4 LIKE ?";
                // Both arguments wrap the text in % for a substring LIKE, so "555" matches "+1 555
                // 0100"; a % or _ in the input acts as a wildcard.
                String[] phoneArgs = new String[]{ExprUtil.concat("%", searchPhone, "%"), ExprUtil.concat("%", searchPhone, "%")};

                contactIds = QueryHelper.queryColumn(
                        contentResolver,
                        phoneUri,
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                        new String[]{ContactsContract.CommonDataKinds.Phone.CONTACT_ID},
                        phoneSelection,
                        phoneArgs
                );
            } else if (filterMap.get("email") != null) {
                Object emailObj = filterMap.get("email");
                String searchEmail = (String) emailObj;
                Uri emailUri = ContactsContract.CommonDataKinds.Email.CONTENT_URI;
                // data1 is the email address column here, so any address containing the text
                // matches.
                String emailSelection = "data1 LIKE ?";
                String[] emailArgs = new String[]{ExprUtil.concat("%", searchEmail, "%")};

                contactIds = QueryHelper.queryColumn(
                        contentResolver,
                        emailUri,
                        ContactsContract.CommonDataKinds.Email.CONTACT_ID,
                        new String[]{ContactsContract.CommonDataKinds.Email.CONTACT_ID},
                        emailSelection,
                        emailArgs
                );
            } else if (filterMap.get("group") != null) {
                Object groupObj = filterMap.get("group");
                // groupIds is built from the single group id with a_2.b and supplies both the IN
                // placeholders and their arguments.
                String groupId = (String) groupObj;
                List<String> groupIds = kotlin.collections.a_2.b(groupId);

                String inClause = CollectionsKt.I(groupIds, ",", null, null, new ColumnSelector(6), 30);

                List<String> args = new ArrayList<>();
                List<String> selectionParts = new ArrayList<>();

                String groupCondition = "data1 IN (" + inClause + ")";
                selectionParts.add(groupCondition);
                args.addAll(groupIds);

                // The mimetype condition limits Data rows to group-membership rows, where data1
                // holds the group row id; without it, data1 of unrelated rows such as phones could
                // match.
                String mimetypeCondition = "mimetype = ?";
                String fullSelection = CollectionsKt.I(selectionParts, " AND ", null, null, null, 62) + " AND " + mimetypeCondition;
                // The argument array combines the membership item type with args through
                // CollectionsKt.L; its order has to match the placeholders in fullSelection.
                String[] fullSelectionArgs = (String[]) CollectionsKt.L(ContactsContract.CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE, args).toArray(new String[0]);

                contactIds = QueryHelper.queryColumn(
                        contentResolver,
                        ContactsContract.Data.CONTENT_URI,
                        ContactsContract.Data.CONTACT_ID,
                        new String[]{ContactsContract.Data.CONTACT_ID},
                        fullSelection,
                        fullSelectionArgs
                );
            } else {
                contactIds = null;
            }
            // contactIds is null here when no known key was set or the id value was not a List.
            filter = new ContactFilter(contactIds);
        }

        // Every filter branch ends in this one selection built from filter.contactIds.
        Selection selectionPair = MediaSourceHelper.buildSelection(filter.contactIds);
        String selection = selectionPair.selection;
        String[] selectionArgs = selectionPair.selectionArgs;

        // requiredColumns holds the mimetypes needed for requiredFields; a set holding only the
        // photo type switches to thumbnail loading from the Contacts row.
        Set<String> requiredColumns = ProfileProjection.mimetypes(requiredFields);
        boolean onlyPhotoField = isPhotoOnly(requiredColumns);
        List<String> columns = ProfileProjection.dataProjection(requiredFields);

        // Records ids in the display-name order of the query below; every later step iterates this
        // list, so that order survives the account filter and limit.
        List<String> sortedContactIds = new ArrayList<>();
        LinkedHashMap<String, MutableContact> contactsMap = new LinkedHashMap<>();

        // query basic contact data
        Cursor cursor = contentResolver.query(
                ContactsContract.Contacts.CONTENT_URI,
                ProfileProjection.contactProjection(requiredFields, onlyPhotoField),
                selection,
                selectionArgs,
                "display_name COLLATE UNICODE ASC"
        );

        if (cursor != null) {
            Throwable throwable = null;
            try {
                if (cursor.moveToFirst()) {
                    do {
                        String id = ContactsUtils.getString(cursor, ContactsContract.Contacts._ID);
                        if (id == null) {
                            id = "";
                        }

                        MutableContact contact = getOrCreateContact(contactsMap, id);
                        if (contact != null) {
                            ContactCursorParser.readContactFields(cursor, requiredFields, contact);

                            // In photo-only mode the thumbnail is read here, so no Data rows are
                            // needed for the photo.
                            if (onlyPhotoField) {
                                String photoUri = ContactsUtils.getString(cursor, ContactsContract.Contacts.PHOTO_THUMBNAIL_URI);
                                loadPhoto(contact, contentResolver, photoUri);
                            }

                            // Only rows accepted by getOrCreateContact add an id, so rows with an
                            // empty _ID never reach the result.
                            sortedContactIds.add(contact.contactId);
                        }
                    } while (cursor.moveToNext());
                }
            } catch (Throwable t) {
                throwable = t;
                throw t;
            } finally {
                Closeables.closeFinally(cursor, throwable);
            }
        }

        List<String> filteredContactIds;

        // An account narrows the list to contacts whose ids come back from the account queries
        // below, while keeping the display-name order.
        if (account != null) {
            Set<String> accountContactIds = new LinkedHashSet<>();
            List<String> contactIdList;

            // When the Contacts query returned nothing, the account's contact ids are read
            // directly from RawContacts instead of in batches.
            if (sortedContactIds.isEmpty()) {
                Cursor accountCursor = contentResolver.query(
                        ContactsContract.RawContacts.CONTENT_URI,
                        new String[]{"contact_id"},
                        "account_type = ? AND account_name = ?",
                        new String[]{account.accountType, account.accountName},
                        null
                );

                if (accountCursor != null) {
                    Throwable throwable = null;
                    try {
                        List<String> resultContactIds;
                        if (!accountCursor.moveToFirst()) {
                            resultContactIds = zs1.INSTANCE;
                        } else {
                            so3 listBuilder = kotlin.collections.a_2.a();
                            do {
                                String id = ContactsUtils.getString(accountCursor, "contact_id");
                                // Every row is added to the builder, including a null contact_id.
                                listBuilder.add(id);
                            } while (accountCursor.moveToNext());
                            resultContactIds = listBuilder.build();
                        }
                        contactIdList = CollectionsKt.W(CollectionsKt.a0(CollectionsKt.B(resultContactIds)));
                    } catch (Throwable t) {
                        throwable = t;
                        throw t;
                    } finally {
                        Closeables.closeFinally(accountCursor, throwable);
                    }
                } else {
                    contactIdList = null;
                }

                if (contactIdList == null) {
                    contactIdList = zs1.INSTANCE;
                }
            } else {
                // Each list b0 yields from sortedContactIds, 900 and 900 is passed to
                // AccountBatchQuery, which is given accountContactIds to collect into; the
                // LinkedHashSet keeps first-seen order and drops duplicates.
                AccountBatchQuery function = new AccountBatchQuery(0, account, contentResolver, accountContactIds);
                if (!sortedContactIds.isEmpty()) {
                    for (Object batch : CollectionsKt.b0(sortedContactIds, 900, 900)) {
                        function.invoke((List<String>) batch);
                    }
                }
                contactIdList = CollectionsKt.W(accountContactIds);
            }

            // Membership is tested against a set while iteration follows sortedContactIds, so
            // sorted [a, b, c] with account ids {c, a} gives [a, c].
            Set<String> accountContactIdSet = CollectionsKt.a0(contactIdList);

            List<String> filteredList = new ArrayList<>();
            for (String id : sortedContactIds) {
                if (accountContactIdSet.contains(id)) {
                    filteredList.add(id);
                }
            }
            filteredContactIds = filteredList;
        } else {
            filteredContactIds = sortedContactIds;
        }

        // A null limit keeps every id; the list from S replaces the current one only when it is
        // non-null.
        if (limit != null) {
            List<String> limitedIds = CollectionsKt.S(filteredContactIds, limit);
            filteredContactIds = limitedIds != null ? limitedIds : filteredContactIds;
        }

        // Returning here avoids any Data query when no ids are left.
        if (filteredContactIds.isEmpty()) {
            return zs1.INSTANCE;
        }

        List<Contact> resultContacts = new ArrayList<>();
        // resultContacts is filled only through ContactBatchLoader, which also receives
        // contactsMap with the fields already read above.
        ContactBatchLoader rowConsumer = new ContactBatchLoader(requiredColumns, onlyPhotoField, contentResolver, account, requiredFields, columns, contactsMap, resultContacts);

        if (!filteredContactIds.isEmpty()) {
            // Each list b0 produces from filteredContactIds, 900 and 900 is passed to one loader
            // call, in list order.
            List<List<String>> batches = CollectionsKt.b0(filteredContactIds, 900, 900);
            for (Object batch : batches) {
                rowConsumer.invoke((List<String>) batch);
            }
        }

        return resultContacts;
    }

    /**
     * Loads details (data rows) for contacts and merges them into the existing contactsMap.
     */
    public static void loadDetailsInBatches(
            ContentResolver contentResolver,
            String contactId,
            List<String> contactIds,
            List<Long> rawIds,
            AccountInfo2 account,
            Set<String> requiredFields,
            List<String> projection,
            Set<String> mimetypes,
            LinkedHashMap<String, MutableContact> contactsMap // destination map
    ) {
        // The wrapper lets InterruptedException and ExecutionException from future.get, and
        // IOException from loadDataRows, leave through sneakyThrow without a throws clause.
        try {
            List<Set<String>> mimetypeBatches;
            // No mimetypes means nothing to load, so the method returns without touching
            // contactsMap.
            if (mimetypes.isEmpty()) {
                mimetypeBatches = zs1.INSTANCE;
            } else {
                List<String> mimetypeList = CollectionsKt.W(mimetypes);
                // At most four groups are made, the same number as the executor's threads; two
                // mimetypes give maxChunks 2.
                int maxChunks = Math.min(4, mimetypeList.size());

                // Ceiling division: 10 mimetypes give (10 + 4 - 1) / 4 = 3, and 3 mimetypes give
                // (3 + 3 - 1) / 3 = 1; maxChunks is at least 1 because the set is non-empty, so
                // there is no division by zero.
                int chunkSize = (mimetypeList.size() + maxChunks - 1) / maxChunks;
                List<List<String>> chunks = CollectionsKt.b0(mimetypeList, chunkSize, chunkSize);

                List<Set<String>> chunkSets = new ArrayList<>(CollectionUtils.sizeOrDefault(chunks, 10));
                for (List<String> chunk : chunks) {
                    chunkSets.add(CollectionsKt.a0(chunk));
                }
                mimetypeBatches = chunkSets;
            }

            if (mimetypeBatches.isEmpty()) {
                return;
            }

            // A single group is loaded on the calling thread, without the executor.
            if (mimetypeBatches.size() == 1) {
                List<Set<String>> singleBatch = mimetypeBatches;
                Set<String> batchSet = CollectionsKt.D(singleBatch);

                LinkedHashMap<String, MutableContact> detailMap = loadDataRows(
                        contentResolver,
                        contactId,
                        contactIds,

                        rawIds,
                        account,
                        requiredFields,
                        projection,
                        batchSet
                );

                // Merging into contactsMap keeps the MutableContact instances the caller already
                // holds, so their fields are filled in place.
                mergeContacts(contactsMap, detailMap);
                return;
            }

            Iterable<Set<String>> mimetypeBatchesIterable = mimetypeBatches;

            List<Future<LinkedHashMap<String, MutableContact>>> futures = new ArrayList<>(CollectionUtils.sizeOrDefault(mimetypeBatchesIterable, 10));
            for (Set<String> batch : mimetypeBatchesIterable) {
                // Every task gets the same filter arguments and differs only in its mimetype
                // group.
                DetailsLoadTask callable = new DetailsLoadTask(contentResolver, contactId, contactIds, rawIds, account, requiredFields, projection, batch);
                futures.add(executor.submit(callable));
            }

            // Results are merged in submission order, not completion order, and only on this
            // thread; get blocks until each task ends, and a task failure surfaces here.
            for (Future<LinkedHashMap<String, MutableContact>> future : futures) {
                LinkedHashMap<String, MutableContact> result = future.get();
                mergeContacts(contactsMap, result);
            }
        } catch (Throwable undeclared) {
            // The original Throwable, checked or not, propagates to the caller unchanged.
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Loads all data rows for the given filter and mimetypes.
     */
    public static LinkedHashMap<String, MutableContact> loadDataRows(
            ContentResolver contentResolver,
            String contactId,
            List<String> filterContactIds,

            List<Long> rawContactIds,
            AccountInfo2 account,
            Set<String> requiredFields,
            List<String> columns,
            Set<String> mimetypes // mimetypes to fetch
    ) throws IOException {
        // A fresh map per call, so nothing is shared with other callers of this method.
        LinkedHashMap<String, MutableContact> contactsMap = new LinkedHashMap<>();

        List<String> selectionParts = new ArrayList<>();
        List<String> selectionArgs = new ArrayList<>();

        // A single contactId takes precedence over filterContactIds; only one of the two restricts
        // the query.
        if (contactId != null) {
            selectionParts.add("contact_id = ?");
            selectionArgs.add(contactId);
        } else {
            if (filterContactIds != null && !filterContactIds.isEmpty()) {
                String contactIdsPlaceholders = CollectionsKt.I(filterContactIds, ",", null, null, new ColumnSelector(8), 30);
                selectionParts.add("contact_id IN (" + contactIdsPlaceholders + ")");
                selectionArgs.addAll(filterContactIds);
            }
        }

        // Every query is limited to rows in visible groups, whatever the other filters are.
        selectionParts.add("in_visible_group = 1");

        // Null or empty mimetypes add no condition, so every mimetype is read.
        if (mimetypes != null && !mimetypes.isEmpty()) {
            String mimetypePlaceholders = CollectionsKt.I(mimetypes, ",", null, null, new ColumnSelector(9), 30);
            selectionParts.add("mimetype IN (" + mimetypePlaceholders + ")");
            selectionArgs.addAll(mimetypes);
        }

        // Explicit rawContactIds win; otherwise an account is turned into raw ids; with neither,
        // no raw id condition is added.
        List<Long> rawIdsToUse = null;
        if (rawContactIds != null) {
            rawIdsToUse = rawContactIds;
        } else if (account != null) {
            List<Long> accountRawIds;
            if (filterContactIds != null && !filterContactIds.isEmpty()) {
                if (filterContactIds.isEmpty()) {
                    accountRawIds = zs1.INSTANCE;
                } else {
                    ArrayList<Long> resultList = new ArrayList<>();
                    // resultList is given to AccountBatchQuery, which runs once per list b0 yields
                    // from the ids, and it then becomes the account's raw id list.
                    AccountBatchQuery batchFunction = new AccountBatchQuery(1, account, contentResolver, resultList);
                    if (!filterContactIds.isEmpty()) {
                        for (Object batch : CollectionsKt.b0(filterContactIds, 900, 900)) {
                            batchFunction.invoke((List<String>) batch);
                        }
                    }
                    accountRawIds = resultList;
                }
            } else {
                // Without an id list, the single contactId is used to look up the account's raw
                // ids; with neither, accountRawIds stays null.
                String defaultContactId = contactId;
                if (defaultContactId != null) {
                    accountRawIds = ContactsHelper.getRawContactIdsForAccount(
                            account,
                            contentResolver,
                            defaultContactId
                    );
                } else {
                    accountRawIds = null;
                }
            }
            rawIdsToUse = accountRawIds;
        }

        // A null or empty list adds no raw_contact_id condition, so the query is then not narrowed
        // by raw id.
        if (rawIdsToUse != null && !rawIdsToUse.isEmpty()) {
            String rawPlaceholders = CollectionsKt.I(rawIdsToUse, ",", null, null, new ColumnSelector(12), 30);
            selectionParts.add("raw_contact_id IN (" + rawPlaceholders + ")");

            List<String> rawArgs = new ArrayList<>();
            Iterable<Long> rawIdsIterable = rawIdsToUse;
            List<String> rawIdsStrings = new ArrayList<>(CollectionUtils.sizeOrDefault(rawIdsIterable, 10));
            // Each Long is unboxed and turned into decimal text because selection arguments are
            // strings; a null element would throw NullPointerException.
            for (Long idLong : rawIdsToUse) {
                rawIdsStrings.add(String.valueOf(idLong.longValue()));
            }
            rawArgs.addAll(rawIdsStrings);

            // Arguments were appended in the same order as their parts: contact ids, then
            // mimetypes, then raw ids; the visible-group part takes no argument.
            selectionArgs.addAll(rawArgs);
        }

        String finalSelection = CollectionsKt.I(selectionParts, " AND ", null, null, null, 62);
        // An empty argument list is passed as null rather than as a zero-length array.
        String[] finalSelectionArgs = selectionArgs.isEmpty() ? null : (String[]) selectionArgs.toArray(new String[0]);

        Cursor cursor = contentResolver.query(
                ContactsContract.Data.CONTENT_URI,
                columns.toArray(new String[0]),
                finalSelection,
                finalSelectionArgs,
                null
        );

        if (cursor != null) {
            Throwable throwable = null;
            try {
                if (cursor.moveToFirst()) {
                    do {
                        String rowContactId = ContactsUtils.getString(cursor, "contact_id");
                        // Rows without contact_id become "" and are dropped by getOrCreateContact.
                        if (rowContactId == null) {
                            rowContactId = "";
                        }

                        MutableContact contact = getOrCreateContact(contactsMap, rowContactId);
                        if (contact != null) {
                            // Several rows for one contact all go into the same MutableContact.
                            ContactCursorParser.readDataRow(cursor, requiredFields, contact);
                        }
                    } while (cursor.moveToNext());
                }
            } catch (Throwable t) {
                throwable = t;
                throw t;
            } finally {
                Closeables.closeFinally(cursor, throwable);
            }
        }

        return contactsMap;
    }

    /**
     * Merges source contacts into the target map: values already set on the target win,
     * missing ones are taken from the source and list entries are appended.
     */
    public static void mergeContacts(LinkedHashMap<String, MutableContact> targetMap, Map<String, MutableContact> sourceMap) {
        for (Map.Entry<String, MutableContact> entry : sourceMap.entrySet()) {
            String id = entry.getKey();
            MutableContact source = entry.getValue();

            // Ids not yet in targetMap get a new contact, so the target gains every non-empty
            // source id.
            MutableContact target = getOrCreateContact(targetMap, id);
            if (target != null) {
                // A scalar keeps the target's non-null value: a null target displayName with
                // source "Ann" gives "Ann", while a target "A" stays "A".
                target.displayName = target.displayName != null ? target.displayName : source.displayName;

                ContactPhoto photo = target.photo;
                if (photo == null) {
                    photo = source.photo;
                } else if (source.photo != null) {
                    // When both sides have a photo, the target's merge method combines them.
                    photo = photo.merge(source.photo);
                }
                target.photo = photo;

                NameParts name = target.name;
                NameParts sourceName = source.name;
                if (name == null) {
                    name = sourceName;
                } else if (sourceName != null) {
                    // Name parts are filled field by field, so a target with only givenName set
                    // takes familyName and the rest from the source.
                    name = new NameParts(
                            name.displayName != null ? name.displayName : sourceName.displayName,
                            name.givenName != null ? name.givenName : sourceName.givenName,
                            name.familyName != null ? name.familyName : sourceName.familyName,
                            name.prefix != null ? name.prefix : sourceName.prefix,
                            name.middleName != null ? name.middleName : sourceName.middleName,
                            name.suffix != null ? name.suffix : sourceName.suffix,
                            name.phoneticGivenName != null ? name.phoneticGivenName : sourceName.phoneticGivenName,
                            name.phoneticMiddleName != null ? name.phoneticMiddleName : sourceName.phoneticMiddleName,
                            name.phoneticFamilyName != null ? name.phoneticFamilyName : sourceName.phoneticFamilyName,
                            name.style != null ? name.style : sourceName.style
                    );
                }
                target.name = name;

                // Collections are combined with addAll, so the source's entries follow the
                // target's.
                target.phones.addAll(source.phones);
                target.emails.addAll(source.emails);
                target.addresses.addAll(source.addresses);
                target.events.addAll(source.events);
                target.relations.addAll(source.relations);
                target.websites.addAll(source.websites);
                target.imAddresses.addAll(source.imAddresses);
                target.organizations.addAll(source.organizations);
                target.nicknames.addAll(source.nicknames);

                target.starred = target.starred != null ? target.starred : source.starred;
                target.note = target.note != null ? target.note : source.note;
                target.sendToVoicemail = target.sendToVoicemail != null ? target.sendToVoicemail : source.sendToVoicemail;
                target.lastUpdated = target.lastUpdated != null ? target.lastUpdated : source.lastUpdated;

                // accounts is replaced rather than merged, and only when the target has none;
                // afterwards both contacts refer to the same list object.
                if (target.accounts.isEmpty()) {
                    target.accounts = source.accounts;
                }
            }
        }
    }

    /**
     * Loads a single contact by its id, or by lookup key when lookUpDirectly is true.
     */
    public static ContactDetails lookupContact(
            ContentResolver contentResolver,
            String lookupKey,
            Set<String> requiredFields,
            AccountInfo2 account,
            List<Long> explicitRawIds,
            boolean lookUpDirectly
    ) {
        String actualLookupKey = lookupKey;

        // In direct mode lookupKey is resolved through the provider, and the last path segment of
        // the returned contact URI becomes the id used from then on.
        if (lookUpDirectly) {
            Uri lookupUri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_LOOKUP_URI, lookupKey);
            Uri contactUri = ContactsContract.Contacts.lookupContact(contentResolver, lookupUri);
            // An unknown key yields null, so nothing else is queried.
            if (contactUri == null) {
                return null;
            }
            actualLookupKey = contactUri.getLastPathSegment();
            if (actualLookupKey == null) {
                return null;
            }
        }

        Set<String> requiredColumns = ProfileProjection.mimetypes(requiredFields);
        boolean onlyPhotoField = isPhotoOnly(requiredColumns);

        // loadPhoto is true only in photo-only mode; otherwise any photo comes from Data rows.
        LinkedHashMap<String, MutableContact> contactsMap = loadContacts(
                contentResolver,
                kotlin.collections.a_2.b(actualLookupKey),
                requiredFields,
                onlyPhotoField
        );

        // Map keys are Contacts _ID values, so this finds the contact only if actualLookupKey is
        // such an id; otherwise null is returned.
        MutableContact contact = contactsMap.get(actualLookupKey);
        if (contact == null) {
            return null;
        }

        List<String> columns = ProfileProjection.dataProjection(requiredFields);

        // Data rows are skipped when no mimetypes are needed or when the photo is the only one,
        // because loadContacts already read the thumbnail.
        if (!requiredColumns.isEmpty() && !onlyPhotoField) {
            loadDetailsInBatches(
                    contentResolver,
                    actualLookupKey,
                    null,
                    explicitRawIds,
                    account,
                    requiredFields,
                    columns,
                    requiredColumns,
                    contactsMap
            );
        }

        // Assigned after the detail merge, so these accounts always override any that
        // mergeContacts set.
        List<Account> accounts = ContactsHelper.getAccountsForContact(contentResolver, actualLookupKey);
        contact.accounts = accounts;

        // Raw contact references are read only when requested, and are appended to the same
        // contact through contactsMap.
        if (requiredFields.contains("identifiers")) {
            loadRawContacts(contentResolver, kotlin.collections.a_2.b(actualLookupKey), contactsMap);
        }

        // contact is the instance held in contactsMap, so it already carries the merged details
        // and raw references.
        return contact.buildContact(requiredFields, contentResolver);
    }

    /**
     * Finds existing MutableContact or creates a new one for the given contact id.
     */
    public static MutableContact getOrCreateContact(LinkedHashMap<String, MutableContact> map, String id) {
        // An empty id yields null instead of a contact; a null id would throw
        // NullPointerException, so callers turn a missing id into "" first.
        if (id.length() <= 0) {
            id = null;
        }

        if (id != null) {
            MutableContact existing = map.get(id);
            if (existing == null) {
                // New contacts go to the end of the map, so iteration follows first-seen order.
                existing = new MutableContact(id);
                map.put(id, existing);
            }
            return existing;
        }
        return null;
    }

    public static boolean isPhotoOnly(Set<String> mimetypes) {
        // True only for exactly one mimetype equal to the photo item type; {photo, email} returns
        // false.
        return mimetypes.size() == 1 && mimetypes.contains("vnd.android.cursor.item/photo");
    }

    // rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as an unchecked type at the call site, so no throws clause is needed; the
        // erased cast throws the original Throwable unchanged. The RuntimeException return type
        // only lets callers write throw sneakyThrow(...); the method never returns.
        throw (T) thrown;
    }
}
