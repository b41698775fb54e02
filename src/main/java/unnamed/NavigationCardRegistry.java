/*
 * Holds one NavigationCard per navigation card id, built once from parallel arrays and shared
 * through a lazily created singleton. Callers look cards up by id and can add or replace cards.
 * They can also push each card's stored visibility from BrowserSettings to NavigationCardManager's
 * listener.
 */
package unnamed;

import com.qihoo.browser.navigation.card.NavigationCardManager;

import java.util.HashMap;
import com.qihoo.browser.R;

public class NavigationCardRegistry {
    private static NavigationCardRegistry instance;

    /**
     * All six arrays are read by the same index, so entry i of each describes one card; index 1,
     * for example, is nav_ticket with the second title, description and icons. The arrays must
     * keep the same length and order, because a shorter array makes the constructor throw
     * ArrayIndexOutOfBoundsException.
     */
    private String[] navIds = {
            "nav_around_service",
            "nav_ticket",
            "nav_hot_video",
            "nav_hot_novel",
            "nav_hot_funs",
            "nav_top_news",
            "reci",
            "nav_recent",
            "nav_frequent_visit"
    };

    private String[] titles = {
            "生活服务",
            "火车票",
            "热点视频",
            "热门小说",
            "开心一刻",
            "头条新闻",
            "实时热点",
            "来自电脑的信息",
            "最常访问"
    };

    private String[] descriptions = {
            "最实用最便捷的生活服务信息入口",
            "Acme手机抢票王，最好用的抢票神器",
            "网罗全网热门视频，随时随地随便看",
            "最快最热最及时",
            "节操字典，让你每天都有好心情",
            "看头条，知晓最热资讯",
            "大家最关注的内容，都在实时热点",
            "随时随地查看分享电脑",
            "贴心服务，提供最常用网址"
    };
    private int[] iconRes = {
            R.drawable.nav_card_icon_around_default,
            R.drawable.nav_card_icon_railticket_default,
            R.drawable.nav_card_icon_hotvideo_default,
            R.drawable.nav_card_icon_hotbook_default,
            R.drawable.nav_card_icon_funny_default,
            R.drawable.nav_card_icon_topnews_default,
            R.drawable.nav_card_icon_trending_default,
            R.drawable.nav_card_icon_computer_default,
            R.drawable.nav_card_icon_recent_default
    };
    private int[] selectedIconRes = {
            R.drawable.nav_card_icon_around_checked,
            R.drawable.nav_card_icon_railticket_checked,
            R.drawable.nav_card_icon_hotvideo_checked,
            R.drawable.nav_card_icon_hotbook_checked,
            R.drawable.nav_card_icon_funny_checked,
            R.drawable.nav_card_icon_topnews_checked,
            R.drawable.nav_card_icon_trending_checked,
            R.drawable.nav_card_icon_computer_checked,
            R.drawable.nav_card_icon_recent_checked
    };
    /**
     * Initial visibility passed to each card; notifyVisibilityChanged reads BrowserSettings
     * instead of these values.
     */
    private boolean[] visibleFlags = {false, false, false, false, false, false, false, false, false};

    private HashMap<String, NavigationCard> cards = new HashMap<String, NavigationCard>();

    private NavigationCardRegistry() {
        for (int i = 0; i < navIds.length; ++i) {
            NavigationCard card = new NavigationCard(navIds[i], titles[i], descriptions[i], iconRes[i], selectedIconRes[i], visibleFlags[i]);
            cards.put(navIds[i], card);
        }
    }

    public static NavigationCardRegistry getInstance() {
        if (instance == null) {
            // The constructor fills cards only once, so cards added later through addCard live in
            // this single instance.
            instance = new NavigationCardRegistry();
        }
        return instance;
    }

    public NavigationCard getCard(String id) {
        NavigationCard card = null;

        // An unknown id, including null, returns null rather than throwing.
        if (cards.containsKey(id)) {
            card = cards.get(id);
        }

        return card;
    }

    public void addCard(NavigationCard card) {
        // Keyed by card.navId, so a card with an existing id replaces the built-in one.
        cards.put(card.navId, card);
    }

    public void notifyVisibilityChanged() {
        // Visits every id, including added cards, in HashMap order, which is unspecified.
        for (String id : cards.keySet()) {
            NavigationCardManager.getInstance().getNavigationCardListener().onVisibilityChanged(BrowserSettings.getInstance().getNavCardVisible(id), id);
        }
    }
}
