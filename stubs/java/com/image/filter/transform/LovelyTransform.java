/*
 * Stand-in for the page transition com.image.filter.transform.LovelyTransform (flip vertically): a com.a.a.a.a_2
 * handing on to view-pager-transforms' FlipVerticalTransformer.
 */
package com.image.filter.transform;

import com.ToxicBakery.viewpager.transforms.ABaseTransformer;
import com.ToxicBakery.viewpager.transforms.FlipVerticalTransformer;

public class LovelyTransform extends com.a.a.a.a_2 {

    @Override
    protected ABaseTransformer create() {
        return new FlipVerticalTransformer();
    }
}
