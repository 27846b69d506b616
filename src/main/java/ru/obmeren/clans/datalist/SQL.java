/*
 * Declares the storage operations the plugin calls for clans, members, the leaderboard, news
 * messages, invitations and chat tags. Clan, ClanPlayers and ClanMenu2 reach it through
 * Main.database. Several list methods return raw ArrayList, so callers assign them to typed lists
 * unchecked, as updateTop does with getTopClans.
 */
package ru.obmeren.clans.datalist;

import java.util.ArrayList;

public interface SQL {
    public void connect();

    public void disconnect();

    public void execute(String query);

    public void select1();

    public boolean hasConnected();

    public ArrayList getClans(boolean sorted);

    public ArrayList getClansId();

    /**
     * Callers treat -1 as the player having no clan.
     */
    public int getPlayerClanId(String playerName);

    public int getCointClan();

    public int getClanId(String clanName);

    public String getClanName(int clanId, boolean colored);

    public ClanPlayers getPlayersInfo(String playerName);

    public Clan getInfoClan(int clanId);

    /**
     * Clan's full constructor without a top argument calls this for each clan it builds.
     */
    public int getNamberTop(int clanId);

    public ArrayList getNewsClan(int clanId);

    public void CreateAcaunt(String playerName);

    public void SetPlayersHead(String playerName, String head);

    public String getPlayersHead(String playerName);

    public void setTimeMsg(String playerName);

    public void AddMsg(int clanId, String displayName, String text, String head);

    public ArrayList getiClan(String playerName);

    public ArrayList getiPlayers(int clanId);

    public boolean isiClan(int type, String playerName, int clanId);

    /**
     * Invitation calls from ClanPlayers always pass type 1.
     */
    public void AddiClan(int type, String playerName, int clanId);

    public void RemiClan(int type, String playerName, int clanId);

    public void CleariClan(String playerName);

    public void setClan(String playerName, int clanId);

    public long getTimeMsg(String playerName);

    public void setClanHead(int clanId, String head);

    public void reName(int clanId, String colorName, String name);

    public void reTeg(int clanId, String teg);

    public void reOpis(int clanId, String opis);

    public void DeleteClan(int clanId);

    public void createClan(String colorName, String name, String owner);

    public void remPlayer(String playerName);

    public void addKill(String playerName);

    public void addDead(String playerName);

    /**
     * Clan only passes a level one step from the current one, within 0 to 3.
     */
    public void setLvlPlayer(String playerName, int lvl);

    public String[] getTegChat(int clanId);

    public boolean isClansPlayersEven(String playerName, String otherPlayerName);

    public ArrayList getTopClans(int limit);
}
