/*
 * Keeps the clan settings and every user-facing text in static fields, and keeps them in step with
 * two YAML files in the plugin's data folder: config.yml for settings and lan.yml for texts. The
 * static block first fills each field with a built-in default. loadConfig and loadLanguage then
 * read each key through small read helpers. A helper returns the stored value or, when the key is
 * absent, writes the field's current value into the configuration and keeps it. Each loader ends
 * by saving, so after the first run every key is on disk. Readers elsewhere see whatever the last
 * load assigned.
 */
package ru.obmeren.clans.config;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.Consumer;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

import ru.obmeren.clans.Main;

/**
 * All members are static and the constructor sets nothing, so instances carry no state. The
 * settings loader, the language loader and the save methods share the two FileConfiguration
 * objects and their File targets. Each save method needs its loader to have run first, because
 * those four fields start as null.
 */
public final class ClanConfig {
   private static String schemaVersion = "3";
   /**
    * Prepended to keys by the readGlobal helpers and by readStringRaw. Bukkit uses '.' to separate
    * sections, so "clan_size" is read from "global.clan_size", the clan_size entry inside a
    * top-level global section. Changing this prefix moves every key in both files, and existing
    * files would then look empty to the readers.
    */
   private static String globalPrefix = "global.";
   /**
    * The color fields are declared above the static block, and Java runs static initializers in
    * textual order. They therefore already hold their colors when the block joins them into
    * default texts. If these declarations were moved below the block, every default message would
    * contain the text "null". Joining a ChatColor into a String appends its '§' code, which is why
    * the defaults carry '§' codes.
    */
   private static ChatColor colorError = ChatColor.RED;
   private static ChatColor colorInfo = ChatColor.AQUA;
   private static ChatColor colorWarning = ChatColor.DARK_RED;
   private static ChatColor colorPrompt = ChatColor.DARK_BLUE;
   private static ChatColor colorButton = ChatColor.BLUE;
   private static ChatColor colorText = ChatColor.WHITE;
   private static ChatColor colorValue = ChatColor.DARK_GREEN;
   private static ChatColor colorTag = ChatColor.GREEN;
   private static ChatColor colorClan = ChatColor.DARK_GRAY;
   private static ChatColor colorName = ChatColor.DARK_PURPLE;
   /**
    * After loading, each message and title field holds '§' color codes, whether the value came
    * from lan.yml, where '&' codes are translated, or from the static-block default. Placeholders
    * such as <0>, <1> or <ico> pass through unchanged as literal text.
    */
   public static String searchChatMsg;
   public static String searchChatError;
   public static String searchNoClan;
   public static String searchPlayerNoClan;
   public static String addPlayer;
   public static String addPlayer0;
   public static String addPlayerNo1;
   public static String addPlayerYesNo;
   public static String addPlayerInvitation;
   public static String addPlayerAdd;
   public static String addPlayerDdd;
   public static String addPlayerYesClan;
   public static String addPlayerAccept;
   public static String addPlayerNot;
   public static String exitClan;
   public static String exitClanMsg;
   public static String addClanMsg;
   public static String addClanAceptMsg;
   public static String renameClan;
   public static String yesUpPlayer;
   public static String yesDownPlayer;
   public static String yesXPlayer;
   public static String sayMessageClan;
   public static String sayMessageClanOk;
   public static String sayMessageClanTime;
   public static String upMsg;
   public static String downMsg;
   public static String xMsg;
   public static String noNameCompleteClans;
   public static String nameCompleteClans;
   public static String noAct;
   public static String yesRenameClans;
   public static String retagClan;
   public static String noRetagClan;
   public static String yesRetagClans;
   public static String chatReopisClan;
   public static String yesReopisClans;
   public static String yesDeleteClans;
   public static String createClanNoMoney;
   public static String renameClanNoMoney;
   public static String newMsg;
   public static String deleteClanMsg;
   public static String reiconNoMoney;
   public static String reiconYes;
   public static String outMinNameClan;
   public static String outMaxNameClan;
   public static String charError;
   public static String openClanApplication;
   public static String openClanApplicationClan;
   public static String openClanDoubleApplication;
   public static String batMsg;
   public static String clanDamage;
   public static String noPex;
   public static String oldClanName;
   public static String addPlayerFill;
   public static String retagClanNoMoney;
   public static String oldTagName;
   public static String maxColorCodeMsg;
   public static String noPexColorCodeMsg;
   public static String nameBarNoClans;
   public static String nameBarClans;
   public static String titlesClans;
   public static String ynUpPlayer;
   public static String ynDownPlayer;
   public static String ynXPlayer;
   public static String yesNoCreateClans;
   public static String yesNoRenameClans;
   public static String yesNoRetagClans;
   public static String yesNoDeleteClans;
   public static String topClanTitle;
   public static String openClanName;
   public static String loadMenuTitle;
   public static String paperListTitle;
   public static String clanNullError;
   public static String topClansTitle;
   public static String createClansTitle;
   public static String searchClanTitle;
   public static String openClanTitle;
   public static String openClanInfo;
   public static String ownerTitle;
   public static String openClanExit;
   public static String infoMembersTitle;
   public static String infoStatTitle;
   public static String infoNewsTitle;
   public static String infoZPlayerTitle;
   public static String infoAddPlayerTitle;
   public static String addPlayerTitle;
   public static String ownerSettingRenameTitle;
   public static String ownerSettingRetagTitle;
   public static String ownerSettingIconTitle;
   public static String ownerSettingOpisTitle;
   public static String ownerSettingDelTitle;
   public static String openClanAcceptClan;
   public static String deleteClanAdmin;
   public static String chatModeTitle;
   public static String mainMenu;
   /**
    * Lore fields are ArrayList values holding Strings, with one element per lore line in list
    * order. When readStringList stores a default, each element is cast to String. A non-String
    * element fails there with ClassCastException.
    */
   public static ArrayList<String> topClansLore;
   public static ArrayList<String> createClansLore;
   public static ArrayList<String> searchClansLore;
   public static ArrayList<String> openClansLore;
   public static ArrayList<String> openClanExitLore;
   /**
    * These fields use the raw ArrayList type but get the same lists from readGlobalStringList as
    * the typed ones. When loaded from the file, their elements are Strings produced by
    * getStringList and color translation.
    */
   public static ArrayList ownerLore;
   public static ArrayList clansAddLore;
   public static ArrayList<String> infoMembersLore;
   public static ArrayList<String> infoStatLore;
   public static ArrayList infoNewsLore;
   public static ArrayList infoNewsReadLore;
   public static ArrayList<String> infoZPlayerLore;
   public static ArrayList infoAddPlayerLore;
   public static ArrayList<String> ownerSettingRenameLore;
   public static ArrayList<String> ownerSettingRetagLore;
   public static ArrayList<String> ownerSettingIconLore;
   public static ArrayList<String> ownerSettingOpisLore;
   public static ArrayList<String> ownerSettingDelLore;
   /**
    * Unlike the lore lists around it, this is one String read with readGlobalString, so its
    * lan.yml key holds a single scalar rather than a YAML list. Writing a list under that key
    * would not give a list here.
    */
   public static String addPlayersLore;
   public static ArrayList<String> upPClanList;
   public static ArrayList<String> downPClanList;
   public static ArrayList delPClanList;
   public static ArrayList paperListLore;
   public static ArrayList<String> creenStatLore;
   public static ArrayList<String> topClanLore;
   public static ArrayList<String> clanInfoLore;
   public static ArrayList openClanAcceptClanLore;
   public static ArrayList openClanNotAcceptClanLore;
   public static ArrayList openClanApplicationLore;
   public static ArrayList chatModeLore1;
   public static ArrayList chatModeLore2;
   public static ArrayList chatModeLore3;
   /**
    * The head values are read with readStringRaw under global.headbut.* in config.yml, not
    * lan.yml. They are stored and returned exactly as written, with no '&' or '§' conversion in
    * either direction.
    */
   public static String topClansHead;
   public static String createClansHead;
   public static String searchClansHead;
   public static String yesHead;
   public static String noHead;
   public static String infoHead;
   public static String ownerHead;
   public static String infoMembersHead;
   public static String infoNewsHead;
   public static String infoAddPlayersHead;
   public static String addPlayersHead;
   public static String exitClanHead;
   public static String ownerSettingRenameHead;
   public static String ownerSettingRetagHead;
   public static String ownerSettingOpisHead;
   public static String ownerSettingDelHead;
   public static String upPClanHead;
   public static String downPClanHead;
   public static String delPClanHead;
   public static String chatModeHead1;
   public static String chatModeHead2;
   public static String chatModeHead3;
   /**
    * Short words read from global.part.* in lan.yml with color translation. Most defaults are
    * plain text. The online and offline defaults use fixed ChatColor constants rather than the
    * color fields.
    */
   public static String partOnline;
   public static String partOffline;
   public static String partClanOwner;
   public static String partClanColeader;
   public static String partClanElder;
   public static String partClanMember;
   public static String partClanNo;
   public static String partYes;
   public static String partNo;
   public static String partFree;
   /**
    * Plain default words with no color codes, read from global.anvil.* in lan.yml. The search text
    * uses the key "anvil.searc" as spelled in the loader.
    */
   public static String anvilCreateClan;
   public static String anvilSearch;
   public static String anvilAddPlayer;
   /**
    * Read from config.yml at global.teg_format, not from lan.yml, through readGlobalString, so '&'
    * codes typed there become '§' codes.
    */
   public static String teagFormat;
   /**
    * After every read, the loaders clamp clansLine and globalMenuLine to 1..6. msgInfoLines and
    * the other integers below are kept exactly as read, with no range check.
    */
   public static int clansLine;
   public static int globalMenuLine;
   public static int msgInfoLines;
   /**
    * Read raw from global.cancel, so an '&' typed in config.yml stays a literal '&' and the text
    * keeps exactly what was written. The default is "0".
    */
   public static String cancelWord;
   public static int clanSize;
   public static int msgInterval;
   /**
    * Read from global.icomomy in config.yml. Like the other booleans, a missing key is written
    * with the current field value before that value is returned.
    */
   public static boolean economyEnabled;
   public static boolean noClanDamage;
   public static int createClanMoney;
   public static int renameClanMoney;
   public static int retagClanMoney;
   /**
    * Both limits are read without clamping and without comparing them to each other, so config.yml
    * alone decides their values. The default messages in lan.yml that mention 3 and 10 do not
    * follow these fields.
    */
   public static int minNameClan;
   public static int maxNameClan;
   public static int maxColorCode;
   public static int tagSize;
   /**
    * Read with color translation. The default "§b" is stored as "&b" and comes back as "§b" on the
    * next load, so callers always get the '§' form.
    */
   public static String defaultColor;
   /**
    * Read from config.yml as lists. Entries loaded from the file have '&' codes translated, and a
    * file list replaces the default list completely rather than adding to it.
    */
   public static ArrayList<String> banTegList;
   public static ArrayList<String> banClanNameList;
   /**
    * Read from global.clan_chat_format with color translation. The <tag>, <player> and <msg>
    * tokens in the default are kept as literal text.
    */
   public static String clanChatFormat;
   public static String clanChatChar;
   public static boolean showHeadNoPex;
   /**
    * Unlike the other settings, both loaders read this with a fixed default of false. A missing
    * key is therefore written as false even when the field held true before the reload.
    */
   public static boolean debug;
   /**
    * A regular-expression text, read raw so its '&' and brackets reach the caller exactly as
    * written. Used as a whole-string match, the default accepts one or more Latin or Cyrillic
    * letters, digits, '-', '_' or '&'. For example, "Clan_1" matches, while "Clan 1" fails on the
    * space.
    */
   public static String nameCharPattern;
   public static int topUpdateTime;
   /**
    * The permission and economy node names are set only in the static block. No loader here reads
    * them from a file, so they keep their values for the life of the class.
    */
   public static String permMenu;
   public static String permCreate;
   public static String permRename;
   public static String permRetag;
   public static String permIcon;
   public static String permDescription;
   public static String permTop;
   public static String permSearch;
   public static String permChatMode;
   public static String permSms;
   public static String permDelete;
   public static String permExit;
   public static String permClan;
   public static String permInvite;
   public static String permInviteAccept;
   public static String permInviteDeny;
   public static String permClanInvite;
   public static String permClanInviteAccept;
   public static String permClanInviteDeny;
   public static String permOwner;
   public static String ecoCreate;
   public static String ecoRename;
   public static String ecoIcon;
   public static String ecoRetag;
   public static String timeDelay;
   public static String permAdmin;
   public static String permGroupColor;
   private static String cachedValue;
   public static boolean loaded;
   /**
    * Set by loadConfig to the configuration it just read. saveConfig writes this same object, so
    * changes other code makes to it reach disk on the next save.
    */
   public static FileConfiguration mainConfig;
   private static File mainConfigFile;
   /**
    * Set by loadLanguage. saveLanguage writes this object to langConfigFile. Both are null until
    * loadLanguage has run once.
    */
   public static FileConfiguration langConfig;
   private static File langConfigFile;

