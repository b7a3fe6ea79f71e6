/*
 * Reads a boolean that may come as a JSON true/false or as a number, and always writes it as 1 or
 * 0.
 */
package serializers

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonPrimitive

/** A flag the server sends as 1/0 (or true/false); written as 1/0. */
object BooleanFlagSerializer : KSerializer<Boolean> {
    override val descriptor = PrimitiveSerialDescriptor("serializers.BooleanFlag", PrimitiveKind.INT)

    override fun serialize(encoder: Encoder, value: Boolean) = encoder.encodeInt(if (value) 1 else 0)

    override fun deserialize(decoder: Decoder): Boolean {
        // Outside JSON only the int form is read, and any nonzero value counts as true.
        if (decoder !is JsonDecoder) return decoder.decodeInt() != 0
        val primitive = decoder.decodeJsonElement().jsonPrimitive
        // A JSON boolean is used as it is; anything else is read as an int, so 2 gives true, a
        // quoted "0" gives false, and non-numeric text throws.
        return primitive.booleanOrNull ?: (primitive.int != 0)
    }
}
