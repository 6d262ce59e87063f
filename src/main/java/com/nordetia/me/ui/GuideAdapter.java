/*
 * Supplies the user-guide list with one ImageView per entry of the activity's imageIds, decoding
 * guide images from resources on demand into the activity's shared bitmapCache. Each getView call
 * decodes the image for its position if the cache lacks it, then shows the cached bitmap. It then
 * evicts the cache entries of every position except the current one and its immediate neighbours.
 * The adapter keeps no state of its own: imageIds, bitmapCache, decodeOptions and decodedBitmap
 * all live on UserGuideActivity.
 */
package com.nordetia.me.ui;

import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nordetia.me.R;

/**
 * 用户使用指南中所显示用到的自定义列表适配器。
 *
 */
final class GuideAdapter extends BaseAdapter
{
    /**
     * 绑定的Activity类。
     */
    final UserGuideActivity activity;
    /**
     * 构造函数。
     * @param activity
     * 绑定的Activity类。
     */
    private GuideAdapter(UserGuideActivity activity)
    {
        this.activity = activity;
    }
    /**
     * This is the package-visible entry point; the marker byte is not read and only selects this
     * overload over the private constructor.
     */
    GuideAdapter(UserGuideActivity activity, byte marker)
    {
        this(activity);
    }
    /**
     * 获取列表视图中的图片项数量。
     * @return
     * 当前列表视图中的图片项数量。
     */
    @Override
    public final int getCount()
    {
        return this.activity.imageIds.size();
    }
    /**
     * 获取某个资源图片。
     */
    @Override
    public final Object getItem(int position)
    {
        return this.activity.imageIds == null ? null : this.activity.imageIds.get(position);
    }
    /**
     * 获取某个列表项的视图身份ID。
     */
    @Override
    public final long getItemId(int position)
    {
        return position;
    }
    /**
     * 获取某个列表项的视图控件对象。
     * @param position
     * 需要获取的列表项焦点位置。
     * @param convertView
     * 可以被再次使用的已有视图对象。
     * @param parentView
     * 该适配器从属的父视图列表自身对象。
     * @return
     * 一个视图对象，表示一个列表项。
     */
    @Override
    public final View getView(int position, View convertView, ViewGroup parentView)
    {
        GuideViewHolder holder;
        // 表示从布局xml中创建而来的视图对象的对象。
        LayoutInflater inflater = LayoutInflater.from(this.activity);
        // A fresh row is inflated only when the list passes no recycled view; the holder is stored
        // as the view's tag, so a recycled row reaches its ImageView without another findViewById.
        if (convertView == null)
        {
            holder = new GuideViewHolder(this);
            convertView = inflater.inflate(R.layout.user_guide_item, null);
            holder.imageView = (ImageView) convertView.findViewById(R.id.iv_user_guide);
            convertView.setTag(holder);
        }
        else
        {
            holder = (GuideViewHolder) convertView.getTag();
        }
        // 缓存中没有该图片时，从资源中解码并放入缓存。
        if (this.activity.bitmapCache.getBitmap(this.activity.imageIds.get(position)) == null)
        {
            // Only positions 0 to 4 have a drawable to decode here, each cached under the string
            // form of its resource id, and the activity's decodedBitmap is left holding the image
            // just decoded.
            switch (position)
            {
                case 0:
                    this.activity.decodedBitmap = BitmapFactory.decodeResource(
                            this.activity.getResources(), R.drawable.untitled_1, this.activity.decodeOptions);
                    this.activity.bitmapCache.putBitmap(String.valueOf(R.drawable.untitled_1), this.activity.decodedBitmap);
                    break;
                case 1:
                    this.activity.decodedBitmap = BitmapFactory.decodeResource(
                            this.activity.getResources(), R.drawable.untitled_2, this.activity.decodeOptions);
                    this.activity.bitmapCache.putBitmap(String.valueOf(R.drawable.untitled_2), this.activity.decodedBitmap);
                    break;
                case 2:
                    this.activity.decodedBitmap = BitmapFactory.decodeResource(
                            this.activity.getResources(), R.drawable.untitled_3, this.activity.decodeOptions);
                    this.activity.bitmapCache.putBitmap(String.valueOf(R.drawable.untitled_3), this.activity.decodedBitmap);
                    break;
                case 3:
                    this.activity.decodedBitmap = BitmapFactory.decodeResource(
                            this.activity.getResources(), R.drawable.untitled_4, this.activity.decodeOptions);
                    this.activity.bitmapCache.putBitmap(String.valueOf(R.drawable.untitled_4), this.activity.decodedBitmap);
                    break;
                case 4:
                    this.activity.decodedBitmap = BitmapFactory.decodeResource(
                            this.activity.getResources(), R.drawable.untitled_5, this.activity.decodeOptions);
                    this.activity.bitmapCache.putBitmap(String.valueOf(R.drawable.untitled_5), this.activity.decodedBitmap);
                    break;
            }
        }
        // 刷新ImageVIew控件的内容。
        holder.imageView.setImageBitmap(this.activity.bitmapCache.getBitmap(this.activity.imageIds.get(position)));
        // 获取图片的总数量。
        int pageCount = this.getCount();
        // 显示第一幅图片时。
        if (position == 0)
        {
            // 只保留当前页和下一页的缓存图片。
            for (int i = 0; i < pageCount; i++)
            {
                // Example with five pages at position 0: indices 0 and 1 are skipped and the
                // entries for 2, 3 and 4 are removed.
                if (i == position || i == position + 1)
                {
                    continue;
                }
                this.activity.bitmapCache.remove(this.activity.imageIds.get(i));
            }
        }
        // 显示了最后一幅图片时。
        else if (position == pageCount - 1)
        {
            // 只保留当前页和上一页的缓存图片。
            for (int i = 0; i < pageCount; i++)
            {
                // At the last position, for example 4 of 5, indices 3 and 4 survive and 0, 1 and 2
                // are evicted.
                if (i == position || i == position - 1)
                {
                    continue;
                }
                this.activity.bitmapCache.remove(this.activity.imageIds.get(i));
            }
        }
        else
        {
            // 只保留当前页和相邻两页的缓存图片。
            for (int i = 0; i < pageCount; i++)
            {
                // At a middle position, for example 2 of 5, indices 1, 2 and 3 survive and 0 and 4
                // are evicted; a single-page list never gets here because position 0 takes the
                // first branch.
                if ((i == position) || (i == position - 1) || (i == position + 1))
                {
                    continue;
                }
                this.activity.bitmapCache.remove(this.activity.imageIds.get(i));
            }
        }

        // The returned row is the recycled view when one was passed in, otherwise the newly
        // inflated one.
        return convertView;
    }
}
