/*
 * Holds two optional lists from a favourites response: numeric ids and string uuids. A missing
 * list is stored as null. The generated kotlinx.serialization serializer reads both fields into a
 * bit mask of which ones were present, and the mask constructor nulls out the absent ones.
 * writeSelf writes a list only when it is non-null or the format asks for defaults. As a
 * Parcelable, writeToParcel and ParcelCreator.createFromParcel must keep one field order and
 * layout: ids first, then uuids.
 */
package nz.co.zenteto.app_component.favourite.model;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Iterator;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;

import kotlinx.serialization.internal.ArrayListSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.LongSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.SerializationConstructorMarker;
import kotlinx.serialization.internal.StringSerializer;

@kotlinx.serialization.Serializable
public final class FavouriteResponse implements Parcelable {

 /**
  * Gives Kotlin-style access to the generated serializer through Companion.serializer().
  */
 public static final Companion Companion = new Companion((DefaultConstructorMarker) null);
 /**
  * Android uses this to rebuild instances written by writeToParcel.
  */
 public static final Creator<FavouriteResponse> CREATOR = new ParcelCreator();
 /**
  * Null means the list was absent in the decoded input or never set; every method here handles
  * null.
  */
 private ArrayList<Long> ids;
 private ArrayList<String> uuids;

 // Used by the generated serializer; the mask tells which fields were present.
 public FavouriteResponse(int mask, ArrayList<Long> ids, ArrayList<String> uuids, SerializationConstructorMarker marker) {
  if ((mask & 0) != 0) {
   PluginExceptionsKt.throwMissingFieldException(mask, 0, $serializer.INSTANCE.getDescriptor());
  }
  // Bit 1 marks ids as present and bit 2 marks uuids, matching the decoder's seen flags. For
  // example, mask 2 keeps uuids and sets ids to null even if a list was passed.
  if ((mask & 1) == 0) {
   this.ids = null;
  } else {
   this.ids = ids;
  }
  if ((mask & 2) == 0) {
   this.uuids = null;
  } else {
   this.uuids = uuids;
  }
 }

 public static final void writeSelf(FavouriteResponse favouriteResponse, CompositeEncoder output, SerialDescriptor serialDescriptor) {
  Intrinsics.checkNotNullParameter(favouriteResponse, "self");
  Intrinsics.checkNotNullParameter(output, "output");
  Intrinsics.checkNotNullParameter(serialDescriptor, "serialDesc");
  // A null list is skipped unless the format encodes defaults. Since decoding turns an absent
  // field into null, a null list survives a round trip either way.
  if (output.shouldEncodeElementDefault(serialDescriptor, 0) || favouriteResponse.ids != null) {
   output.encodeNullableSerializableElement(serialDescriptor, 0, new ArrayListSerializer(LongSerializer.INSTANCE), favouriteResponse.ids);
  }
  if (output.shouldEncodeElementDefault(serialDescriptor, 1) || favouriteResponse.uuids != null) {
   output.encodeNullableSerializableElement(serialDescriptor, 1, new ArrayListSerializer(StringSerializer.INSTANCE), favouriteResponse.uuids);
  }
 }

 /**
  * Stores the given list references directly; either may be null.
  */
 public FavouriteResponse(ArrayList<Long> ids, ArrayList<String> uuids) {
  this.ids = ids;
  this.uuids = uuids;
 }

 /**
  * Default-argument constructor: bit 1 replaces ids with null and bit 2 replaces uuids.
  */
 public /* synthetic */ FavouriteResponse(ArrayList ids, ArrayList uuids, int mask, DefaultConstructorMarker marker) {
  this((mask & 1) != 0 ? null : ids, (mask & 2) != 0 ? null : uuids);
 }

 public FavouriteResponse() {
  // Mask 3 sets both bits, so both lists start as null.
  this((ArrayList) null, (ArrayList) null, 3, (DefaultConstructorMarker) null);
 }

 public int describeContents() {
  return 0;
 }

 /**
  * Two instances are equal when both lists match element by element; Intrinsics.areEqual treats
  * two nulls as equal.
  */
 public boolean equals(Object other) {
  if (this == other) {
   return true;
  }
  if (!(other instanceof FavouriteResponse)) {
   return false;
  }
  FavouriteResponse favouriteResponse = (FavouriteResponse) other;
  if (!Intrinsics.areEqual(this.ids, favouriteResponse.ids)) {
   return false;
  }
  if (!Intrinsics.areEqual(this.uuids, favouriteResponse.uuids)) {
   return false;
  }
  return true;
 }

 public int hashCode() {
  ArrayList<Long> ids = this.ids;
  int uuidsHash = 0;
  // Computes 31 * hash(ids) + hash(uuids), with a null list counting as 0, so an instance with
  // both lists null hashes to 0.
  int hashCode = (ids == null ? 0 : ids.hashCode()) * 31;
  ArrayList<String> uuids = this.uuids;
  if (uuids != null) {
   uuidsHash = uuids.hashCode();
  }
  return hashCode + uuidsHash;
 }

 public String toString() {
  return "FavouriteResponse(ids=" + this.ids + ", uuids=" + this.uuids + ')';
 }

 public static final class Companion {
  private Companion() {
  }

  public Companion(DefaultConstructorMarker marker) {
   this();
  }

  public final KSerializer<FavouriteResponse> serializer() {
   return $serializer.INSTANCE;
  }
 }

 public static final class $serializer implements GeneratedSerializer<FavouriteResponse> {
  public static final $serializer INSTANCE;
  public static final SerialDescriptor descriptor;

