/*
 * Rebuilds one of many value types from a Parcel with a single Parcelable.Creator class, where
 * creatorType picks the type in both createFromParcel and newArray. Most branches follow one
 * pattern. ParcelReader.validateObjectHeader yields an end position, and a loop reads one int
 * header per field and dispatches on its low 16 bits as the field number. It reads the value with
 * the matching ParcelReader helper, skips numbers it does not handle, and hands the end position
 * to ParcelReader.ensureAtEnd before building the object from locals that keep their defaults when
 * a field is absent. Branches 2 and 3 instead read a single raw value and look up a constant from
 * it.
 */
package unnamed;

import android.accounts.Account;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.identity.intents.model.CountrySpecification;
import com.google.android.gms.identity.intents.model.UserAddress;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.tapandpay.firstparty.AccountInfo;
import com.google.android.gms.wallet.button.ButtonOptions;

import java.util.ArrayList;

/**
 * One creator instance serves exactly one type, and the two switches must agree: numbers 0 to 28
 * each have their own branch, and every other value, negative ones included, falls into the
 * default branch of both methods, so an added type needs a case with the same number in
 * createFromParcel and in newArray.
 */
public final class TypedParcelableCreator implements Parcelable.Creator {
    // Selects which parcelable type this creator reads and allocates.
    public final int creatorType;

    /**
     * No range check is made here, so any int is accepted; a value outside 0 to 28 is not rejected
     * but silently selects the ToggleWithInfo branch in both methods.
     */
    public TypedParcelableCreator(int creatorType) {
        this.creatorType = creatorType;
    }

