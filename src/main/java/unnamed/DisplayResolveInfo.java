/*
 * Holds one row of the chooser list built by ResolverListAdapter, with the row's labels, its
 * resolved activity and an optional intent of its own.
 */
package unnamed;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

public final class DisplayResolveInfo {
    /**
     * Filled lazily by the adapter's bindView on first display, then reused on later binds.
     */
    Drawable icon;
    ResolveInfo info;
    CharSequence label;
    final ResolverListAdapter owner;
    CharSequence packageLabel;
    /**
     * Non-null only for rows built from initialIntents. makeTargetIntent then copies it instead of
     * the base intent.
     */
    Intent intent;

    DisplayResolveInfo(ResolverListAdapter resolverListAdapter, ResolveInfo resI, CharSequence resLabel, CharSequence resPackageLabel, Intent pIntent) {
        this.owner = resolverListAdapter;
        this.info = resI;
        this.label = resLabel;
        this.packageLabel = resPackageLabel;
        this.intent = pIntent;
    }
}
