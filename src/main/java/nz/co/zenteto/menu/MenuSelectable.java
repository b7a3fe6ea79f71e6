package nz.co.zenteto.menu;

/**
 * Something the menu can select to filter the map by its category.
 */
public interface MenuSelectable {
    /**
     * The id of the category the map is filtered by.
     */
    void setCategoryId(int categoryId);

    int getCategoryId();
}
