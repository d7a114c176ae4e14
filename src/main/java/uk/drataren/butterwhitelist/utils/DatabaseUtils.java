/*
 * Reads plugin config values and keeps two YAML files in the data folder. whitelist.yml holds the
 * whitelist-enabled flag and a players list of upper-cased names. extra.yml holds ADDED_BY and
 * ADDED_WHEN sections keyed by upper-cased name. Each read loads the file fresh from disk and each
 * change saves it back, so apart from WhitelistManager's index, which adding and clearing keep in
 * step, nothing is cached. setup has to run before the other file methods, because the getters
 * return null when a file is missing and callers use the result directly. Paging for the list view
 * walks the index and prunes keys whose name has no ADDED_BY record.
 */
package uk.drataren.butterwhitelist.utils;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

import uk.drataren.butterwhitelist.API;
import uk.drataren.butterwhitelist.ButterWhitelist;
import org.bstats.bukkit.Metrics;
import uk.drataren.butterwhitelist.colors.ColorAPI;

public class DatabaseUtils {

    /**
     * Converted once when the object is built, so its & codes are already § codes.
     */
    public String prefix = convert("&e&oButter&f&oWhitelist &r");

    /**
     * Looks up the config message for the key and puts the converted plugin prefix in front of it.
     */
    public String getPrefixedMessage(String value){
        return prefix+getConfigMessage(value);
    }

    public void setupMetrics(){
        // bStats plugin id
        int pluginId = 0;
        new Metrics(ButterWhitelist.getInstance(), pluginId);
    }

    /**
     * copyDefaults(true) is set before every save; an IOException from saving is rethrown
     * unchecked, so a failed write aborts the caller.
     */
    public void saveThatConfig(File file, FileConfiguration config){
        try {
            config.options().copyDefaults(true);
            config.save(file);
        } catch (IOException e) { throw new RuntimeException(e); }
    }

    /**
     * Replaces every &, not only those followed by a code letter: "A & B" becomes "A § B".
     */
    public String convert(String string){
        return string.replace("&", "§");
    }

    /**
     * Both sides are upper-case, so the check ignores case: "Steve" matches the stored "STEVE".
     * whitelist.yml must exist, since a null config is dereferenced here.
     */
    public Boolean isInWhitelist(String playerName){
        FileConfiguration configuration = getWhitelistConfig();
        List info = configuration.getList("players");
        if(info.contains(playerName.toUpperCase())){ return true; }
        return false;
    }

    public Boolean whitelistEnabled(){
        FileConfiguration configuration = getWhitelistConfig();
        // A missing key reads as false.
        return configuration.getBoolean("whitelist-enabled");
    }

    /**
     * A missing key makes requireNonNull throw instead of returning null.
     */
    public String getConfigMessage(String value){
        return ColorAPI.process(Objects.requireNonNull(ButterWhitelist.getInstance().getConfig().getString(value)));
    }

    /**
     * Each entry is converted and followed by a newline before ColorAPI runs on the whole text, so
     * ["&cBye", "{player}"] becomes "§cBye\n{player}\n".
     */
    public String listToString(List list){
        StringBuilder send = new StringBuilder("");
        for (Object message : list){
            String msg = message.toString();
            send.append(API.Database().convert(msg)+"\n");
        }
        return ColorAPI.process(String.valueOf(send));
    }

    /**
     * Strips only &-form codes for the digits 0–9, the letters a–f and the format letters l, o, n,
     * m, k and r; §-form codes and other & pairs stay in place.
     */
    public String removeColorCodes(String msg){
        msg = msg.replace("&1", "");
        msg = msg.replace("&2", "");
        msg = msg.replace("&3", "");
        msg = msg.replace("&4", "");
        msg = msg.replace("&5", "");
        msg = msg.replace("&6", "");
        msg = msg.replace("&7", "");
        msg = msg.replace("&8", "");
        msg = msg.replace("&9", "");
        msg = msg.replace("&0", "");
        msg = msg.replace("&l", "");
        msg = msg.replace("&o", "");
        msg = msg.replace("&n", "");
        msg = msg.replace("&m", "");
        msg = msg.replace("&k", "");
        msg = msg.replace("&e", "");
        msg = msg.replace("&a", "");
        msg = msg.replace("&c", "");
        msg = msg.replace("&b", "");
        msg = msg.replace("&d", "");
        msg = msg.replace("&f", "");
        msg = msg.replace("&r", "");
        return msg;
    }

