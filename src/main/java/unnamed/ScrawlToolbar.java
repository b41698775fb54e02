/*
 * Hosts the screenshot editor: a top bar, a canvas container holding a preview image, and a bottom
 * row of draw controls. It starts in mode 2, where a CropView overlay marks a region and the save
 * button crops the container's rendered bitmap to it. Mode 1 swaps in a ScrawlView for drawing
 * shapes over the preview, and the share button in mode 2 enters mode 1 without cropping. setMode
 * relabels the buttons and swaps the overlay, so the same buttons act differently in each mode.
 * Saving goes through SaveTask and the exit-dialog listeners. actionListener receives action codes
 * 66912263 and 66912264, and the toolbar also follows theme changes and stroke-count changes from
 * ScrawlView.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.qihoo.browser.R;

public class ScrawlToolbar extends LinearLayout implements View.OnClickListener, ThemeModeListener, PathChangeListener {
    /**
     * SaveTask.onSaved compares against the literals 10000 and 10001, so these values must stay
     * equal to those.
     */
    private static final int SHARE_REQUEST_CODE = 10000;
    private static final int SAVE_REQUEST_CODE = 10001;
    /**
     * Current shape type, 0 to 3. TypeIconListener sets it, and showTypePopup uses it to mark the
     * active entry when the popup opens.
     */
    public int scrawlType = 0;
    /**
     * Replaced in initViews by 50 dp in pixels, e.g. 150 at density 3. It sets the height of both
     * bars and is trimmed from the bottom of screenshots.
     */
    public int barHeight = 50;
    /**
     * Rows skipped at the top of a screenshot: the status-bar height when not full screen,
     * otherwise 0. showPreview recomputes it for each bitmap.
     */
    public int topOffset = 0;
    private CropView cutView;
    /**
     * Screen height minus the status bar, e.g. 1920 - 72 = 1848; showPreview compares bitmap
     * heights with it.
     */
    private int availableHeight;
    /**
     * Screenshot without the top offset, shown when the share button is pressed in mode 2.
     */
    private Bitmap screenshot;
    /**
     * Screenshot without the top offset and without the bottom barHeight rows; this is the copy
     * first shown in the preview.
     */
    private Bitmap croppedScreenshot;
    /**
     * 2 while the crop overlay is up and 1 while the drawing layer is up. It is assigned only in
     * setMode and is also read by SaveAndExitListener.
     */
    int mode;
    private LinearLayout drawControls;
    TextView saveButton;
    TextView shareButton;
    private TextView backButton;
    private TextView titleView;
    private View drawButton;
    private View undoButton;
    ImageView previewView;
    FrameLayout canvasContainer;
    ScrawlView drawView;
    Context context;
    ActionListener actionListener;
    PopupWindow typePopup;
    private ImageView typeIcon;
    /**
     * Set true when either button leaves mode 2. hasEdits reads it, and onDetachedFromWindow
     * resets it.
     */
    private boolean edited = false;
    private View topBarView;
    private View redoButton;

    public ScrawlToolbar(Context context) {
        super(context);
        this.context = context;
        // Inflation must precede initViews, and initViews must precede onThemeModeChanged, because
        // both look up or use the inflated child views.
        LayoutInflater.from(context).inflate(R.layout.toolbar_scrawltoolbar, this);
        initViews();
        ToastManager.getInstance().showToast(context, R.string.scrawl_message_hint);
        onThemeModeChanged(ThemeManager.getInstance().isNightMode(), -1, null);
    }

    private void initViews() {
        barHeight = DisplayUtils.dipToPx(context, 50.0F);
        availableHeight = BrowserUtils.getScreenHeight(context) - SystemInfo.statusBarHeight;
        if (BrowserSettings.getInstance().isFullScreen()) {
            topOffset = 0;
        } else {
            topOffset = SystemInfo.statusBarHeight;
        }
        shareButton = (TextView) findViewById(R.id.share_button);
        saveButton = (TextView) findViewById(R.id.save_button);
        backButton = (TextView) findViewById(R.id.back_button);
        titleView = (TextView) findViewById(R.id.title);
        undoButton = findViewById(R.id.undo_button);
        redoButton = findViewById(R.id.redo_button);

        topBarView = findViewById(R.id.edit_tab);
        // Both bar heights are forced to barHeight in pixels, overriding the layout values.
        topBarView.getLayoutParams().height = barHeight;

        drawButton = findViewById(R.id.scrawl_button);
        drawControls = (LinearLayout) findViewById(R.id.edit_control_tab);
        drawControls.getLayoutParams().height = barHeight;
        typeIcon = (ImageView) findViewById(R.id.scrawl_style_button);
        // drawView does not exist yet, so only the icon is set here.
        setScrawltypeIcon(0);

        drawButton.setOnClickListener(this);
        undoButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        backButton.setOnClickListener(this);

        canvasContainer = (FrameLayout) findViewById(R.id.canvas_container);
        previewView = (ImageView) findViewById(R.id.image_preview_view);
        setBackgroundResource(R.color.scrawl_bg);
        setOrientation(LinearLayout.VERTICAL);
        // Needs drawButton, drawControls, the buttons and canvasContainer looked up above, since
        // setMode touches all of them.
        setMode(2);

        typePopup = new PopupWindow(context);
        typePopup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        typePopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

    }

    /**
     * 绘制类型图标
     */
    public void setScrawltypeIcon(int scrawltype) {
        // Unknown types leave the icon unchanged but are still passed to drawView. Nothing happens
        // at all while typeIcon is null.
        if (typeIcon != null) {
            switch (scrawltype) {
                case 0:
                    typeIcon.setImageDrawable(getResources().getDrawable(R.drawable.scrawl_style_pencil_button));
                    break;
                case 1:
                    typeIcon.setImageDrawable(getResources().getDrawable(R.drawable.scrawl_style_round_button));
                    break;
                case 2:
                    typeIcon.setImageDrawable(getResources().getDrawable(R.drawable.scrawl_style_square_button));
                    break;
                case 3:
                    typeIcon.setImageDrawable(getResources().getDrawable(R.drawable.scrawl_style_arrow_button));
                    break;
                default:
                    break;
            }
            if (drawView != null) drawView.setmCurrentType(scrawltype);
        }
    }

    public void showTypePopup(int currentScrawType) {
        // release sets typePopup to null, so it is rebuilt on demand.
        if (typePopup == null) {
            typePopup = new PopupWindow(context);
            typePopup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            typePopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        typePopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        typePopup.setTouchable(true);
        typePopup.setOutsideTouchable(true);
        typePopup.setAnimationStyle(0);

        // The content is inflated anew on each call, so the listener and enabled states below
        // always belong to fresh views.
        View layout = LayoutInflater.from(getContext()).inflate(
                R.layout.toolbar_scrawl_type, null);
        ImageView donutView = (ImageView) layout.findViewById(R.id.donut_button_popup);
        ImageView pencilView = (ImageView) layout.findViewById(R.id.pencl_button_popup);
        ImageView squareView = (ImageView) layout.findViewById(R.id.square_button_popup);
        ImageView arrowView = (ImageView) layout.findViewById(R.id.arraw_button_popup);

        typePopup.setContentView(layout);
        TypeIconListener typeChangeListener = new TypeIconListener(this, donutView, pencilView, squareView, arrowView);
        donutView.setOnClickListener(typeChangeListener);
        pencilView.setOnClickListener(typeChangeListener);
        squareView.setOnClickListener(typeChangeListener);
        arrowView.setOnClickListener(typeChangeListener);
        // the button of the current type is disabled
        switch (currentScrawType) {
            case 0:
                donutView.setEnabled(true);
                pencilView.setEnabled(false);
                squareView.setEnabled(true);
                arrowView.setEnabled(true);
                break;
            case 1:
                donutView.setEnabled(false);
                pencilView.setEnabled(true);
                squareView.setEnabled(true);
                arrowView.setEnabled(true);
                break;
            case 2:
                donutView.setEnabled(true);
                pencilView.setEnabled(true);
                squareView.setEnabled(false);
                arrowView.setEnabled(true);
                break;
            case 3:
                donutView.setEnabled(true);
                pencilView.setEnabled(true);
                squareView.setEnabled(true);
                arrowView.setEnabled(false);
                break;
            default:
                break;
        }
        // The cast applies to -density before the multiplication, so density 2.75 gives -2 * 64 =
        // -128 pixels of horizontal offset.
        if (drawButton != null) {
            typePopup.showAsDropDown(drawButton, (int) -SystemInfo.density * 8 * 8, 0);
        }
        typePopup.setFocusable(true);

    }

    /**
     * When setResize is true and the bitmap is taller than barHeight, it keeps two trimmed copies;
     * otherwise it shows the bitmap as given. Example: a 1080x1920 non-full-screen shot with
     * status bar 72, availableHeight 1848 and barHeight 150 gives topOffset 72, screenshot
     * 1080x1848 and croppedScreenshot 1080x1698, and the last one is shown.
     */
    public void showPreview(Bitmap bitmap, boolean setResize) {
        if (bitmap != null) {
            if (!BrowserSettings.getInstance().isFullScreen()) {
                if (bitmap.getHeight() - availableHeight > 0) {
                    topOffset = SystemInfo.statusBarHeight;
                } else {
                    topOffset = 0;
                }
            } else {
                topOffset = 0;
            }
            if (setResize && bitmap.getHeight() > barHeight) {
                screenshot = Bitmap.createBitmap(bitmap, 0, topOffset, bitmap.getWidth(), bitmap.getHeight() - topOffset);
                croppedScreenshot = Bitmap.createBitmap(bitmap, 0, topOffset, bitmap.getWidth(), bitmap.getHeight() - barHeight - topOffset);
                previewView.setImageBitmap(croppedScreenshot);
            } else {
                previewView.setImageBitmap(bitmap);
            }
        }
    }

    public void setActionListener(ActionListener listener) {
        this.actionListener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share_button:
                // In mode 1 this button carries the save label set by setMode and saves with
                // request code 10001. It stays disabled until SaveTask.onSaved re-enables it.
                if (mode == 1) {
                    UmengEventManager.getInstance().onEvent(context, "Bottombar_bottom_menu_Screenshot_Share");
                    if (Environment.getExternalStorageState().equals(
                            Environment.MEDIA_MOUNTED)) {
                        v.setEnabled(false);
                        saveImage(SAVE_REQUEST_CODE);
                    } else {
                        String errorMsg = context.getResources().getString(R.string.scrawl_no_sd_hint);
                        ToastManager.getInstance().showToast(getContext(), errorMsg);
                    }
                } else if (screenshot != null) {
                    int height = screenshot.getHeight() - barHeight * 2;
                    int width = height * screenshot.getWidth() / screenshot.getHeight();
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
                    params.gravity = Gravity.CENTER;
                    canvasContainer.setLayoutParams(params);
                    previewView.setImageBitmap(screenshot);
                    setMode(1);
                    edited = true;
                }
                break;
            case R.id.save_button:
                // In mode 1 this button carries the share label and saves with request code 10000,
                // which shares the file after writing it.
                if (mode == 1) {
                    UmengEventManager.getInstance().onEvent(context, "Bottombar_bottom_menu_Screenshot_Share");
                    if (Environment.getExternalStorageState().equals(
                            Environment.MEDIA_MOUNTED)) {
                        v.setEnabled(false);
                        saveImage(SHARE_REQUEST_CODE);
                    } else {
                        String errorMsg = context.getResources().getString(R.string.scrawl_share_no_sd_hint);
                        ToastManager.getInstance().showToast(getContext(), errorMsg);
                    }
                } else if (mode == 2) {
                    try {
                        // The overlay is removed before capturing so it is not part of the drawing
                        // cache; getCutRect is still read from it afterwards.
                        removeCutView();
                        canvasContainer.setDrawingCacheEnabled(true);
                        Bitmap bitmap = canvasContainer.getDrawingCache();
                        Rect rect = cutView.getCutRect();
                        if (bitmap == null) {
                            restoreCropMode();
                            return;
                        }
                        // Clamping keeps the crop within the captured bitmap. For example, a
                        // 1080x1698 capture with rect (100,200)-(900,1000) gives an 800x800 region
                        // at (100,200). If createBitmap throws for an out-of-range rect, the catch
                        // below handles it.
                        int width = Math.min(bitmap.getWidth(), rect.right - rect.left);
                        int height = Math.min(bitmap.getHeight(), rect.bottom - rect.top);
                        Bitmap tbp = Bitmap.createBitmap(bitmap, rect.left, rect.top, width, height);
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
                        params.gravity = Gravity.CENTER;
                        canvasContainer.setLayoutParams(params);
                        // The crop is copied out first; only then is the container resized to the
                        // crop and its cache turned off.
                        canvasContainer.setDrawingCacheEnabled(false);

                        if (drawView != null) {
                            // Clears the strokes, so hasEdits afterwards depends on edited and on
                            // strokes drawn after the crop.
                            drawView.clear();
                        }
                        showPreview(tbp, false);

                    } catch (OutOfMemoryError error) {
                        // On any failure the cache is turned off and crop mode is rebuilt, which
                        // re-adds the overlay so the user can try again.
                        restoreCropMode();
                        return;
                    } catch (Exception exception) {
                        restoreCropMode();
                        return;
                    }

                    // Reached only when the crop succeeded.
                    setMode(1);
                    edited = true;
                }
                break;
            case R.id.back_button:
                handleBack();
                break;
            case R.id.scrawl_button:
                showTypePopup(scrawlType);
                break;
            case R.id.undo_button:
                if (drawView != null) {
                    drawView.undo();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Edited sessions get the three-button exit dialog; unedited ones exit at once with action
     * 66912263.
     */
    public void handleBack() {
        if (hasEdits()) {
            showExitDialog(mode);
        } else {
            if (actionListener != null) {
                actionListener.onAction(66912263);
            }
        }
    }

    /**
     * True after leaving mode 2, or while drawView holds recorded strokes.
     */
    public boolean hasEdits() {
        return edited || (drawView != null && drawView.hasStrokes());
    }

    /**
     * Runs SaveTask.doSave and then onSaved directly on the calling thread rather than through
     * BackgroundTask, so a click does not return until the file is written.
     */
    final void saveImage(int requestCode) {
        SaveTask task = new SaveTask(this, requestCode);
        task.onSaved(task.doSave());
    }


    /**
     * Checks the parent so it can be called whether or not the overlay is attached.
     */
    final void removeCutView() {
        if (cutView != null && cutView.getParent() != null) {
            canvasContainer.removeView(cutView);
        }
    }

    /**
     * The cache is turned off first, then setMode(2) re-adds the overlay.
     */
    private void restoreCropMode() {
        canvasContainer.setDrawingCacheEnabled(false);
        setMode(2);
    }

    public void dismissTypePopup() {
        if (typePopup != null && typePopup.isShowing()) {
            typePopup.dismiss();
            typePopup.setFocusable(false);
        }
    }

    /**
     * Runs the detach cleanup directly, which also fires action 66912264 and resets edited. It
     * then tears down the popup and recycles both screenshot copies.
     */
    public void release() {
        onDetachedFromWindow();
        if (typePopup != null) {
            typePopup.dismiss();
            typePopup.setFocusable(false);
            typePopup = null;
        }

        if (screenshot != null) {
            screenshot.recycle();
        }

        if (croppedScreenshot != null) {
            croppedScreenshot.recycle();
        }
    }

    /**
     * removeAllViews clears every child of this toolbar, including the inflated bars and
     * container, not only drawView. This cleanup runs on a real detach and again from release.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (cutView != null) {
            cutView.layoutCropRect(cutView.getWidth(), cutView.getHeight());
            removeCutView();
        }

        if (drawView != null) {
            drawView.release();
            removeAllViews();
        }


        if (actionListener != null) {
            actionListener.onAction(66912264);
        }
        edited = false;
        OrientationManager.getInstance().notifyOrientationChange();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        OrientationHelper.adjustOrientationByRotation(AppGlobals.currentActivity);
    }

    /**
     * Values other than 1 and 2 only set the field and deselect drawButton. In mode 2 an existing
     * overlay is detached before addView, because a view that already has a parent cannot be added
     * again. Mode 1 does the same for drawView, which is created once with this toolbar as its
     * path listener and re-added last, so it is the container's top child.
     */
    private void setMode(int mode) {
        this.mode = mode;
        drawButton.setSelected(mode == 1);
        switch (mode) {
            case 2:
                drawControls.setVisibility(View.GONE);
                shareButton.setText(R.string.scrawl_rotate);
                saveButton.setText(R.string.scrawl_crop);
                backButton.setText(R.string.cancel);
                undoButton.setEnabled(false);
                redoButton.setEnabled(false);
                if (cutView == null) {
                    cutView = new CropView(getContext());
                } else {
                    removeCutView();
                }
                canvasContainer.addView(cutView);
                break;
            case 1:
                drawControls.setVisibility(View.VISIBLE);
                drawButton.setEnabled(true);
                shareButton.setText(R.string.save);
                saveButton.setText(R.string.page_share_bottom_mask_title);
                backButton.setText(R.string.retry);
                removeCutView();
                if (drawView != null && drawView.getParent() != null) {
                    canvasContainer.removeView(drawView);
                }
                if (drawView == null) {
                    drawView = new ScrawlView(getContext());
                    drawView.setOnPathChangeListener(this);
                }
                canvasContainer.addView(drawView);
                break;
        }
    }


    /**
     * The positive button's label depends on mode. Save-and-exit, exit and cancel are handled by
     * SaveAndExitListener, ConfirmExitListener and CancelListener.
     */
    public void showExitDialog(int mode) {
        BaseDialog dialog = new BaseDialog(getContext());
        dialog.hideFooter();
        dialog.setMessageRes(R.string.scrawl_exit_msg);
        dialog.setNeutralButton(R.string.scrawl_save_and_exit, new SaveAndExitListener(this));
        dialog.setNegativeButton(R.string.scrawl_exit_button, new ConfirmExitListener(this));
        dialog.setPositiveButton(mode == 1 ? R.string.scrawl_exit_cancel_draw
                : R.string.scrawl_exit_cancel_crop, new CancelListener(this));
        dialog.showOnce("exit_scrawl");
    }

    public int getMode() {
        return this.mode;
    }

    /**
     * Undo and redo are enabled together whenever at least one recorded stroke remains.
     */
    @Override
    public void onPathChanged(int count) {
        if (count > 0) {
            this.undoButton.setEnabled(true);
            this.redoButton.setEnabled(true);
            return;
        }
        this.undoButton.setEnabled(false);
        this.redoButton.setEnabled(false);
    }

    /**
     * Night mode uses the dark button style and title color, day mode the light ones. All three
     * buttons share one background drawable.
     */
    @Override
    public void onThemeModeChanged(boolean isNight, int style, String extra) {
        if (isNight) {
            titleView.setTextColor(getResources().getColor(R.color.titlebar_title_color));
            shareButton.setTextAppearance(context, R.style.toolbar_share_button);
            saveButton.setTextAppearance(context, R.style.toolbar_share_button);
            backButton.setTextAppearance(context, R.style.toolbar_share_button);
        } else {
            titleView.setTextColor(getResources().getColor(R.color.specialscreen_titlebar_title_color));
            shareButton.setTextAppearance(context, R.style.toolbar_share_button_light);
            saveButton.setTextAppearance(context, R.style.toolbar_share_button_light);
            backButton.setTextAppearance(context, R.style.toolbar_share_button_light);
        }

        int drawable = isNight ? R.drawable.scrawl_save_button_bg : R.drawable.scrawl_save_button_bg_light;
        shareButton.setBackgroundResource(drawable);
        saveButton.setBackgroundResource(drawable);
        backButton.setBackgroundResource(drawable);
    }
}
