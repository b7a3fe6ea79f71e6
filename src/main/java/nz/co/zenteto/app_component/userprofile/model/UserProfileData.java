/*
 * Holds a user's profile (ids, two flags, name, country, birthday, travel choices, interests and
 * gender) as nullable values, and moves it through two formats: Android Parcels and
 * kotlinx.serialization. The Parcel path, writeToParcel and UserProfileCreator, relies on one
 * fixed field order, with a presence flag before each nullable Long and Boolean. For
 * kotlinx.serialization, Companion.serializer() returns the $serializer singleton, whose
 * descriptor lists 13 optional elements by index. Its deserialize gathers the decoded values and a
 * bitmask of the indices seen and hands both to the mask constructor, while serialize delegates to
 * writeSelf. Indices 0 to 12 tie together the descriptor, childSerializers, the decode switch, the
 * mask bits and writeSelf, so any field change must touch each of them.
 */
package nz.co.zenteto.app_component.userprofile.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.ArrayListSerializer;
import kotlinx.serialization.internal.BooleanSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.LongSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.SerializationConstructorMarker;
import kotlinx.serialization.internal.StringSerializer;

/**
 * Marks the class as serializable; Companion.serializer() returns the nested $serializer singleton
 * that does the actual encoding and decoding.
 */
@kotlinx.serialization.Serializable
public final class UserProfileData implements Parcelable {

    /**
     * Single Companion instance; the null argument only selects the marker-taking constructor,
     * which delegates to the private one.
     */
    public static final Companion Companion = new Companion(null);

    /**
     * Every field is nullable and stays null when it is absent from a Parcel flag, a constructor
     * argument or serialized input; this one is serialized under the key 'id'.
     */
    private Long profileId;

    /**
     * Serialized under the key 'uid' and printed as uid= by toString.
     */
    private String userUid;

    /**
     * A Boolean object, so it has three states (null, true and false); the Parcel encodes the null
     * state with a presence flag.
     */
    private Boolean subscribedNewsletter;

    private Boolean downloadedApp;

    private String  userName; // serialized under the key 'name'

    private String  country;

    private String  birthday;

    private String  destination;

    private String  travelStatus;

    private String  travelMethod;

    private String  travellerType;

    /**
     * Kept as an ArrayList because the Parcel path rebuilds it with createStringArrayList and the
     * serializer decodes it with ArrayListSerializer; the getter returns this same list object, so
     * a caller that changes it changes the profile.
     */
    private ArrayList<String> interests;

    private String  gender;

    /**
     * Android looks up this public static CREATOR field by name to rebuild instances from a
     * Parcel.
     */
    public static final Creator<UserProfileData> CREATOR = new UserProfileData.UserProfileCreator();

    /**
     * Leaves all thirteen fields null.
     */
    public UserProfileData() {

    }

    /**
     * Stores each argument as given, nulls included; id and uid go into profileId and userUid.
     */
    public UserProfileData(Long id, String uid, Boolean subscribedNewsletter,
                           Boolean downloadedApp, String name, String country,
                           String birthday, String destination, String travelStatus,
                           String travelMethod, String travellerType, ArrayList<String> interests,
                           String gender) {
        this.profileId = id;
        this.userUid = uid;
        this.subscribedNewsletter = subscribedNewsletter;
        this.downloadedApp = downloadedApp;
        this.userName = name;
        this.country = country;
        this.birthday = birthday;
        this.destination = destination;
        this.travelStatus = travelStatus;
        this.travelMethod = travelMethod;
        this.travellerType = travellerType;
        this.interests = interests;
        this.gender = gender;
    }

    public Long getProfileId() {
        return profileId;
    }

    public String getUserUid() {
        return userUid;
    }

    public Boolean getSubscribedNewsletter() {
        return subscribedNewsletter;
    }

    public Boolean getDownloadedApp() {
        return downloadedApp;
    }

    public String getUserName() {
        return userName;
    }

