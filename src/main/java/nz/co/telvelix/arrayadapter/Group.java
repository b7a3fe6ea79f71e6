/*
 * Holds a group's heading text and child items, and builds its rows by handing itself to the
 * heading or child builder so each builder can read the heading and children back.
 */
package nz.co.telvelix.arrayadapter;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class Group<C> {
	private GroupHeadingBuilder<C> headingBuilder;
	private GroupChildBuilder<C> childBuilder;
	private List<C> children;
	private String groupHeading;

	public Group(String groupHeading, GroupHeadingBuilder<C> headingBuilder, List<C> children, GroupChildBuilder<C> childBuilder) {
		this.headingBuilder = headingBuilder;
		this.childBuilder = childBuilder;
		this.children = children;
		this.groupHeading = groupHeading;
	}
	
	public List<C> getChildren() {
		return children;
	}
	
	public View buildGroupHeading(View convertView, ViewGroup parent) {
		return headingBuilder.buildGroupHeading(this, convertView, parent);
	}	
	
	public View buildChildItem(int childPosition, View convertView, ViewGroup parent) {
		return childBuilder.buildChild(this, childPosition, convertView, parent);
	}
	
	/**
	 * The placeholder row for an empty group comes from the child builder, not the heading
	 * builder.
	 */
	public View buildNoItemsRow(View convertView, ViewGroup parent) {
		return childBuilder.buildNoItemsRow(this, convertView, parent);
	}
		
	public String getHeading() {
		return groupHeading;
	}
	
	/**
	 * A null heading builder marks a group that has no heading row.
	 */
	boolean hasHeading() {
		return headingBuilder != null;
	}



}
