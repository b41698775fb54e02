/*
 * One video segment of a stream descriptor, filled in by XstmBean.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class VideoBean {
	public double duration;
	public long bytes;
	public String url;
	public String site;
	public String drag;
	public String[] backupUrls;

	@Override
	public String toString() {
		return "VideoBean [duration=" + duration + ", bytes=" + bytes + ", url=" + url + ", site=" + site + ", drag=" + drag + ", bak=" + Arrays.toString(backupUrls) + "]";
	}
	
	/**
	 * The primary url comes first, then the backups in order, so index 0 is always the primary
	 * url.
	 */
	public List<String>getUrls(){
		List<String> ret = new ArrayList<String>();
		ret.add(url);
		for(String bu:backupUrls){
			ret.add(bu);
		}
		return ret;
	}
}
