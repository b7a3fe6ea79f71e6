package nz.co.zenteto.app_component.favourite.model;

import android.os.Parcel;
import android.os.Parcelable;

import hd.j_2;
import hd.r_2;

import java.util.ArrayList;
import java.util.Iterator;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import yd.c_2;
import yd.d_2;

import zd.e1_2;
import zd.f1_2;
import zd.f_2;
import zd.p1_2;
import zd.t0_2;
import zd.t1_2;
import zd.z_2;

/**
 * Both fields are optional in the serial form; a missing key decodes to null rather than failing.
 */
@kotlinx.serialization.Serializable
public final class FavouriteResponse implements Parcelable {

 public static final Companion Companion = new Companion((j_2) null);
 public static final Creator<FavouriteResponse> CREATOR = new ParcelCreator();
 private ArrayList<Long> ids;
 private ArrayList<String> uuids;

 // Used by the generated serializer; the mask tells which fields were present.
 public FavouriteResponse(int i2, ArrayList<Long> arrayList, ArrayList<String> arrayList2, p1_2 marker) {
  // No field is required, so this check against a zero mask can never trigger.
  if ((i2 & 0) != 0) {
   e1_2.b(i2, 0, $serializer.INSTANCE.getDescriptor());
  }
  // Bit 1 marks ids as present and bit 2 marks uuids; a clear bit leaves the field null even if a
  // value was passed.
  if ((i2 & 1) == 0) {
   this.ids = null;
  } else {
   this.ids = arrayList;
  }
  if ((i2 & 2) == 0) {
   this.uuids = null;
  } else {
   this.uuids = arrayList2;
  }
 }

 public static final void writeSelf(FavouriteResponse favouriteResponse, d_2 output, SerialDescriptor serialDescriptor) {
  r_2.f(favouriteResponse, "self");
  r_2.f(output, "output");
  r_2.f(serialDescriptor, "serialDesc");
  // A null field is skipped unless the encoder asks for defaults to be written, so output stays
  // minimal.
  if (output.v(serialDescriptor, 0) || favouriteResponse.ids != null) {
   output.e(serialDescriptor, 0, new f_2(t0_2.a), favouriteResponse.ids);
  }
  if (output.v(serialDescriptor, 1) || favouriteResponse.uuids != null) {
   output.e(serialDescriptor, 1, new f_2(t1_2.a), favouriteResponse.uuids);
  }
 }

 public FavouriteResponse(ArrayList<Long> arrayList, ArrayList<String> arrayList2) {
  this.ids = arrayList;
  this.uuids = arrayList2;
 }

 /**
  * Mask bits 1 and 2 replace the matching argument with null, so passing 3 yields an empty
  * instance.
  */
 public /* synthetic */ FavouriteResponse(ArrayList arrayList, ArrayList arrayList2, int i2, j_2 marker) {
  this((i2 & 1) != 0 ? null : arrayList, (i2 & 2) != 0 ? null : arrayList2);
 }

 public FavouriteResponse() {
  this((ArrayList) null, (ArrayList) null, 3, (j_2) null);
 }

 public int describeContents() {
  return 0;
 }

 public boolean equals(Object obj) {
  if (this == obj) {
   return true;
  }
  if (!(obj instanceof FavouriteResponse)) {
   return false;
  }
  FavouriteResponse favouriteResponse = (FavouriteResponse) obj;
  if (!r_2.b(this.ids, favouriteResponse.ids)) {
   return false;
  }
  if (!r_2.b(this.uuids, favouriteResponse.uuids)) {
   return false;
  }
  return true;
 }

 public int hashCode() {
  ArrayList<Long> arrayList = this.ids;
  int i2 = 0;
  // Null lists hash as 0, matching equals, which treats two nulls as equal.
  int hashCode = (arrayList == null ? 0 : arrayList.hashCode()) * 31;
  ArrayList<String> arrayList2 = this.uuids;
  if (arrayList2 != null) {
   i2 = arrayList2.hashCode();
  }
  return hashCode + i2;
 }

 public String toString() {
  return "FavouriteResponse(ids=" + this.ids + ", uuids=" + this.uuids + ')';
 }

 public static final class Companion {
  private Companion() {
  }

  public Companion(j_2 marker) {
   this();
  }

  public final KSerializer<FavouriteResponse> serializer() {
   return $serializer.INSTANCE;
  }
 }

 public static final class $serializer implements z_2<FavouriteResponse> {
  public static final $serializer INSTANCE;
  public static final SerialDescriptor descriptor;

