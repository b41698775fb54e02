/*
 * Advances a wave animation by 1.7 units for each message it receives. It shifts the view's start
 * x and wave offset, raises every WavePoint's level by 1.7 and gives the points offsets in a
 * repeating four-point pattern of crest and trough. When the moved distance reported by the view
 * reaches one wavelength, the distance is reset to 0 and the waves are rebuilt. The view is then
 * redrawn. Because the Handler uses the Looper of the thread that created it, it must be built on
 * the UI thread for invalidate to be valid.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.qihoo.browser.freetraffic.view.FreeWaterLevelView;

public class WaterLevelHandler extends Handler {
	 final FreeWaterLevelView waterView;
     public WaterLevelHandler(FreeWaterLevelView view) {
    	   this.waterView = view;
      }
      @Override
  	public void handleMessage(Message msg) {
        	FreeWaterLevelView.moveStartX(waterView, 1.7F);
        	FreeWaterLevelView.addWaveOffset(waterView, 1.7F);
          for (int i = 0; i < FreeWaterLevelView.getWavePoints(waterView).size(); i++) {
        	((WavePoint) FreeWaterLevelView.getWavePoints(waterView).get(i)).setLevel(((WavePoint) FreeWaterLevelView.getWavePoints(waterView).get(i)).getLevel() + 1.7F );

		      // Example with offset o and amplitude a: points 0 to 7 get o, o+a, o, o−a, o, o+a,
		      // o, o−a.
		      switch (i%4){
		      case 0:
		      case 2:
		            ((WavePoint) FreeWaterLevelView.getWavePoints(waterView).get(i)).setOffset(FreeWaterLevelView.getWaveOffset(waterView));
		            break;
		      case 1:
		            ((WavePoint) FreeWaterLevelView.getWavePoints(waterView).get(i)).setOffset(FreeWaterLevelView.getWaveOffset(waterView) + FreeWaterLevelView.getAmplitude(waterView));
		            break;
				   case 3:
		            ((WavePoint) FreeWaterLevelView.getWavePoints(waterView).get(i)).setOffset(FreeWaterLevelView.getWaveOffset(waterView) - FreeWaterLevelView.getAmplitude(waterView));
		            break;
		      default:
		            break;
            		 } 
               
          }
       // Resetting at one wavelength keeps the moved distance bounded while the wave pattern
       // repeats.
       if(FreeWaterLevelView.getMovedDistance(waterView) >= FreeWaterLevelView.getWaveLength(waterView)){
          	 FreeWaterLevelView.setMovedDistance(waterView,0F);
            FreeWaterLevelView.refreshWaves(waterView);
           }
          waterView.invalidate();
      }
}
