/*
 * Holds 28 configuration sections in one Serializable object: seven are lists, four of them lists
 * of strings, and the rest are single model objects. It does no parsing or checking. Each member
 * is a plain field with a getter and setter that store or return the reference as given, so a
 * section stays null until something sets it. Callers fill it one section at a time and can
 * persist or pass it whole with Java serialization.
 */
package com.qihoo.browser.component.update.models;

import com.qihoo.browser.adblock.AdblockJsFilterModel;
import com.qihoo.browser.freetraffic.models.FreeFlowConfigModel;

import java.io.Serializable;
import java.util.List;

public class NavigationModelWrapper implements Serializable {

    /**
     * A fixed version id keeps previously serialized wrappers readable after compatible edits such
     * as adding a field. Changing the id makes ObjectInputStream reject old data with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 3707392425162659427L;

    /**
     * Default Java serialization writes these fields by name, and each non-null value must itself
     * be serializable, or writing fails with NotSerializableException. Renaming a field leaves it
     * null when older data is read back.
     */
    private List<String> websharewhitelist;
    private VideoPlayPageRegularModel videoplaypageregular;
    private WebTrafficProxyModel webtraffic;
    private ConfigModel config;
    private List<CommonVisitItemModel> commonvisit;
    private BaseSettingModel basesetting;
    private List<SeSwitchItemModel> seswitch;
    private WelcomePageModel welcomepage;
    private UserAgentModel useragent;
    /**
     * Uses the same SitesModel type that MingzhanModel parcels, but here without a type string.
     */
    private List<SitesModel> mingzhan;
    private List<String> adblockcss;
    private List<String> adblockrules;
    private List<String> adblockwhitedomain;
    private AdblockJsFilterModel adblockjsfilter;
    private PluginWifiModel pluginwifi;
    /**
     * This field and the four after it keep the Model suffix in their serialized names, unlike the
     * lowercase section names above.
     */
    private HotwordModel hotWordModel;
    private HotFunsListModel hotFunsListModel;
    private HotVideoListModel hotVideoListModel;
    private HotNovelListModel hotNovelListModel;
    private AroundServiceListModel aroundServiceListModel;
    private TicketModel ticketModel;
    private EventValidateModel eventvalidate;
    /**
     * The accessors for this field and for free_config, free_content, dualcard and save_config are
     * named differently from the fields (getWebViewNightMode, getFreeFlowModel,
     * getFreeTrafficEventModel, getFreeDualCardModel, getSaveConfigModel), so search by accessor
     * name when tracing uses.
     */
    private WebViewNightModel nightmode;
    private TopicListModel topicListModel;
    private FreeFlowConfigModel free_config;
    private FreeTrafficEventModel free_content;
    private FreeDualCardModel dualcard;
    private TrafficRequestRuleModel save_config;

    /**
     * Returns the stored list itself, so a caller that modifies it changes the wrapper's contents.
     */
    public List<String> getWebsharewhitelist() {

        return websharewhitelist;
    }

    /**
     * Stores the reference without copying; passing null clears the section.
     */
    public void setWebsharewhitelist(List<String> websharewhitelist) {
        this.websharewhitelist = websharewhitelist;
    }

    public VideoPlayPageRegularModel getVideoplaypageregular() {
        return videoplaypageregular;
    }

    public void setVideoplaypageregular(VideoPlayPageRegularModel videoplaypageregular) {
        this.videoplaypageregular = videoplaypageregular;
    }

    public void setWebtraffic(WebTrafficProxyModel webtraffic) {
        this.webtraffic = webtraffic;
    }

    public WebTrafficProxyModel getWebtraffic() {
        return webtraffic;
    }

    public void setConfig(ConfigModel config) {
        this.config = config;
    }

    public ConfigModel getConfig() {
        return config;
    }

    public void setCommonvisit(List<CommonVisitItemModel> commonvisit) {
        this.commonvisit = commonvisit;
    }

    public List<CommonVisitItemModel> getCommonvisit() {
        return commonvisit;
    }

    public void setBasesetting(BaseSettingModel basesetting) {
        this.basesetting = basesetting;
    }

    public BaseSettingModel getBasesetting() {
        return basesetting;
    }

    public void setSeswitch(List<SeSwitchItemModel> seswitch) {
        this.seswitch = seswitch;
    }

    public List<SeSwitchItemModel> getSeswitch() {
        return seswitch;
    }

    public void setUseragent(UserAgentModel useragent) {
        this.useragent = useragent;
    }

    public UserAgentModel getUseragent() {
        return useragent;
    }

    public void setWelcomepage(WelcomePageModel welcomepage) {
        this.welcomepage = welcomepage;
    }

