package unnamed;

import android.app.PendingIntent;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.ResultReceiver;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.identity.intents.model.UserAddress;
import com.google.android.gms.tapandpay.firstparty.RetrieveInAppPaymentCredentialResponse;
import com.google.android.gms.tapandpay.firstparty.TokenStatus;
import com.google.android.gms.wallet.Cart;
import com.google.android.gms.wallet.WebPaymentData;
import com.google.android.gms.wallet.WebPaymentDataRequest;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * A {@link Parcelable.Creator} that reads one of several parcelable types from a parcel, chosen by the creator type
 * given at construction.
 */
public final class MultiTypeParcelCreator implements Parcelable.Creator {

    public final int creatorType;

    /**
     * Constructor.
     *
     * @param creatorType Type of creator. Values without their own case read a {@link StringLongRecord}.
     */
    public MultiTypeParcelCreator(int creatorType) {
        this.creatorType = creatorType;
    }

    @Override
    public final Object createFromParcel(Parcel in) {
        switch (creatorType) {
            case CREATOR_QUAD_INT_LIST: {
                int a = 0;
                ArrayList b = null;
                int end = ParcelReader.validateObjectHeader(in);
                while (in.dataPosition() < end) {
                    int header = in.readInt();
                    switch ('\uffff' & header) {
                        case '\u0001':
                            b = ParcelReader.createTypedList(in, header, QuadIntRecord.CREATOR);
                            break;
                        case '\u0002':
                            a = ParcelReader.readInt(in, header);
                            break;
                        default:
                            ParcelReader.skipUnknownField(in, header);
                            break;
                    }
                }
                ParcelReader.ensureAtEnd(in, end);
                return new QuadIntListRecord(a, b);
            }

            case CREATOR_EMPTY: {
                int end = ParcelReader.validateObjectHeader(in);
                while (in.dataPosition() < end) {
                    ParcelReader.skipUnknownField(in, in.readInt());
                }
                ParcelReader.ensureAtEnd(in, end);
                return new EmptyRecord();
            }

            case CREATOR_STRING_INTEGER: {
                String a = null;
                Integer b = null;
                int end = ParcelReader.validateObjectHeader(in);
                while (in.dataPosition() < end) {
                    int header = in.readInt();
                    switch ('\uffff' & header) {
                        case '\u0002':
                            a = ParcelReader.createString(in, header);
                            break;
                        case '\u0003':
                            b = ParcelReader.readIntegerObject(in, header);
                            break;
                        default:
                            ParcelReader.skipUnknownField(in, header);
                            break;
                    }
                }
                ParcelReader.ensureAtEnd(in, end);
                return new StringIntegerRecord(a, b);
            }

            case CREATOR_WEB_PAYMENT_DATA: {
                String a = null;
                Bundle b = null;
                int end = ParcelReader.validateObjectHeader(in);
                while (in.dataPosition() < end) {
                    int header = in.readInt();
                    switch ('\uffff' & header) {
                        case '\u0002':
                            a = ParcelReader.createString(in, header);
                            break;
                        case '\u0003':
                            b = ParcelReader.createBundle(in, header);
                            break;
                        default:
                            ParcelReader.skipUnknownField(in, header);
                            break;
                    }
                }
                ParcelReader.ensureAtEnd(in, end);
                WebPaymentData data = new WebPaymentData();
                data.a = a;
                data.b = b;
                return data;
            }

            case CREATOR_INT_OBJECT: {
                int i = 0;
                IBinder wrapper_asBinder = null;
                Float f = null;
                int end = ParcelReader.validateObjectHeader(in);
                while (in.dataPosition() < end) {
                    int header = in.readInt();
                    switch ('\uffff' & header) {
                        case '\u0002':
                            i = ParcelReader.readInt(in, header);
                            break;
                        case '\u0003':
                            wrapper_asBinder = ParcelReader.readIBinder(in, header);
                            break;
                        case '\u0004':
                            f = ParcelReader.readFloatObject(in, header);
                            break;
                        default:
                            ParcelReader.skipUnknownField(in, header);
                            break;
                    }
                }
                ParcelReader.ensureAtEnd(in, end);
                return new IntObjectRecord(i,
                        wrapper_asBinder == null ? null
                                : new BarcodeResultHolder(IObjectWrapper.Stub.asInterface(wrapper_asBinder)), f);
            }

            case CREATOR_QUAD_FIELD: {
                byte[] a = null;
                String b = null;
                String c = null;
                String d = null;
                int end = ParcelReader.validateObjectHeader(in);
                while (in.dataPosition() < end) {
                    int header = in.readInt();
                    switch ('\uffff' & header) {
                        case '\u0002':
                            a = ParcelReader.createByteArray(in, header);
                            break;
                        case '\u0003':
                            b = ParcelReader.createString(in, header);
                            break;
                        case '\u0004':
                            c = ParcelReader.createString(in, header);
                            break;
                        case '\u0005':
                            d = ParcelReader.createString(in, header);
                            break;
                        default:
                            ParcelReader.skipUnknownField(in, header);
                            break;
                    }
                }
                ParcelReader.ensureAtEnd(in, end);
                return new QuadFieldRecord(b, c, d, a);
            }

            case CREATOR_MULTI_FIELD: {
                byte[] e = null;
                Double f = null;
                String g = null;
                ArrayList g2 = null;
                Integer type = null;
                StringPairRecord h = null;
                String i = null;
                ImageRecord j = null;
                Long k = null;
                String l = null;
                ResultReceiver m = null;
                int end = ParcelReader.validateObjectHeader(in);
                while (in.dataPosition() < end) {
                    int header = in.readInt();
                    switch ('\uffff' & header) {
                        case '\u0002':
                            e = ParcelReader.createByteArray(in, header);
                            break;
                        case '\u0003':
                            f = ParcelReader.readDoubleObject(in, header);
                            break;
                        case '\u0004':
                            g = ParcelReader.createString(in, header);
                            break;
                        case '\u0005':
                            g2 = ParcelReader.createTypedList(in, header, ListItemRecord.CREATOR);
                            break;
                        case '\u0006':
                            type = ParcelReader.readIntegerObject(in, header);
                            break;
                        case '\u0007':
                            h = (StringPairRecord) ParcelReader.createParcelable(in, header, StringPairRecord.CREATOR);
                            break;
                        case '\u0008':
                            i = ParcelReader.createString(in, header);
                            break;
                        case '\u0009':
                            j = (ImageRecord) ParcelReader.createParcelable(in, header, ImageRecord.CREATOR);
                            break;
                        case '\n':
                            k = ParcelReader.readLongObject(in, header);
                            break;
                        case '\u000b':
                            l = ParcelReader.createString(in, header);
                            break;
                        case '\u000c':
                            m = (ResultReceiver) ParcelReader.createParcelable(in, header, ResultReceiver.CREATOR);
                            break;
                        default:
                            ParcelReader.skipUnknownField(in, header);
                            break;
                    }
                }
                ParcelReader.ensureAtEnd(in, end);
                return new MultiFieldRecord(e, f, g, g2, type, h, i, j, k, l, m);
            }

            case CREATOR_WEB_PAYMENT_DATA_REQUEST: {
                String a = null;
                Cart cart = null;
                String b = null;
                byte[] c = null;
                boolean d = false;
                Bundle extraData = null;
                int end = ParcelReader.validateObjectHeader(in);
                while (in.dataPosition() < end) {
                    int header = in.readInt();
                    switch ('\uffff' & header) {
                        case '\u0002':
                            cart = (Cart) ParcelReader.createParcelable(in, header, Cart.CREATOR);
                            break;
                        case '\u0003':
                            a = ParcelReader.createString(in, header);
                            break;
                        case '\u0004':
                            b = ParcelReader.createString(in, header);
                            break;
                        case '\u0005':
                            extraData = ParcelReader.createBundle(in, header);
                            break;
                        case '\u0006':
                            c = ParcelReader.createByteArray(in, header);
                            break;
                        case '\u0007':
                            d = ParcelReader.readBoolean(in, header);
                            break;
                        default:
                            ParcelReader.skipUnknownField(in, header);
                            break;
                    }
                }
                ParcelReader.ensureAtEnd(in, end);
                WebPaymentDataRequest request = new WebPaymentDataRequest();
                request.a = cart;
                request.b = a;
                request.c = b;
                request.d = c;
                request.e = d;
                request.f = extraData;
                return request;
            }

            case CREATOR_TRIPLE_STRING: {
                String a = null;
                String b = null;
                String c = null;
                int end = ParcelReader.validateObjectHeader(in);
                while (in.dataPosition() < end) {
                    int header = in.readInt();
                    switch ('\uffff' & header) {
                        case '\u0002':
                            a = ParcelReader.createString(in, header);
                            break;
                        case '\u0003':
                            b = ParcelReader.createString(in, header);
                            break;
                        case '\u0004':
                            c = ParcelReader.createString(in, header);
                            break;
                        default:
                            ParcelReader.skipUnknownField(in, header);
                    }
                }
                ParcelReader.ensureAtEnd(in, end);
                return new TripleStringRecord(a, b, c);
            }

            case CREATOR_QUAD_INT: {
                int a = 0;
                int b = 0;
                int c = 0;
                int d = 0;
                int end = ParcelReader.validateObjectHeader(in);
                while (in.dataPosition() < end) {
                    int header = in.readInt();
                    switch ('\uffff' & header) {
                        case '\u0001':
                            a = ParcelReader.readInt(in, header);
                            break;
                        case '\u0002':
                            b = ParcelReader.readInt(in, header);
                            break;
                        case '\u0003':
                            c = ParcelReader.readInt(in, header);
                            break;
                        case '\u0004':
                            d = ParcelReader.readInt(in, header);
                            break;
                        default:
                            ParcelReader.skipUnknownField(in, header);
                            break;
                    }
                }
                ParcelReader.ensureAtEnd(in, end);
                return new QuadIntRecord(a, b, c, d);
            }

            case CREATOR_AMOUNT: {
                long a = 0;
                long b = 0;
                int c = 0;
                BigDecimal d = null;
                String e = null;
                int end = ParcelReader.validateObjectHeader(in);
                while (in.dataPosition() < end) {
                    int header = in.readInt();
                    switch ('\uffff' & header) {
                        case '\u0001':
                            a = ParcelReader.readLong(in, header);
                            break;
                        case '\u0002':
                            d = ParcelReader.createBigDecimal(in, header);
                            break;
                        case '\u0003':
                            e = ParcelReader.createString(in, header);
                            break;
                        case '\u0004':
                            b = ParcelReader.readLong(in, header);
                            break;
                        case '\u0005':
                            c = ParcelReader.readInt(in, header);
                            break;
                        default:
                            ParcelReader.skipUnknownField(in, header);
                            break;
                    }
                }
                ParcelReader.ensureAtEnd(in, end);
                return new AmountRecord(a, d, e, b, c);
            }

            case CREATOR_PAYMENT_TYPE: {
                String str = in.readString();
                Object result = null;
                try {
                    result = PaymentTypeEnum.fromString(str);
                } catch (PaymentTypeParseException e) {
                    ThrowUtils.wrapInRuntimeException(e);
                }
                return result;
            }

            case CREATOR_STRING_PAIR: {
                String a = null;
                String b = null;
                int end = ParcelReader.validateObjectHeader(in);
                while (in.dataPosition() < end) {
                    int header = in.readInt();
                    switch ('\uffff' & header) {
                        case '\u0002':
                            a = ParcelReader.createString(in, header);
                            break;
                        case '\u0003':
                            b = ParcelReader.createString(in, header);
                            break;
                        default:
                            ParcelReader.skipUnknownField(in, header);
                            break;
                    }
                }
                ParcelReader.ensureAtEnd(in, end);
                return new StringPairRecord(a, b);
            }

            case CREATOR_PAYMENT_MODE: {
                String str = in.readString();
                Object result = null;
                try {
                    result = PaymentModeEnum.fromString(str == null ? "" : str);
                } catch (PaymentModeParseException e) {
                    ThrowUtils.wrapInRuntimeException(e);
                }
                return result;
            }

            case CREATOR_STRING_INT: {
                String a = null;
                int b = 0;
                int end = ParcelReader.validateObjectHeader(in);
                while (in.dataPosition() < end) {
                    int header = in.readInt();
                    switch ('\uffff' & header) {
                        case '\u0001':
                            // field 1 is read but not kept
                            ParcelReader.readInt(in, header);
                            break;
                        case '\u0002':
                            a = ParcelReader.createString(in, header);
                            break;
                        case '\u0003':
                            b = ParcelReader.readInt(in, header);
                            break;
                        default:
                            ParcelReader.skipUnknownField(in, header);
                            break;
                    }
                }
                ParcelReader.ensureAtEnd(in, end);
                return new StringIntRecord(a, b);
            }

            case CREATOR_SINGLE_STRING: {
                String a = null;
                int end = ParcelReader.validateObjectHeader(in);
                while (in.dataPosition() < end) {
                    int header = in.readInt();
                    switch ('\uffff' & header) {
                        case '\u0001':
                            // field 1 is read but not kept
                            ParcelReader.readInt(in, header);
                            break;
                        case '\u0002':
                            a = ParcelReader.createString(in, header);
                            break;
                        default:
                            ParcelReader.skipUnknownField(in, header);
                            break;
                    }
                }
                ParcelReader.ensureAtEnd(in, end);
                return new SingleStringRecord(a);
            }

            case CREATOR_TWO_STRING_RECORD: {
                String a = null;
                String b = null;
                int end = ParcelReader.validateObjectHeader(in);
                while (in.dataPosition() < end) {
                    int header = in.readInt();
                    switch ('\uffff' & header) {
                        case '\u0001':
                            a = ParcelReader.createString(in, header);
                            break;
                        case '\u0002':
                            b = ParcelReader.createString(in, header);
                            break;
                        default:
                            ParcelReader.skipUnknownField(in, header);
                            break;
                    }
                }
                ParcelReader.ensureAtEnd(in, end);
                TwoStringRecord record = new TwoStringRecord();
                record.first = a;
                record.second = b;
                return record;
            }

            case CREATOR_SINGLE_STRING_RESULT: {
                String a = null;
                int end = ParcelReader.validateObjectHeader(in);
                while (in.dataPosition() < end) {
                    int header = in.readInt();
                    switch ('\uffff' & header) {
                        case '\u0001':
                            // field 1 is read but not kept
                            ParcelReader.readInt(in, header);
                            break;
                        case '\u0002':
                            a = ParcelReader.createString(in, header);
                            break;
                        default:
                            ParcelReader.skipUnknownField(in, header);
                    }
                }
                ParcelReader.ensureAtEnd(in, end);
                return new SingleStringResult(a);
            }

            case CREATOR_TOKEN_REFERENCE: {
                String a = null;
                int b = 0;
                int end = ParcelReader.validateObjectHeader(in);
                while (in.dataPosition() < end) {
                    int header = in.readInt();
                    switch ('\uffff' & header) {
                        case '\u0002':
                            a = ParcelReader.createString(in, header);
                            break;
                        case '\u0003':
                            b = ParcelReader.readInt(in, header);
                            break;
                        default:
                            ParcelReader.skipUnknownField(in, header);
                    }
                }
                ParcelReader.ensureAtEnd(in, end);
                return new TokenReference(a, b);
            }

            case CREATOR_STRING_INTS: {
                String a = null;
                int b = 0;
                int c = 0;
                String e = null;
                int end = ParcelReader.validateObjectHeader(in);
                while (in.dataPosition() < end) {
                    int header = in.readInt();
                    switch ('\uffff' & header) {
                        case '\u0001':
                            a = ParcelReader.createString(in, header);
                            break;
                        case '\u0002':
                            b = ParcelReader.readInt(in, header);
                            break;
                        case '\u0003':
                            c = ParcelReader.readInt(in, header);
                            break;
                        case '\u0004':
                            e = ParcelReader.createString(in, header);
                            break;
                        default:
                            ParcelReader.skipUnknownField(in, header);
                            break;
                    }
                }
                ParcelReader.ensureAtEnd(in, end);
                return new StringIntsRecord(a, b, c, e);
            }

            case CREATOR_TOKEN: {
                String a = null;
                String b = null;
                int c = 0;
                TokenStatus d = null;
                String e = null;
                Uri f = null;
                byte[] g = null;
                TokenEntry[] h = null;
                int i = 0;
                boolean j = false;
                int end = ParcelReader.validateObjectHeader(in);
                while (in.dataPosition() < end) {
                    int header = in.readInt();
                    switch ('\uffff' & header) {
                        case '\u0001':
                            a = ParcelReader.createString(in, header);
                            break;
                        case '\u0002':
                            b = ParcelReader.createString(in, header);
                            break;
                        case '\u0003':
                            c = ParcelReader.readInt(in, header);
                            break;
                        case '\u0004':
                            d = (TokenStatus) ParcelReader.createParcelable(in, header, TokenStatus.CREATOR);
                            break;
                        case '\u0005':
                            e = ParcelReader.createString(in, header);
                            break;
                        case '\u0006':
                            f = (Uri) ParcelReader.createParcelable(in, header, Uri.CREATOR);
                            break;
                        case '\u0007':
                            g = ParcelReader.createByteArray(in, header);
                            break;
                        case '\u0008':
                            h = (TokenEntry[]) ParcelReader.createTypedArray(in, header, TokenEntry.CREATOR);
                            break;
                        case '\u0009':
                            i = ParcelReader.readInt(in, header);
                            break;
                        case '\n':
                            j = ParcelReader.readBoolean(in, header);
                            break;
                        default:
                            ParcelReader.skipUnknownField(in, header);
                    }
                }
                ParcelReader.ensureAtEnd(in, end);
                return new TokenRecord(a, b, c, d, e, f, g, h, i, j);
            }

            case CREATOR_TOKEN_PARCELABLE: {
                String a = null;
                int end = ParcelReader.validateObjectHeader(in);
                while (in.dataPosition() < end) {
                    int header = in.readInt();
                    switch ('\uffff' & header) {
                        case '\u0001':
                            a = ParcelReader.createString(in, header);
                            break;
                        default:
                            ParcelReader.skipUnknownField(in, header);
                    }
                }
                ParcelReader.ensureAtEnd(in, end);
                return new TokenParcelable(a);
            }

            case CREATOR_TOKEN_STATUS: {
                TokenReference a = null;
                int b = 0;
                boolean c = false;
                int end = ParcelReader.validateObjectHeader(in);
                while (in.dataPosition() < end) {
                    int header = in.readInt();
                    switch ('\uffff' & header) {
                        case '\u0002':
                            a = (TokenReference) ParcelReader.createParcelable(in, header, TokenReference.CREATOR);
                            break;
                        case '\u0003':
                            b = ParcelReader.readInt(in, header);
                            break;
                        case '\u0004':
                            c = ParcelReader.readBoolean(in, header);
                            break;
                        default:
                            ParcelReader.skipUnknownField(in, header);
                    }
                }
                ParcelReader.ensureAtEnd(in, end);
                TokenStatus status = new TokenStatus();
                status.a = a;
                status.b = b;
                status.c = c;
                return status;
            }

            case CREATOR_RETRIEVE_IN_APP_PAYMENT: {
                String a = null;
                byte[] b = null;
                int c = 0;
                int d = 0;
                String e = null;
                String f = null;
                int end = ParcelReader.validateObjectHeader(in);
                while (in.dataPosition() < end) {
                    int header = in.readInt();
                    switch ('\uffff' & header) {
                        case '\u0002':
                            a = ParcelReader.createString(in, header);
                            break;
                        case '\u0003':
                            b = ParcelReader.createByteArray(in, header);
                            break;
                        case '\u0004':
                            c = ParcelReader.readInt(in, header);
                            break;
                        case '\u0005':
                            d = ParcelReader.readInt(in, header);
                            break;
                        case '\u0006':
                            e = ParcelReader.createString(in, header);
                            break;
                        case '\u0007':
                            f = ParcelReader.createString(in, header);
                            break;
                        default:
                            ParcelReader.skipUnknownField(in, header);
                    }
                }
                ParcelReader.ensureAtEnd(in, end);
                return new RetrieveInAppPaymentCredentialResponse(a, b, c, d, e, f);
            }

            case CREATOR_ADDRESS: {
                String a = null;
                String b = null;
                String c = null;
                String d = null;
                String e = null;
                String f = null;
                String g = null;
                String h = null;
                String i = null;
                String j = null;
                String k = null;
                String l = null;
                boolean m = false;
                String n = null;
                String o = null;
                int end = ParcelReader.validateObjectHeader(in);
                while (in.dataPosition() < end) {
                    int header = in.readInt();
                    switch ('\uffff' & header) {
                        case '\u0002':
                            a = ParcelReader.createString(in, header);
                            break;
                        case '\u0003':
                            b = ParcelReader.createString(in, header);
                            break;
                        case '\u0004':
                            c = ParcelReader.createString(in, header);
                            break;
                        case '\u0005':
                            d = ParcelReader.createString(in, header);
                            break;
                        case '\u0006':
                            e = ParcelReader.createString(in, header);
                            break;
                        case '\u0007':
                            f = ParcelReader.createString(in, header);
                            break;
                        case '\b':
                            g = ParcelReader.createString(in, header);
                            break;
                        case '\t':
                            h = ParcelReader.createString(in, header);
                            break;
                        case '\n':
                            i = ParcelReader.createString(in, header);
                            break;
                        case '\u000b':
                            j = ParcelReader.createString(in, header);
                            break;
                        case '\u000c':
                            k = ParcelReader.createString(in, header);
                            break;
                        case '\r':
                            l = ParcelReader.createString(in, header);
                            break;
                        case '\u000e':
                            m = ParcelReader.readBoolean(in, header);
                            break;
                        case '\u000f':
                            n = ParcelReader.createString(in, header);
                            break;
                        case '\u0010':
                            o = ParcelReader.createString(in, header);
                            break;
                        default:
                            ParcelReader.skipUnknownField(in, header);
                            break;
                    }
                }
                ParcelReader.ensureAtEnd(in, end);
                UserAddress address = new UserAddress();
                address.a = a;
                address.b = b;
                address.c = c;
                address.d = d;
                address.e = e;
                address.f = f;
                address.g = g;
                address.h = h;
                address.i = i;
                address.j = j;
                address.k = k;
                address.l = l;
                address.m = m;
                address.n = n;
                address.o = o;
                return address;
            }

            case CREATOR_NETWORK: {
                String str = in.readString();
                Object result = null;
                try {
                    result = NetworkEnum.fromString(str);
                } catch (NetworkParseException e) {
                    ThrowUtils.wrapInRuntimeException(e);
                }
                return result;
            }

            case CREATOR_PROFILE: {
                String a = null;
                int b = 0;
                boolean c = false;
                String d = null;
                String e = null;
                String f = null;
                String g = null;
                String h = null;
                String i = null;
                int end = ParcelReader.validateObjectHeader(in);
                while (in.dataPosition() < end) {
                    int header = in.readInt();
                    switch ('\uffff' & header) {
                        case '\u0001':
                            a = ParcelReader.createString(in, header);
                            break;
                        case '\u0002':
                            b = ParcelReader.readInt(in, header);
                            break;
                        case '\u0003':
                            c = ParcelReader.readBoolean(in, header);
                            break;
                        case '\u0004':
                            d = ParcelReader.createString(in, header);
                            break;
                        case '\u0005':
                            e = ParcelReader.createString(in, header);
                            break;
                        case '\u0006':
                            f = ParcelReader.createString(in, header);
                            break;
                        case '\u0007':
                            g = ParcelReader.createString(in, header);
                            break;
                        case '\b':
                            h = ParcelReader.createString(in, header);
                            break;
                        case '\t':
                            i = ParcelReader.createString(in, header);
                            break;
                        default:
                            ParcelReader.skipUnknownField(in, header);
                            break;
                    }
                }
                ParcelReader.ensureAtEnd(in, end);
                ProfileRecord profile = new ProfileRecord();
                profile.text = a;
                profile.number = b;
                profile.flag = c;
                profile.text1 = d;
                profile.text2 = e;
                profile.text3 = f;
                profile.text4 = g;
                profile.text5 = h;
                profile.text6 = i;
                return profile;
            }

            case CREATOR_PROFILE_PROFILE_PHOTO: {
                String a = null;
                String b = null;
                String c = null;
                String d = null;
                String e = null;
                String f = null;
                String g = null;
                String h = null;
                String i = null;
                boolean j = false;
                String k = null;
                int end = ParcelReader.validateObjectHeader(in);
                while (in.dataPosition() < end) {
                    int header = in.readInt();
                    switch ('\uffff' & header) {
                        case '\u0002':
                            a = ParcelReader.createString(in, header);
                            break;
                        case '\u0003':
                            b = ParcelReader.createString(in, header);
                            break;
                        case '\u0004':
                            c = ParcelReader.createString(in, header);
                            break;
                        case '\u0005':
                            d = ParcelReader.createString(in, header);
                            break;
                        case '\u0006':
                            e = ParcelReader.createString(in, header);
                            break;
                        case '\u0007':
                            f = ParcelReader.createString(in, header);
                            break;
                        case '\b':
                            g = ParcelReader.createString(in, header);
                            break;
                        case '\t':
                            h = ParcelReader.createString(in, header);
                            break;
                        case '\n':
                            i = ParcelReader.createString(in, header);
                            break;
                        case '\u000b':
                            j = ParcelReader.readBoolean(in, header);
                            break;
                        case '\u000c':
                            k = ParcelReader.createString(in, header);
                            break;
                        default:
                            ParcelReader.skipUnknownField(in, header);
                            break;
                    }
                }
                ParcelReader.ensureAtEnd(in, end);
                ProfilePhotoRecord photo = new ProfilePhotoRecord();
                photo.text1 = a;
                photo.text2 = b;
                photo.text3 = c;
                photo.text4 = d;
                photo.text5 = e;
                photo.text6 = f;
                photo.text7 = g;
                photo.text8 = h;
                photo.text9 = i;
                photo.flag = j;
                photo.text10 = k;
                return photo;
            }

            case CREATOR_INT_INTENT_BUNDLE_RECORD: {
                int a = 0;
                int b = 0;
                PendingIntent d = null;
                int e = 0;
                Bundle f = null;
                byte[] g = null;
                int end = ParcelReader.validateObjectHeader(in);
                while (in.dataPosition() < end) {
                    int header = in.readInt();
                    switch ('\uffff' & header) {
                        case '\u0001':
                            b = ParcelReader.readInt(in, header);
                            break;
                        case '\u0002':
                            d = (PendingIntent) ParcelReader.createParcelable(in, header, PendingIntent.CREATOR);
                            break;
                        case '\u0003':
                            e = ParcelReader.readInt(in, header);
                            break;
                        case '\u0004':
                            f = ParcelReader.createBundle(in, header);
                            break;
                        case '\u0005':
                            g = ParcelReader.createByteArray(in, header);
                            break;
                        case '\u03e8':
                            a = ParcelReader.readInt(in, header);
                            break;
                        default:
                            ParcelReader.skipUnknownField(in, header);
                            break;
                    }
                }
                ParcelReader.ensureAtEnd(in, end);
                return new IntentBundleRecord(a, b, d, e, f, g);
            }

            default: {
                String a = null;
                long b = 0;
                int end = ParcelReader.validateObjectHeader(in);
                while (in.dataPosition() < end) {
                    int header = in.readInt();
                    switch ('\uffff' & header) {
                        case '\u0001':
                            a = ParcelReader.createString(in, header);
                            break;
                        case '\u0002':
                            b = ParcelReader.readLong(in, header);
                            break;
                        default:
                            ParcelReader.skipUnknownField(in, header);
                            break;
                    }
                }
                ParcelReader.ensureAtEnd(in, end);
                StringLongRecord record = new StringLongRecord();
                record.text = a;
                record.number = b;
                return record;
            }
        }
    }

