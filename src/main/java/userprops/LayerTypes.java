package userprops;

import common.LocalPrefs;

/**
 * The user's layer types, stored by the remote config under "layertype" + type. The two the
 * program reports are kept in fields, which ConfigApplier refreshes.
 */
public class LayerTypes {
    public static String layerType;
    public static String businessLayerType;

    static {
        reload();
    }

    public static String getLayerType(String type) {
        return LocalPrefs.getInstance().getString("layertype" + type, "");
    }

    public static void reload() {
        layerType = getLayerType("0626");
        businessLayerType = getLayerType("_business");
    }
}
