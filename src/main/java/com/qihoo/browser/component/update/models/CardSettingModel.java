/*
 * Supplies card types by position and count, records which cards were enabled when it was built,
 * and applies each toggle at once. A toggle updates the settings, reports an analytics event and
 * changes a shared cache of card config items. The constructor clears that shared cache, so
 * building an instance discards entries put there earlier. After toggling,
 * setNavigationCardVisibility moves newly opened cards to the front of the saved card order,
 * notifies visibility listeners and uploads the cache.
 */
package com.qihoo.browser.component.update.models;

import android.content.Context;

import com.qihoo.browser.navigation.card.NavigationCardManager;

import java.util.ArrayList;

import unnamed.AppGlobals;
import unnamed.BrowserSettings;
import unnamed.HotFunsConfigItem;
import unnamed.HotNovelConfigItem;
import unnamed.HotVideoConfigItem;
import unnamed.HotwordConfigItem;
import unnamed.NavigationCardRegistry;
import unnamed.NavigationDataManager;
import unnamed.NearbyConfigItem;
import unnamed.UmengEventManager;
import unnamed.TicketConfigItem;
import unnamed.TopicConfigItem;

public class CardSettingModel {
   /**
    * Display order of the settings list; getType and getCount index into it, so positions must
    * stay within 0 to 8 for these nine entries.
    */
   private String[] settingSort;
    /**
     * Types toggled on during this session, one entry per open call. A close removes only the
     * first matching entry, so opening a card twice and then closing it once leaves it listed.
     */
    private  ArrayList<String> changeList = new ArrayList<String>();
    /**
     * Types enabled before this session; cards in it keep their place in the saved order when
     * reopened.
     */
    private ArrayList<String> oldOpenList =new ArrayList<String>();
    public CardSettingModel() {
        settingSort = new String[]{
                "nav_ticket",
                "nav_hot_video",
                "nav_hot_novel",
                "nav_hot_funs",
                "nav_around_service",
                "nav_top_news",
                "reci",
                "nav_recent",
                "nav_frequent_visit",

        };
        // Empties the shared config-item cache before any toggle; setCardSwitch then puts items
        // back only for cards opened through it, ahead of the uploadCache call.
        NavigationDataManager.getInstance().getCache().clear() ;

        // Snapshot of the listed cards enabled in settings; an enabled card missing from
        // settingSort is not captured here, but addOldOpenType can add it.
        for (int i =0;i<settingSort.length;i++){
            if(BrowserSettings.getInstance().isCardEnabled(settingSort[i])){
                oldOpenList.add(settingSort[i]) ;
            }
        }
    }
    /**
     * Throws ArrayIndexOutOfBoundsException for a position outside 0 to 8.
     */
    public String getType(int position){
        return settingSort[position] ;
    }
    public int getCount(){
        return settingSort.length ;
    }
    public void addOldOpenType(String type){
        oldOpenList.add(type) ;
    }
    /**
     * Each branch sets the card's enabled flag and reports an open or close event. Cards backed by
     * a config item also get a fresh item put into the cache, or their item removed. nav_top_news,
     * nav_frequent_visit and nav_recent only change the flag and report, and a type matching no
     * branch only updates changeList.
     */
    public void setCardSwitch(Context context ,String type,boolean isOpen) {

        if (isOpen)
            changeList.add(type);
        else
            changeList.remove(type) ;
        // Flags are written through the settings object from AppGlobals, while the constructor and
        // setNavigationCardVisibility read through BrowserSettings.getInstance().
        BrowserSettings sm = AppGlobals.getSharedManager();
        //搞怪
        if (type.equals("nav_hot_funs")) {
            sm.setHotFunsEnabled(isOpen);
            if (isOpen) {
                UmengEventManager.getInstance().report(context
                        , "Homepage_CardManage_Joke_open");
                NavigationDataManager.getInstance().getCache().put("nav_hot_funs", new HotFunsConfigItem(context));

            } else {
                UmengEventManager.getInstance().report(context
                        , "Homepage_CardManage_Joke_close");
                NavigationDataManager.getInstance().getCache().remove("nav_hot_funs");
            }
        }
        // 视频
        else if (type.equals("nav_hot_video")) {

            sm.setHotVideoEnabled(isOpen);
            if (isOpen) {
                UmengEventManager.getInstance().report(context
                        , "Homepage_CardManage_Video_open");
                NavigationDataManager.getInstance().getCache().put("nav_hot_video", new HotVideoConfigItem(context));

            } else {
                UmengEventManager.getInstance().report(context
                        , "Homepage_CardManage_Video_close");
                NavigationDataManager.getInstance().getCache().remove("nav_hot_video");

            }
        }
        // 小说
        else if (type.equals("nav_hot_novel")) {
            sm.setHotNovelEnabled(isOpen);
            if (isOpen) {
                UmengEventManager.getInstance().report(context,
                        "Homepage_CardManage_Nevel_open");
                NavigationDataManager.getInstance().getCache().put("nav_hot_novel", new HotNovelConfigItem(context));

            } else {
                UmengEventManager.getInstance().report(context,
                        "Homepage_CardManage_Nevel_close");
                NavigationDataManager.getInstance().getCache().remove("nav_hot_novel");

            }

        }
        //车票卡片
        else if (type.equals("nav_ticket")) {
            sm.setTicketEnabled(isOpen);
            if (isOpen) {
                UmengEventManager.getInstance().report(context
                        , "Homepage_CardManage_trantickets_open");
                NavigationDataManager.getInstance().getCache().put("nav_ticket", new TicketConfigItem(context));
            } else {
                UmengEventManager.getInstance().report(context
                        , "Homepage_CardManage_trantickets_close");
                NavigationDataManager.getInstance().getCache().remove("nav_ticket");
            }
        }
        // TopNews 新闻卡片
        else if (type.equals("nav_top_news")){
            sm.setTopNewsEnabled(isOpen);
            if (isOpen) {  UmengEventManager.getInstance().report(context, "Card_News_Open");
                   } else {    UmengEventManager.getInstance().report(context, "Card_News_Close");  }
        }
        else if (type.equals("reci")) {
            sm.setHotwordEnabled(isOpen);
            if (isOpen) {
                // 打开
                UmengEventManager.getInstance().report(context,
                        "Homepage_CardManage_Hotwords_open");
                NavigationDataManager.getInstance().getCache().put("reci",new HotwordConfigItem(context)) ;
            } else {
                // 关闭
                UmengEventManager.getInstance().report(context,
                        "Homepage_CardManage_Hotwords_close");
                NavigationDataManager.getInstance().getCache().remove("reci");
            }

        }else if (type.equals("nav_frequent_visit")) {// 常访
            sm.setFrequentVisitEnabled(isOpen);
            if (isOpen) {

                UmengEventManager.getInstance().report(context,
                        "Card_Often_View_Open");
            } else {

                UmengEventManager.getInstance().report(context,
                        "Card_Often_View_Close");
            }
        }else if (type.equals("nav_recent")) {// 来至电脑
            sm.setRecentEnabled(isOpen);
            if (isOpen) {
                UmengEventManager.getInstance().report(context,
                        "Card_From_Computer_Message_Open");
            } else {
                UmengEventManager.getInstance().report(context,
                        "Card_From_Computer_Message_Close");
            }
        }else if (type.equals("nav_around_service")) {
            sm.setAroundServiceEnabled(isOpen);
            if (isOpen) {
                UmengEventManager.getInstance().report(context
                        , "Homepage_CardManage_AroundService_open");
                NavigationDataManager.getInstance().getCache().put("nav_around_service", new NearbyConfigItem(context));

            } else {
                UmengEventManager.getInstance().report(context
                        , "Homepage_CardManage_AroundService_close");
                NavigationDataManager.getInstance().getCache().remove("nav_around_service");
            }

        }else if (type.equals("nav_topic")) {
            // nav_topic is not in settingSort, so it only reaches here when a caller passes that
            // type directly.
            sm.setTopicEnabled(isOpen);
            if (isOpen) {
                UmengEventManager.getInstance().report(context
                        , "Card_Hot_Delete_Button_Open");
                NavigationDataManager.getInstance().getCache().put("nav_around_service", new TopicConfigItem(context));

            } else {
                UmengEventManager.getInstance().report(context
                        , "Card_Hot_Delete_Button_Close");
                NavigationDataManager.getInstance().getCache().remove("nav_around_service");
            }

        }
    }

    public void setNavigationCardVisibility() {

        // With no listener registered nothing happens, and changeList is kept, so a later call can
        // still apply it.
        if (NavigationCardManager.getInstance().getNavigationCardListener()!=null) {
            for(int i =0 ;i<changeList.size() ;i++){
                String cardType = changeList.get(i) ;
                // Only cards that were closed when the model was built are moved; reopening a card
                // that started open keeps its position.
                if(!oldOpenList.contains(cardType)){
                    // Worked order: a saved [nav_ticket, reci, nav_recent] with nav_recent newly
                    // opened becomes [nav_recent, nav_ticket, reci]. Because each new card goes to
                    // the front in turn, the last one in changeList ends up first, and remove
                    // before add keeps each type listed once.
                    ArrayList<String> orderArray = BrowserSettings.getInstance().getCardOrder();
                    orderArray.remove(cardType);
                    orderArray.add(0,cardType) ;
                    BrowserSettings.getInstance().setCardOrder(orderArray);
                }
            }
            // Runs even when changeList is empty, after any order changes have been saved.
            NavigationCardRegistry.getInstance().notifyVisibilityChanged() ;
            NavigationDataManager.getInstance().uploadCache(AppGlobals.currentActivity);
        }
    }
}
