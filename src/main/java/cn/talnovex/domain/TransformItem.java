/*
 * Pairs a ViewPager page-transformer class with a display title read once from a string resource
 * at construction. toString returns that title for any view that shows an item's toString.
 */
package cn.talnovex.domain;

import android.support.v4.view.ViewPager;

import cn.talnovex.VcameraApp;

import java.io.Serializable;

public class TransformItem implements Serializable {

	private static final long serialVersionUID = 1L;
	
	Class<? extends ViewPager.PageTransformer> clazz;
	
	String title;

	public TransformItem(int title, Class<? extends ViewPager.PageTransformer> clazz) {
		super();
		this.clazz = clazz;
		this.title = VcameraApp.getAppContext().getResources().getString(title);
	}
	
	public Class<? extends ViewPager.PageTransformer> getClazz() {
		return clazz;
	}

	public String getTitle() {
		return title;
	}
	
	@Override
	public String toString() {
		return title;
	}
	
}
