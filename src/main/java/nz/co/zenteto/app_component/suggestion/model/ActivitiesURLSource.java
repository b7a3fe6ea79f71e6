/*
 * Holds an optional URL and country code as an immutable value that can travel both as an Android
 * Parcelable and through kotlinx.serialization, with value equality over both fields. The Parcel
 * path writes and reads the two strings in a fixed order. The serializer encodes them as the
 * elements "url" and "country_code", both optional and nullable. Deserialization records which
 * elements were present in a bit mask and passes it to the marker constructor, which turns absent
 * elements into null.
 */
package nz.co.zenteto.app_component.suggestion.model;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.SerializationConstructorMarker;
import kotlinx.serialization.internal.StringSerializer;

@Serializable
public final class ActivitiesURLSource implements Parcelable {
  public static final Companion Companion = new Companion(null);
  public static final Parcelable.Creator<ActivitiesURLSource> CREATOR = new Parcelable.Creator<ActivitiesURLSource>() {
    @Override
    public final ActivitiesURLSource createFromParcel(Parcel parcel) {
      // Must read in the same order writeToParcel writes: url first, then countryCode.
      return new ActivitiesURLSource(parcel.readString(), parcel.readString());
    }

    @Override
    public final ActivitiesURLSource[] newArray(int size) {
      return new ActivitiesURLSource[size];
    }
  };

  private final String url;
  private final String countryCode;

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public boolean equals(Object other) {
    if (this == other) {
      return true;
    } else if (!(other instanceof ActivitiesURLSource)) {
      return false;
    } else {
      ActivitiesURLSource that = (ActivitiesURLSource) other;
      if (!Intrinsics.areEqual(this.url, that.url)) {
        return false;
      } else {
        return Intrinsics.areEqual(this.countryCode, that.countryCode);
      }
    }
  }

  @Override
  public int hashCode() {
    String value = this.url;
    // Standard 31-multiplier combination, with null hashing to 0. For example, a null url and a
    // country code with hash h gives 0 * 31 + h = h.
    int result = (value == null ? 0 : value.hashCode()) * 31;
    value = this.countryCode;
    return result + (value == null ? 0 : value.hashCode());
  }

  @Override
  public String toString() {
    return "ActivitiesURLSource(url=" + this.url + ", country_code=" + this.countryCode + ")";
  }

  /**
   * Element indexes 0 and 1 must match the descriptor's order of url and country_code. A left-out
   * element reads back as null through the deserializer's absent-element path, which equals the
   * default, so nothing is lost.
   */
  public static final void write$Self(ActivitiesURLSource self, CompositeEncoder output, SerialDescriptor serialDesc) {
    // null values are written only when the format asks for defaults
    if (output.shouldEncodeElementDefault(serialDesc, 0) || self.url != null) {
      output.encodeNullableSerializableElement(serialDesc, 0, StringSerializer.INSTANCE, self.url);
    }

    if (output.shouldEncodeElementDefault(serialDesc, 1) || self.countryCode != null) {
      output.encodeNullableSerializableElement(serialDesc, 1, StringSerializer.INSTANCE, self.countryCode);
    }
  }

  @Override
  public void writeToParcel(Parcel out, int flags) {
    out.writeString(this.url);
    out.writeString(this.countryCode);
  }

  public ActivitiesURLSource() {
    // Mask 3 sets both default bits, so both fields start null.
    this(null, null, 3, null);
  }

  /**
   * Serialization constructor: bit 1 of seenFields marks url as read and bit 2 marks countryCode,
   * and a clear bit gives null whatever value is passed. For example, seenFields 2 yields a null
   * url and the given country code.
   */
  public ActivitiesURLSource(int seenFields, String url, String countryCode, SerializationConstructorMarker marker) {
    // No element is required, so the required mask is 0 and this check never throws.
    if ((seenFields & 0) != 0) {
      PluginExceptionsKt.throwMissingFieldException(seenFields, 0, $serializer.INSTANCE.getDescriptor());
    }

    if ((seenFields & 1) == 0) {
      this.url = null;
    } else {
      this.url = url;
    }

    if ((seenFields & 2) == 0) {
      this.countryCode = null;
    } else {
      this.countryCode = countryCode;
    }
  }

