/*
 * Public-field holder for one HTTP response: entity, redirect, content metadata, status and error.
 */
package unnamed;

import org.apache.http.HttpEntity;

public class HttpResultData {
	public HttpEntity entity;
	public String redirectUrl;
	public String contentType;
	public String contentEncoding;
	public int responseCode;
	public int errorCode = -110;
	public String errorInfo;
}
