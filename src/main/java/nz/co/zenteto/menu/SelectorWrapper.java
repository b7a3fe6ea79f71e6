package nz.co.zenteto.menu;

/**
 * Wraps an object shown in a list together with whether the user has selected it.
 */
public class SelectorWrapper<T> {

    private final T baseObject;
    /**
     * Starts unselected; selecting never changes the wrapped object.
     */
    private boolean selected;

    public SelectorWrapper(T baseObject) {
        this.baseObject = baseObject;
    }

    public T getBaseObject() {
        return baseObject;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
