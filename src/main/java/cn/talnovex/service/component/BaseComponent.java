package cn.talnovex.service.component;

import android.content.Context;

import cn.talnovex.service.async.HttpRequest;
import cn.talnovex.service.async.ResponseListener;

/**
 * Shared base for components that issue one HTTP request and receive its result as a ResponseListener.
 */
public abstract class BaseComponent implements ResponseListener {
 
	protected Context context;
	protected HttpRequest request;
	
	protected BaseComponent(Context context) {
		this.context = context;
	}
	
	/**
	 * Subclasses build and send the request here, using the URL from getUrl().
	 */
	abstract protected void load();
	protected abstract String getUrl();
}
