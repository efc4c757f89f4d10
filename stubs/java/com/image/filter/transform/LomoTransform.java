/*
 * Stand-in for the page transition com.image.filter.transform.LomoTransform (front to background): a com.a.a.a.a_2
 * handing on to view-pager-transforms' ForegroundToBackgroundTransformer.
 */
package com.image.filter.transform;

import com.ToxicBakery.viewpager.transforms.ABaseTransformer;
import com.ToxicBakery.viewpager.transforms.ForegroundToBackgroundTransformer;

public class LomoTransform extends com.a.a.a.a_2 {

    @Override
    protected ABaseTransformer create() {
        return new ForegroundToBackgroundTransformer();
    }
}
