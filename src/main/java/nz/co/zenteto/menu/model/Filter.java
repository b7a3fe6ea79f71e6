/*
 * Holds one selectable filter option: a key name, a display name, an optional image and a selected
 * flag that can change. It carries its own kotlinx.serialization serializer. Encoding runs from
 * $serializer.serialize through the static write method. That method always emits name and
 * prettyName, and emits image200 and selected only when they differ from their defaults, unless
 * the format asks for defaults. Decoding in $serializer.deserialize fills locals and a presence
 * bitmask, then hands both to the mask constructor. That constructor rejects input missing name or
 * prettyName and gives absent optional fields null and false.
 */
package nz.co.zenteto.menu.model;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import kotlinx.serialization.builtins.BuiltinSerializersKt;

import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;

import kotlinx.serialization.internal.BooleanSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.SerializationConstructorMarker;
import kotlinx.serialization.internal.StringSerializer;

@kotlinx.serialization.Serializable
public final class Filter {

	//Var
	private final String prettyName;
	private final String image200;
	/**
	 * selected is the only non-final field, and equals and hashCode both read it, so a Filter's
	 * hash code changes after setSelected.
	 */
	private boolean selected;
	private final String name;


	//Construct
	public Filter(String name, String displayName, String image200, boolean selected) {
		this.name = name;
		this.prettyName = displayName;
		this.image200 = image200;
		this.selected = selected;
	}

	/**
	 * Bits in mask mark parameters to replace with defaults: bit 4 makes image200 null and bit 8
	 * makes selected false. Bits 1 and 2 are ignored, so name and displayName are always taken as
	 * passed. For example, mask 12 with "a.png" and true yields image200 null and selected false.
	 */
	public Filter(String name, String displayName, String image200, boolean selected, int mask, DefaultConstructorMarker defaultConstructorMarker) {
		this(name, displayName,  (mask & 4) != 0 ? null : image200, (mask & 8) != 0 ? false : selected);
	}

	// Used by the generated serializer; the mask tells which fields were present.
	public Filter(int mask, String name, String prettyName, String image200, boolean selected, SerializationConstructorMarker serializationConstructorMarker) {
		// Bits 1 and 2 flag name and prettyName, the two required elements. Mask 5 gives 5 & 3 =
		// 1, so prettyName counts as missing and the exception is thrown, using the descriptor for
		// element names.
		if (3 != (mask & 3)) {
			PluginExceptionsKt.throwMissingFieldException(mask, 3, Filter.$serializer.INSTANCE.getDescriptor());
		}
		this.name = name;
		this.prettyName = prettyName;
		// An absent optional element falls back to the same defaults as the default-argument
		// constructor, so the image200 argument is ignored when bit 4 is unset.
		if ((mask & 4) == 0) {
			this.image200 = null;
		} else {
			this.image200 = image200;
		}
		if ((mask & 8) == 0) {
			this.selected = false;
		} else {
			this.selected = selected;
		}
	}

	public static final void write(Filter self, CompositeEncoder output, SerialDescriptor serialDesc) {
		Intrinsics.checkNotNullParameter(self, "self");
		Intrinsics.checkNotNullParameter(output, "output");
		Intrinsics.checkNotNullParameter(serialDesc, "serialDesc");
		output.encodeStringElement(serialDesc, 0, self.name);
		output.encodeStringElement(serialDesc, 1, self.prettyName);
		// image200 is skipped while null and selected while false. deserialize restores both from
		// the unset mask bits, so a round trip keeps the values.
		if (output.shouldEncodeElementDefault(serialDesc, 2) || self.image200 != null) {
			output.encodeNullableSerializableElement(serialDesc, 2, StringSerializer.INSTANCE, self.image200);
		}
		if (output.shouldEncodeElementDefault(serialDesc, 3) || self.selected) {
			output.encodeBooleanElement(serialDesc, 3, self.selected);
		}
	}


	//Getter
	public final String getPrettyName() {
		return prettyName;
	}

	public final String getImage200() {
		return image200;
	}

	public final String getName() {
		return name;
	}

	public final boolean isSelected() {
		return selected;
	}


	//Setter
	public final void setSelected(boolean selected) {
		this.selected = selected;
	}

