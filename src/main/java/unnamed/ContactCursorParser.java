/*
 * Maps rows of an Android contacts cursor onto a MutableContact, one row per call.
 * readContactFields fills the columns that belong to the contact as a whole. readDataRow is called
 * for each data row and uses the row's mimetype to pick the field to fill: it appends to the
 * contact's lists, or replaces the single name and photo values. Both methods take the set of
 * requested field keys and skip anything not in it, so one contact can be built up from many rows.
 * hasComparator is a separate check of whether an iterable is already ordered by a given
 * comparator.
 */
package unnamed;

import android.database.Cursor;

import com.google.common.collect.Ordering;

import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;

import kotlin.Result;
import kotlin.Triple;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

/**
 * Holds only static helpers, so no state is kept between calls.
 */
public abstract class ContactCursorParser {

   // True when the iterable is sorted by a comparator equal to the given one; sorted sets without one use natural ordering.
   public static <T> boolean hasComparator(Iterable<? extends T> iterable, Comparator<? super T> comparator) {
      Comparator actual;
      if (iterable instanceof SortedSet) {
         actual = ((SortedSet) iterable).comparator();
         if (actual == null) {
            actual = Ordering.natural();
         }
      } else {
         // Any other iterable, plain lists included, counts as not known to be sorted, and false
         // is returned without looking at its elements.
         if (!(iterable instanceof SortedCollection)) {
            return false;
         }
         actual = ((SortedCollection) iterable).comparator();
      }
      // The match goes through the given comparator's equals, so two distinct comparator objects
      // that order alike match only if that equals says so.
      return comparator.equals(actual);
   }

   /**
    * Reads the contact-level columns of the current cursor row and overwrites the matching contact
    * fields. The display name is read whatever the field set holds. Every other field is read only
    * when its key is requested and is otherwise set to null, which clears any value the contact
    * held before.
    */
   public static void readContactFields(Cursor cursor, Set<String> fields, MutableContact contact) {
      String col_displayName = ContactsUtils.getString(cursor, "display_name");
      Integer starred;
      Boolean favVal;
      // The column is read only after the key check passes. A starred value of 1 gives true, any
      // other number gives false, and a missing value gives null.
      if (fields.contains("favorite") && (starred = ContactsUtils.getInt(cursor, "starred")) != null) {
         favVal = starred.intValue() == 1;
      } else {
         favVal = null;
      }

      String col_ringtone = fields.contains("ringtone") ? ContactsUtils.getString(cursor, "custom_ringtone") : null;

      Integer sendToVoicemail;
      Boolean voicemailVal;
      // Same rule as favorite: 1 means true, another number false, an absent value null.
      if (fields.contains("sendToVoicemail") && (sendToVoicemail = ContactsUtils.getInt(cursor, "send_to_voicemail")) != null) {
         voicemailVal = sendToVoicemail.intValue() == 1;
      } else {
         voicemailVal = null;
      }

      Long col_timestamp = fields.contains("timestamp") ? ContactsUtils.getLong(cursor, "contact_last_updated_timestamp") : null;
      // The lookup column is gated by the identifiers key rather than a key of its own.
      String col_lookup = fields.contains("identifiers") ? ContactsUtils.getString(cursor, "lookup") : null;

      contact.displayName = col_displayName;
      contact.favorite = favVal;
      contact.customRingtone = col_ringtone;
      contact.sendToVoicemail = voicemailVal;
      contact.lastUpdatedTimestamp = col_timestamp;
      contact.lookupKey = col_lookup;
   }

