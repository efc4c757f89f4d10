/*
 * Stand-in for the page transition com.image.filter.transform.StickTransform (stack): a com.a.a.a.a_2
 * handing on to view-pager-transforms' StackTransformer.
 */
package com.image.filter.transform;

import com.ToxicBakery.viewpager.transforms.ABaseTransformer;
import com.ToxicBakery.viewpager.transforms.StackTransformer;

public class StickTransform extends com.a.a.a.a_2 {

    @Override
    protected ABaseTransformer create() {
        return new StackTransformer();
    }
}
