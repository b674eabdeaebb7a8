/*
 * Reads Android contact data through ContentResolver queries on the RawContacts table, and wraps a
 * few platform calls, some chosen by SDK level. The account lookups turn AccountInfo values into
 * Account objects, either for one contact or grouped by key for many raw contact ids handled in
 * batches. getPrimaryRawContactId scores candidate raw contact ids by how often the contact's
 * field metadata names them. Only when no candidate is chosen does it fall back to a supplied
 * default-account lookup and getRawContactIdsForAccount. Every query closes its cursor on both the
 * normal and the failing path, and returns the shared empty list when the resolver gives no
 * cursor.
 */
package unnamed;

import android.accounts.Account;
import android.app.ActivityOptions;
import android.app.Notification;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.view.accessibility.AccessibilityNodeInfo;
import android.window.BackEvent;

import java.io.Closeable;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.text.StringsKt;

public abstract class ContactsHelper {
    /**
     * Copies the platform BackEvent's touch point, progress and swipe edge into a BackEventCompat;
     * progress is passed first, then x and y.
     */
    public static final BackEventCompat toBackEventCompat(BackEvent event) {
        float touchX = event.getTouchX();
        float touchY = event.getTouchY();
        float progress = event.getProgress();
        int swipeEdge = event.getSwipeEdge();
        // The frame time is read only on SDK 36 or later; older levels pass 0L in its place.
        if (Build.VERSION.SDK_INT >= 36) {
            return new BackEventCompat(progress, touchX, touchY, swipeEdge, event.getFrameTimeMillis());
        }
        return new BackEventCompat(progress, touchX, touchY, swipeEdge, 0L);
    }

    /**
     * Thin pass-through with no SDK check of its own, unlike toBackEventCompat and getThreadId, so
     * the caller decides whether the running platform offers the method.
     */
    public static int getCheckedState(AccessibilityNodeInfo info) {
        return info.getChecked();
    }

