package unnamed;

public enum NetworkType {
    NONE, WIFI, NET_AP, WAP_AP, UNKNOWN
}
