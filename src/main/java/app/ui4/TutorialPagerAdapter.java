/*
 * Builds the tutorial pages of a view pager, one page for each entry in four parallel resource-id
 * arrays. Each page is inflated from one layout, filled with the icon, image, title and background
 * for its position, added to the container and returned as its own key. Because the page view
 * itself is the key, isViewFromObject compares by identity and destroyItem removes the key cast
 * back to a View.
 */
package app.ui4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.melrovik.tobilaphone.mobile.android.activity.TutorialActivity;

public final class TutorialPagerAdapter extends PagerAdapter {
    /**
     * All four arrays are indexed by the same position while getCount uses titleIds, so every
     * array must hold at least as many entries as titleIds, which has four.
     */
    public final int[] iconIds = new int[]{2131165715, 2131165717, 2131165719, 2131165721};
    public final int[] backgroundIds = new int[]{2131165710, 2131165711, 2131165712, 2131165713};
    public final int[] imageIds;
    public final LayoutInflater inflater;
    public final int[] titleIds;

    public TutorialPagerAdapter(TutorialActivity activity) {
        this.imageIds = new int[]{2131165714, 2131165716, 2131165718, 2131165720};
        this.titleIds = new int[]{2131821180, 2131821172, 2131821173, 2131821174};
        this.inflater = (LayoutInflater)activity.getSystemService("layout_inflater");
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object objectToDestroy) {
        container.removeView((View)objectToDestroy);
    }

    @Override
    public final int getCount() {
        return this.titleIds.length;
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        // The view is inflated with no parent and attached by addView at the end, so the object
        // returned here is the same view that destroyItem later removes.
        View view = this.inflater.inflate(2131427522, (ViewGroup)null);
        ImageView imageView = (ImageView)view.findViewById(2131231580);
        imageView.setImageResource(this.iconIds[position]);
        imageView = (ImageView)view.findViewById(2131231578);
        imageView.setImageResource(this.imageIds[position]);
        TextView titleView = (TextView)view.findViewById(2131231579);
        titleView.setText(this.titleIds[position]);
        imageView = (ImageView)view.findViewById(2131231577);
        imageView.setImageResource(this.backgroundIds[position]);
        container.addView(view);
        return view;
    }
}
