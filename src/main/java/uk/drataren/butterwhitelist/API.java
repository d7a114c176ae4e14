/*
 * Holds shared database, whitelist and update-check objects in static fields and hands them out
 * through static accessors.
 */
package uk.drataren.butterwhitelist;

import uk.drataren.butterwhitelist.utils.DatabaseUtils;
import uk.drataren.butterwhitelist.utils.WhitelistManager;

public class API {

    public static DatabaseUtils dbutils = new DatabaseUtils();
    public static WhitelistManager wlm = new WhitelistManager();
    /**
     * Built with getInstance(), so API must first load after onEnable sets the instance.
     * UpdateChecker's static fields call API.Database() while this field is being set, which works
     * because dbutils is initialized above it.
     */
    public static UpdateChecker upd = new UpdateChecker(ButterWhitelist.getInstance());

    public static DatabaseUtils Database() {
        return dbutils;
    }

    public static WhitelistManager WhitelistManager() {
        return wlm;
    }

    public static UpdateChecker UpdateChecker() {
        return upd;
    }

}
