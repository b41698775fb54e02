/*
 * Holds one resolved activity entry for a resolver list: its resolve info, labels, resolved intent
 * and owning adapter, with the icon left unset by the constructor.
 */
package unnamed;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

public final class DisplayTarget {
	ResolveInfo resolveInfo;
	CharSequence displayLabel;
	CharSequence extraLabel;
	Drawable displayIcon;
	Intent resolvedIntent;
	final ResolverListAdapter adapter;

	DisplayTarget(ResolverListAdapter adapter, ResolveInfo ri,
			CharSequence dl, CharSequence el, Intent intent) {
		this.adapter = adapter;
		resolveInfo = ri;
		displayLabel = dl;
		extraLabel = el;
		resolvedIntent = intent;
	}
}