   public ClanConfig() {
   }

   /**
    * Drops the references held by most color fields, every lore list and banClanNameList. Texts,
    * numbers, banTegList, colorTag and colorName keep their values, and the default texts built at
    * class initialization do not change. A later load passes these nulled lists as defaults. A
    * lore key, or ban_clan_name, missing from its file then reaches readStringList with a null
    * default and throws NullPointerException.
    */
   public static void unload() {
      colorError = null;
      colorInfo = null;
      colorWarning = null;
      colorPrompt = null;
      colorButton = null;
      colorText = null;
      colorValue = null;
      colorClan = null;
      topClansLore = null;
      createClansLore = null;
      searchClansLore = null;
      openClansLore = null;
      openClanExitLore = null;
      ownerLore = null;
      clansAddLore = null;
      infoMembersLore = null;
      infoStatLore = null;
      infoNewsLore = null;
      infoNewsReadLore = null;
      infoZPlayerLore = null;
      infoAddPlayerLore = null;
      ownerSettingRenameLore = null;
      ownerSettingRetagLore = null;
      ownerSettingIconLore = null;
      ownerSettingOpisLore = null;
      ownerSettingDelLore = null;
      upPClanList = null;
      downPClanList = null;
      delPClanList = null;
      paperListLore = null;
      creenStatLore = null;
      topClanLore = null;
      clanInfoLore = null;
      openClanAcceptClanLore = null;
      openClanNotAcceptClanLore = null;
      openClanApplicationLore = null;
      chatModeLore1 = null;
      chatModeLore2 = null;
      chatModeLore3 = null;
      banClanNameList = null;
   }

   /**
    * Adds the global prefix, so "chat.no_act" becomes "global.chat.no_act". It then leaves color
    * translation and default handling to readString.
    */
   private static String readGlobalString(FileConfiguration configuration, String path, String defaultValue) {
      return readString(configuration, globalPrefix + path, defaultValue);
   }

   /**
    * With the key present, '&' codes in the stored text become '§' codes, so "&cNo" returns
    * "§cNo". With the key missing, the default is written with each '§' replaced by '&' so the
    * file stays easy to edit, and the default is returned still in '§' form. Memory and file then
    * differ only in the code sign. A null default for a missing key throws NullPointerException
    * from replaceAll.
    */
   public static String readString(FileConfiguration configuration, String path, String defaultValue) {
      if (configuration.contains(path)) {
         return ChatColor.translateAlternateColorCodes('&', configuration.getString(path));
      } else {
         configuration.set(path, defaultValue.replaceAll("§", "&"));
         return defaultValue;
      }
   }

   // Reads a value under "global." as is, without translating color codes.
   private static String readStringRaw(FileConfiguration configuration, String path, String defaultValue) {
      // Reassigning the parameter makes the lookup and the stored default use the same prefixed
      // key.
      path = globalPrefix + path;
      if (configuration.contains(path)) {
         return configuration.getString(path);
      } else {
         // The default is stored unchanged, so a '§' in it would be written to the file as '§',
         // not as '&'.
         configuration.set(path, defaultValue);
         return defaultValue;
      }
   }

   /**
    * Works like readStringRaw but uses the path exactly as given: no global prefix and no color
    * translation in either direction.
    */
   private static String readStringDirect(FileConfiguration configuration, String path, String defaultValue) {
      if (configuration.contains(path)) {
         return configuration.getString(path);
      } else {
         configuration.set(path, defaultValue);
         return defaultValue;
      }
   }

   /**
    * Adds the global prefix and leaves the read, and the storing of a missing key, to readInt.
    */
   private static int readGlobalInt(FileConfiguration configuration, String path, int defaultValue) {
      return readInt(configuration, globalPrefix + path, defaultValue);
   }

   /**
    * With the key present, getInt's result is returned. In Bukkit a value that is not a number
    * gives 0, so "clans_line: abc" reads as 0 and loadConfig then clamps it to 1. With the key
    * missing, the default is written and returned. Range checks are left to callers.
    */
   public static int readInt(FileConfiguration configuration, String path, int defaultValue) {
      if (configuration.contains(path)) {
         return configuration.getInt(path);
      } else {
         configuration.set(path, defaultValue);
         return defaultValue;
      }
   }

   private static boolean readGlobalBoolean(FileConfiguration configuration, String path, boolean defaultValue) {
      return readBoolean(configuration, globalPrefix + path, defaultValue);
   }

   /**
    * With the key present, getBoolean's result is returned. In Bukkit a value that is not a
    * boolean reads as false. With the key missing, the default is written and returned.
    */
   public static boolean readBoolean(FileConfiguration configuration, String path, boolean defaultValue) {
      if (configuration.contains(path)) {
         return configuration.getBoolean(path);
      } else {
         configuration.set(path, defaultValue);
         return defaultValue;
      }
   }

   /**
    * Adds the global prefix, so "lore.owner_lore" is read from "global.lore.owner_lore" through
    * readStringList.
    */
   private static ArrayList readGlobalStringList(FileConfiguration configuration, String path, ArrayList defaultValue) {
      return readStringList(configuration, globalPrefix + path, defaultValue);
   }

   // Stored lists use '&' color codes; loaded lists get them translated back.
   public static ArrayList readStringList(FileConfiguration configuration, String path, ArrayList defaultValue) {
      if (configuration.contains(path)) {
         // A fresh list is built on every call, so a field never shares a list object with the
         // configuration. Changing a loaded lore list in memory does not change what the next save
         // writes.
         ArrayList loadedList = new ArrayList();
         configuration.getStringList(path).forEach((line) -> {
            loadedList.add(ChatColor.translateAlternateColorCodes('&', line));
         });
         return loadedList;
      } else {
         // The converted copy goes to the file while the caller gets defaultValue itself, so the
         // field keeps both its '§' codes and its identity. For example, the default ["§fLine"] is
         // stored as ["&fLine"] and the field still holds ["§fLine"].
         ArrayList storedList = new ArrayList();
         defaultValue.forEach((Consumer<String>) (line) -> {
            storedList.add(line.replaceAll("§", "&"));
         });
         configuration.set(path, storedList);
         return defaultValue;
      }
   }

