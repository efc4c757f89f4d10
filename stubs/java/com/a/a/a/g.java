/*
 * Stand-in for com.a.a.a.g, the default page transition (a plain slide): hands on to
 * view-pager-transforms' DefaultTransformer.
 */
package com.a.a.a;

import com.ToxicBakery.viewpager.transforms.ABaseTransformer;
import com.ToxicBakery.viewpager.transforms.DefaultTransformer;

public class g extends a_2 {

    @Override
    protected ABaseTransformer create() {
        return new DefaultTransformer();
    }
}