    /**
     * Kicks only when kick-online-players is true and the name is not listed. An operator is
     * kicked only when op-bypass is false; anyone else who is not listed is always kicked.
     */
    public void onWlToggle(Player joinedPlayer){
        if(getConfigBoolean("kick-online-players")){
            if(!API.Database().isInWhitelist(joinedPlayer.getName().toUpperCase())){
                if(joinedPlayer.isOp()){
                    if(!API.Database().getConfigBoolean("op-bypass")){
                        API.Database().kickPlayerWL(joinedPlayer);
                    }
                } else {
                    API.Database().kickPlayerWL(joinedPlayer);
                }
            }
        }
    }

    /**
     * {player} is replaced with the player's name as it is, not upper-cased.
     */
    public void kickPlayerWL(Player joinedPlayer){
        List kick = API.Database().getConfigList("kick-message");
        String kickMessage = listToString(kick).replace("{player}", joinedPlayer.getName());
        joinedPlayer.kickPlayer(kickMessage);
    }

    public List getConfigList(String value){
        // A missing list makes requireNonNull throw.
        return Objects.requireNonNull(ButterWhitelist.getInstance().getConfig().getList(value));
    }

    public Integer getConfigInt(String value){
        // A missing key yields 0.
        return ButterWhitelist.getInstance().getConfig().getInt(value);
    }

    /**
     * A missing key reads as false.
     */
    public Boolean getConfigBoolean(String value){
        return ButterWhitelist.getInstance().getConfig().getBoolean(value);
    }

    /**
     * Loaded from disk on each call; returns null when the file does not exist.
     */
    public FileConfiguration getWhitelistConfig(){
        File file = new File(ButterWhitelist.getInstance().getDataFolder().getAbsolutePath(), "whitelist.yml");
        if(file.exists()){
            return YamlConfiguration.loadConfiguration(file);
        }
        return null;
    }

    public FileConfiguration getExtraConfig(){
        File file = new File(ButterWhitelist.getInstance().getDataFolder().getAbsolutePath(), "extra.yml");
        if(file.exists()){
            return YamlConfiguration.loadConfiguration(file);
        }
        return null;
    }

    /**
     * Creates whitelist.yml with the whitelist disabled and an empty list, and creates an empty
     * extra.yml. Each file is made only if absent, so existing data is never overwritten.
     */
    public void setup(){
        File file = new File(ButterWhitelist.getInstance().getDataFolder().getAbsolutePath(), "whitelist.yml");
        if(!file.exists()){
            try {
                file.createNewFile();
                FileConfiguration configuration = YamlConfiguration.loadConfiguration(file);
                configuration.set("whitelist-enabled", false);
                configuration.set("players", new ArrayList<>());
                saveThatConfig(file, configuration);
            } catch (IOException e) { throw new RuntimeException(e); }
        }
        File file1 = new File(ButterWhitelist.getInstance().getDataFolder().getAbsolutePath(), "extra.yml");
        if(!file1.exists()){
            try {
                file1.createNewFile();
                FileConfiguration configuration1 = YamlConfiguration.loadConfiguration(file1);
                saveThatConfig(file1, configuration1);
            } catch (IOException e) { throw new RuntimeException(e); }
        }
    }

    public void sendToConsole(String... message){

        for(String msg : message){
            Bukkit.getConsoleSender().sendMessage(convert(msg));
        }
    }

