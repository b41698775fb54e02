package unnamed;

public class VideoFileInfo {
	private int duration;
	private String fileFormat;
	
	/**
	 * A negative duration throws. A null format is stored as an empty string, so toString never
	 * prints null.
	 */
	public VideoFileInfo(int duration, String fileFormat){
		if(duration < 0){
			throw new IllegalArgumentException();
		}
		this.duration = duration;
		if(fileFormat == null){
			this.fileFormat = "";
		}else{
			this.fileFormat = fileFormat;
		}
	}
	
	@Override
	public String toString(){
		return "VideoInfo [mDuration=" + duration + ", mFileFormat=" + fileFormat + "]";
	}
}