    /**
     * Reads from the parcel's current position and advances its cursor through the object's data,
     * returning a new instance of the type chosen by creatorType; branches 2 and 3 return a
     * looked-up constant instead of a freshly built object.
     */
    @Override
    public final Object createFromParcel(Parcel parcel) {
        switch (creatorType) {
            case 0: {
                // The returned int is used only as the exclusive end of this object's data: the
                // loop below runs while dataPosition is below it, so if it is at or before the
                // cursor no field is read and every local keeps its null default.
                int validatedObjectHeader = ParcelReader.validateObjectHeader(parcel);
                String str = null;
                String str2 = null;
                String str3 = null;
                String str4 = null;
                Uri uri = null;
                String str5 = null;
                String str6 = null;
                String str7 = null;
                ItemDetails itemDetails = null;
                // Each pass consumes exactly one field, header plus value, so the cursor moves
                // forward every iteration and the loop ends once it reaches or passes the end
                // position.
                while (parcel.dataPosition() < validatedObjectHeader) {
                    int readHeader = parcel.readInt();
                    // Casting to char keeps only the low 16 bits of the header as the field
                    // number, so a header of 0x00100005 takes case 5, while the whole header, not
                    // just the number, is passed on to the read helper.
                    switch ((char) readHeader) {
                        case 1:
                            // A field number that appears twice is simply read twice, and the
                            // later assignment overwrites the earlier one, so the last occurrence
                            // wins; the same holds in every branch below.
                            str = ParcelReader.readString(parcel, readHeader);
                            break;
                        case 2:
                            str2 = ParcelReader.readString(parcel, readHeader);
                            break;
                        case 3:
                            str3 = ParcelReader.readString(parcel, readHeader);
                            break;
                        case 4:
                            str4 = ParcelReader.readString(parcel, readHeader);
                            break;
                        case 5:
                            // Nested parcelables are read through the creator of their own type,
                            // here Uri.CREATOR, with the header passed along so the helper reads
                            // the embedded value from this position.
                            uri = (Uri) ParcelReader.readParcelable(parcel, readHeader, Uri.CREATOR);
                            break;
                        case 6:
                            str5 = ParcelReader.readString(parcel, readHeader);
                            break;
                        case 7:
                            str6 = ParcelReader.readString(parcel, readHeader);
                            break;
                        case 8:
                            str7 = ParcelReader.readString(parcel, readHeader);
                            break;
                        case 9:
                            itemDetails = (ItemDetails) ParcelReader.readParcelable(parcel, readHeader, ItemDetails.CREATOR);
                            break;
                        default:
                            // Field numbers this branch does not handle are skipped via their
                            // header rather than rejected, so the loop keeps going and such fields
                            // never reach the result.
                            ParcelReader.skipUnknownField(parcel, readHeader);
                            break;
                    }
                }
                // Runs only after the loop has stopped, with the cursor at or past the end
                // position, and receives that same end position computed at the start of the
                // branch.
                ParcelReader.ensureAtEnd(parcel, validatedObjectHeader);
                // Arguments are passed in field-number order 1 through 9, and any field not
                // present in the parcel is passed as null.
                return new ContactDetails(str, str2, str3, str4, uri, str5, str6, str7, itemDetails);
            }
            case 1: {
                // Field 1 is stored in str9 and field 2 in str8, and the constructor receives str9
                // first, so the arguments follow field order even though the variable names run
                // the other way.
                int validatedObjectHeader2 = ParcelReader.validateObjectHeader(parcel);
                String str8 = null;
                String str9 = null;
                while (parcel.dataPosition() < validatedObjectHeader2) {
                    int readHeader2 = parcel.readInt();
                    switch ((char) readHeader2) {
                        case 1:
                            str9 = ParcelReader.readString(parcel, readHeader2);
                            break;
                        case 2:
                            str8 = ParcelReader.readString(parcel, readHeader2);
                            break;
                        default:
                            ParcelReader.skipUnknownField(parcel, readHeader2);
                            break;
                    }
                }
                ParcelReader.ensureAtEnd(parcel, validatedObjectHeader2);
                return new AccountIdentity(str9, str8);
            }
            case 2: {
                // No header or end position is read here: one plain string is taken straight from
                // the parcel with Parcel.readString and resolved with ContentType.fromString.
                String readString = parcel.readString();
                try {
                    return ContentType.fromString(readString);
                } catch (ContentTypeException e) {
                    // The null return below is only reached if wrapInRuntimeException returns
                    // normally instead of throwing; the same applies in the device-type branch.
                    ThrowUtils.wrapInRuntimeException(e);
                    return null;
                }
            }
            case 3: {
                // Reads one raw int, with no header, and searches DeviceType.values() linearly for
                // the first constant whose DeviceType.getValue equals it; if two constants shared
                // a value, the one earlier in values() would always win.
                int readInt = parcel.readInt();
                try {
                    Parcelable.Creator<DeviceTypeParcel> creator = DeviceTypeParcel.CREATOR;
                    for (DeviceType deviceType : DeviceType.values()) {
                        if (readInt == DeviceType.getValue(deviceType)) {
                            return deviceType;
                        }
                    }
                    // When no constant matches, the exception is thrown and caught just below, so
                    // an unknown number takes the same route through
                    // ThrowUtils.wrapInRuntimeException as an unknown string in branch 2.
                    throw new UnknownDeviceTypeException(readInt);
                } catch (UnknownDeviceTypeException e2) {
                    ThrowUtils.wrapInRuntimeException(e2);
                    return null;
                }
            }
            case 4: {
                // Only field 2 is kept; field 1 and every other number go to skipUnknownField.
                int validatedObjectHeader3 = ParcelReader.validateObjectHeader(parcel);
                String str10 = null;
                while (parcel.dataPosition() < validatedObjectHeader3) {
                    int readHeader3 = parcel.readInt();
                    if ((char) readHeader3 != 2) {
                        ParcelReader.skipUnknownField(parcel, readHeader3);
                    } else {
                        str10 = ParcelReader.readString(parcel, readHeader3);
                    }
                }
                ParcelReader.ensureAtEnd(parcel, validatedObjectHeader3);
                // Built with the no-argument constructor and then filled by assigning the field a
                // directly; if field 2 is absent, a is set to null.
                CountrySpecification countrySpecification = new CountrySpecification();
                countrySpecification.a = str10;
                return countrySpecification;
            }
            case 5: {
                // The three float locals default to 0.0f and the LatLng to null, so a parcel
                // carrying only field 2 yields a position whose other three values are zero.
                int validatedObjectHeader4 = ParcelReader.validateObjectHeader(parcel);
                LatLng latLng = null;
                float f = 0.0f;
                float f2 = 0.0f;
                float f3 = 0.0f;
                while (parcel.dataPosition() < validatedObjectHeader4) {
                    int readHeader4 = parcel.readInt();
                    switch ((char) readHeader4) {
                        case 2:
                            latLng = (LatLng) ParcelReader.readParcelable(parcel, readHeader4, LatLng.CREATOR);
                            break;
                        case 3:
                            f3 = ParcelReader.readFloat(parcel, readHeader4);
                            break;
                        case 4:
                            f2 = ParcelReader.readFloat(parcel, readHeader4);
                            break;
                        case 5:
                            f = ParcelReader.readFloat(parcel, readHeader4);
                            break;
                        default:
                            ParcelReader.skipUnknownField(parcel, readHeader4);
                            break;
                    }
                }
                ParcelReader.ensureAtEnd(parcel, validatedObjectHeader4);
                // Argument order is field 2, then field 3, field 4 and field 5, matching f3, f2
                // and f, which were named in the reverse of their field numbers.
                return new CameraPosition(latLng, f3, f2, f);
            }
            case 6: {
                // Besides fields 1 to 5 this branch handles field number 1000, which still fits in
                // the 16 bits kept by the char cast; for a header whose low bits are 0x03E8 the
                // loop takes that case.
                int validatedObjectHeader5 = ParcelReader.validateObjectHeader(parcel);
                long j = 0;
                int i = 0;
                int i2 = 0;
                String str11 = null;
                byte[] bArr = null;
                Bundle bundle = null;
                while (parcel.dataPosition() < validatedObjectHeader5) {
                    int readHeader5 = parcel.readInt();
                    switch ((char) readHeader5) {
                        case 1:
                            str11 = ParcelReader.readString(parcel, readHeader5);
                            break;
                        case 2:
                            i = ParcelReader.readInt(parcel, readHeader5);
                            break;
                        case 3:
                            j = ParcelReader.readLong(parcel, readHeader5);
                            break;
                        case 4:
                            bArr = ParcelReader.readByteArray(parcel, readHeader5);
                            break;
                        case 5:
                            bundle = ParcelReader.readBundle(parcel, readHeader5);
                            break;
                        case 1000:
                            i2 = ParcelReader.readInt(parcel, readHeader5);
                            break;
                        default:
                            ParcelReader.skipUnknownField(parcel, readHeader5);
                            break;
                    }
                }
                ParcelReader.ensureAtEnd(parcel, validatedObjectHeader5);
                // The value from field 1000 is passed first, followed by fields 1, 2, 3, 4 and 5;
                // absent int and long fields arrive as 0, absent objects as null.
                return new ConnectionInfo(i2, str11, i, j, bArr, bundle);
            }
            case 7: {
                // Fields 2 and 3 are read; field 1 is not handled and is skipped like any other
                // unknown number.
                int validatedObjectHeader6 = ParcelReader.validateObjectHeader(parcel);
                String str12 = null;
                String str13 = null;
                while (parcel.dataPosition() < validatedObjectHeader6) {
                    int readHeader6 = parcel.readInt();
                    switch ((char) readHeader6) {
                        case 2:
                            str12 = ParcelReader.readString(parcel, readHeader6);
                            break;
                        case 3:
                            str13 = ParcelReader.readString(parcel, readHeader6);
                            break;
                        default:
                            ParcelReader.skipUnknownField(parcel, readHeader6);
                            break;
                    }
                }
                ParcelReader.ensureAtEnd(parcel, validatedObjectHeader6);
                // Filled by direct assignment after the no-argument constructor: field 2 goes to a
                // and field 3 to b, each null when absent.
                AccountInfo accountInfo = new AccountInfo();
                accountInfo.a = str12;
                accountInfo.b = str13;
                return accountInfo;
            }
            case 8: {
                // Only field 1 is read; the holder is built from that single string, or from null
                // if it is missing.
                int validatedObjectHeader7 = ParcelReader.validateObjectHeader(parcel);
                String str14 = null;
                while (parcel.dataPosition() < validatedObjectHeader7) {
                    int readHeader7 = parcel.readInt();
                    if ((char) readHeader7 != 1) {
                        ParcelReader.skipUnknownField(parcel, readHeader7);
                    } else {
                        str14 = ParcelReader.readString(parcel, readHeader7);
                    }
                }
                ParcelReader.ensureAtEnd(parcel, validatedObjectHeader7);
                return new TokenHolder(str14);
            }
            case 9: {
                // Fields 1 to 3 are ints defaulting to 0 and field 4 is a string defaulting to
                // null.
                int validatedObjectHeader8 = ParcelReader.validateObjectHeader(parcel);
                int i3 = 0;
                int i4 = 0;
                int i5 = 0;
                String str15 = null;
                while (parcel.dataPosition() < validatedObjectHeader8) {
                    int readHeader8 = parcel.readInt();
                    switch ((char) readHeader8) {
                        case 1:
                            i3 = ParcelReader.readInt(parcel, readHeader8);
                            break;
                        case 2:
                            i4 = ParcelReader.readInt(parcel, readHeader8);
                            break;
                        case 3:
                            i5 = ParcelReader.readInt(parcel, readHeader8);
                            break;
                        case 4:
                            str15 = ParcelReader.readString(parcel, readHeader8);
                            break;
                        default:
                            ParcelReader.skipUnknownField(parcel, readHeader8);
                            break;
                    }
                }
                ParcelReader.ensureAtEnd(parcel, validatedObjectHeader8);
                // The object is created with the int constructor, then e is set to false and a, b
                // and c are overwritten with the parcel's fields 1 to 3.
                ButtonOptions buttonOptions = new ButtonOptions(0);
                buttonOptions.e = false;
                buttonOptions.a = i3;
                buttonOptions.b = i4;
                buttonOptions.c = i5;
                // str15 stays null when field 4 is absent, and it is handed to Checks.checkNotNull
                // before being stored in d.
                Checks.checkNotNull(str15);
                buttonOptions.d = str15;
                return buttonOptions;
            }
            case 10: {
                // Field 1 is not handled; fields 2 and 3 are byte arrays and field 4 a nested
                // ImageInfo, all null when absent.
                int validatedObjectHeader9 = ParcelReader.validateObjectHeader(parcel);
                byte[] bArr2 = null;
                byte[] bArr3 = null;
                ImageInfo imageInfo = null;
                while (parcel.dataPosition() < validatedObjectHeader9) {
                    int readHeader9 = parcel.readInt();
                    switch ((char) readHeader9) {
                        case 2:
                            bArr2 = ParcelReader.readByteArray(parcel, readHeader9);
                            break;
                        case 3:
                            bArr3 = ParcelReader.readByteArray(parcel, readHeader9);
                            break;
                        case 4:
                            imageInfo = (ImageInfo) ParcelReader.readParcelable(parcel, readHeader9, ImageInfo.CREATOR);
                            break;
                        default:
                            ParcelReader.skipUnknownField(parcel, readHeader9);
                            break;
                    }
                }
                ParcelReader.ensureAtEnd(parcel, validatedObjectHeader9);
                // Filled by direct assignment after the no-argument constructor, in field order:
                // rawData from field 2, rawExtra from field 3 and photo from field 4.
                ProfileInfo profileInfo = new ProfileInfo();
                profileInfo.rawData = bArr2;
                profileInfo.rawExtra = bArr3;
                profileInfo.photo = imageInfo;
                return profileInfo;
            }
            case 11: {
                // Fields 1 and 2 are strings and fields 3 and 4 ints, so an empty parcel gives
                // null name and label and zero level and count.
                int validatedObjectHeader10 = ParcelReader.validateObjectHeader(parcel);
                int i6 = 0;
                int i7 = 0;
                String str16 = null;
                String str17 = null;
                while (parcel.dataPosition() < validatedObjectHeader10) {
                    int readHeader10 = parcel.readInt();
                    switch ((char) readHeader10) {
                        case 1:
                            str16 = ParcelReader.readString(parcel, readHeader10);
                            break;
                        case 2:
                            str17 = ParcelReader.readString(parcel, readHeader10);
                            break;
                        case 3:
                            i6 = ParcelReader.readInt(parcel, readHeader10);
                            break;
                        case 4:
                            i7 = ParcelReader.readInt(parcel, readHeader10);
                            break;
                        default:
                            ParcelReader.skipUnknownField(parcel, readHeader10);
                            break;
                    }
                }
                ParcelReader.ensureAtEnd(parcel, validatedObjectHeader10);
                ExtraInfo extraInfo = new ExtraInfo();
                extraInfo.name = str16;
                extraInfo.label = str17;
                extraInfo.level = i6;
                extraInfo.count = i7;
                return extraInfo;
            }
            case 12: {
                // Field 1 is an int and field 2 a nested SessionConfig, and both are passed to the
                // constructor in that order.
                int validatedObjectHeader11 = ParcelReader.validateObjectHeader(parcel);
                int i8 = 0;
                SessionConfig sessionConfig = null;
                while (parcel.dataPosition() < validatedObjectHeader11) {
                    int readHeader11 = parcel.readInt();
                    switch ((char) readHeader11) {
                        case 1:
                            i8 = ParcelReader.readInt(parcel, readHeader11);
                            break;
                        case 2:
                            sessionConfig = (SessionConfig) ParcelReader.readParcelable(parcel, readHeader11, SessionConfig.CREATOR);
                            break;
                        default:
                            ParcelReader.skipUnknownField(parcel, readHeader11);
                            break;
                    }
                }
                ParcelReader.ensureAtEnd(parcel, validatedObjectHeader11);
                return new SessionInfo(i8, sessionConfig);
            }
            case 13: {
                int validatedObjectHeader12 = ParcelReader.validateObjectHeader(parcel);
                // Two ints start at 1 rather than 0: if fields 2 or 6 are absent, version and mode
                // come out as 1, while every other field falls back to 0, 0.0, false or null;
                // field 1 is not handled and gets skipped.
                int i9 = 1;
                Account account = null;
                Bundle bundle2 = null;
                boolean z = false;
                int i10 = 1;
                ImageInfo imageInfo2 = null;
                int i11 = 0;
                double d = 0.0d;
                double d2 = 0.0d;
                int i12 = 0;
                int i13 = 0;
                while (parcel.dataPosition() < validatedObjectHeader12) {
                    int readHeader12 = parcel.readInt();
                    switch ((char) readHeader12) {
                        case 2:
                            i9 = ParcelReader.readInt(parcel, readHeader12);
                            break;
                        case 3:
                            account = (Account) ParcelReader.readParcelable(parcel, readHeader12, Account.CREATOR);
                            break;
                        case 4:
                            bundle2 = ParcelReader.readBundle(parcel, readHeader12);
                            break;
                        case 5:
                            z = ParcelReader.readBoolean(parcel, readHeader12);
                            break;
                        case 6:
                            i10 = ParcelReader.readInt(parcel, readHeader12);
                            break;
                        case 7:
                            imageInfo2 = (ImageInfo) ParcelReader.readParcelable(parcel, readHeader12, ImageInfo.CREATOR);
                            break;
                        case 8:
                            i11 = ParcelReader.readInt(parcel, readHeader12);
                            break;
                        case 9:
                            d = ParcelReader.readDouble(parcel, readHeader12);
                            break;
                        case 10:
                            d2 = ParcelReader.readDouble(parcel, readHeader12);
                            break;
                        case 11:
                            i12 = ParcelReader.readInt(parcel, readHeader12);
                            break;
                        case 12:
                            i13 = ParcelReader.readInt(parcel, readHeader12);
                            break;
                        default:
                            ParcelReader.skipUnknownField(parcel, readHeader12);
                            break;
                    }
                }
                ParcelReader.ensureAtEnd(parcel, validatedObjectHeader12);
                // Filled by direct assignment in field order 2 through 12, each field mapped to
                // one property.
                PaymentOptions paymentOptions = new PaymentOptions();
                paymentOptions.version = i9;
                paymentOptions.account = account;
                paymentOptions.extras = bundle2;
                paymentOptions.enabled = z;
                paymentOptions.mode = i10;
                paymentOptions.imageInfo = imageInfo2;
                paymentOptions.style = i11;
                paymentOptions.startValue = d;
                paymentOptions.endValue = d2;
                paymentOptions.count = i12;
                paymentOptions.limit = i13;
                return paymentOptions;
            }
            case 14: {
                // Only field 1 is read, a nested Intent through Intent.CREATOR, and the result
                // wraps it or null.
                int validatedObjectHeader13 = ParcelReader.validateObjectHeader(parcel);
                Intent intent = null;
                while (parcel.dataPosition() < validatedObjectHeader13) {
                    int readHeader13 = parcel.readInt();
                    if ((char) readHeader13 != 1) {
                        ParcelReader.skipUnknownField(parcel, readHeader13);
                    } else {
                        intent = (Intent) ParcelReader.readParcelable(parcel, readHeader13, Intent.CREATOR);
                    }
                }
                ParcelReader.ensureAtEnd(parcel, validatedObjectHeader13);
                return new ActionIntent(intent);
            }
            case 15: {
                int validatedObjectHeader14 = ParcelReader.validateObjectHeader(parcel);
                int i15 = 0;
                int i16 = 0;
                PendingIntent pendingIntent = null;
                String str18 = null;
                // num is a boxed Integer read with readInteger, so when field 5 is absent it stays
                // null instead of taking the 0 that the int fields 1 and 2 default to.
                Integer num = null;
                while (parcel.dataPosition() < validatedObjectHeader14) {
                    int readHeader14 = parcel.readInt();
                    switch ((char) readHeader14) {
                        case 1:
                            i15 = ParcelReader.readInt(parcel, readHeader14);
                            break;
                        case 2:
                            i16 = ParcelReader.readInt(parcel, readHeader14);
                            break;
                        case 3:
                            pendingIntent = (PendingIntent) ParcelReader.readParcelable(parcel, readHeader14, PendingIntent.CREATOR);
                            break;
                        case 4:
                            str18 = ParcelReader.readString(parcel, readHeader14);
                            break;
                        case 5:
                            num = ParcelReader.readInteger(parcel, readHeader14);
                            break;
                        default:
                            ParcelReader.skipUnknownField(parcel, readHeader14);
                            break;
                    }
                }
                ParcelReader.ensureAtEnd(parcel, validatedObjectHeader14);
                // Arguments follow field order 1 to 5: two ints, the PendingIntent, the string and
                // the nullable Integer.
                return new PendingAction(i15, i16, pendingIntent, str18, num);
            }
            case 16: {
                // Six fields are read: ints at 1, 4 and 5, a long at 2 and strings at 3 and 6.
                int validatedObjectHeader15 = ParcelReader.validateObjectHeader(parcel);
                int i17 = 0;
                int i18 = 0;
                int i19 = 0;
                long j2 = 0;
                String str19 = null;
                String str20 = null;
                while (parcel.dataPosition() < validatedObjectHeader15) {
                    int readHeader15 = parcel.readInt();
                    switch ((char) readHeader15) {
                        case 1:
                            i17 = ParcelReader.readInt(parcel, readHeader15);
                            break;
                        case 2:
                            j2 = ParcelReader.readLong(parcel, readHeader15);
                            break;
                        case 3:
                            str19 = ParcelReader.readString(parcel, readHeader15);
                            break;
                        case 4:
                            i18 = ParcelReader.readInt(parcel, readHeader15);
                            break;
                        case 5:
                            i19 = ParcelReader.readInt(parcel, readHeader15);
                            break;
                        case 6:
                            str20 = ParcelReader.readString(parcel, readHeader15);
                            break;
                        default:
                            ParcelReader.skipUnknownField(parcel, readHeader15);
                            break;
                    }
                }
                ParcelReader.ensureAtEnd(parcel, validatedObjectHeader15);
                // Argument order differs from field order: field 1, then the strings from fields 3
                // and 6, then the long from field 2, then the ints from fields 4 and 5; a change
                // to either side must keep this mapping.
                return new MetaInfo(i17, str19, str20, j2, i18, i19);
            }
            case 17: {
                // Only field 1, a boolean, is read; if it is absent the holder gets false.
                int validatedObjectHeader16 = ParcelReader.validateObjectHeader(parcel);
                boolean z2 = false;
                while (parcel.dataPosition() < validatedObjectHeader16) {
                    int readHeader16 = parcel.readInt();
                    if ((char) readHeader16 != 1) {
                        ParcelReader.skipUnknownField(parcel, readHeader16);
                    } else {
                        z2 = ParcelReader.readBoolean(parcel, readHeader16);
                    }
                }
                ParcelReader.ensureAtEnd(parcel, validatedObjectHeader16);
                return new VisibilityHolder(z2);
            }
            case 18: {
                int validatedObjectHeader17 = ParcelReader.validateObjectHeader(parcel);
                Schedule schedule = null;
                boolean z3 = false;
                int i20 = 0;
                // The long from field 1 defaults to Long.MAX_VALUE rather than 0, so a parcel
                // without that field yields a range whose first value is Long.MAX_VALUE; field 4
                // is not handled and is skipped.
                long j3 = Long.MAX_VALUE;
                while (parcel.dataPosition() < validatedObjectHeader17) {
                    int readHeader17 = parcel.readInt();
                    switch ((char) readHeader17) {
                        case 1:
                            j3 = ParcelReader.readLong(parcel, readHeader17);
                            break;
                        case 2:
                            i20 = ParcelReader.readInt(parcel, readHeader17);
                            break;
                        case 3:
                            z3 = ParcelReader.readBoolean(parcel, readHeader17);
                            break;
                        case 5:
                            schedule = (Schedule) ParcelReader.readParcelable(parcel, readHeader17, Schedule.CREATOR);
                            break;
                        default:
                            ParcelReader.skipUnknownField(parcel, readHeader17);
                            break;
                    }
                }
                ParcelReader.ensureAtEnd(parcel, validatedObjectHeader17);
                // Arguments are fields 1, 2, 3 and 5 in that order, with the Schedule null when
                // field 5 is missing.
                return new TimeRange(j3, i20, z3, schedule);
            }
            case 19: {
                // Only field 1 is read, a nested ItemEntry through its own creator, and the
                // wrapper is built from it or from null.
                int validatedObjectHeader18 = ParcelReader.validateObjectHeader(parcel);
                ItemEntry itemEntry = null;
                while (parcel.dataPosition() < validatedObjectHeader18) {
                    int readHeader18 = parcel.readInt();
                    if ((char) readHeader18 != 1) {
                        ParcelReader.skipUnknownField(parcel, readHeader18);
                    } else {
                        itemEntry = (ItemEntry) ParcelReader.readParcelable(parcel, readHeader18, ItemEntry.CREATOR);
                    }
                }
                ParcelReader.ensureAtEnd(parcel, validatedObjectHeader18);
                return new ItemWrapper(itemEntry);
            }
            case 20: {
                // Only field 1, an int, is read; the holder is filled by direct assignment, with
                // value 0 when the field is absent.
                int validatedObjectHeader19 = ParcelReader.validateObjectHeader(parcel);
                int i21 = 0;
                while (parcel.dataPosition() < validatedObjectHeader19) {
                    int readHeader19 = parcel.readInt();
                    if ((char) readHeader19 != 1) {
                        ParcelReader.skipUnknownField(parcel, readHeader19);
                    } else {
                        i21 = ParcelReader.readInt(parcel, readHeader19);
                    }
                }
                ParcelReader.ensureAtEnd(parcel, validatedObjectHeader19);
                CountHolder countHolder = new CountHolder();
                countHolder.value = i21;
                return countHolder;
            }
            case 21: {
                // Only field 1, a nested PendingIntent, is read, and it is assigned to the
                // holder's intent field after construction, null if absent.
                int validatedObjectHeader20 = ParcelReader.validateObjectHeader(parcel);
                PendingIntent pendingIntent2 = null;
                while (parcel.dataPosition() < validatedObjectHeader20) {
                    int readHeader20 = parcel.readInt();
                    if ((char) readHeader20 != 1) {
                        ParcelReader.skipUnknownField(parcel, readHeader20);
                    } else {
                        pendingIntent2 = (PendingIntent) ParcelReader.readParcelable(parcel, readHeader20, PendingIntent.CREATOR);
                    }
                }
                ParcelReader.ensureAtEnd(parcel, validatedObjectHeader20);
                IntentHolder intentHolder = new IntentHolder();
                intentHolder.intent = pendingIntent2;
                return intentHolder;
            }
            case 22: {
                int validatedObjectHeader21 = ParcelReader.validateObjectHeader(parcel);
                // Defaults when fields are missing: field 4 gives 1000, fields 1 and 2 give 1,
                // field 3 gives 0 and the array from field 5 stays null.
                int i22 = 1000;
                long j4 = 0;
                int i23 = 1;
                int i24 = 1;
                LocationSample[] locationSampleArr = null;
                while (parcel.dataPosition() < validatedObjectHeader21) {
                    int readHeader21 = parcel.readInt();
                    switch ((char) readHeader21) {
                        case 1:
                            i23 = ParcelReader.readInt(parcel, readHeader21);
                            break;
                        case 2:
                            i24 = ParcelReader.readInt(parcel, readHeader21);
                            break;
                        case 3:
                            j4 = ParcelReader.readLong(parcel, readHeader21);
                            break;
                        case 4:
                            i22 = ParcelReader.readInt(parcel, readHeader21);
                            break;
                        case 5:
                            // The array is read with LocationSample.CREATOR and cast to
                            // LocationSample[], so the helper's result must be an array of that
                            // exact element type for the cast to succeed.
                            locationSampleArr = (LocationSample[]) ParcelReader.readParcelableArray(parcel, readHeader21, LocationSample.CREATOR);
                            break;
                        case 6:
                            // Read to advance past the field; the value is not kept.
                            ParcelReader.readBoolean(parcel, readHeader21);
                            break;
                        default:
                            ParcelReader.skipUnknownField(parcel, readHeader21);
                            break;
                    }
                }
                ParcelReader.ensureAtEnd(parcel, validatedObjectHeader21);
                // Argument order is field 4, then fields 1, 2 and 3, then the array from field 5;
                // the boolean from field 6 is not passed anywhere.
                return new LocationAvailability(i22, i23, i24, j4, locationSampleArr);
            }
            case 23: {
                int validatedObjectHeader22 = ParcelReader.validateObjectHeader(parcel);
                // Every byte-valued flag starts at -1 so that a missing field reaches
                // BooleanByteConverter.toBoolean as -1 rather than 0, while the boxed Float,
                // Integer, String and parcelable fields start as null and field 4 as 0.
                byte b = -1;
                byte b2 = -1;
                int i25 = 0;
                CameraPosition cameraPosition = null;
                byte b3 = -1;
                byte b4 = -1;
                byte b5 = -1;
                byte b6 = -1;
                byte b7 = -1;
                byte b8 = -1;
                byte b9 = -1;
                byte b10 = -1;
                Float f4 = null;
                Float f5 = null;
                LatLngBounds latLngBounds = null;
                byte b11 = -1;
                byte b12 = -1;
                Integer num2 = null;
                String str21 = null;
                while (parcel.dataPosition() < validatedObjectHeader22) {
                    int readHeader22 = parcel.readInt();
                    // Field 13 has no case here and, like any other unlisted number, is skipped,
                    // so it never reaches the options object.
                    switch ((char) readHeader22) {
                        case 2:
                            b = ParcelReader.readByte(parcel, readHeader22);
                            break;
                        case 3:
                            b2 = ParcelReader.readByte(parcel, readHeader22);
                            break;
                        case 4:
                            i25 = ParcelReader.readInt(parcel, readHeader22);
                            break;
                        case 5:
                            cameraPosition = (CameraPosition) ParcelReader.readParcelable(parcel, readHeader22, CameraPosition.CREATOR);
                            break;
                        case 6:
                            b3 = ParcelReader.readByte(parcel, readHeader22);
                            break;
                        case 7:
                            b4 = ParcelReader.readByte(parcel, readHeader22);
                            break;
                        case 8:
                            b5 = ParcelReader.readByte(parcel, readHeader22);
                            break;
                        case 9:
                            b6 = ParcelReader.readByte(parcel, readHeader22);
                            break;
                        case 10:
                            b7 = ParcelReader.readByte(parcel, readHeader22);
                            break;
                        case 11:
                            b8 = ParcelReader.readByte(parcel, readHeader22);
                            break;
                        case 12:
                            b9 = ParcelReader.readByte(parcel, readHeader22);
                            break;
                        case 14:
                            b10 = ParcelReader.readByte(parcel, readHeader22);
                            break;
                        case 15:
                            b11 = ParcelReader.readByte(parcel, readHeader22);
                            break;
                        case 16:
                            // readFloatObject yields a boxed Float, so fields 16 and 17 stay null
                            // when absent instead of becoming 0.0f.
                            f4 = ParcelReader.readFloatObject(parcel, readHeader22);
                            break;
                        case 17:
                            f5 = ParcelReader.readFloatObject(parcel, readHeader22);
                            break;
                        case 18:
                            latLngBounds = (LatLngBounds) ParcelReader.readParcelable(parcel, readHeader22, LatLngBounds.CREATOR);
                            break;
                        case 19:
                            b12 = ParcelReader.readByte(parcel, readHeader22);
                            break;
                        case 20:
                            num2 = ParcelReader.readInteger(parcel, readHeader22);
                            break;
                        case 21:
                            str21 = ParcelReader.readString(parcel, readHeader22);
                            break;
                        default:
                            ParcelReader.skipUnknownField(parcel, readHeader22);
                            break;
                    }
                }
                ParcelReader.ensureAtEnd(parcel, validatedObjectHeader22);
                // c is set to -1 and n, o, p, r and s to null first, and every one of them is then
                // overwritten by the assignments below, so the returned object depends only on the
                // parcel values and the defaults above.
                GoogleMapOptions googleMapOptions = new GoogleMapOptions();
                googleMapOptions.c = -1;
                googleMapOptions.n = null;
                googleMapOptions.o = null;
                googleMapOptions.p = null;
                googleMapOptions.r = null;
                googleMapOptions.s = null;
                // Each byte flag goes through BooleanByteConverter.toBoolean before being stored,
                // including the -1 of any flag missing from the parcel, so that converter decides
                // how an absent flag ends up in the options.
                googleMapOptions.a = BooleanByteConverter.toBoolean(b);
                googleMapOptions.b = BooleanByteConverter.toBoolean(b2);
                googleMapOptions.c = i25;
                googleMapOptions.d = cameraPosition;
                googleMapOptions.e = BooleanByteConverter.toBoolean(b3);
                googleMapOptions.f = BooleanByteConverter.toBoolean(b4);
                googleMapOptions.g = BooleanByteConverter.toBoolean(b5);
                googleMapOptions.h = BooleanByteConverter.toBoolean(b6);
                googleMapOptions.i = BooleanByteConverter.toBoolean(b7);
                googleMapOptions.j = BooleanByteConverter.toBoolean(b8);
                googleMapOptions.k = BooleanByteConverter.toBoolean(b9);
                googleMapOptions.l = BooleanByteConverter.toBoolean(b10);
                googleMapOptions.m = BooleanByteConverter.toBoolean(b11);
                googleMapOptions.n = f4;
                googleMapOptions.o = f5;
                googleMapOptions.p = latLngBounds;
                googleMapOptions.q = BooleanByteConverter.toBoolean(b12);
                googleMapOptions.r = num2;
                googleMapOptions.s = str21;
                return googleMapOptions;
            }
            case 24: {
                // Only field 1, a long, is read; the holder is built from it, or from 0 when the
                // field is missing.
                int validatedObjectHeader23 = ParcelReader.validateObjectHeader(parcel);
                long j5 = 0;
                while (parcel.dataPosition() < validatedObjectHeader23) {
                    int readHeader23 = parcel.readInt();
                    if ((char) readHeader23 != 1) {
                        ParcelReader.skipUnknownField(parcel, readHeader23);
                    } else {
                        j5 = ParcelReader.readLong(parcel, readHeader23);
                    }
                }
                ParcelReader.ensureAtEnd(parcel, validatedObjectHeader23);
                return new TimestampHolder(j5);
            }
            case 25: {
                // Field 1 is read as a list of AmountRecord through AmountRecord.CREATOR; if the
                // field is absent the holder receives null rather than an empty list.
                int validatedObjectHeader24 = ParcelReader.validateObjectHeader(parcel);
                ArrayList arrayList = null;
                while (parcel.dataPosition() < validatedObjectHeader24) {
                    int readHeader24 = parcel.readInt();
                    if ((char) readHeader24 != 1) {
                        ParcelReader.skipUnknownField(parcel, readHeader24);
                    } else {
                        arrayList = ParcelReader.readParcelableList(parcel, readHeader24, AmountRecord.CREATOR);
                    }
                }
                ParcelReader.ensureAtEnd(parcel, validatedObjectHeader24);
                return new ItemListHolder(arrayList);
            }
            case 26: {
                // Fields 1 to 8 mix strings, three nested parcelables each read with its own
                // creator, and two bundles at fields 6 and 8, all defaulting to null.
                int validatedObjectHeader25 = ParcelReader.validateObjectHeader(parcel);
                String str22 = null;
                Amount amount = null;
                UserAddress userAddress = null;
                ResponseInfo responseInfo = null;
                String str23 = null;
                Bundle bundle3 = null;
                String str24 = null;
                Bundle bundle4 = null;
                while (parcel.dataPosition() < validatedObjectHeader25) {
                    int readHeader25 = parcel.readInt();
                    switch ((char) readHeader25) {
                        case 1:
                            str22 = ParcelReader.readString(parcel, readHeader25);
                            break;
                        case 2:
                            amount = (Amount) ParcelReader.readParcelable(parcel, readHeader25, Amount.CREATOR);
                            break;
                        case 3:
                            userAddress = (UserAddress) ParcelReader.readParcelable(parcel, readHeader25, UserAddress.CREATOR);
                            break;
                        case 4:
                            responseInfo = (ResponseInfo) ParcelReader.readParcelable(parcel, readHeader25, ResponseInfo.CREATOR);
                            break;
                        case 5:
                            str23 = ParcelReader.readString(parcel, readHeader25);
                            break;
                        case 6:
                            bundle3 = ParcelReader.readBundle(parcel, readHeader25);
                            break;
                        case 7:
                            str24 = ParcelReader.readString(parcel, readHeader25);
                            break;
                        case 8:
                            bundle4 = ParcelReader.readBundle(parcel, readHeader25);
                            break;
                        default:
                            ParcelReader.skipUnknownField(parcel, readHeader25);
                            break;
                    }
                }
                ParcelReader.ensureAtEnd(parcel, validatedObjectHeader25);
                // Filled by direct assignment in field order 1 through 8, so id comes from field 1
                // and extraData from field 8.
                DetailsHolder detailsHolder = new DetailsHolder();
                detailsHolder.id = str22;
                detailsHolder.amount = amount;
                detailsHolder.userAddress = userAddress;
                detailsHolder.responseInfo = responseInfo;
                detailsHolder.description = str23;
                detailsHolder.extras = bundle3;
                detailsHolder.note = str24;
                detailsHolder.extraData = bundle4;
                return detailsHolder;
            }
            case 27: {
                // Most booleans default to false, but the one for field 9 starts as true, so a
                // parcel without field 9 yields active set to true.
                int validatedObjectHeader26 = ParcelReader.validateObjectHeader(parcel);
                boolean z5 = false;
                boolean z6 = false;
                Reference reference = null;
                ArrayList arrayList2 = null;
                Summary summary = null;
                Tag tag = null;
                boolean z7 = false;
                boolean z10 = true;
                String str25 = null;
                Quota quota = null;
                byte[] bArr4 = null;
                Bundle bundle5 = null;
                while (parcel.dataPosition() < validatedObjectHeader26) {
                    int readHeader26 = parcel.readInt();
                    switch ((char) readHeader26) {
                        case 1:
                            z6 = ParcelReader.readBoolean(parcel, readHeader26);
                            break;
                        case 2:
                            z5 = ParcelReader.readBoolean(parcel, readHeader26);
                            break;
                        case 3:
                            quota = (Quota) ParcelReader.readParcelable(parcel, readHeader26, Quota.CREATOR);
                            break;
                        case 4:
                            z7 = ParcelReader.readBoolean(parcel, readHeader26);
                            break;
                        case 5:
                            reference = (Reference) ParcelReader.readParcelable(parcel, readHeader26, Reference.CREATOR);
                            break;
                        case 6:
                            // Field 6 is read as a list of strings, left null when the field is
                            // absent.
                            arrayList2 = ParcelReader.readStringList(parcel, readHeader26);
                            break;
                        case 7:
                            summary = (Summary) ParcelReader.readParcelable(parcel, readHeader26, Summary.CREATOR);
                            break;
                        case 8:
                            tag = (Tag) ParcelReader.readParcelable(parcel, readHeader26, Tag.CREATOR);
                            break;
                        case 9:
                            z10 = ParcelReader.readBoolean(parcel, readHeader26);
                            break;
                        case 10:
                            str25 = ParcelReader.readString(parcel, readHeader26);
                            break;
                        case 11:
                            bundle5 = ParcelReader.readBundle(parcel, readHeader26);
                            break;
                        case 12:
                            bArr4 = ParcelReader.readByteArray(parcel, readHeader26);
                            break;
                        default:
                            ParcelReader.skipUnknownField(parcel, readHeader26);
                            break;
                    }
                }
                ParcelReader.ensureAtEnd(parcel, validatedObjectHeader26);
                // Assignment order is not field order: field 1 goes to enabled, field 2 to
                // required, field 3 to quota, and field 12's bytes to data before field 11's
                // bundle goes to extras.
                ResultHolder resultHolder = new ResultHolder();
                resultHolder.enabled = z6;
                resultHolder.required = z5;
                resultHolder.quota = quota;
                resultHolder.visible = z7;
                resultHolder.reference = reference;
                resultHolder.values = arrayList2;
                resultHolder.summary = summary;
                resultHolder.tag = tag;
                resultHolder.active = z10;
                resultHolder.name = str25;
                resultHolder.data = bArr4;
                resultHolder.extras = bundle5;
                return resultHolder;
            }
            case 28: {
                // Only field 1, a boolean, is read, defaulting to false, and it is the holder's
                // sole constructor argument.
                int validatedObjectHeader27 = ParcelReader.validateObjectHeader(parcel);
                boolean z8 = false;
                while (parcel.dataPosition() < validatedObjectHeader27) {
                    int readHeader27 = parcel.readInt();
                    if ((char) readHeader27 != 1) {
                        ParcelReader.skipUnknownField(parcel, readHeader27);
                    } else {
                        z8 = ParcelReader.readBoolean(parcel, readHeader27);
                    }
                }
                ParcelReader.ensureAtEnd(parcel, validatedObjectHeader27);
                return new ToggleHolder(z8);
            }
            default: {
                // Reached for every creatorType other than 0 to 28, negative values included;
                // reads a boolean at field 1 and a nested Schedule at field 2.
                int validatedObjectHeader28 = ParcelReader.validateObjectHeader(parcel);
                boolean z9 = false;
                Schedule schedule2 = null;
                while (parcel.dataPosition() < validatedObjectHeader28) {
                    int readHeader28 = parcel.readInt();
                    switch ((char) readHeader28) {
                        case 1:
                            z9 = ParcelReader.readBoolean(parcel, readHeader28);
                            break;
                        case 2:
                            schedule2 = (Schedule) ParcelReader.readParcelable(parcel, readHeader28, Schedule.CREATOR);
                            break;
                        default:
                            ParcelReader.skipUnknownField(parcel, readHeader28);
                            break;
                    }
                }
                ParcelReader.ensureAtEnd(parcel, validatedObjectHeader28);
                return new ToggleWithInfo(z9, schedule2);
            }
        }
    }

