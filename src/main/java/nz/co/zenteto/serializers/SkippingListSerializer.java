package nz.co.zenteto.serializers;

import java.util.ArrayList;
import java.util.List;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.json.JsonDecoder;
import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.JsonElementKt;

/**
 * A JSON list whose entries are read one by one: an entry this version of the app cannot read (a
 * missing required field, a value of the wrong kind) is left out instead of failing the whole
 * list. Written like a plain list.
 */
public abstract class SkippingListSerializer<T> implements KSerializer<List<T>> {

    private final KSerializer<T> elementSerializer;
    private final KSerializer<List<T>> listSerializer;

    protected SkippingListSerializer(KSerializer<T> elementSerializer) {
        this.elementSerializer = elementSerializer;
        // The plain list serializer gives the descriptor and the writing, so the schema matches
        // List<T>.
        this.listSerializer = BuiltinSerializersKt.ListSerializer(elementSerializer);
    }

    @Override
    public SerialDescriptor getDescriptor() {
        return listSerializer.getDescriptor();
    }

    @Override
    public void serialize(Encoder encoder, List<T> value) {
        listSerializer.serialize(encoder, value);
    }

    @Override
    public List<T> deserialize(Decoder decoder) {
        if (!(decoder instanceof JsonDecoder)) {
            // Without JSON elements there is no per-entry recovery, so one bad entry fails the
            // whole list.
            return listSerializer.deserialize(decoder);
        }
        JsonDecoder json = (JsonDecoder) decoder;
        List<T> items = new ArrayList<>();
        // Only entries are skipped. A value that is not an array still throws here.
        for (JsonElement element : JsonElementKt.getJsonArray(json.decodeJsonElement())) {
            try {
                // Each entry is decoded with the same Json settings as the whole document. For
                // example, [a, bad, c] gives [a, c].
                items.add(json.getJson().decodeFromJsonElement(elementSerializer, element));
            } catch (IllegalArgumentException e) {
                // a SerializationException (an IllegalArgumentException): the entry is skipped
            }
        }
        // Readable entries keep their order, and an empty array gives an empty list.
        return items;
    }
}
