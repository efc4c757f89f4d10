/*
 * Collects the base path, file list, clear-first flag and callback through chained setters that
 * return this. build passes these values unchanged to a new ConfigRequest, and fields never set
 * stay null or false.
 */
package cn.talnovex.service;

public class ConfigRequestBuilder {

	private String path;

	private String[] files;

	private boolean clearFirst;

	private CopyListener callback;

	public ConfigRequestBuilder() {
		super();
	}

	public ConfigRequest build() {
		return new ConfigRequest(this.path, this.files,
				this.clearFirst, callback);
	}

	public ConfigRequestBuilder setCallback(CopyListener callback) {
		this.callback = callback;
		return this;
	}

	public ConfigRequestBuilder setPath(String path) {
		this.path = path;
		return this;
	}

	public ConfigRequestBuilder setClearFirst(boolean clearFirst) {
		this.clearFirst = clearFirst;
		return this;
	}

	public ConfigRequestBuilder setFiles(String[] files) {
		this.files = files;
		return this;
	}

}
