package nz.co.telvelix.arrayadapter;

import android.view.View;
import android.view.ViewGroup;

/**
 * Builds the child rows of a {@link Group}, and the row shown when the group has no children.
 */
public interface GroupChildBuilder<C> {
	/**
	 * convertView follows the adapter convention: a row to reuse, or null.
	 */
	View buildChild(Group<C> group, int childPosition, View convertView, ViewGroup parent);

	View buildNoItemsRow(Group<C> group, View convertView, ViewGroup parent);
}
