// Stand-in for CraftBukkit, only what ClanFox reaches; not the real server.
package org.bukkit.craftbukkit.v1_12_R1;

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.util.*;
import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.craftbukkit.v1_12_R1.entity.CraftPlayer;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.inventory.InventoryView;
import org.bukkit.plugin.Plugin;

/**
 * java -jar stubs-3-server.jar PLUGIN.jar [serverRoot]: enables the plug-in, then plays the actions read from
 * standard input (one a line, see the README) and after each prints what the console and each player saw.
 */
public final class ConsoleHost {
    private final CraftServer server;
    private final PrintStream out;
    private final List<CraftPlayer> players = new ArrayList<CraftPlayer>();
    private final Map<CraftPlayer, Integer> seenMessages = new IdentityHashMap<CraftPlayer, Integer>();
    private final Map<CraftPlayer, InventoryView> seenViews = new IdentityHashMap<CraftPlayer, InventoryView>();
    private final Map<CraftPlayer, List<String>> seenContents = new HashMap<CraftPlayer, List<String>>();
    private int seenConsole;

    private ConsoleHost(CraftServer server, PrintStream out) {
        this.server = server;
        this.out = out;
    }

    public static void main(String[] args) throws Exception {
        if (args.length < 1) {
            System.err.println("usage: java -jar stubs-3-server.jar PLUGIN.jar [serverRoot]");
            System.exit(2);
        }
        PrintStream out = new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8");
        CraftServer server = new CraftServer(new File(args.length > 1 ? args[1] : "server"));
        ConsoleHost host = new ConsoleHost(server, out);
        Plugin plugin = server.load(new File(args[0]));
        server.enable(plugin);
        host.report();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null;) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            out.println("> " + line);
            if (line.equals("stop")) break;
            try {
                host.act(line);
            } catch (RuntimeException e) {
                out.println("! " + e.getMessage());
            }
            host.report();
        }
        server.disable(plugin);
        host.report();
        server.shutdown();
        out.flush();
        System.exit(0);
    }

    private void act(String line) {
        String[] w = line.split(" +");
        String rest1 = rest(line, 1);
        String rest2 = rest(line, 2);
        switch (w[0]) {
            case "join": players.add(server.join(w[1], w.length > 2 ? w[2] : null)); return;
            case "quit": server.quit(player(w[1])); return;
            case "op": server.op(w[1]); return;
            case "perm": server.setPermission(w[1], w[2], w.length < 4 || !w[3].equals("false")); return;
            case "money": server.setBalance(w[1], Double.parseDouble(w[2])); return;
            case "format": server.setChatFormat(rest1); return;
            case "wait": server.advance(Math.round(Double.parseDouble(w[1]) * 20)); return;
            default: break;
        }
        if (w.length < 2) throw new IllegalArgumentException("unknown action: " + line);
        if (w[1].startsWith("/")) {
            CommandSender sender = w[0].equalsIgnoreCase("console") ? server.getConsoleSender() : player(w[0]);
            server.command(sender, rest1);
            return;
        }
        CraftPlayer p = player(w[0]);
        switch (w[1]) {
            case "click": server.click(p, Integer.parseInt(w[2]), w.length > 3 && w[3].equals("right")); return;
            case "type": server.type(p, rest2); return;
            case "chat": server.chat(p, rest2); return;
            case "close": p.closeInventory(); return;
            case "hit":
                boolean cancelled = server.hit(p, player(w[2]), w.length > 3 && w[3].equals("arrow")).isCancelled();
                out.println(cancelled ? "(the hit is cancelled)" : "(the hit goes through)");
                return;
            case "kill": server.kill(p, player(w[2])); return;
            case "drop":
                PlayerDropItemEvent e = server.drop(p);
                out.println(e == null ? "(nothing to drop)" : e.isCancelled() ? "(the drop is cancelled)"
                    : e.getItemDrop().isDead() ? "(the dropped item is removed)" : "(the dropped item stays on the ground)");
                return;
            default: throw new IllegalArgumentException("unknown action: " + line);
        }
    }

    /** The text after the first n words, spaces inside kept. */
    private static String rest(String line, int n) {
        String s = line;
        for (int i = 0; i < n; i++) {
            int sp = s.indexOf(' ');
            if (sp < 0) return "";
            s = s.substring(sp + 1).replaceFirst("^ +", "");
        }
        return s;
    }

    private CraftPlayer player(String name) {
        CraftPlayer p = server.getPlayerExact(name);
        if (p == null) throw new IllegalArgumentException("no player " + name + " online");
        return p;
    }

    /** Waits for the plug-in, then prints new console lines, new messages and the inventories that changed. */
    private void report() {
        server.waitIdle();
        List<String> console = server.getConsoleLines();
        for (; seenConsole < console.size(); seenConsole++) out.println(ChatColor.stripColor(console.get(seenConsole)));
        for (CraftPlayer p : players) {
            List<String> messages = p.getMessages();
            Integer seen = seenMessages.get(p);
            for (int i = seen == null ? 0 : seen; i < messages.size(); i++) out.println("[to " + p.getName() + "] " + ChatColor.stripColor(messages.get(i)));
            seenMessages.put(p, messages.size());
        }
        for (CraftPlayer p : players) {
            if (!p.isOnline()) continue;
            InventoryView view = p.getOpenInventory();
            List<String> contents = CraftServer.describe(p);
            if (view == seenViews.get(p) && contents.equals(seenContents.get(p))) continue;
            boolean wasOpen = seenContents.containsKey(p) && !seenContents.get(p).isEmpty();
            seenViews.put(p, view);
            seenContents.put(p, contents);
            if (contents.isEmpty()) {
                if (wasOpen) out.println("[" + p.getName() + " closed the inventory]");
                continue;
            }
            out.println("[" + p.getName() + " sees] " + contents.get(0));
            for (String s : contents.subList(1, contents.size())) out.println(s);
        }
    }
}
