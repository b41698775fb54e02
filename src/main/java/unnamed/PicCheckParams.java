package unnamed;

public class PicCheckParams {

	public String picCheck;
	public String callback;
}
