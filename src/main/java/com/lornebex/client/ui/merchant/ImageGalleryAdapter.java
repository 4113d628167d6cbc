/*
 * Feeds a Gallery widget one ImageView per image path string and loads each path through ImageUtil
 * with a default picture resource. Count and item come straight from the path list, and each item
 * id equals its position.
 */
package com.lornebex.client.ui.merchant;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.lornebex.client.R;
import com.lornebex.client.util.ImageUtil;

import java.util.ArrayList;

public class ImageGalleryAdapter extends BaseAdapter {

    private Context context;
    /**
     * Held by reference, not copied, so changes the caller makes to this list show after
     * notifyDataSetChanged.
     */
    private ArrayList<String> paths;

    public ImageGalleryAdapter(Context context, ArrayList<String> paths) {
        this.context = context;
        this.paths = paths;
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public Object getItem(int position) {
        return paths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        // A new ImageView is built only when the Gallery offers no view to recycle. Recycled views
        // keep their fill-parent size and FIT_CENTER scaling, so only the image is set again
        // below.
        if (v == null) {
            ImageView imageView = new ImageView(this.context);
            v = imageView;
            imageView.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.FILL_PARENT));
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        // Runs for both new and recycled views, so a reused ImageView always shows the path for
        // its current position, with default_pic_136 passed as the default resource.
        ImageUtil.setImage(parent, (ImageView)v, paths.get(position), R.drawable.default_pic_136);
        return v;
    }
}
