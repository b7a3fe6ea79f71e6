package nz.co.telvelix.arrayadapter;

/**
 * One flat row of a {@link GroupedArrayAdapter}: the group it belongs to and its slot in that
 * group (0 = heading, i+1 = child i).
 */
class GroupChild {
	private final int groupPosition;
	/**
	 * 0 is the heading row; child i is stored as i + 1, e.g. the third child is 3.
	 */
	private final int childPosition;

	GroupChild(int groupPosition, int childPosition) {
		this.groupPosition = groupPosition;
		this.childPosition = childPosition;
	}

	int getGroupPosition() {
		return groupPosition;
	}

	int getChildPosition() {
		return childPosition;
	}
}
