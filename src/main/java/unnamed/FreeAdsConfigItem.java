/*
 * Applies the free ads section of a navigation config. It takes the first ad model, if any, and
 * caches it under "ads" in the shared ad data. It sends that model to the handler as message 12
 * and writes it through a parcel to ads.json. When the list is empty, the model that is cached and
 * sent is null, and the stored file is deleted afterwards.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Parcel;

import com.qihoo.browser.component.update.models.BaseModel;
import com.qihoo.browser.component.update.models.NavigationModelWrapper;
import com.qihoo.browser.component.update.models.RecommendAdModel;

import java.io.File;
import java.util.List;

public class FreeAdsConfigItem extends NavigationItem{


    private Context context;
    private Handler handler;



    public FreeAdsConfigItem(Context context,Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    @Override
    public String getName() {
        return "free_ads";
    }

    @Override
    public String getSummary() {
        return "free_ads";
    }

    @Override
    public void applyModel(NavigationModelWrapper wrapper) {
        if(null == wrapper || null == wrapper.getFree_ads()){
            return;
        }
        List<RecommendAdModel> mAdsModelList = wrapper.getFree_ads();

        Parcel parcel = Parcel.obtain();
        // Only the first list entry is used; an empty list yields null, which is still cached and
        // sent.
        RecommendAdModel   mRecommendAdModel = mAdsModelList!=null&& mAdsModelList.size()>0? mAdsModelList.get(0):null;

        cacheModel("ads", mRecommendAdModel);
        handler.obtainMessage(12,mRecommendAdModel).sendToTarget();
        if (mRecommendAdModel != null) {
            mRecommendAdModel.writeToParcel(parcel, 0);
        }
        // This runs even when nothing was written to the parcel, so the null-model delete below
        // has to come after this call to remove the file it stores.
        AppConfigUtil.storeParcel(context, parcel, "ads.json");

        if(mRecommendAdModel==null){  //没有广告时删除缓存文件。
            File mfile =new File(context.getFilesDir(),"ads.json");
            if(mfile.exists()){
                mfile.delete();
            }
        }

    }


    /**
     * Skips silently when the shared ad data or its cache is not yet set up.
     */
    private void cacheModel(final String name, BaseModel model) {
        if (AppDataHolder.adData != null && AppDataHolder.adData.cache != null) {
            AppDataHolder.adData.cache.put(name, model);
        }
    }


}
