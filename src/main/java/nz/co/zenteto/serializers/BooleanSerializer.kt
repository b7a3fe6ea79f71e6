/*
 * Accepts a flag as either a JSON boolean or a number, and always writes a plain boolean, so a 1
 * read in is written back as true.
 */
package nz.co.zenteto.serializers

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonPrimitive

/**
 * A flag the server sends either as true/false or as 1/0 (any non-zero number is true).
 */
object BooleanSerializer : KSerializer<Boolean> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("nz.co.zenteto.BooleanFlag", PrimitiveKind.BOOLEAN)

    override fun deserialize(decoder: Decoder): Boolean {
        // A non-JSON decoder has no element to inspect, so its own boolean reading is used.
        if (decoder !is JsonDecoder) return decoder.decodeBoolean()
        val value = decoder.decodeJsonElement().jsonPrimitive
        // The boolean form is tried first; otherwise the value is read as an int, and anything
        // that is not an int counts as 0. For example 2 gives true, 0 gives false, and 1.5 or JSON
        // null gives false.
        return value.booleanOrNull ?: ((value.intOrNull ?: 0) != 0)
    }

    override fun serialize(encoder: Encoder, value: Boolean) = encoder.encodeBoolean(value)
}
