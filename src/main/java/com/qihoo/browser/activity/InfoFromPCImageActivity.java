/*
 * Shows a full-screen image received as a PCMsg in the launching intent, in a draggable view that
 * can hide the top bar. loadImageFromIntent draws the original from the Volley cache when present;
 * otherwise it requests the thumbnail and the original over the network with ImageLoadListener
 * callbacks. Touch events are forwarded to the image view, and the menu's InfoImageActionListener
 * calls back into share, save or requestDelete. share and save prepare a DiskCacheManager and hand
 * the work to a background thread. originalUrl is static, so the URL of the last loaded image is
 * shared by every instance.
 */
package com.qihoo.browser.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.browser.R;
import com.qihoo.browser.component.update.models.PCMsg;
import com.qihoo.browser.dialog.DialogUtil;
import com.qihoo.browser.infofrompc.DragImageViewWithHidebar;
import com.qihoo.browser.view.RotateProgress;
import com.qihoo.volley.net.ImageOptions;
import com.qihoo.volley.net.NetClient;
import com.qihoo.volley.utils.VolleyCacheMgr;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import unnamed.ApnUtils;
import unnamed.SystemInfo;
import unnamed.BaseActivity;
import unnamed.BrowserConfig;
import unnamed.BrowserUtils;
import unnamed.CrashLogger;
import unnamed.DiskCacheManager;
import unnamed.DragMode;
import unnamed.InfoImageHandler;
import unnamed.ImageLayoutListener;
import unnamed.ImageLoadListener;
import unnamed.InfoImageActionListener;
import unnamed.PcImageMoreMenu;
import unnamed.ImageGallerySaveRunnable;
import unnamed.ImageCacheRunnable;
import unnamed.UmengEventManager;
import unnamed.ToastManager;

public class InfoFromPCImageActivity extends BaseActivity implements View.OnClickListener {
	final String tag = "InfoFromPCImageActivity";
	private RelativeLayout rootLayout;
	private DragImageViewWithHidebar imageView;
	private ImageView menuButton;
	private TextView titleView;
	private TextView doneButton;
	private View divider;
	private RotateProgress progressView;  
	private View barView;
	private int statusBarHeight;
	/**
	 * Index from the intent's "position" extra, or -1 when absent. It is returned to the caller on
	 * delete.
	 */
	private int position;
	/**
	 * Written by loadImageFromIntent and read through getOriginalUrl without an instance.
	 */
	private static String originalUrl;
	private String compressPath;
	private String cachePath;
	
	private int windowHeight;
	private int windowWidth;
		
	/**
	 * Thumbnail request size in pixels, derived from density. At density 2.0 this is 548 wide by
	 * 274 high.
	 */
	private final int thumbnailHeight = (int) (SystemInfo.density * 137);
	private final int thumbnailWidth = (int) (SystemInfo.density * 274);	
	/**
	 * Captured once at construction from SystemInfo and used as the request size for the original
	 * image.
	 */
	private final int screenHeight = SystemInfo.screenHeight;
	private final int screenWidth = SystemInfo.screenWidth;	
	/**
	 * Passed to DiskCacheManager.init together with 4 before both share and save.
	 */
	private final int maxCacheBytes = 5000000;
	private final int compressQuality = 100;
	public Handler handler = new InfoImageHandler(this);

	// Accessors used by the listener, handler and task classes
	public static int getStatusBarHeight(InfoFromPCImageActivity activity) {
		return activity.statusBarHeight;
	}

	public static int setStatusBarHeight(InfoFromPCImageActivity activity, int statusBarHeight) {
		activity.statusBarHeight = statusBarHeight;
		return statusBarHeight;
	}

	public static int getWindowHeight(InfoFromPCImageActivity activity) {
		return activity.windowHeight;
	}

	public static DragImageViewWithHidebar getImageView(InfoFromPCImageActivity activity) {
		return activity.imageView;
	}

	public static String getOriginalUrl() {
		return originalUrl;
	}

	public static int getWindowWidth(InfoFromPCImageActivity activity) {
		return activity.windowWidth;
	}

	public static void share(InfoFromPCImageActivity activity) {
		activity.shareImage();
	}

	public static void save(InfoFromPCImageActivity activity) {
		activity.saveImage();
	}

	public static void requestDelete(InfoFromPCImageActivity activity) {
		activity.deleteImage();
	}

