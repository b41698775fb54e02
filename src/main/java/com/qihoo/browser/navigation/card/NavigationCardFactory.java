/*
 * Turns a card type key into a card instance by looking up a fully qualified class name and
 * instantiating it reflectively. The map is filled once, in the private constructor of the lazily
 * created singleton.
 */
package com.qihoo.browser.navigation.card;

import java.util.HashMap;

public class NavigationCardFactory {
	private static NavigationCardFactory instance = null;
	
	private final String packagePrefix = "com.qihoo.browser.navigation.card.";

    private HashMap<String, String> cardClassNames = new HashMap<String, String>();
	
	private NavigationCardFactory() {
		// The three ad keys share one class, so each call still yields a separate NavigationAdCard
		// instance.
		cardClassNames.put("ad_1", packagePrefix+"NavigationAdCard");
		cardClassNames.put("ad_2", packagePrefix+"NavigationAdCard");
		cardClassNames.put("ad_3", packagePrefix+"NavigationAdCard");
		cardClassNames.put("mingzhan", packagePrefix+"NavigationFamousCard");
		cardClassNames.put("nav_frequent_visit", packagePrefix+"NavigationFrequentVisitCard");
		cardClassNames.put("nav_recent", packagePrefix+"NavigationRecentCard");
		cardClassNames.put("nav_top_news", packagePrefix+"NavigationTopNewsCard");
		cardClassNames.put("reci", packagePrefix+"NavigationHotWordCard");
		cardClassNames.put("nav_hot_funs", packagePrefix+"NavigationHotFunsCard");
		cardClassNames.put("nav_hot_video", packagePrefix+"NavigationHotVideoCard");
		cardClassNames.put("nav_hot_novel", packagePrefix+"NavigationHotNovelCard");
		cardClassNames.put("nav_subscribe", packagePrefix+"NavigationSubscribeCard");
		cardClassNames.put("nav_ticket", packagePrefix+"NavigationTicketCard");
		cardClassNames.put("nav_around_service", packagePrefix+"NavigationAroundServiceCard");
		cardClassNames.put("nav_topic", packagePrefix+"NavigationTopicCard");
	}
	
	/**
	 * Synchronized so that concurrent first calls build only one factory.
	 */
	public synchronized static NavigationCardFactory getInstance() {
		if(instance == null) {
			instance = new NavigationCardFactory();
		}
		return instance;
	}

	public NavigationBaseCard createNavigationCard(String cardType) {
		NavigationBaseCard card = null;
        String className;
        // Unknown keys return null without any reflection.
        if (cardClassNames.containsKey(cardType)) {
            className = cardClassNames.get(cardType);
            try{
                Class<?> clazz = Class.forName(className);
                // newInstance needs an accessible no-argument constructor. A missing class, a
                // failing constructor or a class that is not a NavigationBaseCard is printed and
                // yields null.
                card = (NavigationBaseCard) clazz.newInstance();
            }catch(Exception ex){
                ex.printStackTrace();
            }
        }

		return card;
	}
}
