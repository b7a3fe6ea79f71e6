package nz.co.zenteto.serialization;

import nz.co.zenteto.menu.model.DynamicMenuItem;
import nz.co.zenteto.serializers.SkippingListSerializer;

/**
 * The child items of a DynamicMenuItem; entries that cannot be read are left out.
 */
public final class MenuItemListSerializer extends SkippingListSerializer<DynamicMenuItem> {
    /**
     * The one shared instance, since the constructor is private.
     */
    public static final MenuItemListSerializer INSTANCE = new MenuItemListSerializer();

    private MenuItemListSerializer() {
        // Entries are read with the generated DynamicMenuItem serializer.
        super(DynamicMenuItem.$serializer.INSTANCE);
    }
}
