/*
 * Hook HttpRequester calls on each request before adding cookies and parameters.
 */
package unnamed;

import org.apache.http.client.methods.HttpRequestBase;

public interface RequestInterceptor {
    void intercept(HttpRequestBase requestBase);
}
