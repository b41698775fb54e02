/*
 * Holds one entry of the file list: name, path, type code, visibility flags, cached size and date
 * strings, a cached icon and the row view last bound to it. Size and date text are read from disk
 * on first request and then kept. The adapter fills in the icon, which is read and written under
 * the item's lock. Items sort with directories first, then by name.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.format.Formatter;
import android.view.View;

import java.io.File;
import java.sql.Date;

public class FileItem implements Comparable  {
    
    public String name = null;
    String sizeText = null;
    String path = null;
    String dateText = null;
    boolean isDirectory = false;
    boolean isChecked = false;
    boolean isHidden = false;
   
    /**
     * Type code as returned by FileListAdapter.getFileType; getFileIcon and getItemIcon switch on
     * it.
     */
    int type;
    Drawable icon = null;
    
    private View itemView = null;
    
    public FileItem(String name, 
    		String path, 
    		int type,//文件类型  
    		String size,
    		boolean isDirectory, 
    		boolean isHidden) {
        this.name = name;
        this.sizeText = size;
        this.type = type;
        this.path = path;
        this.isDirectory = isDirectory;
        this.isHidden = isHidden;
    }
    
    public FileItem(String name, 
    		String path, 
    		int type,//文件类型  
    		String size,
    		boolean isDirectory) {
        this(name, path, type, size, isDirectory, false);
    }
    
    public final String getPath() {
        return this.path;
    }
    
    /**
     * Either getter fills both sizeText and dateText on its first call. After that, the size text
     * stays whatever that first getter stored: the platform-formatted size here, or the
     * comma-grouped byte count from getDateText.
     */
    public final String getSizeText(Context context) {
    	if (null == sizeText) {
    		//convert bytes into friendlier format
    		File file = new File(path);
    		sizeText = Formatter.formatFileSize(context, file.length());
    		dateText = new Date(file.lastModified()).toString();
    	}
        return sizeText;
    }
    
    public final String getDateText() {
    	if (null == dateText) {
    		//convert bytes into friendlier format
    		File file = new File(path);   
    		sizeText = addThousandsSeparator(String.valueOf(file.length()));
    		dateText = new Date(file.lastModified()).toString();
    	}
        return dateText;
    }
    
    public final void setItemView(View v) {
    	itemView = v;
    }
    
    public final View getItemView() {
    	return itemView;
    }
  
    /**
     * False for hidden items, and for directories while the shared showDirectories flag is off;
     * true otherwise.
     */
    public final boolean isVisibleItem() {
    	return isHidden ? false : (isDirectory && !FileListAdapter.showDirectories) ? false : true;
    }
    
	public final synchronized void setIcon(Drawable d) {
		this.icon = d;
	}

	public final synchronized Drawable getIcon() {

		return icon;
	}

    public final boolean isDirectory() {
    	return this.isDirectory;
    }

	@Override
	public int compareTo(Object another) {
		return compareItem((FileItem)another);
	}

	/**
	 * Directories sort before files, and two items of the same kind compare by String.compareTo on
	 * name, which is case-sensitive. Example: directory "b" against file "a" gives -1.
	 */
	public int compareItem(FileItem other) {
		if(other.isDirectory){
			return isDirectory ? name.compareTo(other.name) : 1; 
		} else {
			return isDirectory ? -1 : name.compareTo(other.name);
		}
	}
	
	/**
	 * Groups digits in threes from the right: "1234567" becomes "1234,567", then "1,234,567".
	 */
	public static String addThousandsSeparator(String value) {
		int len = value.length();
		while (len > 3) {
			value = value.substring(0, len - 3) + "," + value.substring(len - 3);
			len -=3;
		}
		return value;
	}
}
