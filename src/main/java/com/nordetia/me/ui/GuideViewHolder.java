/*
 * Per-row holder for the guide ImageView, attached to a row view as its tag by GuideAdapter so
 * that recycled rows skip the lookup.
 */
package com.nordetia.me.ui;

import android.widget.ImageView;

/**
 * 显示每个引导页时使用的控件持有对象。
 *
 */
final class GuideViewHolder
{
    /**
     * 对GuideAdapter类的引用。
     */
    final GuideAdapter adapter;
    /**
     * 显示图像的具体控件。
     */
    ImageView imageView;
    /**
     * 构造函数。
     * @param adapter
     * 绑定的列表适配器引用。
     */
    GuideViewHolder(GuideAdapter adapter)
    {
        this.adapter = adapter;
    }
}
