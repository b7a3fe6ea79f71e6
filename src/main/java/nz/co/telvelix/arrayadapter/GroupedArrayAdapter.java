package nz.co.telvelix.arrayadapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * Flattens the groups into a single list: an optional heading row, then one row per child, or a
 * single no-items row for an empty group.
 */
public class GroupedArrayAdapter extends ArrayAdapter<Group<?>> {

	private List<Group<?>> groups;
	private SparseArray<GroupChild> groupChildrenMap;
	private int totalCount;

	public GroupedArrayAdapter(Context context, List<Group<?>> groups) {
		super(context, 0, groups);

		this.groups = groups;
		groupChildrenMap = new SparseArray<GroupChild>();

		totalCount = 0;

		// The mapping is built once here, so changes to the groups or their children later are not
		// reflected in positions or count.
		for (int groupCount = 0; groupCount < groups.size(); groupCount++) {
			if (groups.get(groupCount).hasHeading()) {
				groupChildrenMap.put(totalCount, new GroupChild(groupCount, 0));
				totalCount++;
			}
			if (groups.get(groupCount).getChildren().size() == 0) //If there are no items, create a no-items row
			{
				// Child slot 1 here is the placeholder row, not a real child; getGroupView tells
				// it apart by the empty list.
				groupChildrenMap.put(totalCount, new GroupChild(groupCount, 1));
				totalCount++;
			}
			else //For each item in the group, create a row 
			{
				for (int childCount = 0; childCount < groups.get(groupCount)
						.getChildren().size(); childCount++) {				
					// Slot 0 is kept for the heading, so child i is stored as i+1; two children
					// after a heading take slots 1 and 2.
					groupChildrenMap.put(totalCount, new GroupChild(groupCount, childCount+1));
					totalCount++;
				}

			}
		}
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		return getGroupView(groupChildrenMap.get(position), convertView, parent);
	}


	public int getCount() {
		return totalCount;
	}

	private View getGroupView(GroupChild groupChild, View convertView, ViewGroup parent) {
		
		Group<?> g = groups.get(groupChild.getGroupPosition());
		
		// A heading has slot 0 and so gives -1 here.
		int childPosition = groupChild.getChildPosition()-1; //Each group maintains its own index (starts from 0). 
		//There's a +1 offset between the stored child position and the group's index. 
		//If the childPosition corresponds to a group heading
		if (childPosition < 0 && g.hasHeading())
		{
			return g.buildGroupHeading(convertView, parent);	
		}
		else if (g.getChildren().size() == 0) //if there are no items in the group
		{
			return g.buildNoItemsRow(convertView, parent);
		}
		else //If we have a list item
		{
			return g.buildChildItem(childPosition, convertView, parent);		
		}
	}


}
