/*
 * Adapter for a ringtone grid that builds one cell per entry in unlockStates. Each cell shows
 * either a locked emoji titled LOCKED, or the ringtone's icon with a press/focus highlight and its
 * file name. Cells are recycled through a ViewHolder stored in the row's tag, so findViewById runs
 * only when a new row is inflated.
 */
package com.BrareRio;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

public class RingtoneGridAdapter extends BaseAdapter {

    /**
     * fileNames, imageIds and unlockStates are parallel arrays indexed by grid position. fileNames
     * and imageIds need an entry for every position whose state is 1.
     */
    private final String[] fileNames;
    private final Integer[] imageIds;
    /**
     * -1 means locked and 1 means unlocked. Any other value leaves the cell's views as they were,
     * possibly still showing a recycled row.
     */
    private final Integer[] unlockStates;
    private Context context;

    public RingtoneGridAdapter(Context context, Integer[] imageIds, String[] fileNames, Integer[] unlockStates) {
        this.context = context;
        this.imageIds = imageIds;
        this.fileNames = fileNames;
        this.unlockStates = unlockStates;
    }

    /**
     * StateListDrawable uses the first entry that matches the view's state. So button_hover shows
     * while pressed or focused, and the empty state set added last makes the icon the default.
     */
    private StateListDrawable buildStateDrawable(int iconId) {
        StateListDrawable stateDrawable = new StateListDrawable();
        stateDrawable.addState(new int[]{android.R.attr.state_pressed}, context.getResources().getDrawable(R.drawable.button_hover));
        stateDrawable.addState(new int[]{android.R.attr.state_focused}, context.getResources().getDrawable(R.drawable.button_hover));
        stateDrawable.addState(new int[]{}, context.getResources().getDrawable(iconId));
        return stateDrawable;
    }

    @Override
    public int getCount() {
        // The grid size comes from unlockStates alone.
        return unlockStates.length;
    }

    @Override
    public Object getItem(int position) {
        // No item objects or stable ids are exposed; the click listeners work from the position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    // inflate or reuse a grid cell and fill it according to the ringtone's lock state
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        ViewHolder holder;
        if (row == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(R.layout.grid_item, null);
            holder = new ViewHolder();
            holder.titleView = (AutoResizeTextView) row.findViewById(R.id.txtRingtoneTitle);
            holder.iconView = (ImageView) row.findViewById(R.id.imgRingtone);
            holder.hoverView = (ImageView) row.findViewById(R.id.imgRingtoneHover);
            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }

        if (unlockStates[position] == -1) {
            holder.iconView.setImageResource(R.drawable.locked_emoji);
            // The overlay is hidden for locked cells, so the unlocked branch must make it visible
            // again on a recycled row.
            holder.hoverView.setVisibility(View.INVISIBLE);
            holder.titleView.setText("LOCKED");
        } else if (unlockStates[position] == 1) {
            holder.hoverView.setVisibility(View.VISIBLE);
            holder.hoverView.setImageDrawable(buildStateDrawable(imageIds[position]));
            holder.iconView.setImageResource(imageIds[position]);
            // The last four characters are dropped, so "song.ogg" becomes "song". A name shorter
            // than four characters throws StringIndexOutOfBoundsException.
            holder.titleView.setText(fileNames[position].substring(0, fileNames[position].length() - 4));
        }
        return row;
    }
}
