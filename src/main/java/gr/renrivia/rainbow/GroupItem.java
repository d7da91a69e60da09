/*
 * Holds one menu group's values, mostly strings plus its position, and the child entries shown
 * when the group expands.
 */
package gr.renrivia.rainbow;

import java.util.ArrayList;
import java.util.List;

class GroupItem {

	String groupTitle;
	String groupItemId;
	String groupImage;
	String groupRssLink;
	Integer groupPosition;
	String groupLink;
	String groupCategoryId;
	String groupLayoutview;
	String groupEnableDatetime;
	String groupApplicationId;

	List<ChildItem> items = new ArrayList<>();

}
