package nz.co.zenteto.serializers

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import nz.co.zenteto.data_and_sync.entity.ImportAction

/**
 * The "action" of an imported row, sent in any case ("new", "UPDATE", ...); an action the app does
 * not know reads as UNKNOWN.
 */
object ImportActionSerializer : KSerializer<ImportAction> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("nz.co.zenteto.ImportAction", PrimitiveKind.STRING)

    override fun deserialize(decoder: Decoder): ImportAction {
        // Kotlin's uppercase() does not depend on the device locale, so "new" matches NEW on every
        // device.
        val name = decoder.decodeString().uppercase()
        // An unknown name gives UNKNOWN instead of failing the row.
        return ImportAction.values().firstOrNull { it.name == name } ?: ImportAction.UNKNOWN
    }

    /**
     * Written in lower case, so UNKNOWN writes "unknown", which reads back as UNKNOWN.
     */
    override fun serialize(encoder: Encoder, value: ImportAction) = encoder.encodeString(value.name.lowercase())
}