    /**
     * Returns the accounts of every raw contact joined to contactId. The selection already drops
     * rows with a null type or name, and the loop below also turns empty strings into null
     * entries. The remaining AccountInfo values are converted with toAccount. A null cursor yields
     * an empty list, and any throwable, including an IOException from close, leaves through
     * sneakyThrow unchanged and unwrapped.
     */
    public static List getAccountsForContact(ContentResolver resolver, String contactId) {
        try {
            Uri uri = ContactsContract.RawContacts.CONTENT_URI;
            Cursor cursor = resolver.query(uri, new String[]{"account_type", "account_name"},
                    "contact_id = ? AND account_type IS NOT NULL AND account_name IS NOT NULL", new String[]{contactId}, null);
            List arrayList = null;
            if (cursor != null) {
                Closeable closeable = (Closeable) cursor;
                try {
                    Cursor it = (Cursor) closeable;
                    List rows;
                    // moveToFirst returning false means there are no rows, so the shared empty
                    // list is used and no accumulator is created.
                    if (!it.moveToFirst()) {
                        rows = EmptyImmutableList.INSTANCE;
                    } else {
                        ListAccumulator builder = kotlin.collections.a_2.a();
                        do {
                            String type = CursorUtils.getStringOrNull(it, "account_type");
                            String name = CursorUtils.getStringOrNull(it, "account_name");
                            // A row missing either field still adds an entry, as null, so the
                            // accumulator keeps one slot per cursor row.
                            builder.add(name != null && name.length() != 0 && type != null && type.length() != 0
                                    ? new AccountInfo(type, name)
                                    : null);
                        } while (it.moveToNext());
                        rows = builder.build();
                    }
                    Iterable accountInfos = (Iterable) CollectionsKt.a0(CollectionsKt.B((Iterable) rows));
                    // Presized from the element count, with 10 as the fallback, so the list does
                    // not need to regrow while it is filled.
                    ArrayList accounts = new ArrayList<>(IterableSizes.collectionSizeOrDefault(accountInfos, 10));
                    for (AccountInfo info : (Iterable<AccountInfo>) accountInfos) {
                        accounts.add(info.toAccount());
                    }
                    arrayList = accounts;
                } catch (Throwable th) {
                    // On failure the cursor is closed with the pending throwable passed along, and
                    // the original is rethrown. The normal path closes it after the block, so it
                    // is closed exactly once either way.
                    CloseableUtils.closeFinally(closeable, th);
                    throw th;
                }
                closeable.close();
            }
            return arrayList != null ? arrayList : EmptyImmutableList.INSTANCE;
        } catch (Throwable thrown) {
            // Rethrows the original throwable as it is; the cast inside sneakyThrow lets a checked
            // exception pass without a throws clause.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Groups accounts by key for many raw contact ids. An empty id list returns the shared empty
     * map without any query. The ids reach the processor in batches from CollectionsKt.b0, called
     * with 900 as both arguments. The processor is given the same accounts map, which is read only
     * after every batch has run.
     */
    public static Map getAccountsForContacts(ContentResolver resolver, List rawContactIds) {
        if (rawContactIds.isEmpty()) {
            return EmptyImmutableMap.INSTANCE;
        }
        LinkedHashMap accounts = new LinkedHashMap<>();
        RawContactBatchProcessor processor = new RawContactBatchProcessor(resolver, accounts, 0);
        if (!rawContactIds.isEmpty()) {
            for (Object batch : CollectionsKt.b0((Iterable) rawContactIds, 900, 900)) {
                processor.invoke(batch);
            }
        }
        // The LinkedHashMap keeps the key order of accounts. Each list of AccountInfo is replaced
        // by a list of Account built with toAccount and presized the same way as in
        // getAccountsForContact.
        Map result = new LinkedHashMap<>(MapCapacity.forSize(accounts.size()));
        for (Map.Entry entry : (Set<Map.Entry>) accounts.entrySet()) {
            Iterable accountInfos = (Iterable) entry.getValue();
            ArrayList accountList = new ArrayList<>(IterableSizes.collectionSizeOrDefault(accountInfos, 10));
            for (AccountInfo info : (Iterable<AccountInfo>) accountInfos) {
                accountList.add(info.toAccount());
            }
            result.put(entry.getKey(), accountList);
        }
        return result;
    }

    /**
     * Finds the account that new contacts go to. On SDK 36 or later the DefaultAccount API is
     * asked first. An account with an empty name or type there is not returned; the lookup falls
     * through to Settings.getDefaultAccount, which is used on SDK 33 and later. Below 33, or when
     * neither source gives a name and a type of nonzero length, the result is null.
     */
    public static AccountInfo getDefaultAccount(ContentResolver resolver) {
        Account it;
        if (Build.VERSION.SDK_INT >= 36) {
            ContactsContract.RawContacts.DefaultAccount.DefaultAccountAndState state =
                    ContactsContract.RawContacts.DefaultAccount.getDefaultAccountForNewContacts(resolver);
            Account it2 = state.getAccount();
            if (it2 != null) {
                String name = it2.name;
                if (name.length() > 0 && it2.type.length() > 0) {
                    return new AccountInfo(Objects.requireNonNull(it2.type), Objects.requireNonNull(it2.name));
                }
            }
        }
        if (Build.VERSION.SDK_INT >= 33) {
            it = ContactsContract.Settings.getDefaultAccount(resolver);
        } else {
            it = null;
        }
        if (it != null) {
            String name2 = it.name;
            if (name2.length() > 0 && it.type.length() > 0) {
                return new AccountInfo(Objects.requireNonNull(it.type), Objects.requireNonNull(it.name));
            }
        }
        return null;
    }

    public static int getExpandedState(AccessibilityNodeInfo info) {
        return info.getExpandedState();
    }

    /**
     * Chooses one raw contact id of contact to treat as primary. Each id starts at zero and gains
     * one for every name, phone, email, address, organization, website, social media, event,
     * relation or note whose metadata value names it. For example, ids [10, 20] with phone and
     * email metadata "20" and name metadata "10" count 10 once and 20 twice, so 20 is returned.
     */
    public static long getPrimaryRawContactId(ContentResolver resolver, Contact contact, String cpaToRerank, List rawContactIds, Function0 getDefaultAccount) throws IOException {
        Long bestId = null;
        if (!rawContactIds.isEmpty()) {
            Iterable ids = (Iterable) rawContactIds;
            ArrayList idStrings = new ArrayList<>(IterableSizes.collectionSizeOrDefault(ids, 10));
            for (Number number : (Iterable<Number>) ids) {
                idStrings.add(String.valueOf(number.longValue()));
            }
            // contactIdSet is built from these decimal strings and is what countMatch tests
            // metadata values against.
            Set contactIdSet = CollectionsKt.a0(idStrings);
            LongCountMap matchCounts = new LongCountMap();
            for (Number number : (Iterable<Number>) ids) {
                matchCounts.put(number.longValue(), 0);
            }
            ContactName contactName = contact.name;
            if (contactName != null) {
                ContactMetadata metadata = contactName.metadata;
                if (metadata != null) {
                    countMatch(contactIdSet, rawContactIds, matchCounts, metadata);
                }
            }
            for (ContactPhone phone : (List<ContactPhone>) contact.phones) {
                countMatch(contactIdSet, rawContactIds, matchCounts, phone.metadata);
            }
            for (ContactEmail email : (List<ContactEmail>) contact.emails) {
                countMatch(contactIdSet, rawContactIds, matchCounts, email.metadata);
            }
            for (ContactAddress address : (List<ContactAddress>) contact.addresses) {
                countMatch(contactIdSet, rawContactIds, matchCounts, address.metadata);
            }
            for (ContactOrganization organization : (List<ContactOrganization>) contact.organizations) {
                countMatch(contactIdSet, rawContactIds, matchCounts, organization.metadata);
            }
            for (ContactWebsite website : (List<ContactWebsite>) contact.websites) {
                countMatch(contactIdSet, rawContactIds, matchCounts, website.metadata);
            }
            for (ContactSocialMedia socialMedia : (List<ContactSocialMedia>) contact.socialMedias) {
                countMatch(contactIdSet, rawContactIds, matchCounts, socialMedia.metadata);
            }
            for (ContactEvent event : (List<ContactEvent>) contact.events) {
                countMatch(contactIdSet, rawContactIds, matchCounts, event.metadata);
            }
            for (ContactRelation relation : (List<ContactRelation>) contact.relations) {
                countMatch(contactIdSet, rawContactIds, matchCounts, relation.metadata);
            }
            for (ContactNote note : (List<ContactNote>) contact.notes) {
                countMatch(contactIdSet, rawContactIds, matchCounts, note.metadata);
            }
            // The raw contact referenced most often by the field metadata wins; the first one wins ties.
            Iterator iterator = ((Iterable) matchCounts.build().entrySet()).iterator();
            Object best;
            if (!iterator.hasNext()) {
                best = null;
            } else {
                best = iterator.next();
                if (iterator.hasNext()) {
                    int bestCount = ((Number) ((Map.Entry) best).getValue()).intValue();
                    do {
                        Object candidate = iterator.next();
                        int count = ((Number) ((Map.Entry) candidate).getValue()).intValue();
                        if (bestCount < count) {
                            best = candidate;
                            bestCount = count;
                        }
                    } while (iterator.hasNext());
                }
            }
            Map.Entry entry = (Map.Entry) best;
            if (entry != null) {
                bestId = (Long) entry.getKey();
            }
        }
        // bestId stays null only when rawContactIds is empty or the built count map yields no
        // entry; only then is the getDefaultAccount supplier invoked.
        if (bestId != null) {
            return bestId;
        }
        AccountInfo defaultAccount = (AccountInfo) getDefaultAccount.invoke();
        if (defaultAccount != null) {
            // cpaToRerank is passed as the contact id filter, so only raw contacts of the default
            // account under that contact are considered. If none is found, CollectionsKt.D is
            // applied to rawContactIds instead.
            Long defaultRawContactId = (Long) CollectionsKt.firstOrNull(getRawContactIdsForAccount(defaultAccount, resolver, cpaToRerank));
            return defaultRawContactId != null ? defaultRawContactId.longValue() : ((Number) CollectionsKt.D(rawContactIds)).longValue();
        }
        return ((Number) CollectionsKt.D(rawContactIds)).longValue();
    }

    /**
     * Adds one to the count of the raw contact id that a metadata value names. The value must
     * first appear among the id strings and then parse to a Long present in list. So "007" is
     * never counted for id 7, because String.valueOf(7L) is "7". Null metadata or a null value is
     * skipped.
     */
    public static final void countMatch(Set set, List list, LongCountMap longCountMap, ContactMetadata contactMetadata) {
        String value = contactMetadata != null ? contactMetadata.value : null;
        if (value != null && set.contains(value)) {
            Long id = StringsKt.toLongOrNull(value);
            if (id != null && list.contains(id)) {
                longCountMap.put(id, ((Number) longCountMap.getOrDefault(id, 0)).intValue() + 1);
            }
        }
    }

    /**
     * Lists the raw contact _id values that belong to an account, optionally limited to one
     * contact. conditions and values grow in step because each ? is bound by position from the
     * selection arguments. With contactId "5", the third condition, contact_id = ?, binds "5".
     * Values are never written into the selection text itself.
     */
    public static List getRawContactIdsForAccount(AccountInfo accountInfo, ContentResolver resolver, String contactId) throws IOException {
        ArrayList conditions = ListFactory.newMutableList(new String[]{"account_type = ?", "account_name = ?"});
        ArrayList values = ListFactory.newMutableList(new String[]{accountInfo.type, accountInfo.name});
        if (contactId != null) {
            conditions.add("contact_id = ?");
            values.add(contactId);
        }
        String sql = CollectionsKt.I(conditions, " AND ", null, null, null, 62);
        Object[] args = values.toArray(new String[0]);
        // The Pair is unpacked at once into the selection string and its argument array.
        Pair it = new Pair<>(sql, args);
        String component1 = (String) it.component1();
        String[] component2 = (String[]) it.component2();
        Uri uri = ContactsContract.RawContacts.CONTENT_URI;
        // Only _id is projected. Each row's id goes through CursorUtils.getLongOrNull, so a null
        // id becomes a null entry before CollectionsKt.B is applied.
        Cursor cursor = resolver.query(uri, new String[]{"_id"}, component1, component2, null);
        List list = null;
        if (cursor != null) {
            Closeable closeable = (Closeable) cursor;
            try {
                Cursor it3 = (Cursor) closeable;
                List rows;
                if (!it3.moveToFirst()) {
                    rows = EmptyImmutableList.INSTANCE;
                } else {
                    ListAccumulator builder = kotlin.collections.a_2.a();
                    do {
                        builder.add(CursorUtils.getLongOrNull(it3, "_id"));
                    } while (it3.moveToNext());
                    rows = builder.build();
                }
                list = CollectionsKt.B((Iterable) rows);
            } catch (Throwable th) {
                CloseableUtils.closeFinally(closeable, th);
                throw th;
            }
            closeable.close();
        }
        return list != null ? list : EmptyImmutableList.INSTANCE;
    }

    /**
     * Works like getRawContactIdsForAccount with the roles swapped: contact_id is always required,
     * and the account filter is added only when accountInfo is non-null. Type comes before name so
     * the values line up with the ? placeholders.
     */
    public static List getRawContactIdsForContact(AccountInfo accountInfo, ContentResolver resolver, String contactId) throws IOException {
        ArrayList conditions = ListFactory.newMutableList(new String[]{"contact_id = ?"});
        ArrayList values = ListFactory.newMutableList(new String[]{contactId});
        if (accountInfo != null) {
            conditions.add("account_type = ?");
            values.add(accountInfo.type);
            conditions.add("account_name = ?");
            values.add(accountInfo.name);
        }
        Uri uri = ContactsContract.RawContacts.CONTENT_URI;
        String sql = CollectionsKt.I(conditions, " AND ", null, null, null, 62);
        Cursor cursor = resolver.query(uri, new String[]{"_id"}, sql, (String[]) values.toArray(new String[0]), null);
        List list = null;
        // A null cursor leaves list null, so the shared empty list is returned.
        if (cursor != null) {
            Closeable closeable = (Closeable) cursor;
            try {
                Cursor it = (Cursor) closeable;
                List rows;
                if (!it.moveToFirst()) {
                    rows = EmptyImmutableList.INSTANCE;
                } else {
                    ListAccumulator builder = kotlin.collections.a_2.a();
                    do {
                        builder.add(CursorUtils.getLongOrNull(it, "_id"));
                    } while (it.moveToNext());
                    rows = builder.build();
                }
                list = CollectionsKt.B((Iterable) rows);
            } catch (Throwable th) {
                CloseableUtils.closeFinally(closeable, th);
                throw th;
            }
            closeable.close();
        }
        return list != null ? list : EmptyImmutableList.INSTANCE;
    }

    /**
     * Like getCheckedState, this wrapper and the three below make no SDK check of their own.
     */
    public static CharSequence getSupplementalDescription(AccessibilityNodeInfo info) {
        return info.getSupplementalDescription();
    }

    /**
     * Picks the thread id accessor by SDK level, so callers get a long id on every level from one
     * call.
     */
    public static long getThreadId(Thread thread) {
        if (Build.VERSION.SDK_INT >= 36) {
            return thread.threadId();
        }
        return thread.getId();
    }

    public static boolean isFieldRequired(AccessibilityNodeInfo info) {
        return info.isFieldRequired();
    }

    public static void setAllowPassThroughOnTouchOutside(ActivityOptions options, boolean allow) {
        options.setAllowPassThroughOnTouchOutside(allow);
    }

    public static void setShortCriticalText(Notification.Builder builder, String shortCriticalText) {
        builder.setShortCriticalText(shortCriticalText);
    }

    /**
     * The cast to T is erased at run time, so the throwable is thrown as it is, checked or not.
     * The RuntimeException return type only lets callers write throw sneakyThrow(...), so the
     * compiler sees that path end.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
