package unnamed;

public class HttpResult {

	public String body;
	public String resultJson;
	public String callback;

}
