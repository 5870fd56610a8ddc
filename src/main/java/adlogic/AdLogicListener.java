package adlogic;

/** Which ad platform the A/B config chose, with the MAX unit ids when it is MAX. */
public interface AdLogicListener {
    void onMaxLogic(String insert, String reward, String banner, String app_open);

    void onAdmobLogic();
}
