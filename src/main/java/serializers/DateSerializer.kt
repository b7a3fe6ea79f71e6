/*
 * Converts Date values to and from the server's date-time text, with no zone suffix and always
 * read and written in GMT.
 */
package serializers

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/** The server's date-times, "yyyy-MM-dd'T'HH:mm:ss" in GMT (as JSONHelper.getDateTimeSafe reads them). */
object DateSerializer : KSerializer<Date> {
    override val descriptor = PrimitiveSerialDescriptor("serializers.Date", PrimitiveKind.STRING)

    /**
     * A new formatter is built on each call, so no SimpleDateFormat, a class that is not
     * thread-safe, is shared between calls.
     */
    private fun format() = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH).apply {
        timeZone = TimeZone.getTimeZone("GMT")
    }

    override fun serialize(encoder: Encoder, value: Date) = encoder.encodeString(format().format(value))

    /**
     * Text that does not fit the pattern makes parse throw a ParseException; for example,
     * "2030-01-10T08:30:00" reads as 08:30 GMT on that day.
     */
    override fun deserialize(decoder: Decoder): Date = format().parse(decoder.decodeString())!!
}
