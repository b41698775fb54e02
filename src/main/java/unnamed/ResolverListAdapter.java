/*
 * Builds the rows of an app chooser for an intent and shows them in a list. The constructor does
 * all the work in order: it gets candidates, cuts them to the first priority/default run and sorts
 * them by name. It then lists initialIntents first, adds runs of equal labels through
 * addLabelGroup, and drops packages named in ShareDialog.SHARE_PACKAGES. getView and bindView draw
 * a row's label and icon in the current theme, and makeTargetIntent turns a chosen row into an
 * explicit intent.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.browser.R;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

public class ResolverListAdapter extends BaseAdapter {
    private Context context;
    /**
     * Copy of the target intent with its component cleared. makeTargetIntent starts from it for
     * rows that carry no intent of their own.
     */
    private Intent baseIntent;
    /**
     * Stays null when there are no candidates, which makes getCount return 0 and makeTargetIntent
     * return null.
     */
    private List<DisplayResolveInfo> items;
    private LayoutInflater inflater;
    private PackageManager packageManager;

    /**
     * ctx supplies the Context, targetIntent is the intent to resolve, and initialIntents holds
     * extra intents listed first. originIntents, when given, replaces the query.
     */
    public ResolverListAdapter(Context ctx, Intent targetIntent, Intent[] initialIntents, List<ResolveInfo> originIntents) {
        int i;
        DisplayResolveInfo dri;
        ResolveInfo extraInfo;
        this.context = ctx;
        this.packageManager = ctx.getPackageManager();
        this.baseIntent = new Intent(targetIntent);
        this.baseIntent.setComponent(null);
        this.inflater = (LayoutInflater) ctx.getSystemService("layout_inflater");
        List<ResolveInfo> rList;
        if (originIntents == null) {
            rList = this.packageManager.queryIntentActivities(targetIntent, PackageManager.MATCH_DEFAULT_ONLY | PackageManager.GET_RESOLVED_FILTER);
        } else {
            rList = originIntents;
        }
        // With a null or empty candidate list the whole build is skipped, initialIntents included.
        if (rList != null) {
            int N = rList.size();
            if (N > 0) {
                ResolveInfo first = rList.get(0);
                // At the first entry whose priority or isDefault differs from the first entry's,
                // the inner loop deletes that entry and everything after it. This shrinks N, so
                // the outer loop ends. Example: priorities 5, 5, 0, 5 leave the first two. The
                // list is changed in place, so a passed originIntents list loses those entries
                // too.
                for (i = 1; i < N; i++) {
                    ResolveInfo ri = rList.get(i);
                    if (first.priority != ri.priority || first.isDefault != ri.isDefault) {
                        while (i < N) {
                            rList.remove(i);
                            N--;
                        }
                    }
                }
                if (N > 1) {
                    // After sorting by display name, entries with equal labels sit next to each
                    // other, which the grouping pass below relies on.
                    Collections.sort(rList, new ResolveInfo.DisplayNameComparator(this.packageManager));
                }
                this.items = new ArrayList();
                if (initialIntents != null) {
                    for (i = 0; i < initialIntents.length; i++) {
                        Intent intent = initialIntents[i];
                        if (intent != null) {
                            // An initial intent that resolves to no activity is logged and left
                            // out.
                            ActivityInfo ai = intent.resolveActivityInfo(this.packageManager, 0);
                            if (ai == null) {
                                Logger.e("ResolverActivity", "No activity found for " + intent);
                            } else {
                                extraInfo = new ResolveInfo();
                                extraInfo.activityInfo = ai;
                                // A LabeledIntent supplies its own source package, label and icon,
                                // which loadLabel and later loadIcon use in place of the
                                // activity's own.
                                if (intent instanceof LabeledIntent) {
                                    LabeledIntent labeled = (LabeledIntent) intent;
                                    extraInfo.resolvePackageName = labeled.getSourcePackage();
                                    extraInfo.labelRes = labeled.getLabelResource();
                                    extraInfo.nonLocalizedLabel = labeled.getNonLocalizedLabel();
                                    extraInfo.icon = labeled.getIconResource();
                                }
                                CharSequence label = extraInfo.loadLabel(this.packageManager);
                                dri = new DisplayResolveInfo(this, extraInfo, label, null, intent);
                                // containsItem compares labels only, so an entry whose label is
                                // already listed is dropped, both here and in addLabelGroup.
                                if (!containsItem(dri, this.items)) {
                                    this.items.add(dri);
                                }
                            }
                        }
                    }
                }
                ResolveInfo groupFirst = rList.get(0);
                int start = 0;
                CharSequence originLabel = groupFirst.loadLabel(this.packageManager);
                // Walks the sorted list, treating [start, i-1] as the current run of equal labels
                // and falling back to the package name when a label is null. Example: labels Mail,
                // Mail, Notes send indices 0..1 to addLabelGroup inside the loop, and index 2 in
                // the final call after it.
                for (i = 1; i < N; i++) {
                    if (originLabel == null) {
                        originLabel = groupFirst.activityInfo.packageName;
                    }
                    ResolveInfo ri = rList.get(i);
                    CharSequence label = ri.loadLabel(this.packageManager);
                    if (label == null) {
                        label = ri.activityInfo.packageName;
                    }
                    if (!label.equals(originLabel)) {
                        addLabelGroup(rList, start, i - 1, groupFirst, originLabel);
                        originLabel = label;
                        start = i;
                        groupFirst = ri;
                    }
                }
                addLabelGroup(rList, start, N - 1, groupFirst, originLabel);
            }
        }
        // Rows whose package is in ShareDialog.SHARE_PACKAGES are removed by copying the remaining
        // rows, in order, into a new list.
        if (this.items != null) {
            List<DisplayResolveInfo> newList = new ArrayList();
            for (i = 0; i < this.items.size(); i++) {
                boolean allowed = true;
                for (int j = 0; j < ShareDialog.SHARE_PACKAGES.length; j++) {
                    if (ShareDialog.SHARE_PACKAGES[j].equals(this.items.get(i).info.activityInfo.packageName)) {
                        allowed = false;
                    }
                }
                if (allowed) {
                    newList.add(this.items.get(i));
                }
            }
            this.items = newList;
        }
    }

    /**
     * Linear scan comparing labels with equals; returns true on the first match.
     */
    private boolean containsItem(DisplayResolveInfo resolveInfo, List<DisplayResolveInfo> items) {
        for (DisplayResolveInfo label : items) {
            if (label.label.equals(resolveInfo.label)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Adds the rows for one run of equal labels, ri[start..end], and chooses the second label
     * shown beside each row. A run with a single entry gets no second label.
     */
    private void addLabelGroup(List<ResolveInfo> ri, int start, int end, ResolveInfo ai, CharSequence label) {
        if ((end - start) + 1 == 1) {
            DisplayResolveInfo dri = new DisplayResolveInfo(this, ai, label, null, null);
            if (!containsItem(dri, this.items)) {
                this.items.add(dri);
                return;
            }
            return;
        }
        boolean shouldShowExtended = false;
        // If any application label in the run is null or repeats, the rows fall back to package
        // names so they can still be told apart. Otherwise each added row shows its application
        // label.
        CharSequence startApp = ai.activityInfo.applicationInfo.loadLabel(this.packageManager);
        if (startApp == null) {
            shouldShowExtended = true;
        }
        if (!shouldShowExtended) {
            HashSet<CharSequence> sx = new HashSet();
            sx.add(startApp);
            for (int i = start + 1; i <= end; i++) {
                CharSequence nextApp = ri.get(i).activityInfo.applicationInfo.loadLabel(this.packageManager);
                if (nextApp == null || sx.contains(nextApp)) {
                    shouldShowExtended = true;
                    break;
                }
                sx.add(nextApp);
            }
            sx.clear();
        }
        int j = start;
        while (j <= end) {
            ResolveInfo info = ri.get(j);
            DisplayResolveInfo entry;
            if (shouldShowExtended) {
                entry = new DisplayResolveInfo(this, info, label, info.activityInfo.packageName, null);
                if (!containsItem(entry, this.items)) {
                    this.items.add(entry);
                }
            } else {
                entry = new DisplayResolveInfo(this, info, label, info.activityInfo.applicationInfo.loadLabel(this.packageManager), null);
                if (!containsItem(entry, this.items)) {
                    this.items.add(entry);
                }
            }
            j++;
        }
    }

    /**
     * position must be a valid index into items. The intent is a copy of the row's own intent, or
     * of baseIntent. setFlags replaces every flag it had with NEW_TASK and CLEAR_TOP, and the
     * component names the row's activity explicitly.
     */
    public Intent makeTargetIntent(int position) {
        if (this.items == null) {
            return null;
        }
        DisplayResolveInfo dri = this.items.get(position);
        Intent intent = new Intent(dri.intent != null ? dri.intent : this.baseIntent);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ActivityInfo ai = dri.info.activityInfo;
        intent.setComponent(new ComponentName(ai.applicationInfo.packageName, ai.name));
        return intent;
    }

    @Override
    public int getCount() {
        return this.items != null ? this.items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position rather than the row object.
        return Integer.valueOf(position);
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when one is given. New rows are inflated without attaching to
        // parent, because the list view adds them itself.
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.resolver_list_convert_view, parent, false);
        }
        bindView(convertView, this.items.get(position));
        return convertView;
    }

    private final void bindView(View view, DisplayResolveInfo info) {
        // The theme is read on every bind, so recycled rows pick up a change of night mode.
        boolean isDay = !ThemeManager.getInstance().isNightMode();
        ColorStateList shareCssColor = this.context.getResources().getColorStateList(isDay ? R.color.share_css_color : R.color.share_css_color_night);
        view.setBackgroundResource(isDay ? R.drawable.dialog_util_bg : R.drawable.dialog_util_bg_night);
        TextView titleView = (TextView) view.findViewById(R.id.bind_view_title_view);
        titleView.setTextColor(shareCssColor);
        ImageView imageView = (ImageView) view.findViewById(R.id.bind_view_image_view);
        titleView.setText(info.label);
        // The icon is loaded once per row object and kept on it for later binds.
        if (info.icon == null) {
            info.icon = info.info.loadIcon(this.packageManager);
        }
        imageView.setImageDrawable(info.icon);
    }
}
