/*
 * Holds one grid cell's title, icon and hover views for reuse.
 */
package com.BrareRio;

import android.widget.ImageView;

class ViewHolder {
    AutoResizeTextView titleView;
    ImageView iconView;
    ImageView hoverView;
}