   /**
    * Reads config.yml into the settings fields and then saves, so the first run writes every key
    * with its default. The current field values serve as defaults. On a later call these are the
    * values loaded before, not the static-block ones, so a key deleted from the file is written
    * back with the last loaded value.
    */
   public static void loadConfig() {
      // Makes sure the data folder exists, so the save at the end has a directory to write into.
      // The result of mkdirs is not checked, and a failure shows up as the save error on the
      // console.
      if (!Main.plugin.getDataFolder().isDirectory()) {
         Main.plugin.getDataFolder().mkdirs();
      }

      // Built from the absolute data-folder path and the platform separator. The file may not
      // exist yet.
      mainConfigFile = new File(Main.plugin.getDataFolder().getAbsolutePath() + File.separator + "config.yml");
      // Bukkit gives a blank configuration for a missing or unparsable file. Every read below then
      // falls to its default, and the save at the end overwrites the file with those defaults.
      YamlConfiguration configuration = YamlConfiguration.loadConfiguration(mainConfigFile);
      // Kept in mainConfig so that saveConfig writes the same object the reads below fill in.
      mainConfig = configuration;
      topUpdateTime = readGlobalInt(configuration, "top_apdate_time", topUpdateTime);
      clansLine = readGlobalInt(configuration, "clans_line", clansLine);
      globalMenuLine = readGlobalInt(configuration, "clobal_menu_line", globalMenuLine);
      // Clamped to 1..6: 0 or -3 give 1, 9 gives 6, and 4 stays 4. The clamped value lives only in
      // the field. The file keeps what was written there, because the read helpers store a value
      // only for a missing key.
      if (clansLine <= 0) {
         clansLine = 1;
      } else if (clansLine > 6) {
         clansLine = 6;
      }
      if (globalMenuLine <= 0) {
         globalMenuLine = 1;
      } else if (globalMenuLine > 6) {
         globalMenuLine = 6;
      }
      // Unlike the two line counts above, this value is not clamped, so 0 or a negative number
      // reaches callers unchanged.
      msgInfoLines = readGlobalInt(configuration, "int_line_msg_info", msgInfoLines);
      // cancelWord and nameCharPattern go through readStringRaw, so an '&' in them stays literal
      // instead of becoming a color code.
      cancelWord = readStringRaw(configuration, "cancel", cancelWord);
      clanSize = readGlobalInt(configuration, "clan_size", clanSize);
      msgInterval = readGlobalInt(configuration, "msg_interval", msgInterval);
      createClanMoney = readGlobalInt(configuration, "create_clan_money", createClanMoney);
      renameClanMoney = readGlobalInt(configuration, "rename_clan_money", renameClanMoney);
      retagClanMoney = readGlobalInt(configuration, "retag_clan_money", retagClanMoney);
      minNameClan = readGlobalInt(configuration, "min_name_clan", minNameClan);
      maxNameClan = readGlobalInt(configuration, "max_name_clan", maxNameClan);
      maxColorCode = readGlobalInt(configuration, "max_color_code", maxColorCode);
      tagSize = readGlobalInt(configuration, "tag_size", tagSize);
      // These strings go through readGlobalString, so '&' codes written in config.yml reach the
      // fields as '§' codes.
      defaultColor = readGlobalString(configuration, "default_color", defaultColor);
      // A list present in the file replaces the default completely. A missing key writes the
      // current list, converted to '&' codes.
      banTegList = readGlobalStringList(configuration, "ban_teg", banTegList);
      banClanNameList = readGlobalStringList(configuration, "ban_clan_name", banClanNameList);
      clanChatFormat = readGlobalString(configuration, "clan_chat_format", clanChatFormat);
      clanChatChar = readGlobalString(configuration, "clan_chat_char", clanChatChar);
      teagFormat = readGlobalString(configuration, "teg_format", teagFormat);
      nameCharPattern = readStringRaw(configuration, "char", nameCharPattern);
      // Each boolean key missing from the file is written with the value the field holds at this
      // point.
      economyEnabled = readGlobalBoolean(configuration, "icomomy", economyEnabled);
      noClanDamage = readGlobalBoolean(configuration, "no_clan_damage", noClanDamage);
      showHeadNoPex = readGlobalBoolean(configuration, "show_head_no_pex", showHeadNoPex);
      debug = readGlobalBoolean(configuration, "debug", false);
      // The 22 head keys below are kept raw, and missing ones are written unchanged under
      // global.headbut.
      topClansHead = readStringRaw(configuration, "headbut.top_clans_head", topClansHead);
      createClansHead = readStringRaw(configuration, "headbut.create_clans_head", createClansHead);
      searchClansHead = readStringRaw(configuration, "headbut.search_clans_head", searchClansHead);
      yesHead = readStringRaw(configuration, "headbut.yes_head", yesHead);
      noHead = readStringRaw(configuration, "headbut.no_head", noHead);
      infoHead = readStringRaw(configuration, "headbut.info_head", infoHead);
      ownerHead = readStringRaw(configuration, "headbut.owner_head", ownerHead);
      infoMembersHead = readStringRaw(configuration, "headbut.info_members_head", infoMembersHead);
      infoNewsHead = readStringRaw(configuration, "headbut.info_news_head", infoNewsHead);
      infoAddPlayersHead = readStringRaw(configuration, "headbut.info_addplayers_head", infoAddPlayersHead);
      addPlayersHead = readStringRaw(configuration, "headbut.addplayers_head", addPlayersHead);
      exitClanHead = readStringRaw(configuration, "headbut.exit_clan_head", exitClanHead);
      ownerSettingRenameHead = readStringRaw(configuration, "headbut.owner_setting_rename_head", ownerSettingRenameHead);
      ownerSettingRetagHead = readStringRaw(configuration, "headbut.owner_setting_reteg_head", ownerSettingRetagHead);
      ownerSettingOpisHead = readStringRaw(configuration, "headbut.owner_setting_opis_head", ownerSettingOpisHead);
      ownerSettingDelHead = readStringRaw(configuration, "headbut.owner_setting_del_head", ownerSettingDelHead);
      upPClanHead = readStringRaw(configuration, "headbut.up_p_clan", upPClanHead);
      downPClanHead = readStringRaw(configuration, "headbut.down_p_clan", downPClanHead);
      delPClanHead = readStringRaw(configuration, "headbut.del_p_clan", delPClanHead);
      chatModeHead1 = readStringRaw(configuration, "headbut.chat_mode_head_1", chatModeHead1);
      chatModeHead2 = readStringRaw(configuration, "headbut.chat_mode_head_2", chatModeHead2);
      chatModeHead3 = readStringRaw(configuration, "headbut.chat_mode_head_3", chatModeHead3);
      // Writes the configuration, now holding every key, back to config.yml. If the write fails,
      // the fields keep the values already read.
      saveConfig();
   }

   /**
    * Runs the same reads and 1..6 clamps as loadConfig against a configuration the caller
    * supplies, and leaves mainConfig and mainConfigFile as they are. Missing keys are added to
    * that configuration. The closing saveConfig writes mainConfig to mainConfigFile, so those
    * additions reach disk only when the argument is mainConfig itself.
    */
   private static void loadConfigValues(FileConfiguration configuration) {
      topUpdateTime = readGlobalInt(configuration, "top_apdate_time", topUpdateTime);
      clansLine = readGlobalInt(configuration, "clans_line", clansLine);
      globalMenuLine = readGlobalInt(configuration, "clobal_menu_line", globalMenuLine);
      // With clans_line set to 7, clansLine becomes 6. With clobal_menu_line set to 0,
      // globalMenuLine becomes 1.
      if (clansLine <= 0) {
         clansLine = 1;
      } else if (clansLine > 6) {
         clansLine = 6;
      }
      if (globalMenuLine <= 0) {
         globalMenuLine = 1;
      } else if (globalMenuLine > 6) {
         globalMenuLine = 6;
      }
      msgInfoLines = readGlobalInt(configuration, "int_line_msg_info", msgInfoLines);
      cancelWord = readStringRaw(configuration, "cancel", cancelWord);
      clanSize = readGlobalInt(configuration, "clan_size", clanSize);
      msgInterval = readGlobalInt(configuration, "msg_interval", msgInterval);
      createClanMoney = readGlobalInt(configuration, "create_clan_money", createClanMoney);
      renameClanMoney = readGlobalInt(configuration, "rename_clan_money", renameClanMoney);
      retagClanMoney = readGlobalInt(configuration, "retag_clan_money", retagClanMoney);
      minNameClan = readGlobalInt(configuration, "min_name_clan", minNameClan);
      maxNameClan = readGlobalInt(configuration, "max_name_clan", maxNameClan);
      maxColorCode = readGlobalInt(configuration, "max_color_code", maxColorCode);
      tagSize = readGlobalInt(configuration, "tag_size", tagSize);
      defaultColor = readGlobalString(configuration, "default_color", defaultColor);
      banTegList = readGlobalStringList(configuration, "ban_teg", banTegList);
      banClanNameList = readGlobalStringList(configuration, "ban_clan_name", banClanNameList);
      clanChatFormat = readGlobalString(configuration, "clan_chat_format", clanChatFormat);
      clanChatChar = readGlobalString(configuration, "clan_chat_char", clanChatChar);
      teagFormat = readGlobalString(configuration, "teg_format", teagFormat);
      nameCharPattern = readStringRaw(configuration, "char", nameCharPattern);
      economyEnabled = readGlobalBoolean(configuration, "icomomy", economyEnabled);
      noClanDamage = readGlobalBoolean(configuration, "no_clan_damage", noClanDamage);
      showHeadNoPex = readGlobalBoolean(configuration, "show_head_no_pex", showHeadNoPex);
      // As in loadConfig, debug falls back to false and not to its current value.
      debug = readGlobalBoolean(configuration, "debug", false);
      topClansHead = readStringRaw(configuration, "headbut.top_clans_head", topClansHead);
      createClansHead = readStringRaw(configuration, "headbut.create_clans_head", createClansHead);
      searchClansHead = readStringRaw(configuration, "headbut.search_clans_head", searchClansHead);
      yesHead = readStringRaw(configuration, "headbut.yes_head", yesHead);
      noHead = readStringRaw(configuration, "headbut.no_head", noHead);
      infoHead = readStringRaw(configuration, "headbut.info_head", infoHead);
      ownerHead = readStringRaw(configuration, "headbut.owner_head", ownerHead);
      infoMembersHead = readStringRaw(configuration, "headbut.info_members_head", infoMembersHead);
      infoNewsHead = readStringRaw(configuration, "headbut.info_news_head", infoNewsHead);
      infoAddPlayersHead = readStringRaw(configuration, "headbut.info_addplayers_head", infoAddPlayersHead);
      addPlayersHead = readStringRaw(configuration, "headbut.addplayers_head", addPlayersHead);
      exitClanHead = readStringRaw(configuration, "headbut.exit_clan_head", exitClanHead);
      ownerSettingRenameHead = readStringRaw(configuration, "headbut.owner_setting_rename_head", ownerSettingRenameHead);
      ownerSettingRetagHead = readStringRaw(configuration, "headbut.owner_setting_reteg_head", ownerSettingRetagHead);
      ownerSettingOpisHead = readStringRaw(configuration, "headbut.owner_setting_opis_head", ownerSettingOpisHead);
      ownerSettingDelHead = readStringRaw(configuration, "headbut.owner_setting_del_head", ownerSettingDelHead);
      upPClanHead = readStringRaw(configuration, "headbut.up_p_clan", upPClanHead);
      downPClanHead = readStringRaw(configuration, "headbut.down_p_clan", downPClanHead);
      delPClanHead = readStringRaw(configuration, "headbut.del_p_clan", delPClanHead);
      chatModeHead1 = readStringRaw(configuration, "headbut.chat_mode_head_1", chatModeHead1);
      chatModeHead2 = readStringRaw(configuration, "headbut.chat_mode_head_2", chatModeHead2);
      chatModeHead3 = readStringRaw(configuration, "headbut.chat_mode_head_3", chatModeHead3);
      // Needs loadConfig to have run, because saveConfig uses mainConfig and mainConfigFile.
      saveConfig();
   }

   /**
    * A failed write throws IOException, which is caught and printed on the console. The caller
    * gets no signal, and the in-memory values stay as loaded. Requires loadConfig() first, since
    * mainConfig and mainConfigFile start as null.
    */
   public static void saveConfig() {
      try {
         mainConfig.save(mainConfigFile);
      } catch (IOException e) {
         Main.sendConsoleMessage(ChatColor.RED + "ERROR save config.yml: " + e.getMessage());
      }

   }

   /**
    * Writes langConfig to lan.yml. Like saveConfig, it reports a failed write only on the console.
    * It needs loadLanguage first, because langConfig and langConfigFile start as null.
    */
   public static void saveLanguage() {
      try {
         langConfig.save(langConfigFile);
      } catch (IOException e) {
         Main.sendConsoleMessage(ChatColor.RED + "ERROR save lan.yml: " + e.getMessage());
      }

   }

