/*
 * Stand-in for the page transition com.image.filter.transform.OldTransform (cube out): a com.a.a.a.a_2
 * handing on to view-pager-transforms' CubeOutTransformer.
 */
package com.image.filter.transform;

import com.ToxicBakery.viewpager.transforms.ABaseTransformer;
import com.ToxicBakery.viewpager.transforms.CubeOutTransformer;

public class OldTransform extends com.a.a.a.a_2 {

    @Override
    protected ABaseTransformer create() {
        return new CubeOutTransformer();
    }
}
