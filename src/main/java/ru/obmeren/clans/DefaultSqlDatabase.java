/*
 * Keeps clans, player accounts, clan news and invitations in four SQLite tables behind the SQL
 * interface. connect must succeed before anything else, because every other method uses the one
 * connection it opens. All public methods are synchronized on the instance, so callers on
 * different threads take turns on that connection. Writes go through update and reads through
 * query; both bind their arguments to the ? placeholders in order and print SQL errors instead of
 * throwing. first turns a one-row result into a value or a fallback, topOrder ranks clans for
 * getNamberTop and getTopClans, and readClan builds a Clan with its members.
 */
package ru.obmeren.clans;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Comparator;

import ru.obmeren.clans.datalist.Clan;
import ru.obmeren.clans.datalist.ClanMsg;
import ru.obmeren.clans.datalist.ClanPlayers;
import ru.obmeren.clans.datalist.SQL;

/**
 * The default backend: a SQLite file, clans.db, in the plugin's data folder. Clan id -1 means no
 * clan; invitation types are 1 (clan invited the player), 2 (player applied), 3 (refused or kicked).
 */
public class DefaultSqlDatabase implements SQL
{
	/**
	 * Shared by every statement. It stays null until connect succeeds and becomes null again after
	 * disconnect.
	 */
	private Connection connection;

	/**
	 * Maps the row the ResultSet currently points at to one value; query calls it once per row.
	 */
	private interface Row<T> {
		T read(ResultSet rs) throws SQLException;
	}

	public synchronized void connect() {
		try {
			// Loading the driver class registers it with DriverManager, so the jdbc:sqlite URL
			// below can be resolved.
			Class.forName("org.sqlite.JDBC");
			File folder = Main.plugin.getDataFolder();
			// SQLite creates the database file but not missing folders, so the data folder is made
			// first.
			if (!folder.exists()) {
				folder.mkdirs();
			}
			connection = DriverManager.getConnection("jdbc:sqlite:" + new File(folder, "clans.db").getAbsolutePath());
		} catch (ClassNotFoundException | SQLException e) {
			e.printStackTrace();
			// Leaving here skips the table creation, which would otherwise run on a connection
			// that never opened.
			return;
		}
		// IF NOT EXISTS lets connect run again, for example from select1, without touching the
		// stored data. The '' defaults let createClan insert only the two name columns.
		execute("CREATE TABLE IF NOT EXISTS clans (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT NOT NULL, color_name TEXT NOT NULL, teg TEXT NOT NULL DEFAULT '', opis TEXT NOT NULL DEFAULT '', head TEXT NOT NULL DEFAULT '')");
		// Because of these defaults, an account inserted with only its name starts with no clan,
		// rank 0, zero kills and deaths, an empty head and a message time of 0.
		execute("CREATE TABLE IF NOT EXISTS players (name TEXT PRIMARY KEY, clan INTEGER NOT NULL DEFAULT -1, lvl INTEGER NOT NULL DEFAULT 0, kills INTEGER NOT NULL DEFAULT 0, deaths INTEGER NOT NULL DEFAULT 0, head TEXT NOT NULL DEFAULT '', time_msg INTEGER NOT NULL DEFAULT 0)");
		execute("CREATE TABLE IF NOT EXISTS news (id INTEGER PRIMARY KEY AUTOINCREMENT, clan INTEGER NOT NULL, name TEXT NOT NULL, text TEXT NOT NULL, head TEXT NOT NULL)");
		// The composite key allows one row per player, clan and type. AddiClan's INSERT OR IGNORE
		// relies on this to drop repeats.
		execute("CREATE TABLE IF NOT EXISTS invitations (player TEXT NOT NULL, clan INTEGER NOT NULL, type INTEGER NOT NULL, PRIMARY KEY (player, clan, type))");
	}

	public synchronized void disconnect() {
		// A failed close is ignored and the field is cleared anyway, so hasConnected reports false
		// afterwards.
		if (connection != null) {
			try {
				connection.close();
			} catch (SQLException e) {
			}
			connection = null;
		}
	}