    @Override
    public final Object[] newArray(int size) {
        switch (creatorType) {
            case CREATOR_QUAD_INT_LIST: {
                return new QuadIntListRecord[size];
            }

            case CREATOR_EMPTY: {
                return new EmptyRecord[size];
            }

            case CREATOR_STRING_INTEGER: {
                return new StringIntegerRecord[size];
            }

            case CREATOR_WEB_PAYMENT_DATA: {
                return new WebPaymentData[size];
            }

            case CREATOR_INT_OBJECT: {
                return new IntObjectRecord[size];
            }

            case CREATOR_QUAD_FIELD: {
                return new QuadFieldRecord[size];
            }

            case CREATOR_MULTI_FIELD: {
                return new MultiFieldRecord[size];
            }

            case CREATOR_WEB_PAYMENT_DATA_REQUEST: {
                return new WebPaymentDataRequest[size];
            }

            case CREATOR_TRIPLE_STRING: {
                return new TripleStringRecord[size];
            }

            case CREATOR_QUAD_INT: {
                return new QuadIntRecord[size];
            }

            case CREATOR_AMOUNT: {
                return new AmountRecord[size];
            }

            case CREATOR_PAYMENT_TYPE: {
                return new PaymentTypeEnum[size];
            }

            case CREATOR_STRING_PAIR: {
                return new StringPairRecord[size];
            }

            case CREATOR_PAYMENT_MODE: {
                return new PaymentModeEnum[size];
            }

            case CREATOR_STRING_INT: {
                return new StringIntRecord[size];
            }

            case CREATOR_SINGLE_STRING: {
                return new SingleStringRecord[size];
            }

            case CREATOR_TWO_STRING_RECORD: {
                return new TwoStringRecord[size];
            }

            case CREATOR_SINGLE_STRING_RESULT: {
                return new SingleStringResult[size];
            }

            case CREATOR_TOKEN_REFERENCE: {
                return new TokenReference[size];
            }

            case CREATOR_STRING_INTS: {
                return new StringIntsRecord[size];
            }

            case CREATOR_TOKEN: {
                return new TokenRecord[size];
            }

            case CREATOR_TOKEN_PARCELABLE: {
                return new TokenParcelable[size];
            }

            case CREATOR_TOKEN_STATUS: {
                return new TokenStatus[size];
            }

            case CREATOR_RETRIEVE_IN_APP_PAYMENT: {
                return new RetrieveInAppPaymentCredentialResponse[size];
            }

            case CREATOR_ADDRESS: {
                return new UserAddress[size];
            }

            case CREATOR_NETWORK: {
                return new NetworkEnum[size];
            }

            case CREATOR_PROFILE: {
                return new ProfileRecord[size];
            }

            case CREATOR_PROFILE_PROFILE_PHOTO: {
                return new ProfilePhotoRecord[size];
            }

            case CREATOR_INT_INTENT_BUNDLE_RECORD: {
                return new IntentBundleRecord[size];
            }

            default:
                return new StringLongRecord[size];
        }
    }

