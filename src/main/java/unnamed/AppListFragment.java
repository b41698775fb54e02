/*
 * Base fragment for a paged app list that switches between a full-screen spinner, the list itself,
 * and a bottom bar with one action button. onCreateView inflates the layout and finds the list,
 * loading view and spinner, then calls initViews and refreshTheme. Subclasses call startLoading
 * before a request, then handleAppsResult, handleAlreadyTaskResult or finishLoading when it ends,
 * and pageNumber decides whether first-page or load-more visuals apply. Each bar state stores a
 * string resource id in the button's tag, and onClick reads that id back to choose between
 * finishing the activity, retrying through loadMore, or switching the host activity to page 0.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.qihoo.browser.activity.FreeTaskDownloadActivity;
import com.qihoo.browser.freetraffic.models.AlreadyTaskAppsModel;
import com.qihoo.browser.freetraffic.models.AppsModel;
import com.qihoo.browser.view.AutoLoadMoreListView;
import com.qihoo.browser.view.RotateProgress;
import com.qihoo.browser.R;

public abstract class AppListFragment extends Fragment implements View.OnClickListener {
    protected Button actionButton;
    protected View bottomBar;
    protected View loadingView = null;
    protected AutoLoadMoreListView listView = null;
    /**
     * A value of 1 marks the first page: loading then hides the list behind the full-screen
     * spinner, and a failed load replaces the list with the retry bar. Any other value treats the
     * request as a load-more shown at the list footer.
     */
    protected int pageNumber = 1;
    /**
     * Package-private so StartLoadingRunnable can set its step gap and start its rotation.
     */
    RotateProgress progressView;
    protected TextView subtitleView;
    protected TextView titleView;

    public AppListFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null root, the layout_* attributes on the layout's top view are not applied until
        // the fragment machinery attaches the returned view.
        View view = inflater.inflate(R.layout.free_apps_fragment, null);
        this.listView = (AutoLoadMoreListView) view.findViewById(R.id.free_apps_list_view);
        this.listView.setSelectionAfterHeaderView();
        this.loadingView = view.findViewById(R.id.view_loading);
        this.progressView = (RotateProgress) view.findViewById(R.id.loading_progressbar);
        // initViews must run before refreshTheme, because refreshTheme colours bottomBar, which
        // only initViews looks up.
        this.initViews(view);
        this.refreshTheme();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void refreshTheme() {
        boolean isNightMode = ThemeManager.getInstance().isNightMode();
        bottomBar.setBackgroundColor(getResources().getColor(isNightMode ? R.color.item_toast_bg_neight : R.color.item_toast_bg));
        progressView.setImageResource(BrowserSettings.getInstance().isBlueTheme() ? R.drawable.rotate_loading_circle_blue : R.drawable
                .rotate_loading_circle_yellow);
    }

    private void initViews(View view) {
        this.bottomBar = view.findViewById(R.id.item_toast);
        // The bar stays hidden until one of the show*State methods fills it in and makes it
        // visible.
        bottomBar.setVisibility(View.GONE);
        this.actionButton = (Button) view.findViewById(R.id.item_retry_btn);
        this.actionButton.setOnClickListener(this);
        this.titleView = (TextView) view.findViewById(R.id.item_toast_text);
        this.subtitleView = (TextView) view.findViewById(R.id.item_toast_text_other);
    }

    protected void hideBottomBar() {
        this.bottomBar.setVisibility(View.GONE);
    }

    /**
     * The tag repeats the button's text resource so onClick can tell the states apart; this one
     * makes a click select page 0 of the host activity.
     */
    protected void showErrorState() {
        this.actionButton.setText(R.string.free_task_cancel_apk_dialog_ok);
        this.actionButton.setTag(Integer.valueOf(R.string.free_task_cancel_apk_dialog_ok));
        this.titleView.setText(R.string.free_task_install_no_wifi_hint);
        this.subtitleView.setText(R.string.free_task_download_in_4g_hint);
        this.bottomBar.setVisibility(View.VISIBLE);
    }

    /**
     * With this tag, a click on the button finishes the host activity.
     */
    protected void showEmptyState() {
        this.actionButton.setText(R.string.nearby_map_dlg_ok_text);
        this.actionButton.setTag(Integer.valueOf(R.string.nearby_map_dlg_ok_text));
        this.titleView.setText(R.string.free_task_installed_hint);
        this.subtitleView.setText(R.string.free_task_installed_hint_continue);
        this.bottomBar.setVisibility(View.VISIBLE);
    }

    /**
     * With this tag, a click calls loadMore, which retries the request through the list.
     */
    protected void showLoadFailedState() {
        this.actionButton.setText(R.string.game_net_error_text);
        this.actionButton.setTag(Integer.valueOf(R.string.game_net_error_text));
        this.titleView.setText(R.string.free_task_exec_hint);
        this.subtitleView.setText(R.string.free_task_exec_in_4g_hint);
        this.bottomBar.setVisibility(View.VISIBLE);
    }

    /**
     * On page 1 the whole list is replaced by the spinner, while later pages keep the list visible
     * and only flag it as loading. The bar is hidden in both cases so an old error does not stay
     * on screen.
     */
    protected void startLoading() {
        if(this.pageNumber == 1) {
            this.listView.setVisibility(View.GONE);
            this.loadingView.setVisibility(View.VISIBLE);
        } else {
            this.listView.setLoading(true);
            this.loadingView.setVisibility(View.GONE);
        }
        hideBottomBar();
        // The rotation is set up in a Runnable posted to the spinner's queue, so it runs after
        // this method returns rather than during it.
        this.progressView.post(new StartLoadingRunnable(this));
    }

    /**
     * Ends a request as a failure or as the end of data. On page 1 the list is hidden and the
     * retry bar shown; on later pages the list stops asking for more and shows its footer text.
     */
    protected void finishLoading() {
        // Returns early once the activity is gone or finishing, so no views are touched after that
        // point.
        if(getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        this.listView.setLoading(false);
        this.loadingView.setVisibility(View.GONE);
        if(this.pageNumber == 1) {
            this.listView.setVisibility(View.GONE);
            showLoadFailedState();
        } else {
            this.listView.setHaveRefreshData(false);
            this.listView.showFooterText();
        }
        this.progressView.stopRotation();
    }

    /**
     * Returns true when the model is null or its errno is nonzero, and in that case shows the
     * retry bar instead of the list. On success with null or empty data, the list is marked as
     * having nothing more and its footer is hidden. Unlike handleAlreadyTaskResult, this method
     * does not stop the spinner rotation.
     */
    protected boolean handleAppsResult(AppsModel appsModel) {
        boolean hasError = false;
        this.listView.setLoading(false);
        this.loadingView.setVisibility(View.GONE);
        if(appsModel == null || appsModel.getErrno() != 0) {
            this.listView.setVisibility(View.GONE);
            hasError = true;
            showLoadFailedState();
        } else {
            hideBottomBar();
            this.listView.setVisibility(View.VISIBLE);
            if(appsModel.getData() == null || appsModel.getData().isEmpty()) {
                this.listView.setHaveRefreshData(false);
                this.listView.hideFooter();
            }
        }
        return hasError;
    }

    /**
     * Works like handleAppsResult for the already-task model: it reads getContent instead of
     * getData, checks only errno, and also stops the spinner rotation.
     */
    protected boolean handleAlreadyTaskResult(AlreadyTaskAppsModel model) {
        boolean hasError = false;
        this.listView.setLoading(false);
        this.loadingView.setVisibility(View.GONE);
        this.progressView.stopRotation();
        if(model.getErrno() != 0) {
            this.listView.setVisibility(View.GONE);
            hasError = true;
            showLoadFailedState();
        } else {
            hideBottomBar();
            this.listView.setVisibility(View.VISIBLE);
            if(model.getContent() == null || model.getContent().isEmpty()) {
                this.listView.setHaveRefreshData(false);
                this.listView.hideFooter();
            }
        }
        return hasError;
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.item_retry_btn: {
                // The tag is always one of the Integer resource ids set by the show*State methods,
                // which all run before the bar becomes visible and clickable.
                int action = ((Integer) v.getTag()).intValue();
                if(action == R.string.nearby_map_dlg_ok_text) {
                    getActivity().finish();
                } else if(action == R.string.game_net_error_text) {
                    loadMore();
                } else if(action == R.string.free_task_cancel_apk_dialog_ok) {
                    ((FreeTaskDownloadActivity) getActivity()).selectPage(0);
                }
            }
            break;
        }
    }

    /**
     * Delegates to the list's own load-more logic, which is also the retry path in onClick.
     */
    protected void loadMore() {
        this.listView.loadMore();
    }
}
