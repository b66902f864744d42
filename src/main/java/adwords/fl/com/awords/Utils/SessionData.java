package adwords.fl.com.awords.Utils;

import java.util.HashMap;

/**
 * State shared by the screens while the app runs: the course configuration, what was purchased
 * (by product, the first name of DATABASE_FILES_ST being the full unlock), the selected home page,
 * the shortcut flag of the running quiz, the video rewards not yet spent and the reading text size.
 */
public class SessionData {
    private static SessionData instance = null;

    public ConfigEntity configEntity = new ConfigEntity();
    public HashMap<String, Boolean> hmIsPurchase = new HashMap<>();
    public int homefragmentIndex = 0;
    public boolean isTakingShortcutSection = false;
    public int videoAdsReward = 0;
    public int originTextSize = 16;

    public static SessionData getInstance() {
        if (instance == null) {
            synchronized (SessionData.class) {
                if (instance == null) {
                    instance = new SessionData();
                }
            }
        }
        return instance;
    }

    private SessionData() {
        for (String databaseName : configEntity.DATABASE_FILES_ST.split("\\|")) {
            hmIsPurchase.put(databaseName, false);
        }
    }

    public static class ConfigEntity {
        public String APP_NAME = "Ads Study Guide";
        /** The course data files in the assets, split by '|'; the first also names the full unlock product. */
        public String DATABASE_FILES_ST = "course_ads_basics.txt";
    }
}
