/*
 * Stand-in for the page-transformer base shipped under the name com.a.a.a.a_2: a ViewPager
 * PageTransformer that can travel in a broadcast (Serializable). Each subclass names one
 * transformer of view-pager-transforms 1.2.32 (com.ToxicBakery.viewpager.transforms), which moves
 * the pages; it is made again after the object has been carried.
 */
package com.a.a.a;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.ToxicBakery.viewpager.transforms.ABaseTransformer;

import java.io.Serializable;

public abstract class a_2 implements ViewPager.PageTransformer, Serializable {

    private static final long serialVersionUID = 1L;

    private transient ABaseTransformer transformer;

    protected abstract ABaseTransformer create();

    @Override
    public void transformPage(View page, float position) {
        if (transformer == null) {
            transformer = create();
        }
        transformer.transformPage(page, position);
    }
}
