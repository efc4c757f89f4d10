/*
 * Stand-in for the page transition com.image.filter.transform.NegativeTransform (background to front): a com.a.a.a.a_2
 * handing on to view-pager-transforms' BackgroundToForegroundTransformer.
 */
package com.image.filter.transform;

import com.ToxicBakery.viewpager.transforms.ABaseTransformer;
import com.ToxicBakery.viewpager.transforms.BackgroundToForegroundTransformer;

public class NegativeTransform extends com.a.a.a.a_2 {

    @Override
    protected ABaseTransformer create() {
        return new BackgroundToForegroundTransformer();
    }
}