   /**
    * Reads lan.yml into the text and lore fields. Each absent key is written with the current
    * field value, with '§' codes turned into '&'. The configuration is saved at the end, through
    * saveLanguage().
    */
   public static void loadLanguage() {
      if (!Main.plugin.getDataFolder().isDirectory()) {
         Main.plugin.getDataFolder().mkdirs();
      }

      // lan.yml sits in the same data folder as config.yml, with its path built the same way.
      langConfigFile = new File(Main.plugin.getDataFolder().getAbsolutePath() + File.separator + "lan.yml");

      // A missing or unparsable lan.yml gives a blank configuration, so every text below takes its
      // current value, and saveLanguage then writes all of them.
      YamlConfiguration configuration = YamlConfiguration.loadConfiguration(langConfigFile);
      langConfig = configuration;
      // The chat texts live under global.chat in lan.yml. Each is read through readGlobalString,
      // so '&' codes in the file become '§' codes.
      searchChatMsg = readGlobalString(configuration, "chat.searc_chat_msg", searchChatMsg);
      searchChatError = readGlobalString(configuration, "chat.searc_chat_error", searchChatError);
      searchNoClan = readGlobalString(configuration, "chat.searc_no_clan", searchNoClan);
      searchPlayerNoClan = readGlobalString(configuration, "chat.searc_player_no_clan", searchPlayerNoClan);
      addPlayer = readGlobalString(configuration, "chat.addplayer", addPlayer);
      addPlayer0 = readGlobalString(configuration, "chat.addplayer_0", addPlayer0);
      addPlayerNo1 = readGlobalString(configuration, "chat.addplayer_no1", addPlayerNo1);
      addPlayerYesNo = readGlobalString(configuration, "chat.addplayer_yesno", addPlayerYesNo);
      addPlayerInvitation = readGlobalString(configuration, "chat.addplayer_invitation", addPlayerInvitation);
      addPlayerAdd = readGlobalString(configuration, "chat.addplayer_add", addPlayerAdd);
      addPlayerDdd = readGlobalString(configuration, "chat.addplayer_ddd", addPlayerDdd);
      addPlayerYesClan = readGlobalString(configuration, "chat.addplayer_yesclan", addPlayerYesClan);
      addPlayerAccept = readGlobalString(configuration, "chat.addplayer_accept", addPlayerAccept);
      addPlayerNot = readGlobalString(configuration, "chat.addplayer_not", addPlayerNot);
      exitClan = readGlobalString(configuration, "chat.exit_clan", exitClan);
      exitClanMsg = readGlobalString(configuration, "chat.exit_clan_msg", exitClanMsg);
      addClanMsg = readGlobalString(configuration, "chat.add_clan_msg", addClanMsg);
      addClanAceptMsg = readGlobalString(configuration, "chat.add_clan_acept_msg", addClanAceptMsg);
      renameClan = readGlobalString(configuration, "chat.rename_clan", renameClan);
      yesUpPlayer = readGlobalString(configuration, "chat.yes_up_player", yesUpPlayer);
      yesDownPlayer = readGlobalString(configuration, "chat.yes_down_player", yesDownPlayer);
      yesXPlayer = readGlobalString(configuration, "chat.yes_x_player", yesXPlayer);
      sayMessageClan = readGlobalString(configuration, "chat.say_meseger_clan", sayMessageClan);
      sayMessageClanOk = readGlobalString(configuration, "chat.say_meseger_clan_ok", sayMessageClanOk);
      sayMessageClanTime = readGlobalString(configuration, "chat.say_meseger_clan_time", sayMessageClanTime);
      upMsg = readGlobalString(configuration, "chat.up_msg", upMsg);
      downMsg = readGlobalString(configuration, "chat.down_msg", downMsg);
      xMsg = readGlobalString(configuration, "chat.x_msg", xMsg);
      noNameCompleteClans = readGlobalString(configuration, "chat.no_name_complite_clans", noNameCompleteClans);
      nameCompleteClans = readGlobalString(configuration, "chat.name_complite_clans", nameCompleteClans);
      noAct = readGlobalString(configuration, "chat.no_act", noAct);
      yesRenameClans = readGlobalString(configuration, "chat.yes_rename_clans", yesRenameClans);
      retagClan = readGlobalString(configuration, "chat.reteg_clan", retagClan);
      noRetagClan = readGlobalString(configuration, "chat.no_reteg_clan", noRetagClan);
      yesRetagClans = readGlobalString(configuration, "chat.yes_reteg_clans", yesRetagClans);
      chatReopisClan = readGlobalString(configuration, "chat.chat_reopis_clan", chatReopisClan);
      yesReopisClans = readGlobalString(configuration, "chat.yes_reopis_clans", yesReopisClans);
      yesDeleteClans = readGlobalString(configuration, "chat.yes_delete_clans", yesDeleteClans);
      createClanNoMoney = readGlobalString(configuration, "chat.create_clan_no_money", createClanNoMoney);
      renameClanNoMoney = readGlobalString(configuration, "chat.rename_clan_no_money", renameClanNoMoney);
      newMsg = readGlobalString(configuration, "chat.new_msg", newMsg);
      deleteClanMsg = readGlobalString(configuration, "chat.delete_clan_msg", deleteClanMsg);
      reiconNoMoney = readGlobalString(configuration, "chat.reicon_no_money", reiconNoMoney);
      reiconYes = readGlobalString(configuration, "chat.reicon_yes", reiconYes);
      outMinNameClan = readGlobalString(configuration, "chat.out_min_name_clan", outMinNameClan);
      outMaxNameClan = readGlobalString(configuration, "chat.out_max_name_clan", outMaxNameClan);
      charError = readGlobalString(configuration, "chat.char_error", charError);
      openClanApplication = readGlobalString(configuration, "chat.open_clan_zaiavka", openClanApplication);
      openClanApplicationClan = readGlobalString(configuration, "chat.open_clan_zaiavka_clan", openClanApplicationClan);
      openClanDoubleApplication = readGlobalString(configuration, "chat.open_clan_duble_zaiavka", openClanDoubleApplication);
      batMsg = readGlobalString(configuration, "chat.bat_msg", batMsg);
      clanDamage = readGlobalString(configuration, "chat.clan_damage", clanDamage);
      noPex = readGlobalString(configuration, "chat.no_pex", noPex);
      oldClanName = readGlobalString(configuration, "chat.old_clan_name", oldClanName);
      addPlayerFill = readGlobalString(configuration, "chat.addplayer_fill", addPlayerFill);
      retagClanNoMoney = readGlobalString(configuration, "chat.reteg_clan_no_money", retagClanNoMoney);
      oldTagName = readGlobalString(configuration, "chat.old_teg_name", oldTagName);
      maxColorCodeMsg = readGlobalString(configuration, "chat.max_color_code_msg", maxColorCodeMsg);
      noPexColorCodeMsg = readGlobalString(configuration, "chat.no_pex_color_code_msg", noPexColorCodeMsg);
      // A title of 40 characters keeps its first 32. Each '§' code counts as two characters toward
      // that limit, so colors shorten the visible text.
      loadMenuTitle = readGlobalString(configuration, "titleinv.load_menu_title", loadMenuTitle);
      // Cut to 32 characters as the loading menu's title is, so the open title equals this field.
      if (loadMenuTitle.length() > 32) loadMenuTitle = loadMenuTitle.substring(0, 32);
      // The inventory titles sit under global.titleinv, and their defaults hold '§' codes that are
      // stored as '&'.
      nameBarNoClans = readGlobalString(configuration, "titleinv.nane_bar_no_clans", nameBarNoClans);
      nameBarClans = readGlobalString(configuration, "titleinv.nane_bar_clans", nameBarClans);
      titlesClans = readGlobalString(configuration, "titleinv.titles_clans", titlesClans);
      ynUpPlayer = readGlobalString(configuration, "titleinv.yn_up_player", ynUpPlayer);
      ynDownPlayer = readGlobalString(configuration, "titleinv.yn_down_player", ynDownPlayer);
      ynXPlayer = readGlobalString(configuration, "titleinv.yn_x_player", ynXPlayer);
      yesNoCreateClans = readGlobalString(configuration, "titleinv.yes_no_create_clans", yesNoCreateClans);
      yesNoRenameClans = readGlobalString(configuration, "titleinv.yes_no_rename_clans", yesNoRenameClans);
      yesNoRetagClans = readGlobalString(configuration, "titleinv.yes_no_reteg_clans", yesNoRetagClans);
      yesNoDeleteClans = readGlobalString(configuration, "titleinv.yes_no_delete_clans", yesNoDeleteClans);
      topClanTitle = readGlobalString(configuration, "titleinv.top_clan_title", topClanTitle);
      openClanName = readGlobalString(configuration, "titleinv.open_clan_name", openClanName);
      clanNullError = readGlobalString(configuration, "titleinv.clan_null_error", clanNullError);
      // The button names are read from global.namebut, each with color translation and default
      // storage like the chat texts.
      mainMenu = readGlobalString(configuration, "namebut.main_menu", mainMenu);
      paperListTitle = readGlobalString(configuration, "namebut.paper_list_title", paperListTitle);
      topClansTitle = readGlobalString(configuration, "namebut.top_clans_title", topClansTitle);
      createClansTitle = readGlobalString(configuration, "namebut.create_clans_title", createClansTitle);
      searchClanTitle = readGlobalString(configuration, "namebut.search_clan_title", searchClanTitle);
      openClanTitle = readGlobalString(configuration, "namebut.open_clan_title", openClanTitle);
      openClanInfo = readGlobalString(configuration, "namebut.open_clan_info", openClanInfo);
      ownerTitle = readGlobalString(configuration, "namebut.owner_title", ownerTitle);
      openClanExit = readGlobalString(configuration, "namebut.open_clan_exit", openClanExit);
      infoMembersTitle = readGlobalString(configuration, "namebut.info_members_title", infoMembersTitle);
      infoStatTitle = readGlobalString(configuration, "namebut.info_stat_title", infoStatTitle);
      infoNewsTitle = readGlobalString(configuration, "namebut.info_news_title", infoNewsTitle);
      infoZPlayerTitle = readGlobalString(configuration, "namebut.info_zplayer_title", infoZPlayerTitle);
      infoAddPlayerTitle = readGlobalString(configuration, "namebut.info_addplayer_title", infoAddPlayerTitle);
      addPlayerTitle = readGlobalString(configuration, "namebut.addplayer_title", addPlayerTitle);
      ownerSettingRenameTitle = readGlobalString(configuration, "namebut.owner_setting_rename_title", ownerSettingRenameTitle);
      ownerSettingRetagTitle = readGlobalString(configuration, "namebut.owner_setting_reteg_title", ownerSettingRetagTitle);
      ownerSettingIconTitle = readGlobalString(configuration, "namebut.owner_setting_icon_title", ownerSettingIconTitle);
      ownerSettingOpisTitle = readGlobalString(configuration, "namebut.owner_setting_opis_title", ownerSettingOpisTitle);
      ownerSettingDelTitle = readGlobalString(configuration, "namebut.owner_setting_del_title", ownerSettingDelTitle);
      openClanAcceptClan = readGlobalString(configuration, "namebut.open_clan_accept_clan", openClanAcceptClan);
      deleteClanAdmin = readGlobalString(configuration, "namebut.delete_clan_admin", deleteClanAdmin);
      chatModeTitle = readGlobalString(configuration, "namebut.chat_mode_title", chatModeTitle);
      // A list in lan.yml replaces the default completely. A file list of two lines for a
      // three-line default gives two lines. An empty default is written as an empty list.
      topClansLore = readGlobalStringList(configuration, "lore.top_clans_lore", topClansLore);
      createClansLore = readGlobalStringList(configuration, "lore.create_clans_lore", createClansLore);
      searchClansLore = readGlobalStringList(configuration, "lore.search_clans_lore", searchClansLore);
      openClansLore = readGlobalStringList(configuration, "lore.open_clans_lore", openClansLore);
      openClanExitLore = readGlobalStringList(configuration, "lore.open_clan_exit_lore", openClanExitLore);
      ownerLore = readGlobalStringList(configuration, "lore.owner_lore", ownerLore);
      clansAddLore = readGlobalStringList(configuration, "lore.clans_add_lore", clansAddLore);
      infoMembersLore = readGlobalStringList(configuration, "lore.info_members_lore", infoMembersLore);
      infoStatLore = readGlobalStringList(configuration, "lore.info_stat_lore", infoStatLore);
      infoNewsLore = readGlobalStringList(configuration, "lore.info_news_lore", infoNewsLore);
      infoNewsReadLore = readGlobalStringList(configuration, "lore.info_newsread_lore", infoNewsReadLore);
      infoZPlayerLore = readGlobalStringList(configuration, "lore.info_zplayer_lore", infoZPlayerLore);
      infoAddPlayerLore = readGlobalStringList(configuration, "lore.info_addplayer_lore", infoAddPlayerLore);
      ownerSettingRenameLore = readGlobalStringList(configuration, "lore.owner_setting_rename_lore", ownerSettingRenameLore);
      ownerSettingRetagLore = readGlobalStringList(configuration, "lore.owner_setting_reteg_lore", ownerSettingRetagLore);
      ownerSettingIconLore = readGlobalStringList(configuration, "lore.owner_setting_icon_lore", ownerSettingIconLore);
      ownerSettingOpisLore = readGlobalStringList(configuration, "lore.owner_setting_opis_lore", ownerSettingOpisLore);
      ownerSettingDelLore = readGlobalStringList(configuration, "lore.owner_setting_del_lore", ownerSettingDelLore);
      // This key is read as a single string through readGlobalString, unlike the lore lists around
      // it.
      addPlayersLore = readGlobalString(configuration, "lore.addplayers_lore", addPlayersLore);
      // The keys are used as spelled here, "up_p_caln_list" and "down_p_caln_list". A file entry
      // under another spelling is not found, and the default is written instead.
      upPClanList = readGlobalStringList(configuration, "lore.up_p_caln_list", upPClanList);
      downPClanList = readGlobalStringList(configuration, "lore.down_p_caln_list", downPClanList);
      delPClanList = readGlobalStringList(configuration, "lore.del_p_clan_list", delPClanList);
      paperListLore = readGlobalStringList(configuration, "lore.paper_list_lore", paperListLore);
      creenStatLore = readGlobalStringList(configuration, "lore.creen_stat_lore", creenStatLore);
      topClanLore = readGlobalStringList(configuration, "lore.top_clan_lore", topClanLore);
      clanInfoLore = readGlobalStringList(configuration, "lore.clan_info_lore", clanInfoLore);
      openClanAcceptClanLore = readGlobalStringList(configuration, "lore.open_clan_accept_clan_lore", openClanAcceptClanLore);
      openClanNotAcceptClanLore = readGlobalStringList(configuration, "lore.open_clan_not_accept_clan_lore", openClanNotAcceptClanLore);
      openClanApplicationLore = readGlobalStringList(configuration, "lore.open_clan_zaiavka_lore", openClanApplicationLore);
      chatModeLore1 = readGlobalStringList(configuration, "lore.chat_mode_lore_1", chatModeLore1);
      chatModeLore2 = readGlobalStringList(configuration, "lore.chat_mode_lore_2", chatModeLore2);
      chatModeLore3 = readGlobalStringList(configuration, "lore.chat_mode_lore_3", chatModeLore3);
      // The short words under global.part are read last with the anvil texts, and each missing one
      // is written with its current value.
      partOnline = readGlobalString(configuration, "part.online", partOnline);
      partOffline = readGlobalString(configuration, "part.offline", partOffline);
      partClanOwner = readGlobalString(configuration, "part.clan_owner", partClanOwner);
      partClanColeader = readGlobalString(configuration, "part.clan_coleader", partClanColeader);
      partClanElder = readGlobalString(configuration, "part.clan_elder", partClanElder);
      partClanMember = readGlobalString(configuration, "part.clan_member", partClanMember);
      partClanNo = readGlobalString(configuration, "part.clan_no", partClanNo);
      partYes = readGlobalString(configuration, "part.yes", partYes);
      partNo = readGlobalString(configuration, "part.no", partNo);
      partFree = readGlobalString(configuration, "part.free", partFree);
      anvilCreateClan = readGlobalString(configuration, "anvil.create_clan", anvilCreateClan);
      anvilAddPlayer = readGlobalString(configuration, "anvil.addplayer", anvilAddPlayer);
      anvilSearch = readGlobalString(configuration, "anvil.searc", anvilSearch);

      // A save failure is printed on the console, and the texts already read stay in effect.
      saveLanguage();

   }

