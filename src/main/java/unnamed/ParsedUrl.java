package unnamed;

/**
 *	URL转换成类
 */
class ParsedUrl {
	
	/** 协议 */
	public String scheme;
	
	/** 域名 */
	public String host;
	
	/** 端口 */
	int port;
	
	/** 文件路径后面等参数 */
	public String path;
	
	/** URL 是否有效 */
	public boolean valid = true;

}
