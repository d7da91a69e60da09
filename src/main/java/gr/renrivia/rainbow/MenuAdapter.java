/*
 * Feeds a two-level animated expandable menu: each GroupItem is a row, and its items list holds
 * the ChildItem rows shown under it. setData supplies the list, which is kept in a static field
 * and so is shared by every adapter instance; all lookups index into it by group and child
 * position. Row views are recycled, with holder objects stored as view tags. Every bind reapplies
 * the title color from AppService.menutitle, the app fonts and the image, which is loaded through
 * the shared ImageLoader.
 */
package gr.renrivia.rainbow;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import gr.renrivia.rainbow.widgets.AnimatedExpandableListView;

import java.util.List;

public class MenuAdapter extends AnimatedExpandableListView.AnimatedExpandableListAdapter {
    private LayoutInflater inflater;
    /**
     * Static, so the last list passed to setData by any instance is the one every instance reads;
     * it must be set before the list asks for counts or views.
     */
    static List<GroupItem> items;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;

    public MenuAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        imageLoader = ImageLoader.getInstance();
        // ImageLoader is a process-wide singleton, and only its first init call applies a
        // configuration.
        imageLoader.init(ImageLoaderConfiguration.createDefault(App.getContext()));

        // A transparent placeholder appears while loading, on failure and for an empty URI;
        // results are cached in memory and on disk.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(android.R.color.transparent)
                .showImageOnFail(android.R.color.transparent)
                .showImageOnLoading(android.R.color.transparent)
                .resetViewBeforeLoading(false)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();

    }

    public void setData(List<GroupItem> items) {
        // Stores the reference itself, so later changes to the caller's list show up here.
        MenuAdapter.items = items;
    }

    @Override
    public ChildItem getChild(int groupPosition, int childPosition) {
        return items.get(groupPosition).items.get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, so child 2 of any group has id 2.
        return childPosition;
    }

    @Override
    public View getRealChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildHolder holder;
        ChildItem item = getChild(groupPosition, childPosition);
        // A null convertView means a fresh row, so the layout is inflated and its views are kept
        // in a holder tag; otherwise the holder comes from the recycled row.
        if (convertView == null) {
            holder = new ChildHolder();
            convertView = inflater.inflate(R.layout.child_item, parent, false);
            holder.child_title = convertView.findViewById(R.id.child_title);
            holder.child_image = convertView.findViewById(R.id.child_image);
            convertView.setTag(holder);
        } else {
            holder = (ChildHolder) convertView.getTag();
        }

        // The color is parsed on every bind, so a changed AppService.menutitle takes effect as
        // rows are redrawn.
        holder.child_title.setTextColor(Color.parseColor(AppService.menutitle));
        holder.child_title.setTypeface(App.font_light);
        holder.child_title.setTextSize(20);
        holder.child_title.setText(item.childTitle);
        imageLoader.displayImage(item.childImage, holder.child_image, options);

        return convertView;
    }

    @Override
    public int getRealChildrenCount(int groupPosition) {
        return items.get(groupPosition).items.size();
    }

    @Override
    public GroupItem getGroup(int groupPosition) {
        return items.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return items.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHolder holder;
        GroupItem item = getGroup(groupPosition);
        if (convertView == null) {
            holder = new GroupHolder();
            convertView = inflater.inflate(R.layout.group_item, parent, false);
            holder.group_title = convertView.findViewById(R.id.group_title);
            holder.group_image = convertView.findViewById(R.id.group_image);
            convertView.setTag(holder);
        } else {
            holder = (GroupHolder) convertView.getTag();
        }

        // Groups use the bold font at 22sp, while children use the light font at 20sp.
        holder.group_title.setTextColor(Color.parseColor(AppService.menutitle));
        holder.group_title.setTypeface(App.font_bold);
        holder.group_title.setTextSize(22);
        holder.group_title.setText(item.groupTitle);
        imageLoader.displayImage(item.groupImage, holder.group_image, options);

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