    private static final int CREATOR_QUAD_INT_LIST = 0;
    private static final int CREATOR_EMPTY = 1;
    private static final int CREATOR_STRING_INTEGER = 2;
    private static final int CREATOR_WEB_PAYMENT_DATA = 5;
    private static final int CREATOR_INT_OBJECT = 23;
    private static final int CREATOR_QUAD_FIELD = 12;
    private static final int CREATOR_MULTI_FIELD = 6;
    private static final int CREATOR_WEB_PAYMENT_DATA_REQUEST = 7;
    private static final int CREATOR_TRIPLE_STRING = 8;
    private static final int CREATOR_QUAD_INT = 9;
    private static final int CREATOR_AMOUNT = 10;
    private static final int CREATOR_PAYMENT_TYPE = 11;
    private static final int CREATOR_STRING_PAIR = 21;
    private static final int CREATOR_PAYMENT_MODE = 14;
    private static final int CREATOR_STRING_INT = 15;
    private static final int CREATOR_SINGLE_STRING = 18;
    private static final int CREATOR_TWO_STRING_RECORD = 24;
    private static final int CREATOR_SINGLE_STRING_RESULT = 3;
    private static final int CREATOR_TOKEN_REFERENCE = 16;
    private static final int CREATOR_STRING_INTS = 25;
    private static final int CREATOR_TOKEN = 13;
    private static final int CREATOR_TOKEN_PARCELABLE = 17;
    private static final int CREATOR_TOKEN_STATUS = 19;
    private static final int CREATOR_RETRIEVE_IN_APP_PAYMENT = 4;
    private static final int CREATOR_ADDRESS = 22;
    private static final int CREATOR_NETWORK = 20;
    private static final int CREATOR_PROFILE = 27;
    private static final int CREATOR_PROFILE_PROFILE_PHOTO = 26;
    private static final int CREATOR_INT_INTENT_BUNDLE_RECORD = 28;
}
