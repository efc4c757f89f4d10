/*
 * Stand-in for the page transition com.image.filter.transform.StuccoTransform (zoom in): a com.a.a.a.a_2
 * handing on to view-pager-transforms' ZoomInTransformer.
 */
package com.image.filter.transform;

import com.ToxicBakery.viewpager.transforms.ABaseTransformer;
import com.ToxicBakery.viewpager.transforms.ZoomInTransformer;

public class StuccoTransform extends com.a.a.a.a_2 {

    @Override
    protected ABaseTransformer create() {
        return new ZoomInTransformer();
    }
}
