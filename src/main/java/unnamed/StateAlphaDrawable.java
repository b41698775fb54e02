/*
 * State-list drawable that also changes alpha per state. Each added state records an alpha keyed
 * by its insertion index, and selectDrawable applies that alpha whenever the selected index
 * changes.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.SparseIntArray;

public class StateAlphaDrawable extends StateListDrawable{
	
	/**
	 * Index of the last successful selection, or -1 when none has succeeded.
	 */
	private int lastState = -1;
	private int stateCount = 0;
	private SparseIntArray alphaByState = new SparseIntArray();
	
    public StateAlphaDrawable() {
    	super();
	}

	public void addDrawable(Resources res, Drawable drawable) {
		if (drawable != null) {
			Drawable curDrawable = drawable.getConstantState().newDrawable(res);
			addStateWithAlpha(new int[] {android.R.attr.state_pressed}, curDrawable, 200);
			// The pressed state must be added before the empty state set, because an empty set
			// matches every state and lookup takes the first match.
			addStateWithAlpha(new int[0], curDrawable, 255);
		}
	}
    
	@Override
    public void addState(int[] stateSet, Drawable drawable) {
		super.addState(stateSet, drawable);
		stateCount++;
	}
	   
	public void addStateWithAlpha(int[] stateSet, Drawable drawable, int alpha) {
		// The key is read before addState increments stateCount, so it equals the index the new
		// state receives; the first state gets key 0.
		int key = stateCount;
		addState(stateSet, drawable);
		alphaByState.put(key, alpha);
	}

	@Override
	public boolean selectDrawable(int idx) {
		if (lastState != idx) {
			setAlpha(getAlphaForState(idx));
		}
		
		boolean result = super.selectDrawable(idx);
		if (getCurrent() != null) {
			
			// If selection fails, the alpha of the last index that was selected successfully is
			// restored.
			lastState = result ? idx : lastState;
			if (!result) {
				setAlpha(getAlphaForState(lastState));
			}
		} else if (getCurrent() == null) {
			lastState = -1;
		    setAlpha(255);
		}
		return result;
	}
	   
	private int getAlphaForState(int idx) {
		// Both an unset alpha and an alpha of 0 fall back to 255.
		if (alphaByState != null && alphaByState.get(idx) > 0) {
			return alphaByState.get(idx);
		} else {
			return 255;
		}
	}
	
}
