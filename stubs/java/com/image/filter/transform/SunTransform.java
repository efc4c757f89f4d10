/*
 * Stand-in for the page transition com.image.filter.transform.SunTransform (depth): a com.a.a.a.a_2
 * handing on to view-pager-transforms' DepthPageTransformer.
 */
package com.image.filter.transform;

import com.ToxicBakery.viewpager.transforms.ABaseTransformer;
import com.ToxicBakery.viewpager.transforms.DepthPageTransformer;

public class SunTransform extends com.a.a.a.a_2 {

    @Override
    protected ABaseTransformer create() {
        return new DepthPageTransformer();
    }
}
