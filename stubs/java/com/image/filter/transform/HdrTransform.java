/*
 * Stand-in for the page transition com.image.filter.transform.HdrTransform (rotate down): a com.a.a.a.a_2
 * handing on to view-pager-transforms' RotateDownTransformer.
 */
package com.image.filter.transform;

import com.ToxicBakery.viewpager.transforms.ABaseTransformer;
import com.ToxicBakery.viewpager.transforms.RotateDownTransformer;

public class HdrTransform extends com.a.a.a.a_2 {

    @Override
    protected ABaseTransformer create() {
        return new RotateDownTransformer();
    }
}