	/**
	 * Returns only the display name, not a field listing as FilterGroup and Menu do.
	 */
	public String toString() {
		return prettyName;
	}

	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof Filter)) return false;
		Filter filter = (Filter) o;
		if (!Intrinsics.areEqual(name, filter.name)) return false;
		if (!Intrinsics.areEqual(prettyName, filter.prettyName)) return false;
		if (!Intrinsics.areEqual(image200, filter.image200)) return false;
		return selected == filter.selected;
	}

	public int hashCode() {
		// Uses the same four fields as equals, so equal filters hash alike. A null image200
		// contributes 0, and selected contributes 1 or 0.
		int result = name.hashCode();
		result = 31 * result + prettyName.hashCode();
		result = 31 * result + (image200 == null ? 0 : image200.hashCode());
		result = 31 * result + (selected ? 1 : 0);
		return result;
	}

	//Serializer
	static public final class $serializer implements GeneratedSerializer<Filter> {

		static public final $serializer INSTANCE;
		static public final SerialDescriptor descriptor;
		static {
			INSTANCE = new $serializer();
			// The order of addElement calls fixes the indices 0 to 3 used by write, deserialize
			// and childSerializers. true marks image200 and isSelected as optional. Element 3 is
			// keyed "isSelected" in encoded form, not by the field name.
			PluginGeneratedSerialDescriptor desc = new PluginGeneratedSerialDescriptor("nz.co.zenteto.menu.model.Filter", INSTANCE, 4);

			desc.addElement("name", false);
			desc.addElement("prettyName", false);
			desc.addElement("image200", true);
			desc.addElement("isSelected", true);
			descriptor = desc;
		}

		public Filter deserialize(Decoder decoder) {
			Intrinsics.checkNotNullParameter(decoder, "decoder");
			SerialDescriptor desc = getDescriptor();
			CompositeDecoder input = decoder.beginStructure(desc);
			String name;
			String prettyName;
			String image;
			boolean selected;
			int mask;

			// Sequential decoding reads all four elements in index order with no index lookup, so
			// every presence bit is set: 1 + 2 + 4 + 8 = 15.
			if (input.decodeSequentially()) {
				name = input.decodeStringElement(desc, 0);
				prettyName = input.decodeStringElement(desc, 1);
				image = input.decodeNullableSerializableElement(desc, 2, StringSerializer.INSTANCE, null);
				selected = input.decodeBooleanElement(desc, 3);
				mask = 15;
			} else {
				int loop = 1;
				mask = 0;
				image = null;
				prettyName = null;
				name = null;
				selected = false;

				// Otherwise elements may arrive in any order or be missing. Each one read sets its
				// bit (1, 2, 4 or 8), and an index read twice keeps the later value.
				while(true) {
					if (loop == 0) {
						break;
					}

					int index = input.decodeElementIndex(desc);
					switch (index) {

						case CompositeDecoder.DECODE_DONE:
							loop = 0; break;

						case 0:
							name = input.decodeStringElement(desc, 0);
							mask |= 1; break;

						case 1:
							prettyName = input.decodeStringElement(desc, 1);
							mask |= 2; break;

						case 2:
							// The current image value is passed as the previous value for this
							// element.
							image = input.decodeNullableSerializableElement(desc, 2, StringSerializer.INSTANCE, image);
							mask |= 4; break;

						case 3:
							selected = input.decodeBooleanElement(desc, 3);
							mask |= 8;break;
						default:
							// An index outside 0 to 3 stops decoding with UnknownFieldException.
							throw new UnknownFieldException(index);
					}
				}

			}
			
			// The structure is closed before the constructor checks the mask, so a missing
			// required field throws only after the whole object was read.
			input.endStructure(desc);
			return new Filter(mask, name, prettyName, image, selected, null);
		} //deserialize


		public void serialize(Encoder encoder, Filter value) {
			Intrinsics.checkNotNullParameter(encoder, "encoder");
			Intrinsics.checkNotNullParameter(value, "value");
			SerialDescriptor desc = getDescriptor();
			CompositeEncoder output = encoder.beginStructure(desc);
			Filter.write(value, output, desc);
			output.endStructure(desc);
		}


		public SerialDescriptor getDescriptor() {
			return descriptor;
		}

		/**
		 * Element serializers in descriptor order 0 to 3; only the one for image200 is nullable,
		 * matching its nullable encode and decode.
		 */
		public KSerializer<?>[] childSerializers() {
			StringSerializer stringSerializer = StringSerializer.INSTANCE;
			return new KSerializer[]{stringSerializer, stringSerializer, BuiltinSerializersKt.getNullable(stringSerializer), BooleanSerializer.INSTANCE};
		}

		public KSerializer<?>[] typeParametersSerializers() {
			return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
		}

		private $serializer() {}
	}

	//Companion
	static public final class Companion {

		private Companion() {
		}

		/**
		 * Returns the shared $serializer singleton; callers reach it through the static Companion
		 * field.
		 */
		public final KSerializer<Filter> serializer() {
			return Filter.$serializer.INSTANCE;
		}

		public Companion(DefaultConstructorMarker defaultConstructorMarker) {
			this();
		}
	}

	static public final Companion Companion;
	static {
		Companion = new Companion(null);
	}
}