	public static String getCachePath(InfoFromPCImageActivity activity) {
		return activity.cachePath;
	}

	public static String getCompressPath(InfoFromPCImageActivity activity) {
		return activity.compressPath;
	}

	public static RotateProgress getProgressView(InfoFromPCImageActivity activity) {
		return activity.progressView;
	}
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_info_from_pc_image);	
		initViews();
		loadImageFromIntent();
	}
	
	protected void onStop() {
		super.onStop();
		// Drops this activity's entry, keyed by class name, from the shared dialog cache when the
		// activity stops.
		DialogUtil.dialogCache.remove(this.getClass().getName());
	}
	
	/**
	 * Recomputes the window size and sets the view up again for the new configuration. The cached
	 * original is rescaled to the new width, and the usable height excludes statusBarHeight; for
	 * example, 1920 - 75 gives 1845 pixels. If the original is not in the cache, the bitmap
	 * already in the view stays.
	 */
	public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        windowWidth = dm.widthPixels;
        windowHeight = dm.heightPixels;        
        imageView = (DragImageViewWithHidebar)findViewById(R.id.on_configuration_changed_image_view);
        Bitmap cacheBit = VolleyCacheMgr.getImageFromCache(originalUrl, null);
        if (cacheBit !=  null) {
        	Bitmap bit = scaleBitmap(cacheBit, windowWidth, windowHeight);
			imageView.setImageBitmap(bit);
        }

	    imageView.setup(this, windowHeight, windowWidth);
	    imageView.setBarView(barView);
	    CrashLogger.debug(tag, "mWindowHeight : " + windowHeight + " mWindowWidth : " + windowWidth);
        imageView.setScreen_H(windowHeight - statusBarHeight);
        imageView.setScreen_W(windowWidth);
        imageView.applyScreenSize();
    }
	
	private void initViews() {
		rootLayout = (RelativeLayout)findViewById(R.id.init_views_root_layout_2);
		
		barView = findViewById(R.id.on_theme_mode_changed_background);
		
		titleView = (TextView)barView.findViewById(R.id.edit_button);
		doneButton = (TextView)barView.findViewById(R.id.back_button_2);
		menuButton = (ImageView)barView.findViewById(R.id.bottom_button);
		divider = barView.findViewById(R.id.right_panel);
		
		imageView = (DragImageViewWithHidebar)findViewById(R.id.on_configuration_changed_image_view);  
		progressView = (RotateProgress) findViewById(R.id.progress_view);
				
		titleView.setText(R.string.info_from_pc_image_title_view);
		menuButton.setOnClickListener(this);
		doneButton.setOnClickListener(this);  		
	}
	
	private void loadImageFromIntent() {
		// The spinner starts before anything else. This method stops it only on a cache hit or
		// when no original URL is set.
		progressView.startRotation();
		Intent infoFromPCIntent = getIntent();
		PCMsg pcMsg = null;
		if (infoFromPCIntent != null) {
			// Without an intent or a PCMsg extra, nothing is loaded.
			position = infoFromPCIntent.getIntExtra("position", -1);
			pcMsg =  (PCMsg)infoFromPCIntent.getSerializableExtra("info_from_pc");
		}
		DisplayMetrics dm = getResources().getDisplayMetrics();
        windowWidth = dm.widthPixels;
        windowHeight = dm.heightPixels;        
        CrashLogger.debug(tag, "mWindowWidth  : " + windowWidth + " ; mWindowHeight : " + windowHeight);		        
        
		// Both option sets use the same loading and failure drawable and differ only in target
		// size.
		ImageOptions compressImageOptions = new ImageOptions.Builder()
		.setImageOnLoading(R.drawable.info_from_pc_image_compress_image_options)
		.setImageOnFail(R.drawable.info_from_pc_image_compress_image_options)
		.setImageSize(thumbnailWidth, thumbnailHeight)
		.build();		
		
		ImageOptions originalImageOptions = new ImageOptions.Builder()
		.setImageOnLoading(R.drawable.info_from_pc_image_compress_image_options)
		.setImageOnFail(R.drawable.info_from_pc_image_compress_image_options)
		.setImageSize(screenWidth, screenHeight)
		.build();
		
		String compressUrl = null;
		if (pcMsg != null) {
			originalUrl = pcMsg.getOriginal_pic();
			compressUrl = pcMsg.getThumbnail_pic();			
			CrashLogger.debug(tag, "compress url :" + compressUrl + " ;original url :" + originalUrl);
			// Both URLs are required; otherwise the image view is neither filled nor set up.
			if (originalUrl != null && compressUrl != null) {
				Bitmap cacheBit = VolleyCacheMgr.getImageFromCache(originalUrl, null);
				if (cacheBit !=  null) {
					CrashLogger.debug(tag, "load image by cache");
					progressView.stopRotation();
					progressView.setVisibility(View.GONE);
					Bitmap bit = scaleBitmap(cacheBit, windowWidth, windowHeight);
					imageView.setImageBitmap(bit);
				} else {
					CrashLogger.debug(tag, "load image by volley");									
					// Both requests carry the same User-Agent header. The thumbnail is requested
					// first, and each request gets its own ImageLoadListener.
					Map<String, String> headers = new HashMap<String, String>();
					headers.put("User-Agent", "PICASSO@360");
					
					NetClient.getInstance().loadImage(compressUrl, headers, compressImageOptions, new ImageLoadListener(this));
					if (originalUrl != null) {
						NetClient.getInstance().loadImage(originalUrl, headers, originalImageOptions, new ImageLoadListener(this));
					} else {
						progressView.stopRotation();
						progressView.setVisibility(View.GONE);
					}
				}
				// Setup runs on both the cache and network paths. The global layout listener is
				// added afterwards and runs on later layout passes.
				imageView.setup(this, windowHeight, windowWidth);
			    imageView.setBarView(barView);
				imageView.getViewTreeObserver().addOnGlobalLayoutListener(new ImageLayoutListener(this));					
			}
		}
	}

	/**
	 * The done button returns RESULT_OK with no data, unlike deleteImage.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_button_2:
			setResult(RESULT_OK);
			finish();
			break;
		case R.id.bottom_button:		
			showMenu(v);
			break;			
		default:
			CrashLogger.debug(tag, "unknown click");
		}
	}
	
	private void showMenu(View v) {
		// The menu is placed just under the bar: the bar's top in the window plus its height, for
		// example 50 + 96 = 146.
		final PcImageMoreMenu menu = new PcImageMoreMenu(this);
		int[] location = new int[2];
		barView.getLocationInWindow(location);
		menu.show(this, location[1] + barView.getHeight(), 0);
		menu.setItemClickListener(new InfoImageActionListener(this));
	}
	
	//share these picture
	private void shareImage() {	
		// Checks run in order, and each failure shows a toast and returns: external storage
		// mounted, any network connected, then DiskCacheManager.init with downloadPath,
		// maxCacheBytes and 4.
		if (originalUrl != null) {
			UmengEventManager.getInstance().onEvent(this, "pc_pic_share");
			DiskCacheManager downloadTask;
			CrashLogger.debug(tag, "to share my picture." );
			if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				String toastMsg = getResources().getString(R.string.info_from_pc_image_share_image_toast_msg_2);
				ToastManager.getInstance().showWarningToast(InfoFromPCImageActivity.this, toastMsg);
				return;
			}				
			if (!ApnUtils.isAnyNetworkConnected(InfoFromPCImageActivity.this)) {
				String toastMsg = getResources().getString(R.string.info_from_pc_image_share_image_toast_msg);
				ToastManager.getInstance().showToast(InfoFromPCImageActivity.this, toastMsg);
				return;
			}			
			try {
				downloadTask = DiskCacheManager.getInstance(InfoFromPCImageActivity.this);
				downloadTask.init(new File(BrowserConfig.downloadPath), 
								maxCacheBytes, 4);
			} catch (Exception e) {
				String toastMsg = getResources().getString(R.string.info_from_pc_image_share_image_toast_msg_3);
				ToastManager.getInstance().showToast(InfoFromPCImageActivity.this, toastMsg);
				return;
			}
			
			// Both paths are set before the thread starts, so getCachePath and getCompressPath
			// return them from then on. No separator follows the prefix: a guessed name "a.jpg"
			// gives downloadPath + "/cachea.jpg".
			cachePath =  BrowserConfig.downloadPath + "/cache" + BrowserUtils.guessFileName(originalUrl);
			compressPath = BrowserConfig.downloadPath + "/compress" + BrowserUtils.guessFileName(originalUrl);			
			Thread shareThread = new Thread(new ImageCacheRunnable(this));			
			shareThread.start();
		}
	}	
	
	//save these picture
	private void saveImage() {
		// Same storage and cache checks as shareImage but without the network check.
		// ImageGallerySaveRunnable then runs on a new thread.
		if (originalUrl != null) {
			DiskCacheManager downloadTask;
			UmengEventManager.getInstance().onEvent(this, "pc_pic_save");
			if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				String toastMsg = getResources().getString(R.string.info_from_pc_image_save_image_toast_msg);
				ToastManager.getInstance().showWarningToast(InfoFromPCImageActivity.this, toastMsg);
				return;				
			}
			
			try {
				downloadTask = DiskCacheManager.getInstance(InfoFromPCImageActivity.this);
				downloadTask.init(new File(BrowserConfig.downloadPath), 
									maxCacheBytes, 4);
			} catch (Exception e) {
				String toastMsg = getResources().getString(R.string.info_from_pc_image_save_image_toast_msg_2);
				ToastManager.getInstance().showToast(InfoFromPCImageActivity.this, toastMsg);
				return;
			}
			
			Thread saveThread = new Thread(new ImageGallerySaveRunnable(this));			
			saveThread.start();			
		}
	}
	
	//delete these picture
	private void deleteImage() {
		// Deletes nothing itself. It returns RESULT_OK with delete_pc_info set to true and the
		// intent's position, then finishes.
		if (originalUrl != null) {
			Intent close = new Intent();
			close.putExtra("delete_pc_info", true);
			
			close.putExtra("delete_pc_info_position", position);
			setResult(RESULT_OK, close);				
			finish();
		}
	}
	
	// Scales the bitmap to the given width, keeping its aspect ratio
    public static Bitmap scaleBitmap(Bitmap bit, int w, int h) { 
		int width = bit.getWidth(); 
		int height = bit.getHeight(); 
		Matrix matrix = new Matrix(); 
		float scaleW = (float) w/width; 
		float scaleH = (float) h/height; 
		// Only the width ratio is applied, to both axes. A 1000x500 bitmap with w = 1080 gets
		// factor 1.08 and becomes 1080x540, whatever h is.
		matrix.postScale(scaleW, scaleW);
		Bitmap bitmap = Bitmap.createBitmap(bit, 0, 0, width, height, matrix, true); 
		return bitmap; 
	}
    
	@Override
	public boolean onTouchEvent(MotionEvent event) { 
		// Masking drops the pointer index bits, so second-finger down and up events match the
		// POINTER cases. Every event is consumed by returning true.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_DOWN:
	        imageView.setOnDownFlag(true);          
	        imageView.handleDown(event);
	        break;
	    case MotionEvent.ACTION_POINTER_DOWN:
	        imageView.handlePointerDown(event);
	        break;
	    case MotionEvent.ACTION_MOVE:
	        imageView.handleMove(event);
	        break;
	    case MotionEvent.ACTION_UP:
	    	imageView.setMode(DragMode.NONE);
	        break;
	    // Lifting one finger of a pinch ends the gesture, and the image snaps back when the view
	    // reports that it needs a reset.
	    case MotionEvent.ACTION_POINTER_UP:
	    	imageView.setMode(DragMode.NONE);
	    	if (imageView.needsReset()) {
	    		imageView.reset();	    		
	    	}
	        break;
        }
		return true; 
	}	
	
    @Override
    public void onThemeModeChanged(boolean isNight, int themeId, String skinName) {
        super.onThemeModeChanged(isNight, themeId, skinName);
        // The root background uses the same color in both modes. Only the bar, title, done button,
        // divider and menu icon change.
        rootLayout.setBackgroundResource(R.color.root_layout_bg_color);
        titleView.setTextColor((isNight) ? getResources().getColor(R.color.on_theme_mode_changed_title_view_text_color) : getResources().getColor(R.color.on_theme_mode_changed_title_view_text_color_2));
        barView.setBackgroundColor((isNight) ? getResources().getColor(R.color.safe_protect_scan_top_bar_bg_color_on) : getResources().getColor(R.color.safe_protect_scan_top_bar_bg_color) );
        doneButton.setBackgroundResource(isNight?R.drawable.safe_center_browser_back_bg_night:R.drawable.safe_center_browser_back_bg);
        divider.setBackgroundResource(isNight?R.color.safe_protect_preview_bg_bg_color_on:R.color.safe_protect_preview_bg_bg_color);
        menuButton.setImageResource(isNight?R.drawable.free_center_left_icon_icon_night:R.drawable.free_center_left_icon_icon);    
    }
}