    public String getCountry() {
        return country;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getDestination() {
        return destination;
    }

    public String getTravelStatus() {
        return travelStatus;
    }

    public String getTravelMethod() {
        return travelMethod;
    }

    public String getTravellerType() {
        return travellerType;
    }

    public ArrayList<String> getInterests() {
        return interests;
    }

    public String getGender() {
        return gender;
    }

    /**
     * Compares all thirteen fields with Intrinsics.areEqual, which treats two nulls as equal and
     * otherwise calls equals(); interests are compared as lists, so the same strings in another
     * order make two profiles unequal.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        // The instanceof test also rejects null, so equals(null) returns false.
        if (!(other instanceof UserProfileData)) return false;

        UserProfileData that = (UserProfileData) other;
        if (!Intrinsics.areEqual(this.profileId, that.profileId)) return false;
        if (!Intrinsics.areEqual(this.userUid, that.userUid)) return false;
        if (!Intrinsics.areEqual(this.subscribedNewsletter, that.subscribedNewsletter)) return false;
        if (!Intrinsics.areEqual(this.downloadedApp, that.downloadedApp)) return false;
        if (!Intrinsics.areEqual(this.userName, that.userName)) return false;
        if (!Intrinsics.areEqual(this.country, that.country)) return false;
        if (!Intrinsics.areEqual(this.birthday, that.birthday)) return false;
        if (!Intrinsics.areEqual(this.destination, that.destination)) return false;
        if (!Intrinsics.areEqual(this.travelStatus, that.travelStatus)) return false;
        if (!Intrinsics.areEqual(this.travelMethod, that.travelMethod)) return false;
        if (!Intrinsics.areEqual(this.travellerType, that.travellerType)) return false;
        if (!Intrinsics.areEqual(this.interests, that.interests)) return false;
        if (!Intrinsics.areEqual(this.gender, that.gender)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Folds the fields in the same order as equals with multiplier 31, each null counting as
        // 0, so equal profiles get equal hashes. Example: with only gender set, the result is
        // gender.hashCode(); with only interests set, it is 31 times the list's hash. Overflow
        // just wraps around.
        int result = profileId == null ? 0 : profileId.hashCode();
        result = 31 * result + (userUid == null ? 0 : userUid.hashCode());
        result = 31 * result + (subscribedNewsletter == null ? 0 : subscribedNewsletter.hashCode());
        result = 31 * result + (downloadedApp == null ? 0 : downloadedApp.hashCode());
        result = 31 * result + (userName == null ? 0 : userName.hashCode());
        result = 31 * result + (country == null ? 0 : country.hashCode());
        result = 31 * result + (birthday == null ? 0 : birthday.hashCode());
        result = 31 * result + (destination == null ? 0 : destination.hashCode());
        result = 31 * result + (travelStatus == null ? 0 : travelStatus.hashCode());
        result = 31 * result + (travelMethod == null ? 0 : travelMethod.hashCode());
        result = 31 * result + (travellerType == null ? 0 : travellerType.hashCode());
        result = 31 * result + (interests == null ? 0 : interests.hashCode());
        result = 31 * result + (gender == null ? 0 : gender.hashCode());
        return result;
    }

    @Override
    public String toString() {

        // Labels use the serial keys id, uid and name rather than the field names; null fields
        // print as null, and interests prints in ArrayList's bracketed form.
        return "UserProfileData(id=" + profileId + ", uid=" + userUid + ", subscribedNewsletter="
                + subscribedNewsletter + ", downloadedApp=" + downloadedApp
                + ", name=" + userName
                + ", country=" + country + ", birthday=" + birthday
                + ", destination=" + destination + ", travelStatus=" + travelStatus
                + ", travelMethod=" + travelMethod + ", travellerType=" + travellerType
                + ", interests=" + interests + ", gender=" + gender + ")";

    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no special objects such as file descriptors.
        return 0;
    }

    /*
            Nullable Long and Boolean values are written as a presence flag
            followed by the value itself.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Throws when out is null, before anything is written.
        Intrinsics.checkNotNullParameter(out, "out");

        // Example: a profileId of 42 writes int 1 and then long 42, while null writes only int 0,
        // and the reader then skips readLong.
        if (profileId == null)
            out.writeInt(0);
        else {
            out.writeInt(1);
            out.writeLong(profileId.longValue());
        }

        // writeString accepts null, so the String fields need no presence flag of their own.
        out.writeString(userUid);

        if (subscribedNewsletter == null)
            out.writeInt(0);
        else {
            out.writeInt(1);
            // Booleans travel as ints, true as 1 and false as 0, and are read back as value != 0.
            out.writeInt(subscribedNewsletter.booleanValue() ? 1 : 0);
        }

        if (downloadedApp == null)
            out.writeInt(0);
        else {
            out.writeInt(1);
            out.writeInt(downloadedApp.booleanValue() ? 1 : 0);
        }

        // Strings follow in declaration order. Changing this order, or any write above, needs the
        // same change in createFromParcel, or values land in the wrong fields.
        out.writeString(userName);
        out.writeString(country);
        out.writeString(birthday);
        out.writeString(destination);
        out.writeString(travelStatus);
        out.writeString(travelMethod);
        out.writeString(travellerType);
        // Paired with createStringArrayList on the read side.
        out.writeStringList(interests);
        out.writeString(gender);
    }

    /**
     * Rebuilds profiles from a Parcel. Java evaluates constructor arguments left to right, so the
     * reads in createFromParcel run in argument order, and that order must match the writes.
     */
    private static final class UserProfileCreator implements Parcelable.Creator<UserProfileData> {

        /*
            Reads the values back in the order writeToParcel() wrote them.
         */

        @Override
        public UserProfileData createFromParcel (Parcel parcel) {
            // Throws when parcel is null.
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            // Each readInt() == 0 test consumes a presence flag, and only a nonzero flag lets the
            // next read take the value. A Long or Boolean therefore costs one read when null and
            // two when set.
            return new UserProfileData(
                    parcel.readInt() == 0 ? null : parcel.readLong(),
                    parcel.readString(),
                    parcel.readInt() == 0 ? null : parcel.readInt() != 0,
                    parcel.readInt() == 0 ? null : parcel.readInt() != 0,
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.createStringArrayList(),
                    parcel.readString()
            );
        }

        @Override
        public UserProfileData[] newArray(int size) {
            // Lets Android allocate typed arrays; every slot starts null.
            return new UserProfileData[size];
        }

    }




    /**
     * Encodes and decodes profiles by element index against the 13-element descriptor; the private
     * constructor keeps INSTANCE as the only instance.
     */
    public static final class $serializer implements GeneratedSerializer<UserProfileData>
    {
        public static final $serializer INSTANCE = new $serializer();

        private $serializer() {}

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            // Delegates to the library default, since the class has no type parameters.
            return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
        }


        static {
            // Runs after INSTANCE has been assigned because that field is declared earlier, so the
            // descriptor receives the live serializer rather than null; 13 is the element count.
            PluginGeneratedSerialDescriptor serialClassDesc = new PluginGeneratedSerialDescriptor
                    ("nz.co.zenteto.app_component.userprofile.model.UserProfileData", INSTANCE, 13);
            // The true argument marks each element optional, so input may omit any key. The order
            // of these calls fixes indices 0 to 12, with index 0 keyed 'id', 1 keyed 'uid' and 4
            // keyed 'name'.
            serialClassDesc.addElement("id", true);
            serialClassDesc.addElement("uid", true);
            serialClassDesc.addElement("subscribedNewsletter", true);
            serialClassDesc.addElement("downloadedApp", true);
            serialClassDesc.addElement("name", true);
            serialClassDesc.addElement("country", true);
            serialClassDesc.addElement("birthday", true);
            serialClassDesc.addElement("destination", true);
            serialClassDesc.addElement("travelStatus", true);
            serialClassDesc.addElement("travelMethod", true);
            serialClassDesc.addElement("travellerType", true);
            serialClassDesc.addElement("interests", true);
            serialClassDesc.addElement("gender", true);
            descriptor = serialClassDesc;
        }
        /**
         * Assigned once in the static block above; getDescriptor returns it.
         */
        public static final SerialDescriptor descriptor;

        @Override
        public KSerializer<?>[] childSerializers() {
            // One serializer per element, in descriptor order. Each is wrapped as nullable, so an
            // explicit null decodes to null instead of failing, and index 11 holds a list of
            // strings.
            return new KSerializer[]
                    {
                            BuiltinSerializersKt.getNullable(LongSerializer.INSTANCE),
                            BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE),
                            BuiltinSerializersKt.getNullable(BooleanSerializer.INSTANCE),
                            BuiltinSerializersKt.getNullable(BooleanSerializer.INSTANCE),
                            BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE),
                            BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE),
                            BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE),
                            BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE),
                            BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE),
                            BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE),
                            BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE),
                            BuiltinSerializersKt.getNullable(new ArrayListSerializer<String>(StringSerializer.INSTANCE)),
                            BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE)
                    };

        }

        @Override
        public UserProfileData deserialize(Decoder decoder) {
            // Throws when decoder is null. The method collects element values into locals, records
            // in bitMask which indices arrived (bit i for index i), and then builds the profile
            // through the mask constructor.
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            Long profileId;
            String uid;
            Boolean subscribedNewsletter;
            Boolean downloadedApp;
            String name;
            String country;
            String birthday;
            String destination;
            String travelStatus;
            String travelMethod;
            String travellerType;
            ArrayList<String> interests;
            String gender;
            int bitMask;
            SerialDescriptor descriptor;
            CompositeDecoder input;
            descriptor = getDescriptor();
            // beginStructure and the matching endStructure bracket every element read.
            input = decoder.beginStructure(descriptor);
            // A format that reports sequential decoding supplies all elements in index order, so
            // each one is read once, with no previous value.
            if (input.decodeSequentially())
            {
                profileId = input.decodeNullableSerializableElement(descriptor, 0, LongSerializer.INSTANCE, null);
                uid = input.decodeNullableSerializableElement(descriptor, 1, StringSerializer.INSTANCE, null);
                subscribedNewsletter = input.decodeNullableSerializableElement(descriptor, 2, BooleanSerializer.INSTANCE, null);
                downloadedApp = input.decodeNullableSerializableElement(descriptor, 3, BooleanSerializer.INSTANCE, null);

                name = input.decodeNullableSerializableElement(descriptor, 4, StringSerializer.INSTANCE, null);
                country = input.decodeNullableSerializableElement(descriptor, 5, StringSerializer.INSTANCE, null);
                birthday = input.decodeNullableSerializableElement(descriptor, 6, StringSerializer.INSTANCE, null);
                destination = input.decodeNullableSerializableElement(descriptor, 7, StringSerializer.INSTANCE, null);
                travelStatus = input.decodeNullableSerializableElement(descriptor, 8, StringSerializer.INSTANCE, null);
                travelMethod = input.decodeNullableSerializableElement(descriptor, 9, StringSerializer.INSTANCE, null);
                travellerType = input.decodeNullableSerializableElement(descriptor, 10, StringSerializer.INSTANCE, null);
                interests = (ArrayList)
                        input.decodeNullableSerializableElement(descriptor, 11, new ArrayListSerializer<String>(StringSerializer.INSTANCE), null);

                gender = input.decodeNullableSerializableElement(descriptor, 12, StringSerializer.INSTANCE, null);
                // 8191 is 0x1FFF, with bits 0 through 12 all set, marking all thirteen elements as
                // present.
                bitMask = 8191;
            } else
                {
                    profileId = null;
                    boolean reading = true;
                    uid = null;
                    subscribedNewsletter = null;
                    downloadedApp = null;

                    name = null;
                    country = null;
                    birthday = null;
                    destination = null;
                    travelStatus = null;
                    travelMethod = null;
                    travellerType = null;
                    interests = null;
                    gender = null;
                    // Starts with no element seen; each case below sets its own bit.
                    bitMask = 0;
                    while (reading)
                    {
                        // The format names the element that comes next, and -1 signals the end of
                        // the structure.
                        int index = input.decodeElementIndex(descriptor);
                        switch (index)
                        {
                            case -1:
                                reading = false;
                                break;
                            case 0:
                                // The current value is passed in as the previous one, so a
                                // repeated key is decoded again over the earlier value.
                                profileId = input.decodeNullableSerializableElement(descriptor, 0, LongSerializer.INSTANCE, profileId);

                                // Bits follow the index: index 0 sets 1, index 4 sets 16 and index
                                // 12 sets 4096. Example: input holding only name and gender ends
                                // with bitMask 16 | 4096 = 4112.
                                bitMask |= 1;
                                break;
                            case 1:
                                uid = input.decodeNullableSerializableElement(descriptor, 1, StringSerializer.INSTANCE, uid);

                                bitMask |= 2;
                                break;
                            case 2:
                                subscribedNewsletter = input.decodeNullableSerializableElement(descriptor, 2, BooleanSerializer.INSTANCE, subscribedNewsletter);

                                bitMask |= 4;
                                break;
                            case 3:
                                downloadedApp = input.decodeNullableSerializableElement(descriptor, 3, BooleanSerializer.INSTANCE, downloadedApp);

                                bitMask |= 8;
                                break;
                            case 4:
                                name = input.decodeNullableSerializableElement(descriptor, 4, StringSerializer.INSTANCE, name);
                                bitMask |= 16;
                                break;
                            case 5:
                                country = input.decodeNullableSerializableElement(descriptor, 5, StringSerializer.INSTANCE, country);
                                bitMask |= 32;
                                break;
                            case 6:
                                birthday = input.decodeNullableSerializableElement(descriptor, 6, StringSerializer.INSTANCE, birthday);
                                bitMask |= 64;
                                break;
                            case 7:
                                destination = input.decodeNullableSerializableElement(descriptor, 7, StringSerializer.INSTANCE, destination);
                                bitMask |= 128;
                                break;
                            case 8:
                                travelStatus = input.decodeNullableSerializableElement(descriptor, 8, StringSerializer.INSTANCE, travelStatus);
                                bitMask |= 256;
                                break;
                            case 9:
                                travelMethod = input.decodeNullableSerializableElement(descriptor, 9, StringSerializer.INSTANCE, travelMethod);
                                bitMask |= 512;
                                break;
                            case 10:
                                travellerType = input.decodeNullableSerializableElement(descriptor, 10, StringSerializer.INSTANCE, travellerType);
                                bitMask |= 1024;
                                break;
                            case 11:
                                interests = (ArrayList)
                                        input.decodeNullableSerializableElement(descriptor, 11, new ArrayListSerializer<String>(StringSerializer.INSTANCE), interests);
                                bitMask |= 2048;
                                break;
                            case 12:
                                gender = input.decodeNullableSerializableElement(descriptor, 12, StringSerializer.INSTANCE, gender);
                                bitMask |= 4096;
                                break;
                            default:
                                // Any index other than -1 or 0 to 12 aborts decoding with
                                // UnknownFieldException.
                                throw new UnknownFieldException(index);
                        }
                    }
                }
            // Comes after the loop so the format can finish the structure before the profile is
            // built.
            input.endStructure(descriptor);
            // The trailing null fills the SerializationConstructorMarker slot, which selects the
            // mask constructor over the public 13-argument one.
            return new UserProfileData(bitMask, profileId, uid, subscribedNewsletter,
                    downloadedApp, name, country, birthday, destination,
                    travelStatus, travelMethod, travellerType,
                    interests, gender,
                    null);
        }


        @Override
        public void serialize(Encoder encoder, UserProfileData value) {
            // Throws when encoder or value is null. The method opens a structure for the
            // descriptor, lets writeSelf emit the elements, and closes the structure.
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(value, "value");
            SerialDescriptor descriptor = getDescriptor();
            CompositeEncoder output = encoder.beginStructure(descriptor);
            UserProfileData.writeSelf(value, output, descriptor);
            output.endStructure(descriptor);
        }
    }


    // Used by the generated serializer: fields whose bit is unset in bitMask stay null
    public UserProfileData(int bitMask, Long id,
                           String uid, Boolean subscribedNewsletter,
                           Boolean downloadedApp, String name,
                           String country, String birthday,
                           String destination, String travelStatus,
                           String travelMethod, String travellerType,
                           ArrayList<String> interests, String gender,
                           SerializationConstructorMarker serializationConstructorMarker) {

        if ((bitMask & 0x0) != 0)
        {
            PluginExceptionsKt.throwMissingFieldException
                    (bitMask, 0, UserProfileData.$serializer.INSTANCE.getDescriptor());
        } else
        {
            // Each field takes its argument only when its bit is set. With bitMask 4112, only
            // userName (0x10) and gender (0x1000) are copied and the rest stay null.
            if ((bitMask & 0x1) == 0)
            {
                this.profileId = null;
            } else {
                this.profileId = id;
            }
            if ((bitMask & 0x2) == 0)
            {
                this.userUid = null;
            } else {
                this.userUid = uid;
            }
            if ((bitMask & 0x4) == 0)
            {
                this.subscribedNewsletter = null;
            } else {
                this.subscribedNewsletter = subscribedNewsletter;
            }
            if ((bitMask & 0x8) == 0)
            {
                this.downloadedApp = null;
            } else {
                this.downloadedApp = downloadedApp;
            }
            if ((bitMask & 0x10) == 0)
            {
                this.userName = null;
            } else {
                this.userName = name;
            }
            if ((bitMask & 0x20) == 0)
            {
                this.country = null;
            } else {
                this.country = country;
            }
            if ((bitMask & 0x40) == 0)
            {
                this.birthday = null;
            } else {
                this.birthday = birthday;
            }
            if ((bitMask & 0x80) == 0)
            {
                this.destination = null;
            } else {
                this.destination = destination;
            }
            if ((bitMask & 0x100) == 0)
            {
                this.travelStatus = null;
            } else {
                this.travelStatus = travelStatus;
            }
            if ((bitMask & 0x200) == 0)
            {
                this.travelMethod = null;
            } else {
                this.travelMethod = travelMethod;
            }
            if ((bitMask & 0x400) == 0)
            {
                this.travellerType = null;
            } else {
                this.travellerType = travellerType;
            }
            if ((bitMask & 0x800) == 0)
            {
                this.interests = null;
            } else {
                this.interests = interests;
            }
            if ((bitMask & 0x1000) == 0)
            {
                this.gender = null;
            } else {
                this.gender = gender;
            }
        }
    }

    // Writes every field that is non-null or that the format asks to encode anyway
    public static final void writeSelf(UserProfileData self, CompositeEncoder output, SerialDescriptor serialDesc) {
        // Throws on any null argument before writing.
        Intrinsics.checkNotNullParameter(self, "self");
        Intrinsics.checkNotNullParameter(output, "output");
        Intrinsics.checkNotNullParameter(serialDesc, "serialDesc");

        // An element is written when its value is non-null or when the format asks for defaults;
        // otherwise it is left out, and because every element is optional the decoder then keeps
        // it null. Example: with a format that skips defaults, a profile with only country set
        // writes the single element at index 5.
        if ((output.shouldEncodeElementDefault(serialDesc, 0)) || self.profileId != null)
        {
            output.encodeNullableSerializableElement(serialDesc, 0, LongSerializer.INSTANCE, self.profileId);
        }
        if ((output.shouldEncodeElementDefault(serialDesc, 1)) || self.userUid != null)
        {
            output.encodeNullableSerializableElement(serialDesc, 1, StringSerializer.INSTANCE, self.userUid);
        }
        if ((output.shouldEncodeElementDefault(serialDesc, 2)) || self.subscribedNewsletter != null)
        {
            output.encodeNullableSerializableElement(serialDesc, 2, BooleanSerializer.INSTANCE, self.subscribedNewsletter);
        }
        if ((output.shouldEncodeElementDefault(serialDesc, 3)) || self.downloadedApp != null)
        {
            output.encodeNullableSerializableElement(serialDesc, 3, BooleanSerializer.INSTANCE, self.downloadedApp);
        }
        if ((output.shouldEncodeElementDefault(serialDesc, 4)) || self.userName != null)
        {
            output.encodeNullableSerializableElement(serialDesc, 4, StringSerializer.INSTANCE, self.userName);
        }
        if ((output.shouldEncodeElementDefault(serialDesc, 5)) || self.country != null)
        {
            output.encodeNullableSerializableElement(serialDesc, 5, StringSerializer.INSTANCE, self.country);
        }
        if ((output.shouldEncodeElementDefault(serialDesc, 6)) || self.birthday != null)
        {
            output.encodeNullableSerializableElement(serialDesc, 6, StringSerializer.INSTANCE, self.birthday);
        }
        if ((output.shouldEncodeElementDefault(serialDesc, 7)) || self.destination != null)
        {
            output.encodeNullableSerializableElement(serialDesc, 7, StringSerializer.INSTANCE, self.destination);
        }
        if ((output.shouldEncodeElementDefault(serialDesc, 8)) || self.travelStatus != null)
        {
            output.encodeNullableSerializableElement(serialDesc, 8, StringSerializer.INSTANCE, self.travelStatus);
        }
        if ((output.shouldEncodeElementDefault(serialDesc, 9)) || self.travelMethod != null)
        {
            output.encodeNullableSerializableElement(serialDesc, 9, StringSerializer.INSTANCE, self.travelMethod);
        }
        if ((output.shouldEncodeElementDefault(serialDesc, 10)) || self.travellerType != null)
        {
            output.encodeNullableSerializableElement(serialDesc, 10, StringSerializer.INSTANCE, self.travellerType);
        }
        if ((output.shouldEncodeElementDefault(serialDesc, 11)) || self.interests != null)
        {
            // Builds a list serializer on each call, of the same kind used to decode index 11.
            output.encodeNullableSerializableElement(serialDesc, 11, new ArrayListSerializer<>(StringSerializer.INSTANCE), self.interests);
        }
        if ((output.shouldEncodeElementDefault(serialDesc, 12)) || self.gender != null)
        {
            output.encodeNullableSerializableElement(serialDesc, 12, StringSerializer.INSTANCE, self.gender);
        }

    }


    /**
     * Holds serializer(), reached as UserProfileData.Companion.serializer(); the marker-taking
     * constructor lets the outer class create the single instance.
     */
    public static final class Companion {
        private Companion() {
        }
        public final kotlinx.serialization.KSerializer<UserProfileData> serializer() {
            // Returns the shared INSTANCE, so every caller gets the same serializer and
            // descriptor.
            return UserProfileData.$serializer.INSTANCE;
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

    }
}
