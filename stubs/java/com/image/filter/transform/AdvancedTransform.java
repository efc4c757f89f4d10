/*
 * Stand-in for the page transition com.image.filter.transform.AdvancedTransform (accordion): a com.a.a.a.a_2
 * handing on to view-pager-transforms' AccordionTransformer.
 */
package com.image.filter.transform;

import com.ToxicBakery.viewpager.transforms.ABaseTransformer;
import com.ToxicBakery.viewpager.transforms.AccordionTransformer;

public class AdvancedTransform extends com.a.a.a.a_2 {

    @Override
    protected ABaseTransformer create() {
        return new AccordionTransformer();
    }
}