  static {
   $serializer $serializer = new $serializer();
   INSTANCE = $serializer;
   f1_2 generatedDescriptor = new f1_2("nz.co.zenteto.app_component.favourite.model.FavouriteResponse", $serializer, 2);
   generatedDescriptor.n("ids", true);
   generatedDescriptor.n("uuids", true);
   descriptor = generatedDescriptor;
  }

  private $serializer() {
  }

  public KSerializer<?>[] childSerializers() {
   return new KSerializer[]{wd.a_2.p(new f_2(t0_2.a)), wd.a_2.p(new f_2(t1_2.a))};
  }

  public KSerializer<?>[] typeParametersSerializers() {
   return z_2.a_2.a(this);
  }

  public SerialDescriptor getDescriptor() {
   return descriptor;
  }

  public FavouriteResponse deserialize(Decoder decoder) {
   Object obj;
   Object obj2;
   int i2;
   Decoder decoder2 = decoder;
   r_2.f(decoder2, "decoder");
   SerialDescriptor descriptor2 = getDescriptor();
   c_2 compositeDecoder = decoder2.c(descriptor2);
   // Sequential decoding reads both fields in index order and treats them as both present.
   if (compositeDecoder.y()) {
    obj = compositeDecoder.z(descriptor2, 0, new f_2(t0_2.a), null);
    obj2 = compositeDecoder.z(descriptor2, 1, new f_2(t1_2.a), null);
    i2 = 3;
   } else {
    obj2 = null;
    obj = null;
    int i3 = 0;
    boolean z = true;
    while (z) {
     // A returned index of -1 ends the object; any index other than 0 or 1 is rejected.
     int x = compositeDecoder.x(descriptor2);
     if (x == -1) {
      z = false;
     } else if (x == 0) {
      // The previous value is passed in so a repeated key merges with or replaces the earlier one.
      obj = compositeDecoder.z(descriptor2, 0, new f_2(t0_2.a), obj);
      i3 |= 1;
     } else if (x == 1) {
      obj2 = compositeDecoder.z(descriptor2, 1, new f_2(t1_2.a), obj2);
      i3 |= 2;
     } else {
      throw new UnknownFieldException(x);
     }
    }
    i2 = i3;
   }
   compositeDecoder.b(descriptor2);
   return new FavouriteResponse(i2, (ArrayList) obj, (ArrayList) obj2, (p1_2) null);
  }

  public void serialize(Encoder encoder, FavouriteResponse favouriteResponse) {
   r_2.f(encoder, "encoder");
   r_2.f(favouriteResponse, "value");
   SerialDescriptor descriptor2 = getDescriptor();
   d_2 compositeEncoder = encoder.c(descriptor2);
   FavouriteResponse.writeSelf(favouriteResponse, compositeEncoder, descriptor2);
   compositeEncoder.b(descriptor2);
  }
 }

 private static final class ParcelCreator implements Creator<FavouriteResponse> {
  public FavouriteResponse createFromParcel(Parcel parcel) {
   r_2.f(parcel, "parcel");
   ArrayList<Long> ids;
   // The leading int is a null flag written by writeToParcel; 0 means ids was null, so the order
   // of reads must match the writes exactly.
   if (parcel.readInt() == 0) {
    ids = null;
   } else {
    int size = parcel.readInt();
    ids = new ArrayList<>(size);
    for (int i = 0; i != size; i++) {
     ids.add(Long.valueOf(parcel.readLong()));
    }
   }
   // uuids is read after ids because it was written last.
   return new FavouriteResponse(ids, parcel.createStringArrayList());
  }

  public FavouriteResponse[] newArray(int i2) {
   return new FavouriteResponse[i2];
  }
 }

 public void writeToParcel(Parcel parcel, int i2) {
  r_2.f(parcel, "out");
  ArrayList<Long> arrayList = this.ids;
  if (arrayList == null) {
   parcel.writeInt(0);
  } else {
   parcel.writeInt(1);
   // Layout: flag 1, the element count, then each long, e.g. [5, 9] writes 1, 2, 5, 9.
   parcel.writeInt(arrayList.size());
   Iterator<Long> it = arrayList.iterator();
   while (it.hasNext()) {
    parcel.writeLong(it.next().longValue());
   }
  }
  // writeStringList handles a null list itself, so no flag is written here.
  parcel.writeStringList(this.uuids);
 }
}
