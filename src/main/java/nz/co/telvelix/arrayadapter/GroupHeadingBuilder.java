package nz.co.telvelix.arrayadapter;

import android.view.View;
import android.view.ViewGroup;

/**
 * Builds the heading row of a {@link Group}.
 */
public interface GroupHeadingBuilder<C> {
	/**
	 * Builds the row at slot 0 of the group, its heading.
	 */
	View buildGroupHeading(Group<C> group, View convertView, ViewGroup parent);
}