   /**
    * Runs the same reads as loadLanguage, including the 32-character cut, but against the given
    * configuration, then saves it to the given file. langConfig and langConfigFile are not
    * changed. The text fields are reassigned from the argument, so its values replace the current
    * ones.
    */
   private static void saveLanguageTo(FileConfiguration configuration, File file) {
      searchChatMsg = readGlobalString(configuration, "chat.searc_chat_msg", searchChatMsg);
      searchChatError = readGlobalString(configuration, "chat.searc_chat_error", searchChatError);
      searchNoClan = readGlobalString(configuration, "chat.searc_no_clan", searchNoClan);
      searchPlayerNoClan = readGlobalString(configuration, "chat.searc_player_no_clan", searchPlayerNoClan);
      addPlayer = readGlobalString(configuration, "chat.addplayer", addPlayer);
      addPlayer0 = readGlobalString(configuration, "chat.addplayer_0", addPlayer0);
      addPlayerNo1 = readGlobalString(configuration, "chat.addplayer_no1", addPlayerNo1);
      addPlayerYesNo = readGlobalString(configuration, "chat.addplayer_yesno", addPlayerYesNo);
      addPlayerInvitation = readGlobalString(configuration, "chat.addplayer_invitation", addPlayerInvitation);
      addPlayerAdd = readGlobalString(configuration, "chat.addplayer_add", addPlayerAdd);
      addPlayerDdd = readGlobalString(configuration, "chat.addplayer_ddd", addPlayerDdd);
      addPlayerYesClan = readGlobalString(configuration, "chat.addplayer_yesclan", addPlayerYesClan);
      addPlayerAccept = readGlobalString(configuration, "chat.addplayer_accept", addPlayerAccept);
      addPlayerNot = readGlobalString(configuration, "chat.addplayer_not", addPlayerNot);
      exitClan = readGlobalString(configuration, "chat.exit_clan", exitClan);
      exitClanMsg = readGlobalString(configuration, "chat.exit_clan_msg", exitClanMsg);
      addClanMsg = readGlobalString(configuration, "chat.add_clan_msg", addClanMsg);
      addClanAceptMsg = readGlobalString(configuration, "chat.add_clan_acept_msg", addClanAceptMsg);
      renameClan = readGlobalString(configuration, "chat.rename_clan", renameClan);
      yesUpPlayer = readGlobalString(configuration, "chat.yes_up_player", yesUpPlayer);
      yesDownPlayer = readGlobalString(configuration, "chat.yes_down_player", yesDownPlayer);
      yesXPlayer = readGlobalString(configuration, "chat.yes_x_player", yesXPlayer);
      sayMessageClan = readGlobalString(configuration, "chat.say_meseger_clan", sayMessageClan);
      sayMessageClanOk = readGlobalString(configuration, "chat.say_meseger_clan_ok", sayMessageClanOk);
      sayMessageClanTime = readGlobalString(configuration, "chat.say_meseger_clan_time", sayMessageClanTime);
      upMsg = readGlobalString(configuration, "chat.up_msg", upMsg);
      downMsg = readGlobalString(configuration, "chat.down_msg", downMsg);
      xMsg = readGlobalString(configuration, "chat.x_msg", xMsg);
      noNameCompleteClans = readGlobalString(configuration, "chat.no_name_complite_clans", noNameCompleteClans);
      nameCompleteClans = readGlobalString(configuration, "chat.name_complite_clans", nameCompleteClans);
      noAct = readGlobalString(configuration, "chat.no_act", noAct);
      yesRenameClans = readGlobalString(configuration, "chat.yes_rename_clans", yesRenameClans);
      retagClan = readGlobalString(configuration, "chat.reteg_clan", retagClan);
      noRetagClan = readGlobalString(configuration, "chat.no_reteg_clan", noRetagClan);
      yesRetagClans = readGlobalString(configuration, "chat.yes_reteg_clans", yesRetagClans);
      chatReopisClan = readGlobalString(configuration, "chat.chat_reopis_clan", chatReopisClan);
      yesReopisClans = readGlobalString(configuration, "chat.yes_reopis_clans", yesReopisClans);
      yesDeleteClans = readGlobalString(configuration, "chat.yes_delete_clans", yesDeleteClans);
      createClanNoMoney = readGlobalString(configuration, "chat.create_clan_no_money", createClanNoMoney);
      renameClanNoMoney = readGlobalString(configuration, "chat.rename_clan_no_money", renameClanNoMoney);
      newMsg = readGlobalString(configuration, "chat.new_msg", newMsg);
      deleteClanMsg = readGlobalString(configuration, "chat.delete_clan_msg", deleteClanMsg);
      reiconNoMoney = readGlobalString(configuration, "chat.reicon_no_money", reiconNoMoney);
      reiconYes = readGlobalString(configuration, "chat.reicon_yes", reiconYes);
      outMinNameClan = readGlobalString(configuration, "chat.out_min_name_clan", outMinNameClan);
      outMaxNameClan = readGlobalString(configuration, "chat.out_max_name_clan", outMaxNameClan);
      charError = readGlobalString(configuration, "chat.char_error", charError);
      openClanApplication = readGlobalString(configuration, "chat.open_clan_zaiavka", openClanApplication);
      openClanApplicationClan = readGlobalString(configuration, "chat.open_clan_zaiavka_clan", openClanApplicationClan);
      openClanDoubleApplication = readGlobalString(configuration, "chat.open_clan_duble_zaiavka", openClanDoubleApplication);
      batMsg = readGlobalString(configuration, "chat.bat_msg", batMsg);
      clanDamage = readGlobalString(configuration, "chat.clan_damage", clanDamage);
      noPex = readGlobalString(configuration, "chat.no_pex", noPex);
      oldClanName = readGlobalString(configuration, "chat.old_clan_name", oldClanName);
      addPlayerFill = readGlobalString(configuration, "chat.addplayer_fill", addPlayerFill);
      retagClanNoMoney = readGlobalString(configuration, "chat.reteg_clan_no_money", retagClanNoMoney);
      oldTagName = readGlobalString(configuration, "chat.old_teg_name", oldTagName);
      maxColorCodeMsg = readGlobalString(configuration, "chat.max_color_code_msg", maxColorCodeMsg);
      noPexColorCodeMsg = readGlobalString(configuration, "chat.no_pex_color_code_msg", noPexColorCodeMsg);
      // Same 32-character cut as in loadLanguage, applied to whatever this configuration holds.
      loadMenuTitle = readGlobalString(configuration, "titleinv.load_menu_title", loadMenuTitle);
      // Cut to 32 characters as the loading menu's title is, so the open title equals this field.
      if (loadMenuTitle.length() > 32) loadMenuTitle = loadMenuTitle.substring(0, 32);
      nameBarNoClans = readGlobalString(configuration, "titleinv.nane_bar_no_clans", nameBarNoClans);
      nameBarClans = readGlobalString(configuration, "titleinv.nane_bar_clans", nameBarClans);
      titlesClans = readGlobalString(configuration, "titleinv.titles_clans", titlesClans);
      ynUpPlayer = readGlobalString(configuration, "titleinv.yn_up_player", ynUpPlayer);
      ynDownPlayer = readGlobalString(configuration, "titleinv.yn_down_player", ynDownPlayer);
      ynXPlayer = readGlobalString(configuration, "titleinv.yn_x_player", ynXPlayer);
      yesNoCreateClans = readGlobalString(configuration, "titleinv.yes_no_create_clans", yesNoCreateClans);
      yesNoRenameClans = readGlobalString(configuration, "titleinv.yes_no_rename_clans", yesNoRenameClans);
      yesNoRetagClans = readGlobalString(configuration, "titleinv.yes_no_reteg_clans", yesNoRetagClans);
      yesNoDeleteClans = readGlobalString(configuration, "titleinv.yes_no_delete_clans", yesNoDeleteClans);
      topClanTitle = readGlobalString(configuration, "titleinv.top_clan_title", topClanTitle);
      openClanName = readGlobalString(configuration, "titleinv.open_clan_name", openClanName);
      clanNullError = readGlobalString(configuration, "titleinv.clan_null_error", clanNullError);
      mainMenu = readGlobalString(configuration, "namebut.main_menu", mainMenu);
      paperListTitle = readGlobalString(configuration, "namebut.paper_list_title", paperListTitle);
      topClansTitle = readGlobalString(configuration, "namebut.top_clans_title", topClansTitle);
      createClansTitle = readGlobalString(configuration, "namebut.create_clans_title", createClansTitle);
      searchClanTitle = readGlobalString(configuration, "namebut.search_clan_title", searchClanTitle);
      openClanTitle = readGlobalString(configuration, "namebut.open_clan_title", openClanTitle);
      openClanInfo = readGlobalString(configuration, "namebut.open_clan_info", openClanInfo);
      ownerTitle = readGlobalString(configuration, "namebut.owner_title", ownerTitle);
      openClanExit = readGlobalString(configuration, "namebut.open_clan_exit", openClanExit);
      infoMembersTitle = readGlobalString(configuration, "namebut.info_members_title", infoMembersTitle);
      infoStatTitle = readGlobalString(configuration, "namebut.info_stat_title", infoStatTitle);
      infoNewsTitle = readGlobalString(configuration, "namebut.info_news_title", infoNewsTitle);
      infoZPlayerTitle = readGlobalString(configuration, "namebut.info_zplayer_title", infoZPlayerTitle);
      infoAddPlayerTitle = readGlobalString(configuration, "namebut.info_addplayer_title", infoAddPlayerTitle);
      addPlayerTitle = readGlobalString(configuration, "namebut.addplayer_title", addPlayerTitle);
      ownerSettingRenameTitle = readGlobalString(configuration, "namebut.owner_setting_rename_title", ownerSettingRenameTitle);
      ownerSettingRetagTitle = readGlobalString(configuration, "namebut.owner_setting_reteg_title", ownerSettingRetagTitle);
      ownerSettingIconTitle = readGlobalString(configuration, "namebut.owner_setting_icon_title", ownerSettingIconTitle);
      ownerSettingOpisTitle = readGlobalString(configuration, "namebut.owner_setting_opis_title", ownerSettingOpisTitle);
      ownerSettingDelTitle = readGlobalString(configuration, "namebut.owner_setting_del_title", ownerSettingDelTitle);
      openClanAcceptClan = readGlobalString(configuration, "namebut.open_clan_accept_clan", openClanAcceptClan);
      deleteClanAdmin = readGlobalString(configuration, "namebut.delete_clan_admin", deleteClanAdmin);
      chatModeTitle = readGlobalString(configuration, "namebut.chat_mode_title", chatModeTitle);
      topClansLore = readGlobalStringList(configuration, "lore.top_clans_lore", topClansLore);
      createClansLore = readGlobalStringList(configuration, "lore.create_clans_lore", createClansLore);
      searchClansLore = readGlobalStringList(configuration, "lore.search_clans_lore", searchClansLore);
      openClansLore = readGlobalStringList(configuration, "lore.open_clans_lore", openClansLore);
      openClanExitLore = readGlobalStringList(configuration, "lore.open_clan_exit_lore", openClanExitLore);
      ownerLore = readGlobalStringList(configuration, "lore.owner_lore", ownerLore);
      clansAddLore = readGlobalStringList(configuration, "lore.clans_add_lore", clansAddLore);
      infoMembersLore = readGlobalStringList(configuration, "lore.info_members_lore", infoMembersLore);
      infoStatLore = readGlobalStringList(configuration, "lore.info_stat_lore", infoStatLore);
      infoNewsLore = readGlobalStringList(configuration, "lore.info_news_lore", infoNewsLore);
      infoNewsReadLore = readGlobalStringList(configuration, "lore.info_newsread_lore", infoNewsReadLore);
      infoZPlayerLore = readGlobalStringList(configuration, "lore.info_zplayer_lore", infoZPlayerLore);
      infoAddPlayerLore = readGlobalStringList(configuration, "lore.info_addplayer_lore", infoAddPlayerLore);
      ownerSettingRenameLore = readGlobalStringList(configuration, "lore.owner_setting_rename_lore", ownerSettingRenameLore);
      ownerSettingRetagLore = readGlobalStringList(configuration, "lore.owner_setting_reteg_lore", ownerSettingRetagLore);
      ownerSettingIconLore = readGlobalStringList(configuration, "lore.owner_setting_icon_lore", ownerSettingIconLore);
      ownerSettingOpisLore = readGlobalStringList(configuration, "lore.owner_setting_opis_lore", ownerSettingOpisLore);
      ownerSettingDelLore = readGlobalStringList(configuration, "lore.owner_setting_del_lore", ownerSettingDelLore);
      addPlayersLore = readGlobalString(configuration, "lore.addplayers_lore", addPlayersLore);
      upPClanList = readGlobalStringList(configuration, "lore.up_p_caln_list", upPClanList);
      downPClanList = readGlobalStringList(configuration, "lore.down_p_caln_list", downPClanList);
      delPClanList = readGlobalStringList(configuration, "lore.del_p_clan_list", delPClanList);
      paperListLore = readGlobalStringList(configuration, "lore.paper_list_lore", paperListLore);
      creenStatLore = readGlobalStringList(configuration, "lore.creen_stat_lore", creenStatLore);
      topClanLore = readGlobalStringList(configuration, "lore.top_clan_lore", topClanLore);
      clanInfoLore = readGlobalStringList(configuration, "lore.clan_info_lore", clanInfoLore);
      openClanAcceptClanLore = readGlobalStringList(configuration, "lore.open_clan_accept_clan_lore", openClanAcceptClanLore);
      openClanNotAcceptClanLore = readGlobalStringList(configuration, "lore.open_clan_not_accept_clan_lore", openClanNotAcceptClanLore);
      openClanApplicationLore = readGlobalStringList(configuration, "lore.open_clan_zaiavka_lore", openClanApplicationLore);
      chatModeLore1 = readGlobalStringList(configuration, "lore.chat_mode_lore_1", chatModeLore1);
      chatModeLore2 = readGlobalStringList(configuration, "lore.chat_mode_lore_2", chatModeLore2);
      chatModeLore3 = readGlobalStringList(configuration, "lore.chat_mode_lore_3", chatModeLore3);
      partOnline = readGlobalString(configuration, "part.online", partOnline);
      partOffline = readGlobalString(configuration, "part.offline", partOffline);
      partClanOwner = readGlobalString(configuration, "part.clan_owner", partClanOwner);
      partClanColeader = readGlobalString(configuration, "part.clan_coleader", partClanColeader);
      partClanElder = readGlobalString(configuration, "part.clan_elder", partClanElder);
      partClanMember = readGlobalString(configuration, "part.clan_member", partClanMember);
      partClanNo = readGlobalString(configuration, "part.clan_no", partClanNo);
      partYes = readGlobalString(configuration, "part.yes", partYes);
      partNo = readGlobalString(configuration, "part.no", partNo);
      partFree = readGlobalString(configuration, "part.free", partFree);
      anvilCreateClan = readGlobalString(configuration, "anvil.create_clan", anvilCreateClan);
      anvilAddPlayer = readGlobalString(configuration, "anvil.addplayer", anvilAddPlayer);
      anvilSearch = readGlobalString(configuration, "anvil.searc", anvilSearch);

      // Saved here directly rather than through saveLanguage, which would write langConfig instead
      // of the given configuration.
      try {
         configuration.save(file);
      } catch (IOException e) {
         // The error names the target file, so a failure on any file passed in is told apart from
         // one on lan.yml or config.yml.
         Main.sendConsoleMessage(ChatColor.RED + "ERROR save " + file.getName() + ": " + e.getMessage());
      }

   }

