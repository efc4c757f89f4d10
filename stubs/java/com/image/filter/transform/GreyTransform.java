/*
 * Stand-in for the page transition com.image.filter.transform.GreyTransform (cube in): a com.a.a.a.a_2
 * handing on to view-pager-transforms' CubeInTransformer.
 */
package com.image.filter.transform;

import com.ToxicBakery.viewpager.transforms.ABaseTransformer;
import com.ToxicBakery.viewpager.transforms.CubeInTransformer;

public class GreyTransform extends com.a.a.a.a_2 {

    @Override
    protected ABaseTransformer create() {
        return new CubeInTransformer();
    }
}
