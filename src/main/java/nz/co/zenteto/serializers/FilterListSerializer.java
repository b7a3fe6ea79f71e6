package nz.co.zenteto.serializers;

import nz.co.zenteto.menu.model.Filter;

/**
 * The list of Filter of a filter group; entries that cannot be read are left out.
 */
public final class FilterListSerializer extends SkippingListSerializer<Filter> {
    /**
     * The one shared instance; entries are read with the generated Filter serializer.
     */
    public static final FilterListSerializer INSTANCE = new FilterListSerializer();

    private FilterListSerializer() {
        super(Filter.$serializer.INSTANCE);
    }
}
