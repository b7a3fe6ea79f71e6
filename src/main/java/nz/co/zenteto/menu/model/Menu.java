/*
 * Represents a menu as two lists of MenuItem, a text group and an icon group. Its
 * kotlinx.serialization serializer reads and writes both lists through MenuItemListSerializer. The
 * encoded keys are "text_group" and "icon_group", while the Java fields are textGroup and
 * iconGroup. Both elements are required: the mask constructor throws unless deserialize saw both.
 * Unlike FilterGroup's items, neither list goes through a nullable path in write, deserialize or
 * childSerializers.
 */
package nz.co.zenteto.menu.model;

import nz.co.zenteto.serializers.MenuItemListSerializer;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;

import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.SerializationConstructorMarker;

@kotlinx.serialization.Serializable
public final class Menu {
	static public final Companion Companion = new Companion(null);
	private final List<MenuItem> textGroup;
	private final List<MenuItem> iconGroup;

	public Menu(int mask, List<MenuItem> textGroup, List<MenuItem> iconGroup, SerializationConstructorMarker serializationConstructorMarker) {
		// Bit 1 marks text_group and bit 2 marks icon_group. Mask 2 gives 2 & 3 = 2, so a missing
		// text_group throws before any field is set.
		if (3 != (mask & 3)) {
			PluginExceptionsKt.throwMissingFieldException(mask, 3, Menu.$serializer.INSTANCE.getDescriptor());
		}

		this.textGroup = textGroup;
		this.iconGroup = iconGroup;
	}

	public static final void write(Menu self, CompositeEncoder output, SerialDescriptor serialDesc) {
		Intrinsics.checkNotNullParameter(self, "self");
		Intrinsics.checkNotNullParameter(output, "output");
		Intrinsics.checkNotNullParameter(serialDesc, "serialDesc");
		// Both lists are written every time, text group first, with no default or null skipping.
		output.encodeSerializableElement(serialDesc, 0, MenuItemListSerializer.INSTANCE, self.textGroup);
		output.encodeSerializableElement(serialDesc, 1, MenuItemListSerializer.INSTANCE, self.iconGroup);
	}

	public final List<MenuItem> getIconGroup() {
		return this.iconGroup;
	}

	public final List<MenuItem> getTextGroup() {
		return this.textGroup;
	}

	public String toString() {
		return "Menu(textGroup=" + this.textGroup + ", iconGroup=" + this.iconGroup + ")";
	}

	public int hashCode() {
		// Combines as textGroup hash * 31 + iconGroup hash, with no null checks, in line with the
		// non-nullable element serializers.
		return this.textGroup.hashCode() * 31 + this.iconGroup.hashCode();
	}

	public boolean equals(Object o) {
		if (this != o) {
			if (o instanceof Menu) {
				Menu menu = (Menu)o;
				if (Intrinsics.areEqual(this.textGroup, menu.textGroup) && Intrinsics.areEqual(this.iconGroup, menu.iconGroup)) {
					return true;
				}

				return false;
			}

			return false;
		}

		return true;
	}

	static public final class $serializer implements GeneratedSerializer<Menu> {
		static public final Menu.$serializer INSTANCE;
		static public final SerialDescriptor descriptor;

		public Menu deserialize(Decoder decoder) {
			Intrinsics.checkNotNullParameter(decoder, "decoder");
			SerialDescriptor desc = this.getDescriptor();
			CompositeDecoder input = decoder.beginStructure(desc);
			int mask;
			List textGroup;
			List iconGroup;
			// Sequential mode reads text_group then icon_group in order and sets mask 3 directly.
			if (input.decodeSequentially()) {
				MenuItemListSerializer listSerializer = MenuItemListSerializer.INSTANCE;
				textGroup = (List)input.decodeSerializableElement(desc, 0, listSerializer, null);
				iconGroup = (List)input.decodeSerializableElement(desc, 1, listSerializer, null);
				mask = 3;
			} else {
				mask = 0;
				iconGroup = null;
				textGroup = null;
				boolean loop = true;
				while(loop) {
					// Element 0 is text_group and fills textGroup; element 1 is icon_group and fills
					// iconGroup. Any other index throws UnknownFieldException.
					int index = input.decodeElementIndex(desc);
					switch(index) {
						case CompositeDecoder.DECODE_DONE:
							loop = false; break;

						case 0:
							// The earlier textGroup is passed as the previous value; if the index
							// repeats, the later read is the one kept.
							textGroup = (List)input.decodeSerializableElement(desc, 0, MenuItemListSerializer.INSTANCE, textGroup);
							mask |= 1; break;

						case 1:
							iconGroup = (List)input.decodeSerializableElement(desc, 1,MenuItemListSerializer.INSTANCE, iconGroup);
							mask |= 2; break;

						default:
							throw new UnknownFieldException(index);
					}
				}
			}

			input.endStructure(desc);
			return new Menu(mask, textGroup, iconGroup, null);
		}


		public void serialize(Encoder encoder, Menu value) {
			Intrinsics.checkNotNullParameter(encoder, "encoder");
			Intrinsics.checkNotNullParameter(value, "value");
			SerialDescriptor desc = this.getDescriptor();
			CompositeEncoder output = encoder.beginStructure(desc);
			Menu.write(value, output, desc);
			output.endStructure(desc);
		}

		public SerialDescriptor getDescriptor() {
			return descriptor;
		}

		public KSerializer<?>[] childSerializers() {
			MenuItemListSerializer listSerializer = MenuItemListSerializer.INSTANCE;
			// Both element serializers are the same MenuItemListSerializer singleton, in element
			// order 0 and 1.
			return new KSerializer[]{listSerializer, MenuItemListSerializer.INSTANCE};
		}

		public KSerializer<?>[] typeParametersSerializers() {
			return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
		}

		private $serializer() {
		}

		static {
			Menu.$serializer serializer = new Menu.$serializer();
			INSTANCE = serializer;
			// Two non-optional elements. The names given here are the keys in encoded form, so
			// renaming the Java fields does not change the format.
			PluginGeneratedSerialDescriptor desc = new PluginGeneratedSerialDescriptor("nz.co.zenteto.menu.model.Menu", serializer, 2);
			desc.addElement("text_group", false);
			desc.addElement("icon_group", false);
			descriptor = desc;
		}
	}

	static public final class Companion {
		private Companion() {
		}

		/**
		 * Returns the $serializer singleton, reached through the static Companion field.
		 */
		public final KSerializer<Menu> serializer() {
			return Menu.$serializer.INSTANCE;
		}

		// synthetic method
		public Companion(DefaultConstructorMarker defaultConstructorMarker) {
			this();
		}
	}
}
