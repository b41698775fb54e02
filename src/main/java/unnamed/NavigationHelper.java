/*
 * Builds the navigation page's data as a ConfigSnapshot, whose models map goes from a model id to
 * a BaseModel. createNavigationData and createExtraNavigationData each make a new snapshot and
 * fill it through loadModel, which turns an id into a call to one typed loader. Each loader reads
 * marshalled Parcel bytes from the app files directory, or for most loaders from the
 * navigation_config assets, and parses them with parseParcel, falling back to the asset copy when
 * parsing fails. saveModel and saveShortCuts write such bytes back under the names the loaders
 * read. The search-nav and activity-skin loaders also fill static download lists held in
 * WeatherUtils, so their results depend on which images already exist on disk.
 */
package unnamed;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.GsonBuilder;
import com.qihoo.browser.component.update.models.ActivitySkinModel;
import com.qihoo.browser.component.update.models.ActivitySkinModel.ImageList;
import com.qihoo.browser.component.update.models.AroundServiceListModel;
import com.qihoo.browser.component.update.models.BaseModel;
import com.qihoo.browser.component.update.models.CloudLabelModel;
import com.qihoo.browser.component.update.models.EmptyDataModel;
import com.qihoo.browser.component.update.models.HotFunsListModel;
import com.qihoo.browser.component.update.models.HotNovelListModel;
import com.qihoo.browser.component.update.models.HotVideoListModel;
import com.qihoo.browser.component.update.models.HotwordModel;
import com.qihoo.browser.component.update.models.MingzhanModel;
import com.qihoo.browser.component.update.models.RecommendAdModel;
import com.qihoo.browser.component.update.models.SearchNavListModel;
import com.qihoo.browser.component.update.models.SearchNavModel;
import com.qihoo.browser.component.update.models.SitesModel;
import com.qihoo.browser.component.update.models.TicketDateModel;
import com.qihoo.browser.component.update.models.TicketModel;
import com.qihoo.browser.component.update.models.TopNewsListModel;
import com.qihoo.browser.component.update.models.TopNewsStateModel;
import com.qihoo.browser.component.update.models.TopNewsStateModel.TopNewsState;
import com.qihoo.browser.component.update.models.TopicListModel;
import com.qihoo.browser.component.update.models.WeatherModel;
import com.qihoo.browser.model.AddShortCutsModel;
import com.qihoo.browser.model.weather.WeatherUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import com.qihoo.browser.R;

/**
 * 新增的导航页需要在这里添加创建代码
 */
public class NavigationHelper {
    static {
        new GsonBuilder().registerTypeAdapter(SitesModel.class, new SitesModel.SitesModelDeserializer());
    }
    
    /**
	 * 组装完整的导航页数据
	 */
	public static ConfigSnapshot createNavigationData(Context context) {
		// A new snapshot is made on every call, and the caller gets the only reference to it.
		ConfigSnapshot configSnapshot = new ConfigSnapshot();
		fillNavigation(context, configSnapshot);
		return configSnapshot;
	}
	
