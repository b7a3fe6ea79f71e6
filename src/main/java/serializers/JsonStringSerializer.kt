package serializers

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonEncoder

/** Keeps a nested JSON value (object, array or primitive) as its JSON text, and writes it back as JSON. */
object JsonStringSerializer : KSerializer<String> {
    override val descriptor = PrimitiveSerialDescriptor("serializers.JsonString", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: String) {
        // The string must be valid JSON text or parseToJsonElement throws; a plain word has to be
        // quoted, as "\"abc\"" rather than "abc".
        if (encoder is JsonEncoder) encoder.encodeJsonElement(Json.parseToJsonElement(value)) else encoder.encodeString(value)
    }

    /**
     * An object becomes its compact text, such as {"a":1}, and a JSON string keeps its quotes.
     */
    override fun deserialize(decoder: Decoder): String =
        if (decoder is JsonDecoder) decoder.decodeJsonElement().toString() else decoder.decodeString()
}
