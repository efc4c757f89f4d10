/*
 * Stand-in for the page transition com.image.filter.transform.MosaicTransform (tablet): a com.a.a.a.a_2
 * handing on to view-pager-transforms' TabletTransformer.
 */
package com.image.filter.transform;

import com.ToxicBakery.viewpager.transforms.ABaseTransformer;
import com.ToxicBakery.viewpager.transforms.TabletTransformer;

public class MosaicTransform extends com.a.a.a.a_2 {

    @Override
    protected ABaseTransformer create() {
        return new TabletTransformer();
    }
}
