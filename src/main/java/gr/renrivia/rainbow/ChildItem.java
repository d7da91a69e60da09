package gr.renrivia.rainbow;

/**
 * One entry under a menu group, with the same fields as GroupItem.
 */
class ChildItem {

	String childTitle;
	String childItemId;
	String childImage;
	String childRssLink;
	/**
	 * Set by getMenu from the menu row's position text.
	 */
	Integer childPosition;
	String childLink;
	String childCategoryId;
	String childLayoutview;
	String childEnableDatetime;
	String childApplicationId;

}