    /**
     * Fills {player} in the addedBy message with the recorded adder. Any failure, such as no
     * record, no extra.yml or no message, gives null. Callers pass the key already upper-cased.
     */
    public String getAddedBy(String playername){
        try{
            return getConfigMessage("addedBy").replace("{player}", Objects.requireNonNull(getExtraConfig().getString("ADDED_BY."+playername)));
        } catch (Exception e){ return null; }
    }

    /**
     * True only when an ADDED_BY record exists for the upper-cased name. Any exception, including
     * a null name or a missing extra.yml, gives false, which is how paging finds index keys to
     * drop.
     */
    public Boolean isExists(String playerName){
        try{
            if(getExtraConfig().getString("ADDED_BY."+playerName.toUpperCase()) != null){
                return true;
            } else { return false; }
        }catch (Exception e){ return false; }
    }

    /**
     * getLong reads a missing entry as 0, so a name without a record still gets a formatted date
     * for epoch 0 rather than null.
     */
    public String getAddedWhen(String playername){
        try{
            String date = epochToHumanReadable(getExtraConfig().getLong("ADDED_WHEN."+playername));
            return getConfigMessage("addedWhen").replace("{date}", date);
        } catch (Exception e){ return null; }
    }

    public List getNames(){
        List result = new ArrayList();
        for(Player player : Bukkit.getOnlinePlayers()){
            result.add(player.getName());
        }
        return result;
    }

    /**
     * The stored value is in seconds, so it is multiplied by 1000 for Date. The pattern and locale
     * come from date-format and locale in the config, and either one missing throws.
     */
    public String epochToHumanReadable(long epoch){
        DateFormat frm = new SimpleDateFormat(Objects.requireNonNull(ButterWhitelist.getInstance().getConfig().getString("date-format")), Locale.forLanguageTag(Objects.requireNonNull(ButterWhitelist.getInstance().getConfig().getString("locale"))));
        return frm.format(new Date(epoch * 1000L));
    }

    /**
     * Shifts the current time by add-hours and returns seconds: with add-hours 2, 7,200,000 ms are
     * added before dividing by 1000, so the result is 7200 more than the unshifted seconds.
     */
    public long now(){
        Date date = new Date();
        date.setTime(date.getTime()+ TimeUnit.HOURS.toMillis(ButterWhitelist.getInstance().getConfig().getInt("add-hours")));
        return date.getTime() / 1000;
    }

    /**
     * Appends the upper-cased name with no duplicate check, records the sender and the shifted
     * time, adds an index key, then saves both files and logs. Adding a name twice leaves two list
     * entries and two index keys.
     */
    public void addPlayerToWhitelist(String playerName, CommandSender sender){
        File file = new File(ButterWhitelist.getInstance().getDataFolder().getAbsolutePath(), "whitelist.yml");
        File file1 = new File(ButterWhitelist.getInstance().getDataFolder().getAbsolutePath(), "extra.yml");
        FileConfiguration configuration = getWhitelistConfig();
        FileConfiguration configuration1 = getExtraConfig();
        List players = configuration.getList("players");
        players.add(playerName.toUpperCase());
        configuration.set("players", players);
        configuration1.set("ADDED_BY."+playerName.toUpperCase(), sender.getName());
        configuration1.set("ADDED_WHEN."+playerName.toUpperCase(), now());
        API.WhitelistManager().addToMap(playerName.toUpperCase());
        saveThatConfig(file, configuration);
        saveThatConfig(file1, configuration1);
        logWrite(playerName.toUpperCase()+" has been added to the whitelist ["+sender.getName()+"]");
    }

    public void enableWhitelist(){
        File file = new File(ButterWhitelist.getInstance().getDataFolder().getAbsolutePath(), "whitelist.yml");
        FileConfiguration configuration = getWhitelistConfig();
        configuration.set("whitelist-enabled", true);
        saveThatConfig(file, configuration);
    }