   static {
      // Built-in defaults, assigned once at class initialization. The loaders write them into the
      // YAML files for missing keys, and they are the values in effect until a load runs. The
      // colors are joined into the texts here, so later changes to a color field leave these
      // strings as they are.
      searchChatMsg = colorInfo + "Введите #id | имя_клана | *Игрок ";
      searchChatError = colorError + "Ошибка ввода";
      searchNoClan = colorError + "Клан не существует";
      searchPlayerNoClan = colorError + "У игрока нет клана";
      addPlayer = colorInfo + "Введите имя игрока";
      addPlayer0 = colorError + "Игрок не найден";
      addPlayerNo1 = colorError + "Найдено больше одного игрока";
      addPlayerYesNo = colorInfo + "Добавить игрока " + colorName + "<0>" + colorInfo + " в клан?";
      addPlayerInvitation = colorInfo + "Приглашение отправлено";
      addPlayerAdd = colorInfo + "Вы приглашены в клан " + colorClan + "<0>";
      addPlayerDdd = colorError + "Игроку " + colorName + "<0>" + colorInfo + " уже отправлено приглашение";
      addPlayerYesClan = colorError + "Игрок уже состоит в клане";
      addPlayerAccept = colorInfo + "Вы вступили в клан";
      addPlayerNot = colorError + "В клане нет места";
      exitClan = colorInfo + "Вы покинули клан";
      exitClanMsg = colorInfo + "Игрок " + colorName + "<0>" + colorInfo + " покинул клан";
      addClanMsg = colorInfo + "Игрок " + colorName + "<0>" + colorInfo + " вступил клан";
      // Uses the "<0>" and "<1>" placeholders for two names. They stay literal in the stored text,
      // like every placeholder here.
      addClanAceptMsg = "Игрок " + colorName + "<0>" + colorInfo + " принял игрока " + colorName + "<1>" + colorInfo + " в клан";
      renameClan = colorInfo + "Введите имя клана.";
      yesUpPlayer = colorInfo + "Игрок " + colorName + "<0>" + colorInfo + " повышен";
      yesDownPlayer = colorInfo + "Игрок " + colorName + "<0>" + colorInfo + " понижен";
      yesXPlayer = colorInfo + "Игрок " + colorName + "<0>" + colorInfo + " исключен";
      sayMessageClan = colorInfo + "Введите сообщение в чат";
      sayMessageClanOk = colorInfo + "Сообщение отправлено";
      sayMessageClanTime = colorInfo + "Вы сможете отправить сообщение через " + colorWarning + "<0>" + colorInfo + "ч " + colorWarning + "<1>" + colorInfo + "м " + colorWarning + "<2>" + colorInfo + "с";
      upMsg = colorInfo + "Игрок " + colorName + "<0>" + colorInfo + " повысил игрока " + colorName + "<1>" + colorInfo + " до " + colorWarning + "<2>" + colorInfo;
      downMsg = colorInfo + "Игрок " + colorName + "<0>" + colorInfo + " понизил игрока " + colorName + "<1>" + colorInfo + " до " + colorWarning + "<2>" + colorInfo;
      xMsg = colorInfo + "Игрок " + colorName + "<0>" + colorInfo + " исключил игрока " + colorName + "<1>" + colorInfo;
      noNameCompleteClans = colorInfo + "Данное имя клана" + colorClan + "'<0>'" + colorInfo + " занято";
      nameCompleteClans = colorInfo + "Клан " + colorClan + "<0>" + colorInfo + " создан";
      noAct = colorInfo + "Действие отменено";
      yesRenameClans = colorInfo + "Клан удачно переименован";
      retagClan = colorInfo + "Ведите новый тег клана";
      // Fixed text that does not follow tagSize. Changing tag_size in config.yml leaves this
      // message as written unless lan.yml is edited too.
      noRetagClan = colorError + "Тег имеет размер 3 символа";
      yesRetagClans = colorInfo + "Тег удачно переименован";
      chatReopisClan = colorInfo + "Ведите новое описание клана";
      yesReopisClans = colorInfo + "Описание успешно изменено";
      yesDeleteClans = colorInfo + "Клан удален";
      createClanNoMoney = colorError + "У вас недостаточно денег для создания клана";
      renameClanNoMoney = colorError + "У вас недостаточно денег для изменения имени";
      newMsg = colorInfo + "Новое сообщение от " + colorName + "<0>" + colorInfo;
      deleteClanMsg = colorInfo + "В добрый путь. Глава объявил о роспуске клана.";
      reiconNoMoney = colorError + "У тебя не достаточно денег для изменения иконки";
      reiconYes = colorInfo + "Иконка изменена на " + colorWarning + "<ico>" + colorInfo;
      // As with the tag message, these two texts do not follow minNameClan or maxNameClan. They
      // change only through lan.yml.
      outMinNameClan = colorError + "Минимальное имя клана 3 буквы. Повторите ввод";
      outMaxNameClan = colorError + "Максимальное имя клана 10 букв. Повторите ввод";
      charError = colorError + "Запрещенный символ. Повторите ввод";
      openClanApplication = colorInfo + "Вы подали заявку";
      openClanApplicationClan = colorInfo + "Игрок " + colorName + "<0>" + colorInfo + " подал заявку в клан";
      openClanDoubleApplication = colorError + "Вы уже отправили заявку";
      batMsg = colorError + "Данное слово запрещено";
      clanDamage = colorError + "Нельзя бить соклановцев";
      noPex = colorError + "У вас недостаточно прав для этого действия";
      oldClanName = colorError + "Данное имя уже принадлежит вашему клану";
      addPlayerFill = "И еще <0> совпадений";
      retagClanNoMoney = colorError + "У вас недостаточно денег для изменения тега";
      oldTagName = colorError + "Данное тег уже используеться";
      maxColorCodeMsg = colorError + "Вы привысили ограничения форматирования строки";
      noPexColorCodeMsg = colorError + "Вам запрещено использовать форматирование";
      nameBarNoClans = colorPrompt + "У вас нет клана. (vk - clanadmin)";
      nameBarClans = colorPrompt + "Вы состоите: " + colorClan + "<0>";
      titlesClans = colorPrompt + "Кланы";
      ynUpPlayer = colorPrompt + "Повысить игрока " + colorName + "<0>" + colorPrompt + "?";
      ynDownPlayer = colorPrompt + "Понизить игрока " + colorName + "<0>" + colorPrompt + "?";
      ynXPlayer = colorPrompt + "Исключить " + colorName + "<0>" + colorPrompt + " из клана?";
      yesNoCreateClans = colorPrompt + "Вы хотите создать клан " + colorClan + "<0>" + colorPrompt + "?";
      yesNoRenameClans = colorPrompt + "Переименовать клан в " + colorClan + "<0>" + colorPrompt + "?";
      yesNoRetagClans = colorPrompt + "Изменить тег клан в " + colorInfo + "[" + colorTag + "<0>" + colorInfo + "]" + colorPrompt + "?";
      yesNoDeleteClans = colorPrompt + "Вы уверены что хотите удалить клан " + colorWarning + "<0>" + colorPrompt + "?";
      topClanTitle = colorPrompt + "Топ клан (Обновление раз в 5 минут)";
      openClanName = colorPrompt + "Клан " + colorClan + "<0>" + colorPrompt;
      // The default is under 32 characters, so the cut in the loaders leaves it whole.
      loadMenuTitle = colorPrompt + "Загрузка...";
      clanNullError = colorError + "Клан не найден";
      paperListTitle = colorButton + "Страница <#>";
      topClansTitle = colorButton + "Топ кланов";
      createClansTitle = colorButton + "Создать клан";
      searchClanTitle = colorButton + "Поиск клана";
      openClanTitle = colorButton + "Мой клан";
      openClanInfo = colorButton + "Информация";
      ownerTitle = colorButton + "Управление кланом";
      openClanExit = colorButton + "Покинуть клан";
      infoMembersTitle = colorButton + "Участники клана";
      infoStatTitle = colorButton + "Статистика";
      infoNewsTitle = colorButton + "Оповещения";
      infoZPlayerTitle = colorButton + "Новые участники";
      infoAddPlayerTitle = colorButton + "Приглашение";
      addPlayerTitle = colorButton + "Приглашения в клан";
      ownerSettingRenameTitle = colorButton + "Изменить название клана";
      ownerSettingRetagTitle = colorButton + "Изменить тег клана";
      ownerSettingIconTitle = colorButton + "Изменить иконку клана";
      ownerSettingOpisTitle = colorButton + "Изменить описание клана";
      ownerSettingDelTitle = colorButton + "Распустить клан";
      openClanAcceptClan = colorButton + "Вступить";
      // Uses a fixed ChatColor.RED rather than colorError, so this text keeps its color whatever
      // the color fields hold.
      deleteClanAdmin = ChatColor.RED + "Удалить клан от имени администратора Вахаха";
      chatModeTitle = colorButton + "Режим чата";
      mainMenu = colorButton + "Главное меню";
      // Wrapped in new ArrayList because Arrays.asList gives a fixed-size list. The copies can be
      // added to, removed from or cleared.
      topClansLore = new ArrayList(Arrays.asList(colorText + "1) " + colorClan + "<0>", colorText + "2) " + colorClan + "<1>", colorText + "3) " + colorClan + "<2>"));
      createClansLore = new ArrayList(Arrays.asList(colorValue + "<0>" + colorText + " монет"));
      searchClansLore = new ArrayList(Arrays.asList(colorText + "Всего кланов:" + colorValue + " <0>"));
      openClansLore = new ArrayList(Arrays.asList(colorText + "Вы: " + colorValue + "<0>", colorText + "ID: #" + colorValue + "<1>", colorText + "У/П клана " + colorValue + "<2>", colorText + "В топе: " + colorValue + "<3>"));
      // The empty defaults are written to lan.yml as empty lists the first time the file is
      // created.
      openClanExitLore = new ArrayList();
      ownerLore = new ArrayList();
      clansAddLore = new ArrayList(Arrays.asList("---------------", colorText + "Левая принять", colorText + "Правая отклонить"));
      infoMembersLore = new ArrayList(Arrays.asList(colorText + "Участников: " + colorValue + "<0>"));
      infoStatLore = new ArrayList(Arrays.asList(colorText + "Убил: " + colorValue + "<0>", colorText + "Умер: " + colorValue + "<1>", colorText + "У/П: " + colorValue + "<2>", colorText + "Место в клане: " + colorValue + "<3>", colorText + "Статус в клане: " + colorValue + "<4>", colorValue + "<5>"));
      infoNewsLore = new ArrayList();
      infoNewsReadLore = new ArrayList(Arrays.asList(colorText + "Написать сообщение"));
      infoZPlayerLore = new ArrayList(Arrays.asList(colorText + "Заявок: " + colorValue + "<0>"));
      infoAddPlayerLore = new ArrayList(Arrays.asList(colorText + "Нажмите чтобы отослать приглашение"));
      ownerSettingRenameLore = new ArrayList(Arrays.asList(colorText + "Имя клана: " + colorClan + "<0>", colorText + "Стоимость: " + colorValue + "<1>"));
      ownerSettingRetagLore = new ArrayList(Arrays.asList(colorText + "Тег клана: [" + colorTag + "<0>" + colorText + "]", colorText + "Стоимость: " + colorValue + "<1>"));
      ownerSettingIconLore = new ArrayList();
      ownerSettingOpisLore = new ArrayList(Arrays.asList(colorText + "Описание", "<0>"));
      ownerSettingDelLore = new ArrayList(Arrays.asList(colorText + "Удалить клан безвозвратно."));
      // The default is a single space, which readString stores as is, because it contains no '§'
      // to convert.
      addPlayersLore = " ";
      upPClanList = new ArrayList(Arrays.asList(colorText + "Повысить игрока до " + colorValue + "<0>"));
      downPClanList = new ArrayList(Arrays.asList(colorText + "Понизить игрока до " + colorValue + "<0>"));
      delPClanList = new ArrayList(Arrays.asList(colorText + "Исключить игрока"));
      paperListLore = new ArrayList(Arrays.asList(colorText + "Левая кнопка вперед", colorText + "Правая кнопка назад"));
      creenStatLore = new ArrayList(Arrays.asList(colorText + "Убил: " + colorValue + "<0>", colorText + "Умер: " + colorValue + "<1>", colorText + "У/П: " + colorValue + "<2>"));
      topClanLore = new ArrayList(Arrays.asList(colorText + "ID: " + colorValue + "<0>", colorText + "У/П " + colorValue + "<1>", colorText + "Участников: " + colorValue + "<2>", colorText + "В топе: " + colorValue + "<3>", colorValue + "<4>"));
      clanInfoLore = new ArrayList(Arrays.asList(colorText + "ID: " + colorValue + "<0>", colorText + "У/П " + colorValue + "<1>", colorText + "Место в топе " + colorValue + "<2>", colorText + "Участников: " + colorValue + "<3>", colorValue + "<4>"));
      openClanAcceptClanLore = new ArrayList(Arrays.asList(colorText + "Вы приглашены в клан"));
      openClanNotAcceptClanLore = new ArrayList(Arrays.asList(colorText + "Вам запрещено подавать заявку"));
      openClanApplicationLore = new ArrayList(Arrays.asList(colorText + "Подать заявку"));
      chatModeLore1 = new ArrayList(Arrays.asList(colorText + "Совместный режим", colorText + "Напишите % чтобы отпрвить сообщение в чат клана"));
      chatModeLore2 = new ArrayList(Arrays.asList(colorText + "Только чат клана"));
      chatModeLore3 = new ArrayList(Arrays.asList(colorText + "Только глобальный чат"));
      // Opaque strings kept exactly as written. readStringRaw stores them in config.yml without
      // any conversion, and a value in the file replaces them as is.
      topClansHead = "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvZTcxODE4YTZlMmVjZTQ1MDg5YmE0MTY2MzhkMWJlMzU2MjRjM2MwOTk0ZjA4NGI4Y2M1ZjI3Y2ZlN2JhMjYifX19";
      createClansHead = "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvYWVkNjc0NDRiM2Q3MjczYTc1YTczY2I4ODZlYmU1NTM0ZWJlNWNmZDVmODU0YjVjNjVlOThmNDM5ODVlZGM3OSJ9fX0=";
      searchClansHead = "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvNWNiN2MyMWNjNDNkYzE3Njc4ZWU2ZjE2NTkxZmZhYWIxZjYzN2MzN2Y0ZjZiYmQ4Y2VhNDk3NDUxZDc2ZGI2ZCJ9fX0=";
      yesHead = "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvOGE5OTM0MmUyYzczYTlmMzgyMjYyOGU3OTY0ODgyMzRmMjU4NDQ2ZjVhMmQ0ZDU5ZGRlNGFhODdkYjk4In19fQ==";
      noHead = "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvMTZjNjBkYTQxNGJmMDM3MTU5YzhiZThkMDlhOGVjYjkxOWJmODlhMWEyMTUwMWI1YjJlYTc1OTYzOTE4YjdiIn19fQ==";
      infoHead = "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvZDI5NWE5MjkyMzZjMTc3OWVhYjhmNTcyNTdhODYwNzE0OThhNDg3MDE5Njk0MWY0YmZlMTk1MWU4YzZlZTIxYSJ9fX0=";
      ownerHead = "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvY2JmYjQxZjg2NmU3ZThlNTkzNjU5OTg2YzlkNmU4OGNkMzc2NzdiM2Y3YmQ0NDI1M2U1ODcxZTY2ZDFkNDI0In19fQ==";
      infoMembersHead = "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvNDkxM2E0YWYyZDMwNjQ3MTNmNzA0MTg3ZTU3ZTZiZWMzZGVlYzk0ZjFjMzM3MWIyYjM1YzZjNWU0MjdjYjAifX19";
      infoNewsHead = "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvZWIyODE1Yjk5YzEzYmZjNTViNGM1YzI5NTlkMTU3YTYyMzNhYjA2MTg2NDU5MjMzYmMxZTRkNGY3ODc5MmM2OSJ9fX0=";
      infoAddPlayersHead = "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvM2VkZDIwYmU5MzUyMDk0OWU2Y2U3ODlkYzRmNDNlZmFlYjI4YzcxN2VlNmJmY2JiZTAyNzgwMTQyZjcxNiJ9fX0=";
      addPlayersHead = "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvNzBkZjI2ZTc0NzUyZDU0YTk0Zjg4NWQxNzk5ODU5YjZjYTRhZGIwMTA5ODFmNTIyMDk4ZDNlMzFlMTU3NCJ9fX0=";
      exitClanHead = "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvYmQ4YTk5ZGIyYzM3ZWM3MWQ3MTk5Y2Q1MjYzOTk4MWE3NTEzY2U5Y2NhOTYyNmEzOTM2Zjk2NWIxMzExOTMifX19";
      ownerSettingRenameHead = "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvNmI0MGU1ZGIyMWNlZGFjNGM5NzJiN2IyMmViYjY0Y2Y0YWRkNjFiM2I1NGIxMzE0MzVlZWRkMzA3NTk4YjcifX19";
      ownerSettingRetagHead = "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvYWRmODkwOTQ5OGMyNWY2ZTc1ZWYxOWUzNzZhN2Y4NGY2MWFmMjM0NTI1ZDYzOWJhNDYzZjk5MWY0YzgyZDAifX19";
      ownerSettingOpisHead = "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvNTU4NDQzMmFmNmYzODIxNjcxMjAyNThkMWVlZThjODdjNmU3NWQ5ZTQ3OWU3YjBkNGM3YjZhZDQ4Y2ZlZWYifX19";
      ownerSettingDelHead = "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvNWQ2ZTc3ZjgyNDhhZTY0ZDdiODk0ZDY2YjY1NmE4MzVhMzMzM2RkNjk0YmY2MjRjODhlNjMxMGNmMzc2MzVkIn19fQ==";
      upPClanHead = "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvNzNjZjE2NmE4MjZkODU1NDU0ZWQ0ZDRlYTVmZTMzZjNkZWVhYTQ0Y2NhYTk5YTM0OGQzOTY4NWJhNzFlMWE0ZiJ9fX0=";
      downPClanHead = "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvMzhjYTc2MTVjYjgzN2Y2OTRlNDk2ZmY4YTk4NTNjZDdkYjVmZDg1NTI5ZGNhZDk4Yzc4YmEyNmMzZTRmNjg3In19fQ==";
      delPClanHead = "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvNWE2Nzg3YmEzMjU2NGU3YzJmM2EwY2U2NDQ5OGVjYmIyM2I4OTg0NWU1YTY2YjVjZWM3NzM2ZjcyOWVkMzcifX19";
      chatModeHead1 = "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvYTY3ZDgxM2FlN2ZmZTViZTk1MWE0ZjQxZjJhYTYxOWE1ZTM4OTRlODVlYTVkNDk4NmY4NDk0OWM2M2Q3NjcyZSJ9fX0=";
      chatModeHead2 = "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvYWJlOTgzZWM0NzgwMjRlYzZmZDA0NmZjZGZhNDg0MjY3NjkzOTU1MWI0NzM1MDQ0N2M3N2MxM2FmMThlNmYifX19";
      chatModeHead3 = "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvMWNhM2YzMjRiZWVlZmI2YTBlMmM1YjNjNDZhYmM5MWNhOTFjMTRlYmE0MTlmYTQ3NjhhYzMwMjNkYmI0YjIifX19";
      // Fixed ChatColor constants here instead of the color fields, so these two words keep their
      // colors if a color field changes.
      partOnline = ChatColor.DARK_GREEN + "В сети";
      partOffline = ChatColor.DARK_RED + "Не в сети";
      partClanOwner = "Глава";
      partClanColeader = "Руководитель";
      partClanElder = "Старейшина";
      partClanMember = "Участник";
      partClanNo = "Нет клана";
      partYes = "Да";
      partNo = "Нет";
      partFree = "Бесплатно";
      anvilCreateClan = "Имя_Клана";
      anvilSearch = "Поиск";
      anvilAddPlayer = "Имя_Игрока";
      // Ends with ChatColor.RESET, so text placed after the tag starts without the tag's colors.
      teagFormat = colorInfo + "[" + colorTag + "<0>" + colorInfo + "] " + ChatColor.RESET;
      // Both defaults are already inside the 1..6 range that the loaders clamp to, so only file
      // values can be clamped.
      clansLine = 1;
      globalMenuLine = 3;
      msgInfoLines = 40;
      cancelWord = "0";
      // Plain numeric defaults that the loaders write to config.yml when their keys are missing,
      // and that stay in effect if no load runs.
      clanSize = 112;
      msgInterval = 720;
      economyEnabled = true;
      noClanDamage = true;
      createClanMoney = 1000;
      renameClanMoney = 100;
      retagClanMoney = 100;
      minNameClan = 3;
      maxNameClan = 10;
      maxColorCode = 3;
      tagSize = 3;
      // Joining the enum with "" gives its two-character '§' code string. That string is what
      // readString stores as "&b".
      defaultColor = "" + ChatColor.AQUA;
      // Mutable ArrayList copies, like the lore defaults. readStringList returns these same
      // objects when the file lacks the keys.
      banTegList = new ArrayList(Arrays.asList("ADM"));
      banClanNameList = new ArrayList(Arrays.asList("admin", "админ"));
      // Built from ChatColor.RED, colorWarning and colorText. Its <tag>, <player> and <msg> tokens
      // are stored in config.yml as literal text.
      clanChatFormat = ChatColor.RED + "[Клан] " + colorWarning + "<tag>" + colorWarning + "<player>" + colorText + " <msg>";
      clanChatChar = "%";
      showHeadNoPex = false;
      // Written to config.yml unchanged when the key is missing, because readStringRaw does no '§'
      // or '&' conversion.
      nameCharPattern = "[a-zA-Zа-яА-Я0-9-_&]+";
      topUpdateTime = 5;
      // Plain node strings that no loader in this class overwrites. Any change to them needs a
      // change to this block.
      permMenu = "clanfox.player.nemu";
      permCreate = "clanfox.player.create";
      permRename = "clanfox.player.rename";
      permRetag = "clanfox.player.retag";
      permIcon = "clanfox.player.icon";
      permDescription = "clanfox.player.reopis";
      permTop = "clanfox.player.top";
      permSearch = "clanfox.player.shearc";
      permChatMode = "clanfox.player.chatmode";
      permSms = "clanfox.player.sms";
      permDelete = "clanfox.player.delete";
      permExit = "clanfox.player.exit";
      permClan = "clanfox.player.clan";
      permInvite = "clanfox.player.invate";
      permInviteAccept = "clanfox.player.invate.accept";
      permInviteDeny = "clanfox.player.invate.deny";
      permClanInvite = "clanfox.player.clan.invate";
      permClanInviteAccept = "clanfox.player.clan.invate.accept";
      permClanInviteDeny = "clanfox.player.clan.invate.deny";
      permOwner = "clanfox.player.reowner";
      ecoCreate = "clanfox.eco.create";
      ecoRename = "clanfox.eco.rename";
      ecoIcon = "clanfox.eco.reicon";
      ecoRetag = "clanfox.eco.retag";
      timeDelay = "clanfox.time.delay";
      permAdmin = "clanfox.admin";
      permGroupColor = "clanfox.group.color";
      cachedValue = null;
      loaded = false;
   }
}