   /**
    * Reads the data row at the cursor's current position and adds what it holds to the contact.
    * The mimetype selects the kind of data, a kind whose key is not in fields is skipped, and
    * unknown kinds change nothing. List kinds append one entry per call, so passing the same row
    * twice adds a duplicate entry.
    */
   public static void readDataRow(Cursor cursor, Set<String> fields, MutableContact contact) {
      String mimeType = ContactsUtils.getString(cursor, "mimetype");
      if (mimeType == null) {
         // A missing mimetype becomes the empty string, so the string switch cannot throw on null
         // and falls through to default.
         mimeType = "";
      }

      switch (mimeType) {
         case "vnd.android.cursor.item/email_v2": {
            if (!fields.contains("email")) {
               return;
            }

            List emails = contact.emails;
            String address = ContactsUtils.getString(cursor, "data1");
            // An absent address is stored as an empty string instead of the row being skipped.
            if (address == null) {
               address = "";
            }

            Integer isPrimary = ContactsUtils.getInt(cursor, "is_primary");
            // A zero is_primary gives null rather than FALSE, so the flag is only ever TRUE or
            // unset.
            Boolean primary = isPrimary == null || isPrimary.intValue() != 0 ? Boolean.TRUE : null;
            Integer typeInt = ContactsUtils.getInt(cursor, "data2");
            // A missing type number is treated as 0, which selects the custom label below.
            int type = typeInt != null ? typeInt : 0;
            String customLabel = ContactsUtils.getString(cursor, "data3");
            Map types = EmailTypeMap.types;
            ContactSourceInfo label;
            // Type 0 uses the free-text label from data3, for example data3 "Gym" gives
            // ContactSourceInfo("custom", "Gym"). Any other number is looked up in the email type
            // map, and a number the map lacks falls back to "home".
            if (type == 0) {
               label = new ContactSourceInfo("custom", customLabel);
            } else {
               String typeName = (String) types.get(type);
               label = new ContactSourceInfo(typeName == null ? "home" : typeName);
            }

            Long id = ContactsUtils.getLong(cursor, "_id");
            String dataId = id != null ? String.valueOf(id.longValue()) : null;
            Long rawContactId = ContactsUtils.getLong(cursor, "raw_contact_id");
            String rawId = rawContactId != null ? String.valueOf(rawContactId.longValue()) : null;
            // Metadata is attached only when the row has an _id or a raw_contact_id. Each id that
            // is present becomes its decimal string, so _id 42 with no raw id gives
            // ContactMetadata("42", null).
            ContactMetadata meta = dataId == null && rawId == null ? null : new ContactMetadata(dataId, rawId);
            emails.add(new Email(address, primary, label, meta));
            return;
         }
         case "vnd.android.cursor.item/contact_event": {
            if (!fields.contains("event")) {
               return;
            }

            String date = ContactsUtils.getString(cursor, "data1");
            Birthday bio;
            // A row without a date yields no event at all.
            if (date == null) {
               bio = null;
            } else {
               Integer typeInt = ContactsUtils.getInt(cursor, "data2");
               int type = typeInt != null ? typeInt : 0;
               String customLabel = ContactsUtils.getString(cursor, "data3");
               Map types = EventTypeMap.types;
               ContactSourceInfo label;
               // Same labeling as email rows, except that unmapped event types fall back to
               // "other".
               if (type == 0) {
                  label = new ContactSourceInfo("custom", customLabel);
               } else {
                  String typeName = (String) types.get(type);
                  label = new ContactSourceInfo(typeName == null ? "other" : typeName);
               }

               // Full dates are yyyy-MM-dd, dates without a year are --MM-dd.
               Regex fullDate = new Regex("\\d{4}-(0[1-9]|1[0-2])-(0[1-9]|[12][0-9]|30|31)");
               Regex noYearDate = new Regex("--(0[1-9]|1[0-2])-(0[1-9]|[12][0-9]|30|31)");
               Triple<Integer, Integer, Integer> parts;
               // Parts are cut at fixed positions. A full date takes the year from characters 0 to
               // 3, the month from 5 to 6 and the day from 8 to 9. A date without a year takes the
               // month from 2 to 3 and the day from 5 to 6 and leaves the year null.
               if (fullDate.matches(date)) {
                  Integer year = StringsKt.toIntOrNull(date.substring(0, 4));
                  Integer month = StringsKt.toIntOrNull(date.substring(5, 7));
                  Integer day = StringsKt.toIntOrNull(date.substring(8, 10));
                  parts = new Triple<>(year, month, day);
               } else if (noYearDate.matches(date)) {
                  Integer month = StringsKt.toIntOrNull(date.substring(2, 4));
                  Integer day = StringsKt.toIntOrNull(date.substring(5, 7));
                  parts = new Triple<>(null, month, day);
               } else {
                  // Any other format gives all nulls, and the month and day check below turns that
                  // into no event.
                  parts = new Triple<>(null, null, null);
               }

               Integer col_etdl_year = parts.component1();
               Integer col_etdl_month = parts.component2();
               Integer col_etdl_day = parts.component3();
               if (col_etdl_month != null && col_etdl_day != null) {
                  int month = col_etdl_month;
                  int day = col_etdl_day;
                  // Month must be 1 to 12 and day 1 to 31. The year is passed on unchecked and
                  // stays null for dates written without one.
                  if (1 <= month && month < 13 && 1 <= day && day < 32) {
                     Long id = ContactsUtils.getLong(cursor, "_id");
                     String dataId = id != null ? String.valueOf(id.longValue()) : null;
                     Long rawContactId = ContactsUtils.getLong(cursor, "raw_contact_id");
                     String rawId = rawContactId != null ? String.valueOf(rawContactId.longValue()) : null;
                     ContactMetadata meta = dataId == null && rawId == null ? null : new ContactMetadata(dataId, rawId);
                     bio = new Birthday(col_etdl_year, month, day, label, meta);
                  } else {
                     bio = null;
                  }
               } else {
                  bio = null;
               }
            }

            if (bio != null) {
               contact.events.add(bio);
            }
            return;
         }
         // Name and nickname rows do not return here. The break takes them past the switch to the
         // name block, which every other case skips by returning.
         case "vnd.android.cursor.item/name":
         case "vnd.android.cursor.item/nickname":
            break;
         case "vnd.android.cursor.item/note": {
            if (!fields.contains("note")) {
               return;
            }

            String text = ContactsUtils.getString(cursor, "data1");
            Biography note;
            // Null or empty notes are dropped, so the notes list only receives non-empty text.
            if (text != null && text.length() != 0) {
               Long id = ContactsUtils.getLong(cursor, "_id");
               String dataId = id != null ? String.valueOf(id.longValue()) : null;
               Long rawContactId = ContactsUtils.getLong(cursor, "raw_contact_id");
               String rawId = rawContactId != null ? String.valueOf(rawContactId.longValue()) : null;
               ContactMetadata meta = dataId == null && rawId == null ? null : new ContactMetadata(dataId, rawId);
               note = new Biography(meta, text);
            } else {
               note = null;
            }

            if (note != null) {
               contact.notes.add(note);
            }
            return;
         }
         case "vnd.android.cursor.item/postal-address_v2": {
            if (!fields.contains("address")) {
               return;
            }

            List addresses = contact.addresses;
            String formatted = ContactsUtils.getString(cursor, "data1");
            // Address labels follow the same type-0 custom rule, and unmapped types fall back to
            // "home".
            Integer col_adr_intType = ContactsUtils.getInt(cursor, "data2");
            int type = col_adr_intType != null ? col_adr_intType : 0;
            String col_adr_label = ContactsUtils.getString(cursor, "data3");
            Map types = AddressTypeMap.types;
            ContactSourceInfo label;
            if (type == 0) {
               label = new ContactSourceInfo("custom", col_adr_label);
            } else {
               String typeName = (String) types.get(type);
               label = new ContactSourceInfo(typeName == null ? "home" : typeName);
            }

            // The structured parts come from data4 through data10 and may each be null. The
            // formatted data1 value is stored as read and is not rebuilt from them, so the two can
            // differ.
            String street = ContactsUtils.getString(cursor, "data4");
            String col_adr_city = ContactsUtils.getString(cursor, "data7");
            String col_adr_state = ContactsUtils.getString(cursor, "data8");
            String col_adr_postal = ContactsUtils.getString(cursor, "data9");
            String country = ContactsUtils.getString(cursor, "data10");
            String poBox = ContactsUtils.getString(cursor, "data5");
            String neighborhood = ContactsUtils.getString(cursor, "data6");
            Long id = ContactsUtils.getLong(cursor, "_id");
            String dataId = id != null ? String.valueOf(id.longValue()) : null;
            Long rawContactId = ContactsUtils.getLong(cursor, "raw_contact_id");
            String rawId = rawContactId != null ? String.valueOf(rawContactId.longValue()) : null;
            ContactMetadata meta = dataId == null && rawId == null ? null : new ContactMetadata(dataId, rawId);
            addresses.add(new Address(formatted, label, street, col_adr_city, col_adr_state, col_adr_postal, country, poBox, neighborhood, meta));
            return;
         }
         case "vnd.android.cursor.item/website": {
            if (!fields.contains("website")) {
               return;
            }

            List websites = contact.websites;
            String urlValue = ContactsUtils.getString(cursor, "data1");
            // A missing URL becomes an empty string.
            String url = urlValue == null ? "" : urlValue;
            Integer typeInt = ContactsUtils.getInt(cursor, "data2");
            int type = typeInt != null ? typeInt : 0;
            String customLabel = ContactsUtils.getString(cursor, "data3");
            Map types = WebsiteTypeMap.types;
            ContactSourceInfo label;
            if (type == 0) {
               label = new ContactSourceInfo("custom", customLabel);
            } else {
               String typeName = (String) types.get(type);
               // Unmapped website types fall back to "homepage".
               label = new ContactSourceInfo(typeName == null ? "homepage" : typeName);
            }

            Long id = ContactsUtils.getLong(cursor, "_id");
            String dataId = id != null ? String.valueOf(id.longValue()) : null;
            Long rawContactId = ContactsUtils.getLong(cursor, "raw_contact_id");
            String rawId = rawContactId != null ? String.valueOf(rawContactId.longValue()) : null;
            ContactMetadata meta = dataId == null && rawId == null ? null : new ContactMetadata(dataId, rawId);
            websites.add(new Website(url, label, meta));
            return;
         }
         case "vnd.android.cursor.item/phone_v2": {
            if (!fields.contains("phone")) {
               return;
            }

            List phones = contact.phones;
            String col_phone = ContactsUtils.getString(cursor, "data1");
            // The number from data1 defaults to empty, while the data4 value stays null when
            // absent.
            String number = col_phone == null ? "" : col_phone;
            String col_phone_normalized = ContactsUtils.getString(cursor, "data4");
            Integer col_ph_primary = ContactsUtils.getInt(cursor, "is_primary");
            Boolean primary = col_ph_primary == null || col_ph_primary.intValue() != 0 ? Boolean.TRUE : null;
            Integer col_ph_intType = ContactsUtils.getInt(cursor, "data2");
            int type = col_ph_intType != null ? col_ph_intType : 0;
            String col_ph_label = ContactsUtils.getString(cursor, "data3");
            Map types = PhoneTypeMap.types;
            ContactSourceInfo label;
            if (type == 0) {
               label = new ContactSourceInfo("custom", col_ph_label);
            } else {
               String typeName = (String) types.get(type);
               // Unmapped phone types fall back to "mobile".
               label = new ContactSourceInfo(typeName == null ? "mobile" : typeName);
            }

            Long id = ContactsUtils.getLong(cursor, "_id");
            String dataId = id != null ? String.valueOf(id.longValue()) : null;
            Long rawContactId = ContactsUtils.getLong(cursor, "raw_contact_id");
            String rawId = rawContactId != null ? String.valueOf(rawContactId.longValue()) : null;
            ContactMetadata meta = dataId == null && rawId == null ? null : new ContactMetadata(dataId, rawId);
            phones.add(new ContactPhone(number, col_phone_normalized, primary, label, meta));
            return;
         }
         case "vnd.android.cursor.item/organization": {
            if (!fields.contains("organization")) {
               return;
            }

            // The seven columns are passed to the Organization constructor in the order read here,
            // which is not ascending data-column order.
            String col_org_1 = ContactsUtils.getString(cursor, "data1");
            String col_org_4 = ContactsUtils.getString(cursor, "data4");
            String col_org_5 = ContactsUtils.getString(cursor, "data5");
            String col_org_8 = ContactsUtils.getString(cursor, "data8");
            String col_org_6 = ContactsUtils.getString(cursor, "data6");
            String col_org_7 = ContactsUtils.getString(cursor, "data7");
            String col_org_9 = ContactsUtils.getString(cursor, "data9");
            Long id = ContactsUtils.getLong(cursor, "_id");
            String col_org_id_val = id != null ? String.valueOf(id.longValue()) : null;
            Long rawContactId = ContactsUtils.getLong(cursor, "raw_contact_id");
            String col_rcid = rawContactId != null ? String.valueOf(rawContactId.longValue()) : null;
            ContactMetadata meta = col_org_id_val == null && col_rcid == null ? null : new ContactMetadata(col_org_id_val, col_rcid);
            Organization v = new Organization(col_org_1, col_org_4, col_org_5, col_org_8, col_org_6, col_org_7, col_org_9, meta);
            // An organization whose seven columns are all null is discarded, so row ids alone
            // never create an entry.
            if (col_org_1 == null
               && col_org_4 == null
               && col_org_5 == null
               && col_org_8 == null
               && col_org_6 == null
               && col_org_7 == null
               && col_org_9 == null) {
               v = null;
            }

            if (v != null) {
               contact.organizations.add(v);
            }
            return;
         }
         case "vnd.android.cursor.item/photo": {
            if (!fields.contains("photoThumbnail")) {
               return;
            }

            // The photo is a single value. Each photo row replaces the thumbnail and keeps any
            // full image already on the contact.
            ContactPhoto tempPhoto = contact.photo;
            // A negative index means the cursor has no data15 column, which leaves the thumbnail
            // null.
            int index = ContactsUtils.getColumnIndex(cursor, "data15");
            Object blob;
            if (index >= 0) {
               try {
                  // The read is wrapped in a Kotlin Result, so any exception from getBlob is
                  // caught and becomes a null thumbnail instead of propagating out of this method.
                  blob = Result.constructor_impl(cursor.getBlob(index));
               } catch (Throwable e) {
                  blob = UrlJoiner.createFailure(e);
               }
               if (Result.isFailure_impl(blob)) {
                  blob = null;
               }
            } else {
               blob = null;
            }

            byte[] thumbnail = (byte[]) blob;
            byte[] fullImage = tempPhoto != null ? tempPhoto.fullImage : null;
            contact.photo = new ContactPhoto(4, thumbnail, fullImage);
            return;
         }
         case "vnd.android.cursor.item/im": {
            if (!fields.contains("socialMedia")) {
               return;
            }

            List socialMedias = contact.socialMedias;
            String col_im = ContactsUtils.getString(cursor, "data1");
            if (col_im == null) {
               col_im = "";
            }

            Integer col_imt_0 = ContactsUtils.getInt(cursor, "data5");
            // IM rows take their type from data5 and their label from data6, not data2 and data3.
            // A missing type becomes -1, and for this kind -1 rather than 0 selects the custom
            // label.
            int imType = col_imt_0 != null ? col_imt_0 : -1;
            String col_imt_1 = ContactsUtils.getString(cursor, "data6");
            Map types = ImTypeMap.types;
            ContactSourceInfo label;
            if (imType == -1) {
               label = new ContactSourceInfo("custom", col_imt_1);
            } else {
               String typeName = (String) types.get(imType);
               // Protocol numbers absent from the IM map become "other".
               label = new ContactSourceInfo(typeName == null ? "other" : typeName);
            }

            Long id = ContactsUtils.getLong(cursor, "_id");
            String dataId = id != null ? String.valueOf(id.longValue()) : null;
            Long rawContactId = ContactsUtils.getLong(cursor, "raw_contact_id");
            String rawId = rawContactId != null ? String.valueOf(rawContactId.longValue()) : null;
            ContactMetadata meta = dataId == null && rawId == null ? null : new ContactMetadata(dataId, rawId);
            socialMedias.add(new SocialMedia(col_im, label, meta));
            return;
         }
         case "vnd.android.cursor.item/relation": {
            if (!fields.contains("relation")) {
               return;
            }

            List entries = contact.relations;
            String relationName = ContactsUtils.getString(cursor, "data1");
            // A missing relation name becomes an empty string, and unmapped relation types fall
            // back to "other".
            String col_rel_name = relationName == null ? "" : relationName;
            Integer col_rel_intType = ContactsUtils.getInt(cursor, "data2");
            int type = col_rel_intType != null ? col_rel_intType : 0;
            String col_rel_label = ContactsUtils.getString(cursor, "data3");
            Map types = RelationTypeMap.types;
            ContactSourceInfo label;
            if (type == 0) {
               label = new ContactSourceInfo("custom", col_rel_label);
            } else {
               String typeName = (String) types.get(type);
               label = new ContactSourceInfo(typeName == null ? "other" : typeName);
            }

            Long id = ContactsUtils.getLong(cursor, "_id");
            String dataId = id != null ? String.valueOf(id.longValue()) : null;
            Long rawContactId = ContactsUtils.getLong(cursor, "raw_contact_id");
            String rawId = rawContactId != null ? String.valueOf(rawContactId.longValue()) : null;
            ContactMetadata meta = dataId == null && rawId == null ? null : new ContactMetadata(dataId, rawId);
            entries.add(new Relation(col_rel_name, label, meta));
            return;
         }
         // Rows of any other mimetype are ignored.
         default:
            return;
      }

      // Name and nickname rows both update the structured name.
      if (fields.contains("name")) {
         // Starting from the current name lets a name row and a nickname row for the same contact
         // merge, whichever arrives first.
         ContactName it = contact.name;
         String mime = ContactsUtils.getString(cursor, "mimetype");
         if (mime == null) {
            mime = "";
         }

         if (mime.equals("vnd.android.cursor.item/name")) {
            String col_first = ContactsUtils.getString(cursor, "data2");
            String col_middle = ContactsUtils.getString(cursor, "data5");
            String col_last = ContactsUtils.getString(cursor, "data3");
            String col_prefix = ContactsUtils.getString(cursor, "data4");
            String col_suffix = ContactsUtils.getString(cursor, "data6");
            String col_phF = ContactsUtils.getString(cursor, "data7");
            String col_phM = ContactsUtils.getString(cursor, "data8");
            String col_phL = ContactsUtils.getString(cursor, "data9");
            // A name row rebuilds every structured part from data2 through data9 but keeps the
            // nickname already on the contact, so an earlier nickname row is not lost.
            String nickname = it != null ? it.nickname : null;
            it = new ContactName(col_first, col_middle, col_last, col_prefix, col_suffix, col_phF, col_phM, col_phL, nickname, 512);
         } else if (mime.equals("vnd.android.cursor.item/nickname")) {
            String col_nick = ContactsUtils.getString(cursor, "data1");
            // With no name yet, an empty name is created first so the nickname can be copied into
            // a complete ContactName.
            if (it == null) {
               it = new ContactName(null, null, null, null, null, null, null, null, null, 1023);
            }

            // Every structured part and the metadata are copied over, and only the nickname is
            // replaced with data1.
            it = new ContactName(
               it.first,
               it.middle,
               it.last,
               it.prefix,
               it.suffix,
               it.phoneticFirst,
               it.phoneticMiddle,
               it.phoneticLast,
               col_nick,
               it.metadata
            );
         } else if (it == null) {
            it = new ContactName(null, null, null, null, null, null, null, null, null, 1023);
         }

         // The name is written back only when the name key is requested. Without it, name and
         // nickname rows change nothing.
         contact.name = it;
      }
   }
}