	/**
     * 获取配置文件的字节数据，本地文件不存在时读取assets目录下的文件
     */
    public static byte[] readConfigBytes(Context context, String filename) {
    	
        // Stays null when opening or reading fails, so callers treat null and zero length as "no
        // data".
        byte[] buffer = null;
        InputStream fin = null;
        try {
    		// The files directory copy wins over the asset, so a file saved through saveModel
    		// replaces the bundled default. For example, "reci.json" with no local file is read
    		// from "navigation_config/reci.json".
    		File file = new File(context.getFilesDir(), filename);
    		if(file.exists()){
    			fin = new FileInputStream(file);
    		}else{
    			fin = context.getAssets().open("navigation_config/" + filename);
    		}

            // If this throws, the catch below only logs it and buffer stays null.
            buffer = FileUtils2.readStreamToBytes(fin);
        } catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fin != null) {
				try {
					fin.close();
				} catch (IOException e) {
					e.printStackTrace();
					// A failed close throws away bytes that were already read, so the caller gets
					// null even after a full read.
					buffer = null;
				}
			}
		}
        
        return buffer;
    }

    
    /**
	 * 只加载导航页的附加数据
	 */
	public static ConfigSnapshot createExtraNavigationData(Context context) {
		// Only the five extra entries are loaded here, and the label is not created, so this
		// snapshot has no "nav_recent" key.
		ConfigSnapshot configSnapshot = new ConfigSnapshot();
		fillExtraNavigation(context, configSnapshot);
		return configSnapshot;
	}
    
	/**只加载导航页的附加数据
	 */
	private static void fillExtraNavigation(Context context, ConfigSnapshot mConfigSnapshot) {
		// The map is made only when absent, so calling this on a snapshot that already has one
		// overwrites just these five keys and keeps the others.
		if(mConfigSnapshot.models == null) {
    		mConfigSnapshot.models = new HashMap<String, BaseModel>();
    	}
		
		// Each result is put even when it is null, so all five keys are always present after this
		// method returns.
		mConfigSnapshot.models.put("nav_weather", 
				NavigationHelper.loadModel(context, mConfigSnapshot, "nav_weather"));
		mConfigSnapshot.models.put("mingzhan", 
    			NavigationHelper.loadModel(context, mConfigSnapshot, "mingzhan"));
		mConfigSnapshot.models.put("ads", 
				NavigationHelper.loadModel(context, mConfigSnapshot, "ads"));
		mConfigSnapshot.models.put("srchnav",
				NavigationHelper.loadModel(context, mConfigSnapshot, "srchnav"));
		mConfigSnapshot.models.put("activity_skin",
				NavigationHelper.loadModel(context, mConfigSnapshot, "activity_skin"));
		//...其他数据条目，如果新加了新数据，就在增加一行代码加在这里
    }
	
	/*
    加载导航页
     */
	private static void fillNavigation(Context context, ConfigSnapshot mConfigSnapshot) {
    	// The label is created first because loading "nav_recent" returns this label. If the order
    	// is reversed, "nav_recent" maps to null.
    	if(mConfigSnapshot.label == null) {
    		// Set only when absent, so a label already on the snapshot is kept and reused by
    		// "nav_recent" below.
    		mConfigSnapshot.label = NavigationHelper.createCloudLabel(context);
    	}
        
    	if(mConfigSnapshot.models == null) {
    		mConfigSnapshot.models = new HashMap<String, BaseModel>();
    	}
    	// Always a non-null placeholder, because loadModel builds it without reading any file.
    	mConfigSnapshot.models.put("nav_frequent_visit", 
    			NavigationHelper.loadModel(context, mConfigSnapshot, "nav_frequent_visit"));
    	mConfigSnapshot.models.put("nav_recent", 
    			NavigationHelper.loadModel(context, mConfigSnapshot, "nav_recent"));
    	mConfigSnapshot.models.put("nav_top_news", 
    			NavigationHelper.loadModel(context, mConfigSnapshot, "nav_top_news"));
        mConfigSnapshot.models.put("nav_item_state", 
        		NavigationHelper.loadModel(context, mConfigSnapshot, "nav_item_state"));
        // The id "reci" is parsed as a HotwordModel through loadHotword.
        mConfigSnapshot.models.put("reci", 
        		NavigationHelper.loadModel(context, mConfigSnapshot, "reci"));
        // Entries behind a disabled setting are not put at all, so their keys are absent from the
        // map rather than mapped to null.
        if(BrowserSettings.getInstance().isTicketEnabled()) {
        	mConfigSnapshot.models.put("nav_ticket", 
            		NavigationHelper.loadModel(context, mConfigSnapshot, "nav_ticket"));
        }
        if(BrowserSettings.getInstance().isHotFunsEnabled()){
        	mConfigSnapshot.models.put("nav_hot_funs", 
        			NavigationHelper.loadModel(context, mConfigSnapshot, "nav_hot_funs"));
        }
        if(BrowserSettings.getInstance().isHotVideoEnabled()){
        	mConfigSnapshot.models.put("nav_hot_video", 
        			NavigationHelper.loadModel(context, mConfigSnapshot, "nav_hot_video"));
        }
        if(BrowserSettings.getInstance().isHotNovelEnabled()){
        	mConfigSnapshot.models.put("nav_hot_novel", 
        			NavigationHelper.loadModel(context, mConfigSnapshot, "nav_hot_novel"));
        }
        if(BrowserSettings.getInstance().isAroundServiceEnabled()) {
        	mConfigSnapshot.models.put("nav_around_service", 
        			NavigationHelper.loadModel(context, mConfigSnapshot, "nav_around_service"));
        }
        //话题添加到fill中
        if(BrowserSettings.getInstance().isTopicEnabled() && BrowserSettings.getInstance().isTopicAllowed()) {
            // Needs both settings to be true; loadTopic then also updates the topic-show setting
            // as a side effect of loading.
            mConfigSnapshot.models.put("nav_topic", NavigationHelper.loadModel(context, mConfigSnapshot, 
            		"nav_topic"));
        }
        //...其他数据条目，如果新加了新数据，就在增加一行代码加在这里
        CrashLogger.debug("NavigationPageHelper", "setNavigationData end: " + System.currentTimeMillis());

    }
    
    /**
     * Maps a model id to its loader, and each loader reads id + ".json". An unknown or empty id,
     * or any exception from a loader, gives null. Callers put that null straight into the map, so
     * a key can be present with a null value.
     */
    static public BaseModel loadModel(Context context, ConfigSnapshot configSnapshot, final String id) {
    	// Stays null for any id that matches no branch below, so an unknown id quietly gives null.
    	BaseModel result = null;
    	try {
			// Returning here for null or "" keeps id.equals below from being called on null.
			if (TextUtils.isEmpty(id)) {
				return result;
			}
			if (TextUtils.isEmpty(id)) {
				return result;
			}

			// Each branch builds the file name from the id. For example, "ads" reads "ads.json"
			// through loadRecommendAd.
			if (id.equals("ads")) {
				result = loadRecommendAd(context, id + ".json");
			} else if (id.equals("mingzhan")) {
				result = loadMingzhan(context, id + ".json");
			} else if (id.equals("nav_frequent_visit")) {
				// This is a placeholder model carrying only its id; no file is read for it.
				result = new EmptyDataModel("nav_frequent_visit");
			} else if (id.equals("nav_recent")) {
				// Reuses the label already on the snapshot, so the label must be set before
				// "nav_recent" is loaded.
				if (configSnapshot != null) {
					result = configSnapshot.label;
				}
			} else if (id.equals("nav_top_news")) {
				result = loadTopNews(context, id + ".json");
			} else if (id.equals("reci")) {
				result = loadHotword(context, id + ".json");
			} else if (id.equals("nav_hot_funs")) {
				result = loadHotFuns(context, id + ".json");
			} else if (id.equals("nav_hot_video")) {
				result = loadHotVideo(context, id + ".json");
			} else if (id.equals("nav_hot_novel")) {
				result = loadHotNovel(context, id + ".json");
			} else if (id.equals("nav_weather")) {
				result = loadWeather(context, id + ".json");
			} else if (id.equals("srchnav")) {
				result = loadSearchNav(context, id + ".json");
			} else if (id.equals("nav_item_state")) {
				result = loadTopNewsState(context, id + ".json");
			}else if (id.equals("nav_ticket")) {
				result = loadTicket(context, id + ".json");
			}else if (id.equals("activity_skin")) {
				result = loadActivitySkin(context, id + ".json");
			}else if (id.equals("nav_around_service")) {
				result = loadAroundService(context, id + ".json");
			} else if (id.equals("nav_topic")) {
                result = loadTopic(context, id + ".json");
			} 
		} catch (Exception e) {
			e.printStackTrace();
		}
    	// Returns null whenever the matched loader returned null or threw.
    	return result;
	}
    
    /*读取搜索导航配置文件*/
    public static SearchNavListModel loadSearchNav(Context context, String filename) {
    	// Reads only the files directory, so a search-nav model exists only after a file has been
    	// saved locally.
    	byte[] buff = readFilesDirBytes(context, filename);
    	boolean isAllDownloadSuccess = true;//logo图是否都已下载
    	SearchNavListModel mModel = null;
    	 
    	// A zero-length file skips parsing and leaves mModel null, so the method returns null even
    	// though buff is not null.
    	if(buff != null && buff.length > 0){
    		// The download list is rebuilt from scratch on each successful read, so it holds only
    		// the logos missing right now.
    		WeatherUtils.LOGO_NEED_DOWNLOAD.clear();
    		// Passing false makes parseParcel return one object rather than a list.
    		mModel = (SearchNavListModel) parseParcel(buff, SearchNavListModel.CREATOR, false);
    		if (mModel == null) {
    			// A parse failure returns right after the download list was cleared, so the list
    			// is left empty.
    			return mModel;
    		}
    		
    		//获取下载图片的本地存储名字，和本地文件比较，如果本地不存在，就下载
    		String tempLogoName = "";
    		String tempLocalLogoName = "";
    		for (SearchNavModel model : mModel.getList()) {
    			tempLogoName = model.getLogo();
				// Each logo's local name comes from WeatherUtils.getImageStorageName and is looked
				// up under SEARCH_NAV_LOGO_PATH.
				tempLocalLogoName = WeatherUtils.getImageStorageName(tempLogoName);
    			File tempLogoFile = new File(WeatherUtils.SEARCH_NAV_LOGO_PATH + "/" + tempLocalLogoName);
    			if (!tempLogoFile.exists()) {
    				isAllDownloadSuccess = false;
    				// The remote logo value is queued, not the local name. For example, with three
    				// logos and one file missing, the list holds one entry and the method returns
    				// null.
    				WeatherUtils.LOGO_NEED_DOWNLOAD.add(tempLogoName);
    			}
    		}
    		
    	}
    	
    	// This keeps the model only when the file was read and no logo was missing; every other
    	// case returns null.
    	if (buff != null && isAllDownloadSuccess) {
    		
		} else {
			mModel = null;
		}
    	
    	return mModel;
    }
    
    //加载自定义主题的模型model
    public static ActivitySkinModel loadActivitySkin(Context context, String filename) {
    	// Like loadSearchNav, this reads only the files directory and has no asset fallback.
    	byte[] buff = readFilesDirBytes(context, filename);
    	boolean isAllDownloadSuccess = true;
    	ActivitySkinModel mModel = null;
    	
    	CrashLogger.debug("ActivitySkin", "NavigationPageHelper-->loadNavigationConfig-->filename=" + filename);
    	
    	if(buff != null && buff.length > 0){
    		// A failed parse gives a null model, and isActivitySkinDownloaded returns false for
    		// null, so the result is null.
    		mModel = (ActivitySkinModel) parseParcel(buff, ActivitySkinModel.CREATOR, false);
    		
    		// This call also clears and refills ACTIVITYSKIN_NEED_DOWNLOAD, and it may start a
    		// download.
    		isAllDownloadSuccess = isActivitySkinDownloaded(context, mModel);
    		CrashLogger.debug("ActivitySkin", "NavigationPageHelper-->loadNavigationConfig-->isAllDownloadSuccess=" + isAllDownloadSuccess);
    	}
    	
    	// The model is returned only when bytes were read and all six images are on disk. A
    	// zero-length file leaves mModel null, so it still gives null.
    	if (buff != null && isAllDownloadSuccess) {
    		
		} else {
			mModel = null;
		}
    	
    	return mModel;
    }
    
    /**判断所有图片是否已经下载好，未下载的加入下载列表
     */
    public static boolean isActivitySkinDownloaded(Context context, ActivitySkinModel mModel) {
    	// Cleared on every call, including when the model is null, so the list holds only what the
    	// latest check found missing.
    	WeatherUtils.ACTIVITYSKIN_NEED_DOWNLOAD.clear();
    	//获取下载图片的本地存储名字，判定本地是否存在，不存在才下载
		String tempLogoName = "";
		boolean bgpicIsExist = false;
		boolean navIsExist = false;
		boolean newsIsExist = false;
		boolean novelIsExist = false;
		boolean picIsExist = false;
		boolean videoIsExist = false;
		boolean isAllImgDownload = false;
		
    	// A null model or a null image list returns false with an empty download list, and no
    	// download is started.
    	if (mModel != null && mModel.getImageList() != null) {
    		ImageList mImageList = mModel.getImageList();
    		// If any of the six images is not set, none of them is checked; the method returns
    		// false and nothing is queued.
    		if (mImageList.getBgpic() != null && mImageList.getNav() != null 
    				&& mImageList.getNews() != null && mImageList.getNovel() != null
    				&& mImageList.getPic() != null && mImageList.getVideo() != null) {
    			//六张图都配置了，才判断
				
    			tempLogoName = WeatherUtils.getImageStorageName(mImageList.getBgpic());
    			// Each image is checked by its storage name under SEARCH_NAV_ACTIVITYSKIN_PATH. A
    			// missing one is queued by its remote value so it can be fetched.
    			bgpicIsExist = new File(WeatherUtils.SEARCH_NAV_ACTIVITYSKIN_PATH + "/" + tempLogoName).exists();
    			if (!bgpicIsExist) {
    				WeatherUtils.ACTIVITYSKIN_NEED_DOWNLOAD.add(mImageList.getBgpic());
    			}
    			
    			tempLogoName = WeatherUtils.getImageStorageName(mImageList.getNav());
    			navIsExist = new File(WeatherUtils.SEARCH_NAV_ACTIVITYSKIN_PATH + "/" + tempLogoName).exists();
    			if (!navIsExist) {
    				WeatherUtils.ACTIVITYSKIN_NEED_DOWNLOAD.add(mImageList.getNav());
    			}
    			
    			tempLogoName = WeatherUtils.getImageStorageName(mImageList.getNews());
    			newsIsExist = new File(WeatherUtils.SEARCH_NAV_ACTIVITYSKIN_PATH + "/" + tempLogoName).exists();
    			if (!newsIsExist) {
    				WeatherUtils.ACTIVITYSKIN_NEED_DOWNLOAD.add(mImageList.getNews());
    			}
    			
    			tempLogoName = WeatherUtils.getImageStorageName(mImageList.getNovel());
    			novelIsExist = new File(WeatherUtils.SEARCH_NAV_ACTIVITYSKIN_PATH + "/" + tempLogoName).exists();
    			if (!novelIsExist) {
    				WeatherUtils.ACTIVITYSKIN_NEED_DOWNLOAD.add(mImageList.getNovel());
    			}
    			
    			tempLogoName = WeatherUtils.getImageStorageName(mImageList.getPic());
    			picIsExist = new File(WeatherUtils.SEARCH_NAV_ACTIVITYSKIN_PATH + "/" + tempLogoName).exists();
    			if (!picIsExist) {
    				WeatherUtils.ACTIVITYSKIN_NEED_DOWNLOAD.add(mImageList.getPic());
    			}
    			
    			tempLogoName = WeatherUtils.getImageStorageName(mImageList.getVideo());
    			videoIsExist = new File(WeatherUtils.SEARCH_NAV_ACTIVITYSKIN_PATH + "/" + tempLogoName).exists();
    			if (!videoIsExist) {
    				WeatherUtils.ACTIVITYSKIN_NEED_DOWNLOAD.add(mImageList.getVideo());
    			}
    			
    			// For example, with five images present and the video missing, the list holds one
    			// entry, a download is started, and the method returns false.
    			isAllImgDownload = bgpicIsExist && navIsExist && newsIsExist && novelIsExist && picIsExist && videoIsExist;
    			if (isAllImgDownload) {
    				return true;
				}else {
					// A download is started only when at least one of the six images is missing.
					WeatherUtils.checkIfDownloadSearchNavLogo(context);
	    			return false;
				}
			}
    	}
    	// Reached only when the model or a required image is absent; in that case the list stays
    	// empty.
    	return false;
    }
    
    /**
     * Reads only from the app files directory, with no assets fallback. An absent file gives null,
     * so models loaded through here exist only after a file has been written locally.
     */
    private static byte[] readFilesDirBytes(Context context, String filename) { 
    	byte[] buffer = null;
        InputStream fin = null;
        try {
    		File file = new File(context.getFilesDir(), filename);
    		if(file.exists()){
    			fin = new FileInputStream(file);
    		}else{
    			// Returning inside try still runs the finally block, which does nothing here
    			// because fin is still null.
    			return null;
    		}
    		
            // An exception while reading is logged and leaves buffer null.
            buffer = FileUtils2.readStreamToBytes(fin);
        } catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fin != null) {
				try {
					fin.close();
                    fin = null;
				} catch (IOException e) {
					e.printStackTrace();
					// A failed close gives null even when the read succeeded, the same as
					// readConfigBytes.
					buffer = null;
				}
			}
		}
        return buffer;
    }
    
    /**
     * 获取assets指定目录下的文件的字节数据
     */
    private static byte[] readAssetBytes(Context context, String filename) {
    	
        // Returns null when the asset does not exist, because open throws IOException and only the
        // log runs.
        byte[] buffer = null;
        InputStream fin = null;
        try {
            // Uses the same navigation_config prefix as the fallback in readConfigBytes, so both
            // read the same asset.
            fin = context.getAssets().open("navigation_config/" + filename);
            buffer = FileUtils2.readStreamToBytes(fin);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
        	if (fin != null) {
        		try {
					fin.close();
                    fin = null;
				} catch (IOException e) {
					// Unlike the other readers, a failed close here keeps the bytes already read.
					e.printStackTrace();
				}
        	}
        }
        return buffer;
    }
    
    /**
     * Turns marshalled Parcel bytes back into a model. isListCreator picks a typed ArrayList of
     * the creator's type instead of a single object. Null bytes, a null creator or any exception
     * during reading all give null.
     */
    private static Object parseParcel(byte[] buff, Parcelable.Creator creator, boolean isListCreator) {
    	if (buff != null && creator != null) {
			// The parcel comes from the platform pool, and each path below that obtains one
			// recycles it once before returning.
			Parcel parcel = Parcel.obtain();
			// Loads the raw bytes into the parcel, restoring what Parcel.marshall produced in
			// saveModel or saveShortCuts.
			parcel.unmarshall(buff, 0, buff.length);
			// unmarshall leaves the read position at the end of the data, so it must go back to 0
			// before reading; otherwise the creator starts reading past the last byte.
			parcel.setDataPosition(0); // This is extremely important!
			try {
				Object result = null;
                if (isListCreator) {
                    // Reads a length-prefixed list in which each element is built by the given
                    // creator.
                    result = parcel.createTypedArrayList(creator);
                } else {
                    // A single model is read field by field in the order its writeToParcel wrote
                    // them.
                    result = creator.createFromParcel(parcel);
                }
                parcel.recycle();
                return result;
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reached only after an exception, so the parcel is still recycled before null is
            // returned.
            parcel.recycle();
            return null;
		} else {
			// Nothing was obtained on this path, so there is no parcel to recycle; the log only
			// records which input was null.
			if (buff == null) {
				CrashLogger.debug("fuck", "data is null");
			}else if (creator == null) {
				CrashLogger.debug("fuck", "creator is null");
			}
            return null;
		}
    }
 
    /**
     * Sends the message both to the debug log and to the file log, together with the throwable if
     * there is one.
     */
    private static void logError(String msg, Throwable e) {
        // The debug log gets only the message, while the file log also gets the throwable, which
        // may be null.
        CrashLogger.debug("magic", msg);
        FileLog.appendLog(msg, e);
    }
    
    /**
     * If data fails to parse, the failure is counted and logged, and the asset addshortcut.json is
     * parsed instead. If that also fails, it is counted and the result is null. Running out of
     * memory takes the same asset path with its own counter.
     */
    public static AddShortCutsModel parseShortCuts(Context context, byte[] data) {
        // A null data array is handled by parseParcel returning null, which sends it down the
        // asset fallback.
        AddShortCutsModel mConfig = null;
        try {
            mConfig = (AddShortCutsModel) parseParcel(data, AddShortCutsModel.CREATOR, false);
            if (mConfig == null) {
                // Each failure stage reports its own event, so local parse failures can be told
                // apart from asset failures.
                UmengEventManager.getInstance().onShortCutsParseError(context);
                logError("parseShortCutsConfig-1 error!", null);

                // The asset copy is the bundled default. readAssetBytes gives null if it is
                // missing, and parseParcel then gives null.
                mConfig = (AddShortCutsModel) parseParcel(readAssetBytes(context, "addshortcut.json"), AddShortCutsModel.CREATOR, false);
                if (mConfig == null) {
                    UmengEventManager.getInstance().onShortCutsAssetsParseError(context);
                    logError("parseShortCutsConfig-2 error!", null);
                }

            }
        } catch (OutOfMemoryError e) {
            UmengEventManager.getInstance().onShortCutsOutOfMemory(context);
            logError("parseShortCutsConfig : OOM", e);
            // The asset is parsed again here even if the same asset parse ran out of memory just
            // before.
            mConfig = (AddShortCutsModel) parseParcel(readAssetBytes(context, "addshortcut.json"), AddShortCutsModel.CREATOR, false);

            if (mConfig == null) {
                UmengEventManager.getInstance().onShortCutsAssetsParseError(context);
                logError("parseShortCutsConfig-3 error!", null);
            }
        }
        return mConfig;
    }

    /**
     * Local bytes that fail to parse, or that run out of memory during parsing, are parsed again
     * from the asset copy, which may also give null. Empty or unreadable bytes give null with no
     * asset retry.
     */
    public static WeatherModel loadWeather(Context context, String filename) {
    	// Reads the local file first, then the asset when no local file exists.
    	byte[] data = readConfigBytes(context, filename);
    	WeatherModel mWeatherModel = null;
    	if(data == null || data.length <= 0){
    		return mWeatherModel;
    	}
    	try {
    		mWeatherModel = (WeatherModel)parseParcel(data, WeatherModel.CREATOR, false);
    		if (mWeatherModel == null) {
    			// When no local file existed, this parses the same asset bytes that already
    			// failed, so it most likely gives null again.
    			mWeatherModel = (WeatherModel)parseParcel(readAssetBytes(context, filename), WeatherModel.CREATOR, false);
    		}else {
				//WiFi下且尚未下载过背景图zip包时，去下载zip包
				if (ApnUtils.isWifiActive(context)) {
					// The default of false means a download is tried on each Wi-Fi load until the
					// preference is set to true.
					boolean isFirstDownloadZipSuccess = CustomPrefs.getInstance().getBoolean("pref_download_weather_zip", false);
					if (!isFirstDownloadZipSuccess) {
						WeatherUtils.downloadBgPicZip(context, mWeatherModel);
					}
				}
    			
				
			}
		} catch (OutOfMemoryError e) {
			// An out-of-memory error in the first parse retries with the asset copy, and also
			// skips the zip download.
			mWeatherModel = (WeatherModel)parseParcel(readAssetBytes(context, filename), WeatherModel.CREATOR, false);
		}
    	return mWeatherModel;
    }
    
    /**
     * Uses the same steps as loadWeather without the download: no bytes gives null, a failed parse
     * or an out-of-memory error retries with the asset copy, and that retry can also give null.
     */
    public static MingzhanModel loadMingzhan(Context context, String filename) {
    	byte[] data = readConfigBytes(context, filename);
    	MingzhanModel mMingzhanModel = null;
    	if(data == null || data.length <= 0){
    		return mMingzhanModel;
    	}
    	try{
    		mMingzhanModel = (MingzhanModel)parseParcel(data, MingzhanModel.CREATOR, false);
    		if (mMingzhanModel == null) {
    			mMingzhanModel = (MingzhanModel)parseParcel(readAssetBytes(context, filename), MingzhanModel.CREATOR, false);
    		}
    	}catch (OutOfMemoryError e) {
    		mMingzhanModel = (MingzhanModel)parseParcel(readAssetBytes(context, filename), MingzhanModel.CREATOR, false);
		}
    	return mMingzhanModel;
    }
    
    
    /**
     * Same local-then-asset parse with asset retry as loadMingzhan, for the ticket model.
     */
    public static TicketModel loadTicket(Context context, String filename) {
    	byte[] data = readConfigBytes(context, filename);
    	TicketModel mTicketModel = null;
    	if(data == null || data.length <= 0){
    		return mTicketModel;
    	}
    	try{
    		mTicketModel = (TicketModel)parseParcel(data, TicketModel.CREATOR, false);
    		if (mTicketModel == null) {
    			mTicketModel = (TicketModel)parseParcel(readAssetBytes(context, filename), TicketModel.CREATOR, false);
    		}
    	}catch (OutOfMemoryError e) {
    		mTicketModel = (TicketModel)parseParcel(readAssetBytes(context, filename), TicketModel.CREATOR, false);
		}
    	return mTicketModel;
    }

    /**
     * Tracks whether the returned model came from assets, either because no local file existed or
     * because a fallback parse was used, and records that on the model.
     */
    public static TicketDateModel loadTicketDate(Context context, String filename) {
		// Reads the file inline instead of through readConfigBytes, so it can record whether the
		// bytes came from assets.
		byte[] data = null;
		InputStream fin = null;
		boolean mIsReadAssets = false;//标志位，表明是否读取assets目录下的资源

		try {
			File file = new File(context.getFilesDir(), filename);
			if (file.exists()) {
				fin = new FileInputStream(file);
			} else {
				// No local file means these bytes are the asset copy, so the flag is set before
				// reading.
				fin = context.getAssets().open("navigation_config/" + filename);
				mIsReadAssets = true;
			}

			data = FileUtils2.readStreamToBytes(fin);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fin != null) {
				try {
					fin.close();
				} catch (IOException e) {
					e.printStackTrace();
					// A failed close discards the data, and the method then returns null without
					// an asset retry.
					data = null;
				}
			}
		}

		TicketDateModel mTicketDateModel = null;
    	// With no data there is no model to mark, so the flag is not applied.
    	if(data == null || data.length <= 0){
    		return mTicketDateModel;
    	}
    	try{
    		mTicketDateModel = (TicketDateModel)parseParcel(data, TicketDateModel.CREATOR, false);

    		if (mTicketDateModel == null) {
    			mTicketDateModel = (TicketDateModel)parseParcel(readAssetBytes(context, filename), TicketDateModel.CREATOR, false);
				// The flag is set even if the fallback also gives null; it only takes effect
				// through the null check below.
				mIsReadAssets = true;
    		}
    	}catch (OutOfMemoryError e) {
			mTicketDateModel = (TicketDateModel)parseParcel(readAssetBytes(context, filename), TicketDateModel.CREATOR, false);
			// An out-of-memory error in the first parse also counts as an asset read.
			mIsReadAssets = true;
		}

		if (mTicketDateModel != null) {
			// Applied only to a non-null model, so the caller can tell a bundled default from a
			// saved file.
			mTicketDateModel.setFromAssets(mIsReadAssets);
		}

    	return mTicketDateModel;
    }

    /**
     * Same local-then-asset parse with asset retry as loadMingzhan, for the top news list.
     */
    public static TopNewsListModel loadTopNews(Context context, String filename) {
    	byte[] data = readConfigBytes(context, filename);
    	TopNewsListModel mTopNewsListModel = null;
    	if(data == null || data.length <= 0){
    		return mTopNewsListModel;
    	}
    	
    	try {
    		mTopNewsListModel = (TopNewsListModel)parseParcel(data, TopNewsListModel.CREATOR, false);
    		if (mTopNewsListModel == null) {
    			mTopNewsListModel = (TopNewsListModel)parseParcel(readAssetBytes(context, filename), TopNewsListModel.CREATOR, false);
    		}
    	} catch (OutOfMemoryError e) {
    		mTopNewsListModel = (TopNewsListModel)parseParcel(readAssetBytes(context, filename), TopNewsListModel.CREATOR, false);
    	}
    	return mTopNewsListModel;
    }
    
    public static TopNewsStateModel loadTopNewsState(Context context, String filename) {
    	// Unlike the other loaders, missing data gives a usable default here instead of null.
    	byte[] data = readConfigBytes(context, filename);
    	TopNewsStateModel mStateModel = null;
    	if(data == null || data.length <= 0){
    		// With no data, this returns a default model of four TopNewsState(0) entries instead
    		// of null. The asset fallback and the parse are skipped in that case.
    		mStateModel = new TopNewsStateModel();
    		List<TopNewsState> stateList = new ArrayList<TopNewsState>();
    		// The count of four is the fixed size of that default list; each entry is built with
    		// state 0.
    		for(int i = 0; i < 4; i++) {
    			TopNewsState state = new TopNewsState(0);
    			stateList.add(state);
    		}
    		mStateModel.setStateList(stateList);
    		return mStateModel;
    	}
    	try{
    		// A failed parse of present data still falls back to the asset copy and may give null,
    		// not the default list.
    		mStateModel = (TopNewsStateModel)parseParcel(data, TopNewsStateModel.CREATOR, false);
    		if (mStateModel == null) {
    			mStateModel = (TopNewsStateModel)parseParcel(readAssetBytes(context, filename), TopNewsStateModel.CREATOR, false);
    		}
    	}catch (OutOfMemoryError e) {
    		mStateModel = (TopNewsStateModel)parseParcel(readAssetBytes(context, filename), TopNewsStateModel.CREATOR, false);
		}
    	return mStateModel;
    }
    
    /**
     * Same local-then-asset parse with asset retry as loadMingzhan; loadModel reaches it through
     * the "reci" id.
     */
    public static HotwordModel loadHotword(Context context, String filename) {
    	byte[] data = readConfigBytes(context, filename);
    	HotwordModel mHotwordModel = null;
    	if(data == null || data.length <= 0){
    		return mHotwordModel;
    	}
    	try{
    		mHotwordModel = (HotwordModel)parseParcel(data, HotwordModel.CREATOR, false);
    		if (mHotwordModel == null) {
    			mHotwordModel = (HotwordModel)parseParcel(readAssetBytes(context, filename), HotwordModel.CREATOR, false);
    		}
    	}catch (OutOfMemoryError e) {
    		mHotwordModel = (HotwordModel)parseParcel(readAssetBytes(context, filename), HotwordModel.CREATOR, false);
		}
    	return mHotwordModel;
    }
    
    /**
     * Same local-then-asset parse with asset retry as loadMingzhan, for the hot funs list.
     */
    public static HotFunsListModel loadHotFuns(Context context, String filename) {
    	byte[] data = readConfigBytes(context, filename);
    	HotFunsListModel mHotfunsListModel = null;
    	if(data == null || data.length <= 0){
    		return mHotfunsListModel;
    	}
    	try{
    		mHotfunsListModel = (HotFunsListModel)parseParcel(data, HotFunsListModel.CREATOR, false);
    		if (mHotfunsListModel == null) {
    			mHotfunsListModel = (HotFunsListModel)parseParcel(readAssetBytes(context, filename), HotFunsListModel.CREATOR, false);
    		}
    	}catch (OutOfMemoryError e) {
    		mHotfunsListModel = (HotFunsListModel)parseParcel(readAssetBytes(context, filename), HotFunsListModel.CREATOR, false);
		}
    	return mHotfunsListModel;
    }

    /**
     * Same local-then-asset parse with asset retry as loadMingzhan, for the hot video list.
     */
    public static HotVideoListModel loadHotVideo(Context context, String filename) {
    	byte[] data = readConfigBytes(context, filename);
    	HotVideoListModel mHotVideoListModel = null;
    	if(data == null || data.length <= 0){
    		return mHotVideoListModel;
    	}
    	try{
    		mHotVideoListModel = (HotVideoListModel)parseParcel(data, HotVideoListModel.CREATOR, false);
    		if (mHotVideoListModel == null) {
    			mHotVideoListModel = (HotVideoListModel)parseParcel(readAssetBytes(context, filename), HotVideoListModel.CREATOR, false);
    		}
    	}catch (OutOfMemoryError e) {
    		mHotVideoListModel = (HotVideoListModel)parseParcel(readAssetBytes(context, filename), HotVideoListModel.CREATOR, false);
		}
    	return mHotVideoListModel;
    }
    
    /**
     * Same local-then-asset parse with asset retry as loadMingzhan, for the hot novel list.
     */
    public static HotNovelListModel loadHotNovel(Context context, String filename) {
    	byte[] data = readConfigBytes(context, filename);
    	HotNovelListModel mHotNovelListModel = null;
    	if(data == null || data.length <= 0){
    		return mHotNovelListModel;
    	}
    	try{
    		mHotNovelListModel = (HotNovelListModel)parseParcel(data, HotNovelListModel.CREATOR, false);
    		if (mHotNovelListModel == null) {
    			mHotNovelListModel = (HotNovelListModel)parseParcel(readAssetBytes(context, filename), HotNovelListModel.CREATOR, false);
    		}
    	}catch (OutOfMemoryError e) {
    		mHotNovelListModel = (HotNovelListModel)parseParcel(readAssetBytes(context, filename), HotNovelListModel.CREATOR, false);
		}
    	return mHotNovelListModel;
    }

    /**
     * Same local-then-asset parse with asset retry as loadMingzhan, for the around-service list.
     */
    public static AroundServiceListModel loadAroundService(Context context, String filename) {
		byte[] data = readConfigBytes(context, filename);
		AroundServiceListModel mAroundServiceListModel = null;
		if(data == null || data.length <= 0){
			return mAroundServiceListModel;
		}
		try{
			mAroundServiceListModel = (AroundServiceListModel)parseParcel(data, AroundServiceListModel.CREATOR, false);
			if (mAroundServiceListModel == null){
				mAroundServiceListModel = (AroundServiceListModel)parseParcel(readAssetBytes(context, filename), AroundServiceListModel.CREATOR, false);
			}
		}catch (OutOfMemoryError e){
			mAroundServiceListModel = (AroundServiceListModel)parseParcel(readAssetBytes(context, filename), AroundServiceListModel.CREATOR, false);
		}
		return mAroundServiceListModel;
	}

    /**
     * 读取话题的配置并记录话题是否显示
     */
    public static TopicListModel loadTopic(Context context, String filename) {
        byte[] data = readConfigBytes(context, filename);
        TopicListModel mTopicListModel = null;

        // With no bytes the topic-show setting is left unchanged and null is returned.
        if(data != null && data.length > 0){
            try {
                mTopicListModel = (TopicListModel)parseParcel(data, TopicListModel.CREATOR, false);
                if (mTopicListModel == null) {
                    mTopicListModel = (TopicListModel)parseParcel(readAssetBytes(context, filename), TopicListModel.CREATOR, false);
                }
            } catch (OutOfMemoryError e) {
                mTopicListModel = (TopicListModel)parseParcel(readAssetBytes(context, filename), TopicListModel.CREATOR, false);
            }
            // A parsed model that says it should not show is treated like a failed parse: the
            // setting becomes false and null is returned, so "nav_topic" maps to null.
            if (mTopicListModel != null && mTopicListModel.shouldShow()) {
            	BrowserSettings.getInstance().setTopicShouldShow(true);
			}else {
				BrowserSettings.getInstance().setTopicShouldShow(false);
				return null;
			}
        }

        return mTopicListModel;
    }
    
    public static RecommendAdModel loadRecommendAd(Context context, String filename) {
    	byte[] data = readConfigBytes(context, filename);
    	RecommendAdModel recommendAdModel = null;
    	if(data == null || data.length <= 0) { 
    		return recommendAdModel; 
    	}
    	try {
			recommendAdModel = (RecommendAdModel)parseParcel(data, RecommendAdModel.CREATOR, false);
			if(recommendAdModel == null) {
				recommendAdModel = (RecommendAdModel)parseParcel(readAssetBytes(context, filename), RecommendAdModel.CREATOR, false);
			}
		} catch (OutOfMemoryError e) {
			recommendAdModel = (RecommendAdModel)parseParcel(readAssetBytes(context, filename), RecommendAdModel.CREATOR, false);
		} catch (Exception ex) {
            CrashLogger.error("NavigationPageHelper", ex.getMessage());
        }
    	
    	return recommendAdModel;

    }
    
    /**
     * A null context gives null, and "nav_recent" then also resolves to null. The title comes from
     * a string resource and the visibility from settings at call time.
     */
    public static CloudLabelModel createCloudLabel(Context context) {
    	if(context == null) {
    		return null;
    	}
    	// A new label is built on every call, so each snapshot gets its own object.
    	CloudLabelModel cloudLabelModel = new CloudLabelModel();
    	cloudLabelModel.setTitle(context.getString(R.string.recent_site_name));
    	// Visibility is read once here, so a later change to the setting is not seen by a label
    	// that already exists.
    	cloudLabelModel.setVisible(BrowserSettings.getInstance().isCloudLabelVisible());
    	return cloudLabelModel;
    }
    
	/**
	 * A stored file can only be read back while the model's writeToParcel and CREATOR layouts
	 * still match. If the layout changes, parsing the old file fails and the loaders fall back to
	 * the asset copy.
	 */
	static public void saveModel(Context context, BaseModel data, final String prefix) 
	{
		// Nothing is written when either argument is null, and the previous file for this prefix
		// is kept.
		if(context == null || data == null) {
			CrashLogger.error("NavigationPageHelper", "context or model is null, why?");
			return;
		}
		
		Parcel parcel = Parcel.obtain();
		// The model is flattened before the file is opened, so the bytes are ready before any
		// write happens.
		data.writeToParcel(parcel, 0);
		
		FileOutputStream fout = null;
		try {
			// The ".json" files hold raw Parcel bytes from writeToParcel, not JSON text. loadModel
			// reads id + ".json", so prefix must equal the model id for a saved model to be found
			// again. Each save overwrites the previous file.
			fout = context.openFileOutput(prefix + ".json", Context.MODE_PRIVATE);
			// The whole parcel is written in one call; if the write fails, the exception is only
			// logged.
			fout.write(parcel.marshall());
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch(IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (fout != null) {
					fout.close();
                    fout = null;
				}
				// The parcel is recycled after the stream is closed, once the bytes have been
				// written or the write has failed.
				parcel.recycle();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Always writes to addshortcut.json in the files directory, the same name used for the asset
	 * fallback in parseShortCuts.
	 */
	public static void saveShortCuts(Context context, AddShortCutsModel data) 
	{
		// Null arguments leave any earlier addshortcut.json in place.
		if(context == null || data == null) {
			CrashLogger.error("NavigationPageHelper", "context or model is null, why?");
			return;
		}
		
		Parcel parcel = Parcel.obtain();
		// Written in the same layout that parseShortCuts reads back with
		// AddShortCutsModel.CREATOR.
		data.writeToParcel(parcel, 0);
		
		FileOutputStream fout = null;
		try {
			fout = context.openFileOutput("addshortcut.json", Context.MODE_PRIVATE);
			// Overwrites the whole file; the private mode keeps it readable only by this app.
			fout.write(parcel.marshall());
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch(IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (fout != null) {
					fout.close();
                    fout = null;
				}
				// The parcel is recycled after the close, whether or not the write succeeded.
				parcel.recycle();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
