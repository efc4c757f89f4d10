/*
 * Stand-in for the page transition com.image.filter.transform.DrawTransform (zoom out and slide): a com.a.a.a.a_2
 * handing on to view-pager-transforms' ZoomOutSlideTransformer.
 */
package com.image.filter.transform;

import com.ToxicBakery.viewpager.transforms.ABaseTransformer;
import com.ToxicBakery.viewpager.transforms.ZoomOutSlideTransformer;

public class DrawTransform extends com.a.a.a.a_2 {

    @Override
    protected ABaseTransformer create() {
        return new ZoomOutSlideTransformer();
    }
}
