package unnamed;

public class HttpHeader {
	public String name;
	public String value;

}
