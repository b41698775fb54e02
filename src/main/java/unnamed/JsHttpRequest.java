package unnamed;

import java.util.List;

public class JsHttpRequest {

    public String url;
    public List<HttpHeader> headers;
    public int method;
    public String postBody;
    public String callback;

}