    /**
     * Uses the same numbering as createFromParcel, so the array's element type always matches what
     * that method returns for this creatorType; a negative i makes the array creation throw
     * NegativeArraySizeException.
     */
    @Override
    public final Object[] newArray(int i) {
        switch (creatorType) {
            case 0:
                return new ContactDetails[i];
            case 1:
                return new AccountIdentity[i];
            case 2:
                return new ContentType[i];
            case 3:
                return new DeviceType[i];
            case 4:
                return new CountrySpecification[i];
            case 5:
                return new CameraPosition[i];
            case 6:
                return new ConnectionInfo[i];
            case 7:
                return new AccountInfo[i];
            case 8:
                return new TokenHolder[i];
            case 9:
                return new ButtonOptions[i];
            case 10:
                return new ProfileInfo[i];
            case 11:
                return new ExtraInfo[i];
            case 12:
                return new SessionInfo[i];
            case 13:
                return new PaymentOptions[i];
            case 14:
                return new ActionIntent[i];
            case 15:
                return new PendingAction[i];
            case 16:
                return new MetaInfo[i];
            case 17:
                return new VisibilityHolder[i];
            case 18:
                return new TimeRange[i];
            case 19:
                return new ItemWrapper[i];
            case 20:
                return new CountHolder[i];
            case 21:
                return new IntentHolder[i];
            case 22:
                return new LocationAvailability[i];
            case 23:
                return new GoogleMapOptions[i];
            case 24:
                return new TimestampHolder[i];
            case 25:
                return new ItemListHolder[i];
            case 26:
                return new DetailsHolder[i];
            case 27:
                return new ResultHolder[i];
            case 28:
                return new ToggleHolder[i];
            default:
                // Matches the default branch of createFromParcel, so an out-of-range creatorType
                // gives ToggleWithInfo arrays, consistent with the objects it reads.
                return new ToggleWithInfo[i];
        }
    }
}
