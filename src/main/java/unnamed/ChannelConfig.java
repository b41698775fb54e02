package unnamed;

public class ChannelConfig
{

    private static String channel = "";
    public static String defaultChannel = "360freewifi";
    private static String sourceId = "";

    public static String getChannel()
    {
        return channel;
    }

    public static String getSourceId()
    {
        return sourceId;
    }

    public static void setChannel(String s)
    {
        channel = s;
    }

    public static void setSourceId(String s)
    {
        sourceId = s;
    }

}