    public void disableWhitelist(){
        File file = new File(ButterWhitelist.getInstance().getDataFolder().getAbsolutePath(), "whitelist.yml");
        FileConfiguration configuration = getWhitelistConfig();
        configuration.set("whitelist-enabled", false);
        saveThatConfig(file, configuration);
    }

    /**
     * List.remove drops only the first matching entry. The index is not touched here; its stale
     * key is pruned later by paging, because isExists then returns false.
     */
    public void removePlayerFromWhitelist(String playerName, CommandSender sender){
        File file = new File(ButterWhitelist.getInstance().getDataFolder().getAbsolutePath(), "whitelist.yml");
        File file1 = new File(ButterWhitelist.getInstance().getDataFolder().getAbsolutePath(), "extra.yml");
        FileConfiguration configuration = getWhitelistConfig();
        FileConfiguration configuration1 = getExtraConfig();
        List players = configuration.getList("players");
        players.remove(playerName.toUpperCase());
        configuration.set("players", players);
        configuration1.set("ADDED_BY."+playerName.toUpperCase(), null);
        configuration1.set("ADDED_WHEN."+playerName.toUpperCase(), null);
        saveThatConfig(file, configuration);
        saveThatConfig(file1, configuration1);
        logWrite(playerName.toUpperCase()+" has been removed from the whitelist ["+sender.getName()+"]");
    }

    public List getWhitelistedPlayers(){
        FileConfiguration configuration = getWhitelistConfig();
        return configuration.getList("players");
    }

    /**
     * Page 0 or 1 scans index keys from 45*(page-1) up to nextKey, so page 1 starts at 0. Later
     * pages start at the key found at position 45*(page-1) of the key set, or at 45*page if there
     * is no such position. With 10 names, page 2 finds no position 45, starts at 90, and 90 is not
     * below nextKey 10, so it returns empty. Keys without an ADDED_BY record are removed from the
     * index as they are passed, and the scan stops at 45 results.
     */
    public List getAllPlayersSorted(Integer page){
        Map<Integer, String> sort = API.WhitelistManager().sort;
        Integer id = API.WhitelistManager().nextKey;
        List result = new ArrayList<>();
        if(page < 2) {
            for (int i = 45 * (page - 1); i < id; i++) {
                if(isExists(sort.get(i))) { result.add(sort.get(i)); } else { API.WhitelistManager().removeFromMap(i); }
                if(result.size() == 45) return result;
            }
            return result;
        } else {
        Object strt = null;
        try{ strt = sort.keySet().toArray()[45 * (page - 1)]; } catch (Exception e){ strt = 45 * page; }
        for(int i = (Integer)strt; i < id; i++) {
          if(isExists(sort.get(i))){ result.add(sort.get(i)); } else API.WhitelistManager().removeFromMap(i);
          if(result.size() == 45) break;
        }
        return result;
      }
    }

    /**
     * Sent to the console as it is, with no & conversion.
     */
    public void logWrite(String add){
        Bukkit.getConsoleSender().sendMessage("[LOG] "+add);
    }

    /**
     * Empties the list and removes both extra.yml sections entirely; the whitelist-enabled flag
     * keeps its value.
     */
    public void clearWhitelist(){
        File file = new File(ButterWhitelist.getInstance().getDataFolder().getAbsolutePath(), "whitelist.yml");
        File file1 = new File(ButterWhitelist.getInstance().getDataFolder().getAbsolutePath(), "extra.yml");
        FileConfiguration configuration = getWhitelistConfig();
        FileConfiguration configuration1 = getExtraConfig();
        configuration.set("players", new ArrayList<>());
        configuration1.set("ADDED_BY", null);
        configuration1.set("ADDED_WHEN", null);
        saveThatConfig(file, configuration);
        saveThatConfig(file1, configuration1);
        // Rebuilds the index from the now empty list so nextKey restarts at 0.
        API.WhitelistManager().updateMap();
        logWrite("Whitelist cleared");
    }
}