  static {
   $serializer serializer = new $serializer();
   INSTANCE = serializer;
   // Declares two elements in index order, 0 for ids and 1 for uuids. Passing true marks each as
   // optional, so a missing key is not an error.
   PluginGeneratedSerialDescriptor generatedDescriptor = new PluginGeneratedSerialDescriptor("nz.co.zenteto.app_component.favourite.model.FavouriteResponse", serializer, 2);
   generatedDescriptor.addElement("ids", true);
   generatedDescriptor.addElement("uuids", true);
   descriptor = generatedDescriptor;
  }

  private $serializer() {
  }

  public KSerializer<?>[] childSerializers() {
   // Nullable list serializers in the same index order as the descriptor: longs for element 0,
   // strings for element 1.
   return new KSerializer[]{BuiltinSerializersKt.getNullable(new ArrayListSerializer(LongSerializer.INSTANCE)), BuiltinSerializersKt.getNullable(new ArrayListSerializer(StringSerializer.INSTANCE))};
  }

  public KSerializer<?>[] typeParametersSerializers() {
   return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
  }

  public SerialDescriptor getDescriptor() {
   return descriptor;
  }

  public FavouriteResponse deserialize(Decoder decoder) {
   Object ids;
   Object uuids;
   int mask;
   Intrinsics.checkNotNullParameter(decoder, "decoder");
   SerialDescriptor descriptor = getDescriptor();
   CompositeDecoder compositeDecoder = decoder.beginStructure(descriptor);
   // In sequential mode the decoder supplies every element in order, so both are read and the mask
   // is 3.
   if (compositeDecoder.decodeSequentially()) {
    ids = compositeDecoder.decodeNullableSerializableElement(descriptor, 0, new ArrayListSerializer(LongSerializer.INSTANCE), null);
    uuids = compositeDecoder.decodeNullableSerializableElement(descriptor, 1, new ArrayListSerializer(StringSerializer.INSTANCE), null);
    mask = 3;
   } else {
    uuids = null;
    ids = null;
    // Collects one bit per decoded field. For example, input with only "uuids" leaves seen at 2,
    // and the mask constructor then sets ids to null.
    int seen = 0;
    boolean decoding = true;
    while (decoding) {
     // DECODE_DONE ends the object; any index other than 0 or 1 is rejected.
     int index = compositeDecoder.decodeElementIndex(descriptor);
     if (index == CompositeDecoder.DECODE_DONE) {
      decoding = false;
     } else if (index == 0) {
      // The value decoded so far is passed in as the previous value in case the key appears again.
      ids = compositeDecoder.decodeNullableSerializableElement(descriptor, 0, new ArrayListSerializer(LongSerializer.INSTANCE), ids);
      seen |= 1;
     } else if (index == 1) {
      uuids = compositeDecoder.decodeNullableSerializableElement(descriptor, 1, new ArrayListSerializer(StringSerializer.INSTANCE), uuids);
      seen |= 2;
     } else {
      throw new UnknownFieldException(index);
     }
    }
    mask = seen;
   }
   // The structure is closed before the object is built, so the decoder finishes consuming the
   // input first.
   compositeDecoder.endStructure(descriptor);
   return new FavouriteResponse(mask, (ArrayList) ids, (ArrayList) uuids, (SerializationConstructorMarker) null);
  }

  public void serialize(Encoder encoder, FavouriteResponse favouriteResponse) {
   Intrinsics.checkNotNullParameter(encoder, "encoder");
   Intrinsics.checkNotNullParameter(favouriteResponse, "value");
   SerialDescriptor descriptor = getDescriptor();
   CompositeEncoder compositeEncoder = encoder.beginStructure(descriptor);
   FavouriteResponse.writeSelf(favouriteResponse, compositeEncoder, descriptor);
   compositeEncoder.endStructure(descriptor);
  }
 }

 private static final class ParcelCreator implements Creator<FavouriteResponse> {
  public FavouriteResponse createFromParcel(Parcel parcel) {
   Intrinsics.checkNotNullParameter(parcel, "parcel");
   ArrayList<Long> ids;
   // Reads the flag written by writeToParcel: 0 means a null list; otherwise a count follows, then
   // that many longs.
   if (parcel.readInt() == 0) {
    ids = null;
   } else {
    int size = parcel.readInt();
    ids = new ArrayList<>(size);
    for (int i = 0; i != size; i++) {
     ids.add(Long.valueOf(parcel.readLong()));
    }
   }
   // uuids come after ids, matching the write order.
   return new FavouriteResponse(ids, parcel.createStringArrayList());
  }

  public FavouriteResponse[] newArray(int size) {
   return new FavouriteResponse[size];
  }
 }

 /**
  * Parcel layout: an int flag (0 for null, 1 otherwise), then the ids size and each long, then the
  * uuids string list. createFromParcel depends on this exact order.
  */
 public void writeToParcel(Parcel parcel, int flags) {
  Intrinsics.checkNotNullParameter(parcel, "out");
  ArrayList<Long> ids = this.ids;
  if (ids == null) {
   parcel.writeInt(0);
  } else {
   parcel.writeInt(1);
   parcel.writeInt(ids.size());
   Iterator<Long> it = ids.iterator();
   while (it.hasNext()) {
    parcel.writeLong(it.next().longValue());
   }
  }
  // writeStringList also records a null list, and createStringArrayList reads it back as null.
  parcel.writeStringList(this.uuids);
 }
}
