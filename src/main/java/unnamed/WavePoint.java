/*
 * One sample of the wave: a level and an offset that WaterLevelHandler raises and recomputes on
 * every tick, plus a reference to the owning view.
 */
package unnamed;

import com.qihoo.browser.freetraffic.view.FreeWaterLevelView;

public class WavePoint {
	 final FreeWaterLevelView view;
	 private float level;  
	 
    private float offset;
 
    public float getLevel() {
        return level;
    }

    public void setLevel(float level) {
        this.level = level;
    }

    public float getOffset() {
        return offset;
    }

    public void setOffset(float offset) {
        this.offset = offset;
    }

    public WavePoint(FreeWaterLevelView view,float lev, float off) {
    	this.view = view;
        this.level = lev;
        this.offset = off;
    }
}