	/**
	 * Runs a statement with no parameters. An error is printed and swallowed, so a bad CREATE does
	 * not stop the ones after it.
	 */
	public synchronized void execute(String query) {
		try (Statement st = connection.createStatement()) {
			st.execute(query);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Probes the connection and reconnects on any exception. After disconnect the field is null,
	 * createStatement throws NullPointerException, and the catch reopens the database.
	 */
	public synchronized void select1() {
		try (Statement st = connection.createStatement()) {
			st.executeQuery("SELECT 1").close();
		} catch (Exception e) {
			disconnect();
			connect();
		}
	}

	public synchronized boolean hasConnected() {
		try {
			return connection != null && !connection.isClosed();
		} catch (SQLException e) {
			return false;
		}
	}

	/**
	 * Binds values to the placeholders as parameters 1, 2, 3 and so on. It returns false only when
	 * the statement throws, and createClan uses that to stop early.
	 */
	private boolean update(String sql, Object... values) {
		try (PreparedStatement ps = connection.prepareStatement(sql)) {
			for (int i = 0; i < values.length; i++) {
				ps.setObject(i + 1, values[i]);
			}
			ps.executeUpdate();
			return true;
		} catch (SQLException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Returns an empty list both when no row matches and when the statement fails, so callers fall
	 * back to their defaults in either case.
	 */
	private <T> ArrayList<T> query(String sql, Row<T> row, Object... values) {
		ArrayList<T> list = new ArrayList<T>();
		try (PreparedStatement ps = connection.prepareStatement(sql)) {
			for (int i = 0; i < values.length; i++) {
				ps.setObject(i + 1, values[i]);
			}
			try (ResultSet rs = ps.executeQuery()) {
				while (rs.next()) {
					list.add(row.read(rs));
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Empty result gives the caller's fallback. Otherwise only the first row counts.
	 */
	private static <T> T first(ArrayList<T> list, T none) {
		return list.isEmpty() ? none : list.get(0);
	}

	/**
	 * Clan ids best first: each clan is carried as a ClanPlayers of its summed kills and deaths,
	 * so the ratio follows the player rule; then more kills, then fewer deaths, then lower id.
	 */
	private ArrayList<Integer> topOrder() {
		// The LEFT JOIN and COALESCE keep clans that have no members, with 0 kills and 0 deaths.
		// The clan id travels as the ClanPlayers name.
		ArrayList<ClanPlayers> list = query("SELECT c.id, COALESCE(SUM(p.kills), 0), COALESCE(SUM(p.deaths), 0) FROM clans c LEFT JOIN players p ON p.clan = c.id GROUP BY c.id ORDER BY c.id",
				rs -> new ClanPlayers(String.valueOf(rs.getInt(1)), rs.getInt(2), rs.getInt(3), 0, ""));
		// List.sort is stable and the rows arrive ordered by id, so clans equal on all three keys
		// keep the lower id first.
		list.sort(Comparator.comparingDouble(ClanPlayers::getYp).reversed()
				.thenComparing(Comparator.comparingInt(ClanPlayers::getKill).reversed())
				.thenComparingInt(ClanPlayers::getDead));
		ArrayList<Integer> ids = new ArrayList<Integer>();
		for (ClanPlayers c : list) {
			ids.add(Integer.valueOf(c.getName()));
		}
		return ids;
	}

	/**
	 * top 0 builds the Clan through the constructor that looks up the rank and pads the tag.
	 */
	private Clan readClan(int clanId, int top) {
		// null here means no clan has this id, and the whole method then returns null.
		String[] c = first(query("SELECT color_name, name, teg, opis, head FROM clans WHERE id = ?",
				rs -> new String[] {rs.getString(1), rs.getString(2), rs.getString(3), rs.getString(4), rs.getString(5)}, clanId), null);
		if (c == null) {
			return null;
		}
		// Members come in name order; any later ordering is left to Clan.
		ArrayList<ClanPlayers> members = query("SELECT name, kills, deaths, lvl, head FROM players WHERE clan = ? ORDER BY name",
				rs -> new ClanPlayers(rs.getString(1), rs.getInt(2), rs.getInt(3), rs.getInt(4), rs.getString(5)), clanId);
		int kills = 0;
		int deaths = 0;
		for (ClanPlayers p : members) {
			kills += p.getKill();
			deaths += p.getDead();
		}
		// Summing first and then dividing once gives the clan ratio, not an average of the player
		// ratios.
		double yp = new ClanPlayers("", kills, deaths, 0, "").getYp();
		if (top > 0) {
			return new Clan(clanId, c[0], c[1], c[2], yp, members, c[3], c[4], top);
		}
		return new Clan(clanId, c[0], c[1], c[2], yp, members, c[3], c[4]);
	}

	public synchronized ArrayList<String> getClans(boolean sorted) {
		// Only the two fixed column names can reach the ORDER BY text.
		return query("SELECT name FROM clans ORDER BY " + (sorted ? "name" : "id"), rs -> rs.getString(1));
	}

	public synchronized ArrayList<Integer> getClansId() {
		return query("SELECT id FROM clans ORDER BY id", rs -> rs.getInt(1));
	}

	public synchronized int getPlayerClanId(String playerName) {
		// A player with no account gets -1, the same value as an account that is in no clan.
		return first(query("SELECT clan FROM players WHERE name = ?", rs -> rs.getInt(1), playerName), -1);
	}

	public synchronized int getCointClan() {
		return first(query("SELECT COUNT(*) FROM clans", rs -> rs.getInt(1)), 0);
	}

	public synchronized int getClanId(String clanName) {
		return first(query("SELECT id FROM clans WHERE name = ?", rs -> rs.getInt(1), clanName), -1);
	}

	public synchronized String getClanName(int clanId, boolean colored) {
		// The selected column is one of two fixed names. An unknown id gives "".
		return first(query("SELECT " + (colored ? "color_name" : "name") + " FROM clans WHERE id = ?", rs -> rs.getString(1), clanId), "");
	}

	/**
	 * null when the player has no account yet.
	 */
	public synchronized ClanPlayers getPlayersInfo(String playerName) {
		return first(query("SELECT kills, deaths, lvl, head FROM players WHERE name = ?",
				rs -> new ClanPlayers(playerName, rs.getInt(1), rs.getInt(2), rs.getInt(3), rs.getString(4)), playerName), null);
	}

	public synchronized Clan getInfoClan(int clanId) {
		return readClan(clanId, 0);
	}

	/**
	 * indexOf is 0-based and gives -1 for an unknown id. The best clan therefore gets 1, and an id
	 * that is not ranked gets 0.
	 */
	public synchronized int getNamberTop(int clanId) {
		return topOrder().indexOf(clanId) + 1;
	}

	public synchronized ArrayList<ClanMsg> getNewsClan(int clanId) {
		// Newest first, because ids grow with each insert.
		return query("SELECT name, text, head FROM news WHERE clan = ? ORDER BY id DESC",
				rs -> new ClanMsg(rs.getString(1), rs.getString(2), rs.getString(3)), clanId);
	}

	public synchronized void CreateAcaunt(String playerName) {
		// An existing account is left as it is, so calling this on every join keeps kills, clan
		// and rank.
		update("INSERT OR IGNORE INTO players (name) VALUES (?)", playerName);
	}

	public synchronized void SetPlayersHead(String playerName, String head) {
		update("UPDATE players SET head = ? WHERE name = ?", head, playerName);
	}

	public synchronized String getPlayersHead(String playerName) {
		return first(query("SELECT head FROM players WHERE name = ?", rs -> rs.getString(1), playerName), "");
	}

	public synchronized void setTimeMsg(String playerName) {
		// Stored in milliseconds since the epoch, and compared by callers with getTimeMsg.
		update("UPDATE players SET time_msg = ? WHERE name = ?", System.currentTimeMillis(), playerName);
	}

	public synchronized long getTimeMsg(String playerName) {
		// 0 for a player who never sent a message and for one who has no account.
		return first(query("SELECT time_msg FROM players WHERE name = ?", rs -> rs.getLong(1), playerName), 0L);
	}

	public synchronized void AddMsg(int clanId, String displayName, String text, String head) {
		update("INSERT INTO news (clan, name, text, head) VALUES (?, ?, ?, ?)", clanId, displayName, text, head);
	}

	public synchronized ArrayList<Integer> getiClan(String playerName) {
		// rowid keeps the order in which the invitations were added.
		return query("SELECT clan FROM invitations WHERE player = ? AND type = 1 ORDER BY rowid", rs -> rs.getInt(1), playerName);
	}

	public synchronized ArrayList<String> getiPlayers(int clanId) {
		return query("SELECT player FROM invitations WHERE clan = ? AND type = 2 ORDER BY rowid", rs -> rs.getString(1), clanId);
	}

	public synchronized boolean isiClan(int type, String playerName, int clanId) {
		// Only checks whether a row exists; the selected value is never read.
		return !query("SELECT 1 FROM invitations WHERE player = ? AND clan = ? AND type = ?", rs -> rs.getInt(1), playerName, clanId, type).isEmpty();
	}

	public synchronized void AddiClan(int type, String playerName, int clanId) {
		update("INSERT OR IGNORE INTO invitations (player, clan, type) VALUES (?, ?, ?)", playerName, clanId, type);
	}

	public synchronized void RemiClan(int type, String playerName, int clanId) {
		update("DELETE FROM invitations WHERE player = ? AND clan = ? AND type = ?", playerName, clanId, type);
	}

	public synchronized void CleariClan(String playerName) {
		// Type 3 rows stay, so a player who was refused or kicked remains marked after joining
		// elsewhere.
		update("DELETE FROM invitations WHERE player = ? AND type IN (1, 2)", playerName);
	}

	public synchronized void setClan(String playerName, int clanId) {
		// The account is created first so the UPDATE has a row to change. The rank goes back to 0
		// on every clan change.
		CreateAcaunt(playerName);
		update("UPDATE players SET clan = ?, lvl = 0 WHERE name = ?", clanId, playerName);
	}

	public synchronized void setClanHead(int clanId, String head) {
		update("UPDATE clans SET head = ? WHERE id = ?", head, clanId);
	}

	public synchronized void reName(int clanId, String colorName, String name) {
		update("UPDATE clans SET color_name = ?, name = ? WHERE id = ?", colorName, name, clanId);
	}

	public synchronized void reTeg(int clanId, String teg) {
		update("UPDATE clans SET teg = ? WHERE id = ?", teg, clanId);
	}

	public synchronized void reOpis(int clanId, String opis) {
		update("UPDATE clans SET opis = ? WHERE id = ?", opis, clanId);
	}

	/**
	 * Each step is its own statement and update reports failures without stopping, so later steps
	 * still run if an earlier one fails.
	 */
	public synchronized void DeleteClan(int clanId) {
		update("DELETE FROM clans WHERE id = ?", clanId);
		// Former members become clanless at rank 0, the same state remPlayer gives one player.
		update("UPDATE players SET clan = -1, lvl = 0 WHERE clan = ?", clanId);
		update("DELETE FROM news WHERE clan = ?", clanId);
		update("DELETE FROM invitations WHERE clan = ?", clanId);
	}

	public synchronized void createClan(String colorName, String name, String owner) {
		if (!update("INSERT INTO clans (color_name, name) VALUES (?, ?)", colorName, name)) {
			return;
		}
		// last_insert_rowid is per connection, and all access here is synchronized on this one
		// connection, so it returns the row just inserted.
		int clanId = first(query("SELECT last_insert_rowid()", rs -> rs.getInt(1)), -1);
		// setClan resets the rank to 0, so the owner rank 3 must be set after it.
		setClan(owner, clanId);
		setLvlPlayer(owner, 3);
	}

	public synchronized void remPlayer(String playerName) {
		update("UPDATE players SET clan = -1, lvl = 0 WHERE name = ?", playerName);
	}

	public synchronized void addKill(String playerName) {
		update("UPDATE players SET kills = kills + 1 WHERE name = ?", playerName);
	}

	public synchronized void addDead(String playerName) {
		update("UPDATE players SET deaths = deaths + 1 WHERE name = ?", playerName);
	}

	public synchronized void setLvlPlayer(String playerName, int lvl) {
		update("UPDATE players SET lvl = ? WHERE name = ?", lvl, playerName);
	}

	public synchronized String[] getTegChat(int clanId) {
		// A missing clan gives two empty strings rather than null, so callers can index the array
		// without checking.
		Clan clan = getInfoClan(clanId);
		if (clan == null) {
			return new String[] {"", ""};
		}
		return new String[] {clan.getColorTeg(), clan.getColorName()};
	}

	public synchronized boolean isClansPlayersEven(String playerName, String otherPlayerName) {
		int clanId = getPlayerClanId(playerName);
		// The -1 check stops two clanless players from counting as clanmates.
		return clanId != -1 && clanId == getPlayerClanId(otherPlayerName);
	}

	public synchronized ArrayList<Clan> getTopClans(int limit) {
		ArrayList<Integer> ids = topOrder();
		ArrayList<Clan> clans = new ArrayList<Clan>();
		// The rank passed on is the position in topOrder plus 1. A limit of 0 or less gives an
		// empty list, and a clan that cannot be read is skipped without shifting the later ranks.
		for (int i = 0; i < ids.size() && i < limit; i++) {
			Clan clan = readClan(ids.get(i), i + 1);
			if (clan != null) {
				clans.add(clan);
			}
		}
		return clans;
	}
}
