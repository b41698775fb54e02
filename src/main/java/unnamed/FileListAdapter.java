/*
 * Adapts a FileListState's items to list rows. getView inflates or reuses a row and fills its text
 * through bindViewHolder. It then either shows the item's cached icon, or queues the item in
 * pendingItems and releases one permit on iconPermits. A per-adapter thread running ViewLoader
 * starts on the first notifyDataSetChanged, and IconLoadHandler draws, by position, icons already
 * stored on items. The type icons are static and shared by all adapters: the first constructor
 * loads them, and release clears them when the live-adapter count reaches zero.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Semaphore;
import com.qihoo.browser.R;

public class FileListAdapter extends BaseAdapter {

	protected Context context;
	protected FileListState fileList;
	protected PackageInfo packageInfo;
	protected LayoutInflater inflater;
	protected AbsListView listView = null;
	// icons
	protected Resources resources;

	public static Drawable dirIcon;
	public static Drawable dirIconAlt;

	public static Drawable docIcon;
	public static Drawable htmlIcon;
	public static Drawable videoIcon;
	public static Drawable audioIcon;
	public static Drawable imageIcon;
	public static Drawable apkIcon;
	public static Drawable archiveIcon;
	public static Drawable defaultIcon;

	/**
	 * Number of adapters constructed and not yet released; decides when release may clear the
	 * shared static icons.
	 */
	private static int liveAdapters = 0;

	protected final int iconSize;
	final int thumbSize;
	public final float density;

	protected PackageManager packageManager;

	private boolean showSize = true;
	private boolean showDate = false;

	Handler iconHandler = new IconLoadHandler(this);

	protected boolean loadingIcons = false;
	protected boolean cancelled = false;

	protected int mode;

	IndexListener callback = null;

	static String TAG = "FileDialog";

	static boolean showDirectories = true;

	/**
	 * Fair semaphore that starts at zero. getView releases one permit per item it appends to
	 * pendingItems, and resetLoading drains both together so the permit count and the queue stay
	 * matched.
	 */
	protected Semaphore iconPermits = new Semaphore(0, true);
	/**
	 * Copy-on-write list, so another thread can iterate it while getView appends.
	 */
	protected CopyOnWriteArrayList<FileItem> pendingItems = new CopyOnWriteArrayList<FileItem>();
	/**
	 * Created with the adapter but started only by notifyDataSetChanged, since a Thread can be
	 * started once; release interrupts it and nulls the field.
	 */
	protected Thread iconThread = new Thread(new ViewLoader(this));
	private boolean threadStarted = false;
	protected int pendingCount = 0;
	int scanIndex = 0;
	boolean running = true;

	public FileListAdapter(Context ctx, FileListState files, int filter) {
		context = ctx;
		fileList = files;
		if (null == fileList) {
			fileList = new FileListState(new ArrayList<FileItem>(), null,
					FileBrowser.defaultPath);
		}

		resources = context.getResources();
		packageManager = ctx.getPackageManager();

		density = resources.getDisplayMetrics().density;
		// Rounds to the nearest pixel: density 1.5 gives 48.5, cast to 48. For thumbSize the cast
		// comes before the multiply, so 1.5 becomes 2 and gives 90, while 0.75 becomes 1 and gives
		// 45.
		iconSize = (int) (32f * density + 0.5f);
		thumbSize = (int) (density + 0.5f) * 45;
		inflater = LayoutInflater.from(context);

		mode = filter;
		// Counted here and decremented once in release. loadIcons fetches drawables only when the
		// shared set is empty.
		liveAdapters++;
		loadIcons();
	}

	public void setPath(String path) {
		fileList.path = path;
	}

	public void setFileList(FileListState list) {
		fileList = list;
	}

	public void setListView(AbsListView lv) {
		listView = lv;
	}

	private void loadIcons() {
		if (null != resources && dirIcon == null) {
			dirIcon = resources.getDrawable(R.drawable.file_list_dir_icon);
			dirIconAlt = resources
					.getDrawable(R.drawable.file_list_dir_icon_alt);
			docIcon = resources.getDrawable(R.drawable.file_list_doc_icon);
			htmlIcon = resources.getDrawable(R.drawable.file_list_html_icon);
			videoIcon = resources.getDrawable(R.drawable.file_list_video_icon);
			audioIcon = resources.getDrawable(R.drawable.file_list_audio_icon);
			imageIcon = resources.getDrawable(R.drawable.file_list_image_icon);
			apkIcon = resources.getDrawable(R.drawable.file_list_apk_icon);
			archiveIcon = resources.getDrawable(R.drawable.file_list_archive_icon);
			defaultIcon = resources.getDrawable(R.drawable.file_list_default_icon);
		}
	}

	// 获取数组长度，也就是列表项个数
	@Override
	public int getCount() {
		if (null != fileList && null != fileList.items) {
			return fileList.items.size();
		} else {
			return 0;
		}
	}

	// 返回一个Item对象
	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the FileItem; code that needs the item reads
		// fileList.items directly.
		return position;
	}

	// 返回一个Item编号
	@Override
	public long getItemId(int position) {
		return position;
	}

	protected void bindViewHolder(FileItemViewHolder holder, FileItem item) {

		// Directory rows show their name in the date view and hide the check view; file rows use
		// the name, size and count views instead.
		holder.getDateView().setVisibility(
				item.isDirectory ? View.VISIBLE : View.GONE);
		holder.getCheckView().setVisibility(
				item.isDirectory ? View.GONE : View.VISIBLE);

		if (item.isDirectory) {
			holder.getDateView().setText(item.name);
		} else {
			// 显示文件名
			holder.getNameView().setText(item.name);
			// 显示文件大小
			if (showSize && !item.isDirectory) {
				holder.getSizeView().setText(item.getSizeText(context));
			} else {
				holder.getSizeView().setText("");
			}
			// 显示日期
			if (showDate) {
				// The count view carries the modification date when showDate is set, and is
				// blanked otherwise so a reused row keeps no earlier text.
				holder.getCountView().setText(item.getDateText());
			} else {
				holder.getCountView().setText("");
			}
		}
	}

	protected int getItemPadding() {
		return 8;
	}

	// 返回一个视图对象,每次都要执行
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A reused convertView must already carry an FileItemViewHolder as its tag. The item records
		// its current view so the icon handler can find it later.
		FileItemViewHolder holder;
		// 判断文件列表是否为空
		if (0 == fileList.items.size()) {
			// 如果当前文件列表为空， 传入空对象
			return null;
		} else {
			// position must be below items.size().
			FileItem fInfo = fileList.items.get(position);
			// convertView为空时新建视图
			if (null == convertView) {
				convertView = inflater.inflate(getItemLayoutId(), null, false);
				holder = new FileItemViewHolder(this, convertView);
				// 设置文件信息在Item中的视图对象
				fInfo.setItemView(convertView);
			} else {
				// 从convertView的tag中获取ViewHolder
				holder = (FileItemViewHolder) convertView.getTag();
				// 设置文件信息在Item中的视图对象
				fInfo.setItemView(convertView);
			}

			// 给视图赋值
			bindViewHolder(holder, fInfo);

			Drawable icon = fInfo.getIcon();
			ImageView iconView = holder.findIcon(getImageViewId());

			// Items without an icon are queued each time they are bound, so the same item may be
			// queued more than once before its icon is stored.
			if (null == icon) {
				// 没有图标，放入加载队列
				pendingItems.add(fInfo);

				CrashLogger.debug("getView", "updateInfos.add(fInfo) position = "
						+ position);
				iconPermits.release();
			} else {
				// 若图标缓存已存入，直接显示
				iconView.setImageDrawable(icon);
			}

			TextView title = holder.getNameView();
			// A holder reporting active is cancelled and its title reset to opaque black
			// (0xff000000).
			if (holder.active) {
				holder.cancel();

				title.setTextColor(0xff000000);

			}
		}

		return convertView;
	}

	// 设置convertView的内容
	public void bindView(View view, FileItem fInfo) {

		// Unlike getView, this builds a new holder on every call. It also loads the icon
		// synchronously on the calling thread through getItemIcon, which may decode an image or
		// parse an apk.
		FileItemViewHolder holder = new FileItemViewHolder(this, view);

		fInfo.setItemView(view);

		// 给视图赋值
		bindViewHolder(holder, fInfo);
		// 获取图标
		Drawable icon = getItemIcon(fInfo);
		ImageView iconView = holder.findIcon(getImageViewId());
		if (null != icon) {
			iconView.setImageDrawable(icon);
		}

		TextView title = holder.getNameView();
		if (holder.active) {
			holder.cancel();

			title.setTextColor(0xff000000);
		}

	}

	@Override
	public void notifyDataSetChanged() {
		// Queued work refers to the old item positions, so it is discarded before the list
		// changes; threadStarted guards the single start.
		resetLoading();
		if (!threadStarted) {
			if (!iconThread.isAlive()) {
				iconThread.start();
			}
			threadStarted = true;
		}
		super.notifyDataSetChanged();
	}

	private void resetLoading() {
		scanIndex = 0;
		pendingCount = 0;
		iconHandler.removeMessages(0);
		// Takes every remaining permit so the semaphore is back to zero, matching the cleared
		// queue.
		while (iconPermits.tryAcquire()) {
		}
		pendingItems.clear();
	}

	// 根据不同文件类型，返回对应的Icon文件
	public final static Drawable getFileIcon(FileItem info) {
		// Maps type codes from getFileType to the shared drawables. A null item or an unknown code
		// gives defaultIcon, and hidden directories use dirIconAlt. The result is null once
		// release has cleared the static icons.
		Drawable icon = null;
		if (null == info) {
			icon = defaultIcon;
		} else {
			switch (info.type) {
			case 1: // 文件夹
				icon = !info.isHidden ? dirIcon : dirIconAlt;
				break;
			case 2: // 文档
				icon = docIcon;
				break;
			case 3: // 网页
				icon = htmlIcon;
				break;
			case 4: // 视频
				icon = videoIcon;
				break;
			case 5: // 音频
				icon = audioIcon;
				break;
			case 6: // 图片
				icon = imageIcon;
				break;
			case 7: // apk
				icon = apkIcon;
				break;
			case 8: // 压缩包
				icon = archiveIcon;
				break;
			default:
				icon = defaultIcon;
			}
		}

		return icon;
	}

	public void setCallback(IndexListener callback) {
		this.callback = callback;
	}

	/**
	 * Parses the archive through reflection on PackageParser, then builds an AssetManager holding
	 * the apk path and a Resources on it with the current display metrics and configuration. It
	 * then loads the application's icon resource. Returns null for a null path, an icon id of 0,
	 * or when any reflective step throws; the AssetManager is closed whenever it was created.
	 */
	public Drawable loadApkIcon(String path) {
		Drawable icon = null;
		if (path != null) {
			// 利用反射解析apk信息
			Object assetMag = null;
			try {
				String PathParserName = "android.content.pm.PackageParser";
				Class clazz = Class.forName(PathParserName);
				Constructor<?> constructor = clazz
						.getConstructor(new Class[] { String.class });
				Object packageParser = constructor.newInstance(path);
				DisplayMetrics metrics = new DisplayMetrics();
				metrics.setToDefaults();
				Method parsePackageMethod = clazz.getDeclaredMethod(
						"parsePackage", new Class[] { File.class, String.class,
								DisplayMetrics.class, int.class });
				Object pkgInfo = parsePackageMethod.invoke(packageParser,
						new File(path), path, metrics, 0);
				// 应用程序信息类
				Field appInfoFld = pkgInfo.getClass().getDeclaredField(
						"applicationInfo");
				ApplicationInfo info = (ApplicationInfo) appInfoFld
						.get(pkgInfo);
				// 下面代码，用来加载该apk自身的资源
				String assetManager = "android.content.res.AssetManager";
				Class assetMagCls = Class.forName(assetManager);
				Class[] typeArgs = null;
				Constructor assetMagCt = assetMagCls.getConstructor(typeArgs);
				Object[] valueArgs = null;
				assetMag = assetMagCt.newInstance(valueArgs);
				Class[] typeArgs2 = new Class[1];
				typeArgs2[0] = String.class;
				Method assetMag_addAssetPathMt = assetMagCls.getDeclaredMethod(
						"addAssetPath", typeArgs2);
				Object[] valueArgs2 = new Object[1];
				valueArgs2[0] = path;
				assetMag_addAssetPathMt.invoke(assetMag, valueArgs2);

				Resources res = context.getResources();
				typeArgs = new Class[3];
				typeArgs[0] = assetMag.getClass();
				typeArgs[1] = res.getDisplayMetrics().getClass();
				typeArgs[2] = res.getConfiguration().getClass();
				Constructor resCt = Resources.class.getConstructor(typeArgs);
				valueArgs = new Object[3];
				valueArgs[0] = assetMag;
				valueArgs[1] = res.getDisplayMetrics();
				valueArgs[2] = res.getConfiguration();
				res = (Resources) resCt.newInstance(valueArgs);
				if (0 != info.labelRes) {
				}
				if (0 != info.icon) {
					icon = res.getDrawable(info.icon);
					return icon;
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (assetMag != null) {
					((AssetManager) assetMag).close();
				}
			}
		}

		return icon;
	}

	/**
	 * Returns the item's stored icon, or builds one by type and stores it on the item so later
	 * calls skip the work. Images that fail to decode and apks with no icon fall back to
	 * getFileIcon.
	 */
	public Drawable getItemIcon(FileItem fInfo) {
		Drawable icon = fInfo.getIcon();
		if (null == icon) {
			switch (fInfo.type) {
			case 6: // 图片
				BitmapFactory.Options opts = new BitmapFactory.Options();
				// RGB_565 uses two bytes per pixel and has no alpha.
				opts.inPreferredConfig = Bitmap.Config.RGB_565;
				// The first decode only fills outWidth and outHeight. The sample size is then the
				// longer side divided by thumbSize: 1000x600 with thumbSize 90 gives 11. Images
				// smaller than thumbSize give 0, which the decoder treats as 1.
				opts.inJustDecodeBounds = true;
				BitmapHelper.decodeFileWithOptions(fInfo.getPath(), opts);
				opts.inJustDecodeBounds = false;
				if (opts.outWidth > opts.outHeight) {
					opts.inSampleSize = opts.outWidth / thumbSize;
				} else {
					opts.inSampleSize = opts.outHeight / thumbSize;
				}
				Bitmap bmp = BitmapHelper
						.decodeFileWithOptions(fInfo.getPath(), opts);
				if (null != bmp) {
					// 位图由 BitmapDrawable 持有并用于显示，不能回收
					icon = new BitmapDrawable(resources, bmp);
				} else {
					icon = getFileIcon(fInfo);
				}
				break;

			case 7: // apk
				icon = loadApkIcon(fInfo.path);
				if (icon == null)
					icon = getFileIcon(fInfo);
				break;

			default:
				icon = getFileIcon(fInfo);
				break;
			}
			fInfo.setIcon(icon);
		}
		return icon;
	}

	/**
	 * These ids are public and non-final, so a subclass can point getView and IconLoadHandler at
	 * another row layout.
	 */
	public int getImageViewId() {
		return R.id.circleprogressicon;// ICON
	}

	public int getTitleViewId() {
		return R.id.filetimetext;
	}

	public int getItemLayoutId() {
		return R.layout.file_list;
	}

	/**
	 * Directories are type 1 whatever ext is, and a null ext gives 9. The extension is lowercased
	 * first, so "JPG" gives 6. file must not be null.
	 */
	public final static int getFileType(String ext, File file) {
		if (file.isDirectory())
			return 1;
		else if (null == ext)
			return 9;
		else {
			ext = ext.toLowerCase();
			if (ext.equals("txt") || ext.equals("doc") || ext.equals("pdf"))
				return 2;
			else if (ext.equals("html") || ext.equals("htm")
					|| ext.equals("chm") || ext.equals("xml")
					|| ext.equals("webarchivexml")
					|| ext.equals("360html") || ext.equals("dzq"))
				return 3;
			else if (ext.equals("jpeg") || ext.equals("jpg")
					|| ext.equals("bmp") || ext.equals("gif")
					|| ext.equals("png"))
				return 6;
			else if (ext.equals("rmvb") || ext.equals("rmb")
					|| ext.equals("avi") || ext.equals("wmv")
					|| ext.equals("mp4") || ext.equals("3gp")
					|| ext.equals("flv"))
				return 4;
			else if (ext.equals("mp3") || ext.equals("wav")
					|| ext.equals("wma"))
				return 5;
			else if (ext.equals("apk"))
				return 7;
			else if (ext.equals("zip") || ext.equals("tar")
					|| ext.equals("bar") || ext.equals("bz2")
					|| ext.equals("bz") || ext.equals("gz")
					|| ext.equals("rar"))
				return 8;
			else
				return 9;
		}
	}

	/**
	 * Writes a static flag, so it affects every adapter and FileItem.isVisibleItem.
	 */
	public void setShowDirectories(boolean show) {
		showDirectories = show;
	}

	/**
	 * Pending handler messages are removed first, so no callback touches fields as they are
	 * nulled. The loader stops through the running flag plus an interrupt. The static icons are
	 * cleared once no adapter is left.
	 */
	public void release() {
		iconHandler.removeCallbacksAndMessages(null);
		running = false;
		if (iconThread != null) {
			Thread tmpThread = iconThread;
			iconThread = null;
			tmpThread.interrupt();
		}

		// context is nulled below, so a second release does not decrement the count again.
		if (context != null) {
			liveAdapters--;
		}
		if (liveAdapters <= 0) {
			dirIcon = null;
			dirIconAlt = null;

			docIcon = null;
			htmlIcon = null;
			videoIcon = null;
			audioIcon = null;
			imageIcon = null;
			apkIcon = null;
			archiveIcon = null;
			defaultIcon = null;
		}

		// After this the adapter holds no list, and getCount returns 0.
		context = null;
		resources = null;
		fileList = null;
		inflater = null;

		packageManager = null;
		packageInfo = null;

		listView = null;

	}
}
