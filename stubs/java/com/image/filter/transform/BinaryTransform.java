/*
 * Stand-in for the page transition com.image.filter.transform.BinaryTransform (scale in and out): a com.a.a.a.a_2
 * handing on to view-pager-transforms' ScaleInOutTransformer.
 */
package com.image.filter.transform;

import com.ToxicBakery.viewpager.transforms.ABaseTransformer;
import com.ToxicBakery.viewpager.transforms.ScaleInOutTransformer;

public class BinaryTransform extends com.a.a.a.a_2 {

    @Override
    protected ABaseTransformer create() {
        return new ScaleInOutTransformer();
    }
}
