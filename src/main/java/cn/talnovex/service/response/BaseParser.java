/*
 * Holds the default result code and message shared by response parsers.
 */
package cn.talnovex.service.response;

public abstract class BaseParser implements ResponseParser {
	
	protected String resultCode = "100000";
	protected String message = "";
}
