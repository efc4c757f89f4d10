/*
 * Stand-in for the page transition com.image.filter.transform.RoseTransform (rotate up): a com.a.a.a.a_2
 * handing on to view-pager-transforms' RotateUpTransformer.
 */
package com.image.filter.transform;

import com.ToxicBakery.viewpager.transforms.ABaseTransformer;
import com.ToxicBakery.viewpager.transforms.RotateUpTransformer;

public class RoseTransform extends com.a.a.a.a_2 {

    @Override
    protected ABaseTransformer create() {
        return new RotateUpTransformer();
    }
}
