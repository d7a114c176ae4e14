/*
 * Holds an in-memory index from integer keys to upper-cased names, used by the list view's paging.
 * Keys come from nextKey in increasing order and are not reused until updateMap rebuilds the index
 * from whitelist.yml starting at 0. A removal leaves a gap in the keys. The map starts null and is
 * created on first use by checkMap or clearMap.
 */
package uk.drataren.butterwhitelist.utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import uk.drataren.butterwhitelist.API;

public class WhitelistManager {

    public Map<Integer, String> sort = null;

    /**
     * One past the highest key given out since the last rebuild; paging uses it as the upper bound
     * of its scan.
     */
    public Integer nextKey = 0;

    public void createHashMap(){
        sort = new HashMap<Integer, String>();
    }

    public void clearMap(){
        if(sort == null){
            createHashMap();
        } else { sort.clear(); }
    }

    public void checkMap(){
        if(sort == null){
            createHashMap();
        }
    }

    /**
     * Rebuilds from whitelist.yml in list order, so [A, B, C] becomes keys 0, 1, 2 with nextKey 3.
     * Each entry is cast to String, so a non-string entry throws.
     */
    public void updateMap(){
        API.Database().sendToConsole("[ButterWhitelist] Loading players from storage...");
        clearMap();
        List players = API.Database().getWhitelistedPlayers();
        nextKey = 0;
        for(Object player : players){
            sort.put(nextKey, (String) player);
            nextKey++;
        }
        API.Database().sendToConsole("[ButterWhitelist] Loaded &e"+sort.size()+" &rplayers.");
    }

    /**
     * Upper-cases again, so a caller that has not done so still matches the stored keys.
     */
    public void addToMap(String playername){
        checkMap();
        sort.put(nextKey, playername.toUpperCase());
        nextKey++;
    }

    /**
     * Removing a key that is absent changes nothing, and nextKey is never lowered.
     */
    public void removeFromMap(Integer key){
        checkMap();
        sort.remove(key);
    }
}
