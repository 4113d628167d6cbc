package com.lornebex.client.ui.merchant;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lornebex.client.R;
import com.lornebex.client.widget.photoview.PhotoImageView;

/**
 * Builds one zoomable photo page per URL in picUrls. A click or a single tap on a page closes the
 * activity.
 */
class ImagePagerAdapter extends PagerAdapter {
    final MerchentShowDialogActivity activity;

    ImagePagerAdapter(MerchentShowDialogActivity activity) {
        this.activity = activity;
    }

    /**
     * Create the page for the given position and add it to the container.
     * 
     * @param container The containing View in which the page will be shown.
     * @param position The page position to be instantiated.
     * @return Returns the view of the new page.
     */
    public View createPage(ViewGroup container, int position) {
        PhotoImageView view = new PhotoImageView(container.getContext());
        // The placeholder is set first so the page shows something until the load listener sets
        // the real bitmap.
        view.setImageResource(R.drawable.default_pic_172);
        // Plain clicks and the photo view's single taps both close the activity.
        view.setOnClickListener(new CloseOnClickListener(this));
        view.setOnSingleTapListener(new PhotoTapFinishListener(this));
        ImageLoader.getInstance().loadImage(activity.picUrls.get(position), new ImageLoadFallbackListener(this, view));
        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The page object is the view itself, so it can be removed directly.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return activity.picUrls.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return createPage(container, position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view as the key, so identity comparison is enough.
        return view == object;
    }
}
