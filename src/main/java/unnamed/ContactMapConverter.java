/*
 * Converts between contact model objects and plain maps, and formats a few values as strings, with
 * the branch chosen by the integer given to the constructor. Object-to-map branches write only the
 * fields that are non-null. Map-to-object branches read keys by name: optional values of the wrong
 * type count as absent, while required keys throw when missing. Branches reuse one another through
 * new converters with fixed selectors: 12 nests 4, 4 nests 5 for each raw contact, and 26 parses
 * raw contacts with 6. Companion objects fetched at the start of invoke feed the label and
 * metadata parsers used by the parsing branches.
 */
package unnamed;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.text.Charsets;

// Converts contact model objects to maps and back; the selector picks the conversion.
public final class ContactMapConverter implements Function1 {
	/**
	 * Selects the branch of invoke. Values 0 to 28 have their own case, and every other value,
	 * negatives included, falls to the phone-number parser in default.
	 */
	public final int i;

	public ContactMapConverter(int i) {
		this.i = i;
	}

	/**
	 * Each branch casts the argument to the type it expects, so an argument of the wrong type
	 * throws ClassCastException. Most branches also call getClass or check for null first, so a
	 * null argument fails at once with NullPointerException.
	 */
	@Override
	public final Object invoke(Object o) {
		// Both are fetched on every call, but sourceTypes is used only by branches 22, 23, 24 and
		// default, and metadataMapper only by branches 21 to 25 and default.
		SourceTypes sourceTypes = LabeledType.Companion;
		MetadataMapper metadataMapper = ContactMetadata2.Companion;

		switch (i) {
			// Selectors 0 to 3 and 7 only reject a null argument through getClass, and they return
			// the literal "?" whatever the string holds.
			case 0:
				((String) o).getClass();
				return "?";
			case 1:
				((String) o).getClass();
				return "?";
			case 2:
				((String) o).getClass();
				return "?";
			case 3:
				((String) o).getClass();
				return "?";
			case 4: {
				AndroidIdentifiers androidIdentifiers = (AndroidIdentifiers) o;
				if (androidIdentifiers == null) {
					throw new NullPointerException();
				}

				// Keys are added only for non-null values, so identifiers with no lookup key and
				// no raw contacts build an empty map.
				LongCountMap identifiersBuilder = new LongCountMap();

				String lookupKey = androidIdentifiers.lookupKey;
				if (lookupKey != null) {
					identifiersBuilder.put("lookupKey", lookupKey);
				}

				List rawContacts = androidIdentifiers.rawContacts;
				// Each raw contact goes through selector 5, the object-to-map branch below, so the
				// list holds maps rather than RawContactRef objects.
				ContactMapConverter rawContactConverter = new ContactMapConverter(5);

				// A null list throws NullPointerException here. An empty list leaves the
				// rawContacts key out instead of writing an empty list.
				rawContacts.getClass();
				if (!((Collection) rawContacts).isEmpty()) {
					Iterable iterable = (Iterable) rawContacts;
					int capacity = CollectionUtils.collectionSizeOrDefault(iterable, 10);
					ArrayList list = new ArrayList(capacity);

					Iterator iterator = iterable.iterator();
					while (iterator.hasNext()) {
						list.add(rawContactConverter.invoke(iterator.next()));
					}

					identifiersBuilder.put("rawContacts", list);
				}

				return identifiersBuilder.build();
			}
			case 5: {
				RawContactRef rawContactRef = (RawContactRef) o;
				rawContactRef.getClass();

				LongCountMap rawContactBuilder = new LongCountMap();

				String rawContactId = rawContactRef.rawContactId;
				if (rawContactId != null) {
					rawContactBuilder.put("rawContactId", rawContactId);
				}

				String sourceId = rawContactRef.sourceId;
				if (sourceId != null) {
					rawContactBuilder.put("sourceId", sourceId);
				}

				// The account is nested as its own map from toMap, the shape that branch 6 reads
				// back.
				AccountInfo2 account = rawContactRef.account;
				if (account != null) {
					rawContactBuilder.put("account", account.toMap());
				}

				return rawContactBuilder.build();
			}
			case 6: {
				Map map = (Map) o;
				map.getClass();

				// Branch 6 reverses branch 5: a missing key, or a value that is not a String (or
				// not a Map for account), reads as null rather than failing.
				Object obj = map.get("account");
				AccountInfo2 account;

				Map accountMap = obj instanceof Map ? (Map) obj : null;
				if (accountMap == null) {
					account = null;
				}
				else {
					obj = accountMap.get("name");
					String name = obj instanceof String ? (String) obj : null;

					obj = accountMap.get("type");
					String type = obj instanceof String ? (String) obj : null;

					// Both name and type must be non-empty strings. For example,
					// {"name":"a","type":""} gives a null account while the ids are still read.
					// The constructor takes type before name.
					if (name != null && name.length() != 0 && type != null && type.length() != 0) {
						account = new AccountInfo2(type, name);
					}
					else {
						account = null;
					}
				}

				obj = map.get("rawContactId");
				String rawContactId = obj instanceof String ? (String) obj : null;

				obj = map.get("sourceId");
				String sourceId = obj instanceof String ? (String) obj : null;

				return new RawContactRef(rawContactId, sourceId, account);
			}
			case 7:
				((String) o).getClass();
				return "?";
			case 8: {
				// Formats one byte as two lowercase hex digits. Formatter treats a negative Byte
				// as unsigned, so 10 gives "0a" and -1 gives "ff".
				Byte value = (Byte) o;
				byte byteValue = (byte) value.byteValue();
				return String.format("%02x", new Object[]{Byte.valueOf(byteValue)});
			}
			case 9: {
				Pair pair = (Pair) o;
				pair.getClass();

				String key = (String) pair.component1();
				String value = (String) pair.component2();

				// URLEncoder uses form encoding. For example, the pair ("a b", "x&y") encodes to
				// "a+b" and "x%26y", which are passed to concat3 with "=" between them.
				Charset charset = Charsets.UTF_8;
				try {
					return TextUtils2.concat3(URLEncoder.encode(key, charset.name()), "=", URLEncoder.encode(value, charset.name()));
				} catch (UnsupportedEncodingException e) {
					throw sneakyThrow(e);
				}
			}
			case 10: {
				SortOrder sortOrder = (SortOrder) o;
				String column = sortOrder.column;
				// The parts are the column, a space, and "asc" or "desc" taken from the ascending
				// flag. For example, column name with ascending false gives name, space, desc.
				return TextUtils2.concat3(column, " ", sortOrder.ascending ? "asc" : "desc");
			}
			case 11: {
				ContactName contactName = (ContactName) o;
				if (contactName == null) {
					throw new NullPointerException();
				}

				// LinkedHashMap keeps insertion order, so the keys that are present always come
				// out as first, middle, last, prefix, suffix, the phonetic fields, nickname, then
				// metadata.
				LinkedHashMap linkedHashMap = new LinkedHashMap();

				String first = contactName.first;
				if (first != null) {
					linkedHashMap.put("first", first);
				}

				String middle = contactName.middle;
				if (middle != null) {
					linkedHashMap.put("middle", middle);
				}

				String last = contactName.last;
				if (last != null) {
					linkedHashMap.put("last", last);
				}

				String prefix = contactName.prefix;
				if (prefix != null) {
					linkedHashMap.put("prefix", prefix);
				}

				String suffix = contactName.suffix;
				if (suffix != null) {
					linkedHashMap.put("suffix", suffix);
				}

				String phoneticFirst = contactName.phoneticFirst;
				if (phoneticFirst != null) {
					linkedHashMap.put("phoneticFirst", phoneticFirst);
				}

				String phoneticMiddle = contactName.phoneticMiddle;
				if (phoneticMiddle != null) {
					linkedHashMap.put("phoneticMiddle", phoneticMiddle);
				}

				String phoneticLast = contactName.phoneticLast;
				if (phoneticLast != null) {
					linkedHashMap.put("phoneticLast", phoneticLast);
				}

				String nickname = contactName.nickname;
				if (nickname != null) {
					linkedHashMap.put("nickname", nickname);
				}

				ContactMetadata2 metadata = contactName.metadata;
				if (metadata != null) {
					linkedHashMap.put("metadata", metadata.toMap());
				}

				return linkedHashMap;
			}
			case 12: {
				AndroidData androidData = (AndroidData) o;
				if (androidData == null) {
					throw new NullPointerException();
				}

				LongCountMap dataBuilder = new LongCountMap();

				// Boolean and Long values are stored boxed as they are, and branch 26 reads them
				// back with direct casts.
				Boolean isFavorite = androidData.isFavorite;
				if (isFavorite != null) {
					dataBuilder.put("isFavorite", isFavorite);
				}

				String customRingtone = androidData.customRingtone;
				if (customRingtone != null) {
					dataBuilder.put("customRingtone", customRingtone);
				}

				Boolean sendToVoicemail = androidData.sendToVoicemail;
				if (sendToVoicemail != null) {
					dataBuilder.put("sendToVoicemail", sendToVoicemail);
				}

				Long lastUpdatedTimestamp = androidData.lastUpdatedTimestamp;
				if (lastUpdatedTimestamp != null) {
					dataBuilder.put("lastUpdatedTimestamp", lastUpdatedTimestamp);
				}

				AndroidIdentifiers identifiers = androidData.identifiers;
				// Identifiers are nested through selector 4, which in turn runs each raw contact
				// through selector 5.
				ContactMapConverter identifiersConverter = new ContactMapConverter(4);
				if (identifiers != null) {
					dataBuilder.put("identifiers", identifiersConverter.invoke(identifiers));
				}

				Map debugData = androidData.debugData;
				if (debugData != null) {
					// The debugData map is stored as the same reference, not converted entry by
					// entry.
					dataBuilder.put("debugData", debugData);
				}

				return dataBuilder.build();
			}
			case 13: {
				AddressEntry addressEntry = (AddressEntry) o;

				addressEntry.getClass();

				// Address and label are always written, even when address is null. The label map
				// is cast to LinkedHashMap, so a toMap that returns another Map type throws
				// ClassCastException.
				Map result = MapFactory.mutableMapOf(
						new Pair<String, String>("address", addressEntry.address),
						new Pair<String, LinkedHashMap>("label", (LinkedHashMap) addressEntry.label.toMap()));

				Boolean isPrimary = addressEntry.isPrimary;
				if (isPrimary != null) {
					result.put("isPrimary", isPrimary);
				}

				ContactMetadata2 metadata = addressEntry.metadata;
				if (metadata != null) {
					result.put("metadata", metadata.toMap());
				}

				return result;
			}
			case 14: {
				OrganizationEntry organizationEntry = (OrganizationEntry) o;

				organizationEntry.getClass();

				// Only label is mandatory here. Each of the fields after it is written only when
				// non-null.
				Map result = MapFactory.mutableMapOf(
						new Pair<String, LinkedHashMap>("label", (LinkedHashMap) organizationEntry.label.toMap()));

				String formatted = organizationEntry.formatted;
				if (formatted != null) {
					result.put("formatted", formatted);
				}

				String street = organizationEntry.street;
				if (street != null) {
					result.put("street", street);
				}

				String city = organizationEntry.city;
				if (city != null) {
					result.put("city", city);
				}

				String state = organizationEntry.state;
				if (state != null) {
					result.put("state", state);
				}

				String postalCode = organizationEntry.postalCode;
				if (postalCode != null) {
					result.put("postalCode", postalCode);
				}

				String country = organizationEntry.country;
				if (country != null) {
					result.put("country", country);
				}

				String poBox = organizationEntry.poBox;
				if (poBox != null) {
					result.put("poBox", poBox);
				}

				String neighborhood = organizationEntry.neighborhood;
				if (neighborhood != null) {
					result.put("neighborhood", neighborhood);
				}

				ContactMetadata2 metadata = organizationEntry.metadata;
				if (metadata != null) {
					result.put("metadata", metadata.toMap());
				}

				return result;
			}
			case 15: {
				Organization organization = (Organization) o;
				if (organization == null) {
					throw new NullPointerException();
				}

				LinkedHashMap linkedHashMap = new LinkedHashMap();

				String name = organization.name;
				if (name != null) {
					linkedHashMap.put("name", name);
				}

				String jobTitle = organization.jobTitle;
				if (jobTitle != null) {
					linkedHashMap.put("jobTitle", jobTitle);
				}

				String departmentName = organization.departmentName;
				if (departmentName != null) {
					linkedHashMap.put("departmentName", departmentName);
				}

				String phoneticName = organization.phoneticName;
				if (phoneticName != null) {
					linkedHashMap.put("phoneticName", phoneticName);
				}

				String jobDescription = organization.jobDescription;
				if (jobDescription != null) {
					linkedHashMap.put("jobDescription", jobDescription);
				}

				String symbol = organization.symbol;
				if (symbol != null) {
					linkedHashMap.put("symbol", symbol);
				}

				String officeLocation = organization.officeLocation;
				if (officeLocation != null) {
					linkedHashMap.put("officeLocation", officeLocation);
				}

				ContactMetadata2 metadata = organization.metadata;
				if (metadata != null) {
					linkedHashMap.put("metadata", metadata.toMap());
				}

				return linkedHashMap;
			}
			case 16: {
				SocialEntry socialEntry = (SocialEntry) o;

				socialEntry.getClass();

				// Url and label are always present, and metadata is added only when set.
				Map result = MapFactory.mutableMapOf(
						new Pair<String, String>("url", socialEntry.url),
						new Pair<String, LinkedHashMap>("label", (LinkedHashMap) socialEntry.label.toMap()));

				ContactMetadata2 metadata = socialEntry.metadata;
				if (metadata != null) {
					result.put("metadata", metadata.toMap());
				}

				return result;
			}
			case 17: {
				EventEntry eventEntry = (EventEntry) o;

				eventEntry.getClass();

				// The username is stored under "username", the key branch 22 requires when it
				// reads an EventEntry back.
				Map result = MapFactory.mutableMapOf(
						new Pair<String, String>("username", eventEntry.username),
						new Pair<String, LinkedHashMap>("label", (LinkedHashMap) eventEntry.label.toMap()));

				ContactMetadata2 metadata = eventEntry.metadata;
				if (metadata != null) {
					result.put("metadata", metadata.toMap());
				}

				return result;
			}
			case 18: {
				Birthday birthday = (Birthday) o;

				birthday.getClass();

				// Month and day are always written and year only when set. Branch 23 reads this
				// back, defaulting a missing month or day to 1.
				Map result = MapFactory.mutableMapOf(
						new Pair<String, Integer>("month", birthday.month),
						new Pair<String, Integer>("day", birthday.day),
						new Pair<String, LinkedHashMap>("label", (LinkedHashMap) birthday.label.toMap()));

				Integer year = birthday.year;
				if (year != null) {
					result.put("year", year);
				}

				ContactMetadata2 metadata = birthday.metadata;
				if (metadata != null) {
					result.put("metadata", metadata.toMap());
				}

				return result;
			}
			case 19: {
				NoteEntry noteEntry = (NoteEntry) o;

				noteEntry.getClass();

				// The name is stored under "name", the key branch 24 requires when it reads a
				// NoteEntry back.
				Map result = MapFactory.mutableMapOf(
						new Pair<String, String>("name", noteEntry.name),
						new Pair<String, LinkedHashMap>("label", (LinkedHashMap) noteEntry.label.toMap()));

				ContactMetadata2 metadata = noteEntry.metadata;
				if (metadata != null) {
					result.put("metadata", metadata.toMap());
				}

				return result;
			}
			case 20: {
				Biography biography = (Biography) o;

				biography.getClass();

				// Note is the one mandatory key, and branch 25 requires it when reading back.
				Map result = MapFactory.mutableMapOf(
						new Pair<String, String>("note", biography.note));

				ContactMetadata2 metadata = biography.metadata;
				if (metadata != null) {
					result.put("metadata", metadata.toMap());
				}

				return result;
			}
			case 21: {
				Map map = (Map) o;
				map.getClass();

				// Each image is read as a Base64 string with flags 0. A missing key, a non-String
				// value or text that fails to decode leaves that image null without affecting the
				// other image.
				Object thumbnailValue = map.get("thumbnail");
				String thumbnailBase64 = thumbnailValue instanceof String ? (String) thumbnailValue : null;

				byte[] thumbnail = null;
				if (thumbnailBase64 != null) {
					try {
						thumbnail = Base64.decode(thumbnailBase64, 0);
					} catch (IllegalArgumentException e) {
						// Invalid Base64 leaves the image unset.
					}
				}

				Object fullSizeValue = map.get("fullSize");
				String fullSizeBase64 = fullSizeValue instanceof String ? (String) fullSizeValue : null;

				byte[] fullSize = null;
				if (fullSizeBase64 != null) {
					try {
						fullSize = Base64.decode(fullSizeBase64, 0);
					} catch (IllegalArgumentException e) {
						// Invalid Base64 leaves the image unset.
					}
				}

				// Metadata is parsed only when its value is a Map. Anything else gives null
				// metadata.
				PhotoParser photoParser = new PhotoParser(metadataMapper);
				Object metadataValue = map.get("metadata");
				Map metadataMap = metadataValue instanceof Map ? (Map) metadataValue : null;

				return new ContactPhoto(thumbnail, fullSize, (ContactMetadata2) (metadataMap != null ? photoParser.invoke(metadataMap) : null));
			}
			case 22: {
				Map map = (Map) o;
				map.getClass();

				Object usernameValue = map.get("username");
				// Username is required: a missing key throws NullPointerException here, and a
				// non-String value throws ClassCastException on the next line.
				usernameValue.getClass();

				String username = (String) usernameValue;
				// parseLabel receives the whole map rather than a single value, along with a
				// parser built from the LabeledType companion.
				LabeledType label = (LabeledType) MapUtils.parseLabel(map, new ImAccountParser(sourceTypes));

				return new EventEntry(username, label, (ContactMetadata2) MapUtils.parseObject(map, "metadata", new ImAccountMapper(metadataMapper)));
			}
			case 23: {
				Map map = (Map) o;
				map.getClass();

				Object yearValue = map.get("year");
				Integer year = yearValue instanceof Integer ? (Integer) yearValue : null;

				Object monthValue = map.get("month");
				Integer monthBoxed = monthValue instanceof Integer ? (Integer) monthValue : null;

				// A missing or non-Integer month or day falls back to 1, while year stays null.
				// For example, {"month": 5} gives year null, month 5, day 1. A Long or Double
				// value counts as missing here.
				int day = 1;
				int month = monthBoxed != null ? monthBoxed.intValue() : 1;

				Object dayValue = map.get("day");
				Integer dayBoxed = dayValue instanceof Integer ? (Integer) dayValue : null;

				if (dayBoxed != null) {
					day = dayBoxed.intValue();
				}

				return new Birthday(year, month, day, (LabeledType) MapUtils.parseLabel(map, new BirthdayParser(sourceTypes)),
						(ContactMetadata2) MapUtils.parseObject(map, "metadata", new BirthdayMapper(metadataMapper)));
			}
			case 24: {
				Map map = (Map) o;
				map.getClass();

				Object nameValue = map.get("name");
				// Name is required: absence throws NullPointerException, and a non-String throws
				// ClassCastException.
				nameValue.getClass();

				String name = (String) nameValue;
				LabeledType label = (LabeledType) MapUtils.parseLabel(map, new RelationParser(sourceTypes));

				return new NoteEntry(name, label, (ContactMetadata2) MapUtils.parseObject(map, "metadata", new RelationMapper(metadataMapper)));
			}
			case 25: {
				Map map = (Map) o;
				map.getClass();

				Object noteValue = map.get("note");
				// Note is required the same way. Biography then takes metadata as its first
				// argument and note as its second.
				noteValue.getClass();

				String note = (String) noteValue;
				BiographyParser biographyParser = new BiographyParser(metadataMapper);

				Object metadataValue = map.get("metadata");
				Map metadataMap = metadataValue instanceof Map ? (Map) metadataValue : null;

				return new Biography((ContactMetadata2) (metadataMap != null ? biographyParser.invoke(metadataMap) : null), note);
			}
			case 26: {
				Map map = (Map) o;
				map.getClass();

				// These three values are cast without a type check. Absent keys give null, but a
				// value of another type throws ClassCastException.
				Object favoriteValue = map.get("isFavorite");
				Boolean isFavorite = (Boolean) favoriteValue;

				Object ringtoneValue = map.get("customRingtone");
				String customRingtone = (String) ringtoneValue;

				Object voicemailValue = map.get("sendToVoicemail");
				Boolean sendToVoicemail = (Boolean) voicemailValue;

				Object timestampValue = map.get("lastUpdatedTimestamp");
				// Any Number is accepted and narrowed with longValue, so Integer 5 becomes 5L and
				// Double 1.9 becomes 1L.
				Number timestampNumber = timestampValue instanceof Number ? (Number) timestampValue : null;

				Long lastUpdatedTimestamp = timestampNumber != null ? Long.valueOf(timestampNumber.longValue()) : null;

				Object identifiersValue = map.get("identifiers");
				Map identifiersMap = identifiersValue instanceof Map ? (Map) identifiersValue : null;

				AndroidIdentifiers identifiers = null;

				// Identifiers are built only when the value is a Map. Otherwise they stay null.
				if (identifiersMap != null) {
					identifiersMap.getClass();

					Object lookupKeyValue = identifiersMap.get("lookupKey");
					// lookupKey is cast directly, so a non-String value throws ClassCastException.
					String lookupKey = (String) (lookupKeyValue != null ? lookupKeyValue : null);

					// Each raw contact entry is parsed by selector 6, the map-to-RawContactRef
					// branch.
					Iterable rawContactItems = (Iterable) MapUtils.parseList(identifiersMap, "rawContacts", new ContactMapConverter(6));

					ArrayList rawContacts = CollectionsKt.B(rawContactItems);

					identifiers = new AndroidIdentifiers(lookupKey, rawContacts);
				}

				Object debugValue = map.get("debugData");

				// debugData is cast without a check, so a non-Map value throws ClassCastException.
				Map debugData = (Map) debugValue;

				return new AndroidData(isFavorite, customRingtone, sendToVoicemail, lastUpdatedTimestamp, identifiers, debugData);
			}
			case 27: {
				Map map = (Map) o;
				map.getClass();

				Object propertiesValue = map.get("properties");
				List propertyList = propertiesValue instanceof List ? (List) propertiesValue : null;

				// A missing or non-List properties value is treated as an empty list, and the same
				// holds for accounts below.
				if (propertyList == null) {
					propertyList = EmptyList.INSTANCE;
				}

				Iterable propertyItems = (Iterable) propertyList;
				int capacity = CollectionUtils.collectionSizeOrDefault(propertyItems, 10);
				Iterator propertyIterator = propertyItems.iterator();

				ArrayList propertyNames = new ArrayList(capacity);

				while (propertyIterator.hasNext()) {
					Object property = propertyIterator.next();
					// Every property must be a non-null String. A null element throws
					// NullPointerException and another type throws ClassCastException, which fails
					// the whole conversion.
					property.getClass();

					propertyNames.add((String) property);
				}

				Set properties = CollectionsKt.a0(propertyNames);
				Object accountsValue = map.get("accounts");
				List accountList = accountsValue instanceof List ? (List) accountsValue : null;

				if (accountList == null) {
					accountList = EmptyList.INSTANCE;
				}

				Iterator accountIterator = accountList.iterator();
				ArrayList accounts = new ArrayList();

				while (accountIterator.hasNext()) {
					Object accountValue = accountIterator.next();

					// Entries that are not maps are skipped.
					Map accountMap = accountValue instanceof Map ? (Map) accountValue : null;

					Map groupAccount = null;

					if (accountMap != null) {
						Object nameValue = accountMap.get("name");
						String name = nameValue instanceof String ? (String) nameValue : null;

						Object typeValue = accountMap.get("type");
						String type = typeValue instanceof String ? (String) typeValue : null;

						// Name and type must both be Strings, but unlike branch 6, empty strings
						// pass. For example, [{"name":"a","type":"b"}, {"name":"a"}] keeps only
						// the first entry, rebuilt as a new map holding just name and type.
						if (name != null && type != null) {
							Pair namePair = new Pair("name", name);
							Pair typePair = new Pair("type", type);
							groupAccount = MapFactory.mapOf(namePair, typePair);
						}
					}

					if (groupAccount != null) {
						accounts.add(groupAccount);
					}
				}

				return new ContactMetadata(properties, accounts);
			}
			case 28: {
				Map map = (Map) o;
				map.getClass();

				Object firstValue = map.get("first");
				String first = firstValue instanceof String ? (String) firstValue : null;

				Object middleValue = map.get("middle");
				String middle = middleValue instanceof String ? (String) middleValue : null;

				Object lastValue = map.get("last");
				String last = lastValue instanceof String ? (String) lastValue : null;

				Object prefixValue = map.get("prefix");
				String prefix = prefixValue instanceof String ? (String) prefixValue : null;

				Object suffixValue = map.get("suffix");
				String suffix = suffixValue instanceof String ? (String) suffixValue : null;

				Object phoneticFirstValue = map.get("phoneticFirst");
				String phoneticFirst = phoneticFirstValue instanceof String ? (String) phoneticFirstValue : null;

				Object phoneticMiddleValue = map.get("phoneticMiddle");
				String phoneticMiddle = phoneticMiddleValue instanceof String ? (String) phoneticMiddleValue : null;

				Object phoneticLastValue = map.get("phoneticLast");
				String phoneticLast = phoneticLastValue instanceof String ? (String) phoneticLastValue : null;

				Object nicknameValue = map.get("nickname");
				String nickname = nicknameValue instanceof String ? (String) nicknameValue : null;

				Object metadataValue = map.get("metadata");
				Map metadataMap = metadataValue instanceof Map ? (Map) metadataValue : null;

				ContactMetadata2 metadata = null;

				// A metadata map always yields a ContactMetadata2, even when dataId and
				// rawContactId are both absent and therefore both null.
				if (metadataMap != null) {
					Object dataIdValue = metadataMap.get("dataId");
					String dataId = dataIdValue instanceof String ? (String) dataIdValue : null;

					Object rawContactIdValue = metadataMap.get("rawContactId");
					String rawContactId = rawContactIdValue instanceof String ? (String) rawContactIdValue : null;

					metadata = new ContactMetadata2(dataId, rawContactId);
				}

				return new ContactName(first, middle, last, prefix, suffix, phoneticFirst, phoneticMiddle, phoneticLast, nickname, metadata);
			}
			default: {
				// Reached for selector 29 and above and for any negative selector. It parses a map
				// into a ContactPhone.
				Map map = (Map) o;
				map.getClass();

				Object numberValue = map.get("number");
				// Number is required: absence throws NullPointerException, and a non-String throws
				// ClassCastException. normalizedNumber and isPrimary fall back to null when
				// missing or of the wrong type.
				numberValue.getClass();

				String number = (String) numberValue;
				Object normalizedValue = map.get("normalizedNumber");
				String normalizedNumber = normalizedValue instanceof String ? (String) normalizedValue : null;

				Object primaryValue = map.get("isPrimary");
				Boolean isPrimary = primaryValue instanceof Boolean ? (Boolean) primaryValue : null;

				LabeledType label = (LabeledType) MapUtils.parseLabel(map, new PhoneNumberParser(sourceTypes));

				return new ContactPhone(number, normalizedNumber, isPrimary, label, (ContactMetadata2) MapUtils.parseObject(map, "metadata", new PhoneNumberMapper(metadataMapper)));
			}
		}
	}

	// Rethrows a checked exception unchanged without declaring it.
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is erased at run time, so the original exception propagates as it is. The
		// return type only lets callers write throw sneakyThrow(e).
		throw (T) thrown;
	}
}