    public WelcomePageModel getWelcomepage() {
        return welcomepage;
    }

    public List<SitesModel> getMingzhan() {
        return mingzhan;
    }

    public void setMingzhan(List<SitesModel> mingzhan) {
        this.mingzhan = mingzhan;
    }

    public List<String> getAdblockcss() {
        return adblockcss;
    }

    public void setAdblockcss(List<String> adblockcss) {
        this.adblockcss = adblockcss;
    }

    public List<String> getAdblockrules() {
        return adblockrules;
    }

    public void setAdblockrules(List<String> adblockrules) {
        this.adblockrules = adblockrules;
    }

    public List<String> getAdblockwhitedomain() {
        return adblockwhitedomain;
    }

    public void setAdblockwhitedomain(List<String> adblockwhitedomain) {
        this.adblockwhitedomain = adblockwhitedomain;
    }

    public AdblockJsFilterModel getAdblockjsfilter() {
        return adblockjsfilter;
    }

    public void setAdblockjsfilter(AdblockJsFilterModel adblockjsfilter) {
        this.adblockjsfilter = adblockjsfilter;
    }

    public PluginWifiModel getPluginwifi() {
        return pluginwifi;
    }

    public void setPluginwifi(PluginWifiModel pluginwifi) {
        this.pluginwifi = pluginwifi;
    }

    public HotwordModel getHotWordModel() {
        return hotWordModel;
    }

    public void setHotWordModel(HotwordModel hotWordModel) {
        this.hotWordModel = hotWordModel;
    }

    public HotFunsListModel getHotFunsListModel() {
        return hotFunsListModel;
    }

    public void setHotFunsListModel(HotFunsListModel hotFunsListModel) {
        this.hotFunsListModel = hotFunsListModel;
    }

    public HotVideoListModel getHotVideoListModel() {
        return hotVideoListModel;
    }

    public void setHotVideoListModel(HotVideoListModel hotVideoListModel) {
        this.hotVideoListModel = hotVideoListModel;
    }

    public HotNovelListModel getHotNovelListModel() {
        return hotNovelListModel;
    }

    public void setHotNovelListModel(HotNovelListModel hotNovelListModel) {
        this.hotNovelListModel = hotNovelListModel;
    }

    public AroundServiceListModel getAroundServiceListModel() {
        return aroundServiceListModel;
    }

    public void setAroundServiceListModel(AroundServiceListModel aroundServiceListModel) {
        this.aroundServiceListModel = aroundServiceListModel;
    }

    public TicketModel getTicketModel() {
        return ticketModel;
    }

    public void setTicketModel(TicketModel ticketModel) {
        this.ticketModel = ticketModel;
    }

    public EventValidateModel getEventvalidate() {
        return eventvalidate;
    }

    public void setEventvalidate(EventValidateModel model) {
        eventvalidate = model;
    }

    public WebViewNightModel getWebViewNightMode() {
        return nightmode;
    }

    public void setWebViewNightMode(WebViewNightModel model) {
        nightmode = model;
    }

    public TopicListModel getTopicListModel() {
        return topicListModel;
    }

    public void setTopicListModel(TopicListModel topicListModel) {
        this.topicListModel = topicListModel;
    }

    /**
     * 获取免费流量相关配置信息
     */
    public FreeFlowConfigModel getFreeFlowModel() {
        // Backed by the free_config field, which is the name that appears in serialized form.
        return free_config;
    }

    public void setFreeFlowModel(final FreeFlowConfigModel freeFlowModel) {
        // Replaces free_config; the getter then returns this same instance.
        free_config = freeFlowModel;
    }

    /**
     * 获取免费流量事件配置信息
     */
    public FreeTrafficEventModel getFreeTrafficEventModel() {
        // Backed by the free_content field.
        return free_content;
    }

    /**
     * 设置免费流量事件
     */
    public void setFreeTrafficEventModel(final FreeTrafficEventModel freeTrafficModel) {
        free_content = freeTrafficModel;
    }

    /**
     * Backed by the dualcard field; null until setFreeDualCardModel is called.
     */
    public FreeDualCardModel getFreeDualCardModel() {
        return dualcard;
    }

    public void setFreeDualCardModel(FreeDualCardModel freeDualCardModel) {
        dualcard = freeDualCardModel;
    }

    /**
     * 获取节省流量模式抓取策略
     */
    public TrafficRequestRuleModel getSaveConfigModel() {
        // Backed by the save_config field.
        return save_config;
    }

    /**
     * 设置抓取策略
     */
    public void setSaveConfigModel(final TrafficRequestRuleModel saveConfigModel) {
        save_config = saveConfigModel;
    }
}