  public ActivitiesURLSource(String url, String countryCode) {
    this.url = url;
    this.countryCode = countryCode;
  }

  public ActivitiesURLSource(String url, String countryCode, int defaultsMask, DefaultConstructorMarker marker) {
    // Each set bit in defaultsMask replaces its argument with null: bit 1 for url, bit 2 for
    // countryCode.
    this((defaultsMask & 1) != 0 ? null : url, (defaultsMask & 2) != 0 ? null : countryCode);
  }

  public final String getUrl() {
    return this.url;
  }

  public final String getCountryCode() {
    return this.countryCode;
  }

  public static final class Companion {
    private Companion() {
    }

    public final KSerializer<ActivitiesURLSource> serializer() {
      return $serializer.INSTANCE;
    }

    public Companion(DefaultConstructorMarker marker) {
      this();
    }
  }

  public static final class $serializer implements GeneratedSerializer<ActivitiesURLSource> {
    public static final $serializer INSTANCE = new $serializer();
    public static final SerialDescriptor descriptor;

    static {
      // Two elements, both marked optional by the true flag, so decoding succeeds when either or
      // both are absent.
      PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("nz.co.zenteto.app_component.suggestion.model.ActivitiesURLSource", INSTANCE, 2);
      serialDescriptor.addElement("url", true);
      serialDescriptor.addElement("country_code", true);
      descriptor = serialDescriptor;
    }

    private $serializer() {
    }

    @Override
    public ActivitiesURLSource deserialize(Decoder decoder) {
      SerialDescriptor descriptor = this.getDescriptor();
      CompositeDecoder input = decoder.beginStructure(descriptor);
      String url;
      String countryCode;
      int seenFields;
      // In sequential mode the format supplies every element in order, so both are decoded and
      // marked seen with mask 3.
      if (input.decodeSequentially()) {
        url = input.decodeNullableSerializableElement(descriptor, 0, StringSerializer.INSTANCE, null);
        countryCode = input.decodeNullableSerializableElement(descriptor, 1, StringSerializer.INSTANCE, null);
        seenFields = 3;
      } else {
        countryCode = null;
        url = null;
        seenFields = 0;
        boolean reading = true;

        while (reading) {
          // -1 is the decoder's signal that no elements remain; any index other than 0 or 1 is
          // rejected.
          int index = input.decodeElementIndex(descriptor);
          if (index == -1) {
            reading = false;
          } else if (index == 0) {
            // Setting bit 1 tells the constructor that url was present, even when the decoded
            // value is null.
            url = input.decodeNullableSerializableElement(descriptor, 0, StringSerializer.INSTANCE, url);
            seenFields |= 1;
          } else if (index == 1) {
            countryCode = input.decodeNullableSerializableElement(descriptor, 1, StringSerializer.INSTANCE, countryCode);
            seenFields |= 2;
          } else {
            throw new UnknownFieldException(index);
          }
        }
      }

      // endStructure must follow the last read so the format can check and close the structure.
      input.endStructure(descriptor);
      return new ActivitiesURLSource(seenFields, url, countryCode, null);
    }

    @Override
    public void serialize(Encoder encoder, ActivitiesURLSource value) {
      SerialDescriptor descriptor = this.getDescriptor();
      CompositeEncoder output = encoder.beginStructure(descriptor);
      ActivitiesURLSource.write$Self(value, output, descriptor);
      output.endStructure(descriptor);
    }

    @Override
    public SerialDescriptor getDescriptor() {
      return descriptor;
    }

    @Override
    public KSerializer<?>[] childSerializers() {
      StringSerializer stringSerializer = StringSerializer.INSTANCE;
      // Both elements use the nullable string serializer, matching the nullable decode calls in
      // deserialize.
      return new KSerializer[]{BuiltinSerializersKt.getNullable(stringSerializer), BuiltinSerializersKt.getNullable(stringSerializer)};
    }

    @Override
    public KSerializer<?>[] typeParametersSerializers() {
      return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
    }
  }
}
