/*
 * Enumerates five kinds of import action. kotlinx.serialization reads and writes them through
 * ImportActionSerializer, which the annotation names, and the companion's serializer() returns
 * that same instance.
 */
package nz.co.zenteto.data_and_sync.entity;

import kotlin.jvm.internal.DefaultConstructorMarker;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;

import nz.co.zenteto.serializers.ImportActionSerializer;

@Serializable(with = ImportActionSerializer.class)
public enum ImportAction {
    NEW, UPDATE, DELETE, ADD, UNKNOWN;

    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        private Companion() {
        }

        public final KSerializer<ImportAction> serializer() {
            return ImportActionSerializer.INSTANCE;
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
