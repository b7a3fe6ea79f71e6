package nz.co.zenteto.serializers;

import nz.co.zenteto.menu.model.MenuItem;

/**
 * The list of MenuItem of a menu group; entries that cannot be read are left out.
 */
public final class MenuItemListSerializer extends SkippingListSerializer<MenuItem> {
    /**
     * The one shared instance for MenuItem, separate from the DynamicMenuItem one in
     * nz.co.zenteto.serialization.
     */
    public static final MenuItemListSerializer INSTANCE = new MenuItemListSerializer();

    private MenuItemListSerializer() {
        super(MenuItem.$serializer.INSTANCE);
    }
}
