/*
 * Stand-in for the page transition com.image.filter.transform.CoolTransform (flip horizontally): a com.a.a.a.a_2
 * handing on to view-pager-transforms' FlipHorizontalTransformer.
 */
package com.image.filter.transform;

import com.ToxicBakery.viewpager.transforms.ABaseTransformer;
import com.ToxicBakery.viewpager.transforms.FlipHorizontalTransformer;

public class CoolTransform extends com.a.a.a.a_2 {

    @Override
    protected ABaseTransformer create() {
        return new FlipHorizontalTransformer();
    }
}
