/*
 * Builds the clan settings menu and the icon shop inventory. openClanMenu first shows a blank
 * placeholder. Then, on Main.asyncExecutor, it loads the player's clan, fills rows 2 to 5 with
 * glass and places the rename, retag, icon, description and delete or exit buttons. Through
 * runSync it opens the result only if the player still has the loading menu open. A button appears
 * when the player has its permission or showHeadNoPex is set. createListMenu lays out up to 52
 * random head entries as priced icons.
 */
package ru.obmeren.clans.menu;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

import ru.obmeren.clans.Main;
import ru.obmeren.clans.config.ClanConfig;
import ru.obmeren.clans.config.PositionConfig;
import ru.obmeren.clans.datalist.Clan;

public final class ClanMenu2
extends ClanMenu {
    public static void openClanMenu(final Player player) {
        ClanMenu.openBlankMenu(player);
        Main.asyncExecutor.submit(() -> {
            // Stops early if the open inventory is no longer a chest, such as when the player
            // closed the placeholder before the task ran.
            if (player.getOpenInventory().getType() != InventoryType.CHEST) {
                return;
            }
            String playerName = player.getName();
            int clanId = Main.database.getPlayerClanId(playerName);
            // A value of -1 means no clan, so the placeholder is closed through runSync and no
            // menu is built.
            if (clanId == -1) {
                ClanMenu.runSync(() -> player.closeInventory());
                return;
            }
            Clan clan = Main.database.getInfoClan(clanId);
            final Inventory inventory = ClanMenu.buildClanMenu(player, clan);
            ItemStack filler = ClanMenu.createItem(Material.STAINED_GLASS_PANE, (short)9, " ", new ArrayList<>(), 1, "f", " ");
            // Covers rows 2 to 5, slots 18 to 53; the earlier rows stay as buildClanMenu set them.
            for (int row = 2; row < 6; ++row) {
                for (int col = 0; col < 9; ++col) {
                    inventory.setItem(row * 9 + col, filler);
                }
            }
            boolean hasPerm;
            ArrayList<String> lore = new ArrayList<String>();
            String type;
            // Adding 17 maps position 1 to slot 18, the first slot of row 2, and a position of -1
            // hides the button. hasPerm is assigned inside the condition and reused below.
            if (((hasPerm = player.hasPermission(ClanConfig.permRename)) || ClanConfig.showHeadNoPex) && PositionConfig.reNamePos != -1) {
                lore = new ArrayList<String>();
                for (String s : ClanConfig.ownerSettingRenameLore) {
                    // Without economy or with ecoRename the price placeholder shows partFree instead
                    // of renameClanMoney.
                    if (!ClanConfig.economyEnabled || player.hasPermission(ClanConfig.ecoRename)) {
                        lore.add(s.replaceAll("<0>", clan.getColorName()).replaceAll("<1>", ClanConfig.partFree));
                        continue;
                    }
                    lore.add(s.replaceAll("<0>", clan.getColorName()).replaceAll("<1>", String.valueOf(ClanConfig.renameClanMoney)));
                }
                // Permitted players get action type "ovner"; others get "f" with the noPex line
                // after the configured lore.
                type = "ovner";
                if (!hasPerm) {
                    type = "f";
                    lore.add(ClanConfig.noPex);
                }
                ItemStack head = HeadItems.createHead(ClanConfig.ownerSettingRenameTitle, ClanConfig.ownerSettingRenameHead, lore, type, "rename");
                inventory.setItem(PositionConfig.reNamePos + 17, head);
            }
            if (((hasPerm = player.hasPermission(ClanConfig.permRetag)) || ClanConfig.showHeadNoPex) && PositionConfig.reTagPos != -1) {
                lore = new ArrayList<String>();
                for (String s : ClanConfig.ownerSettingRetagLore) {
                    if (!ClanConfig.economyEnabled || player.hasPermission(ClanConfig.ecoRetag)) {
                        // The tag placeholder uses getColorTeg, so the color reset follows the tag
                        // in the lore line.
                        lore.add(s.replaceAll("<0>", clan.getColorTeg()).replaceAll("<1>", ClanConfig.partFree));
                        continue;
                    }
                    lore.add(s.replaceAll("<0>", clan.getColorTeg()).replaceAll("<1>", String.valueOf(ClanConfig.retagClanMoney)));
                }
                type = "ovner";
                if (!hasPerm) {
                    type = "f";
                    lore.add(ClanConfig.noPex);
                }
                ItemStack head = HeadItems.createHead(ClanConfig.ownerSettingRetagTitle, ClanConfig.ownerSettingRetagHead, lore, type, "reteg");
                inventory.setItem(PositionConfig.reTagPos + 17, head);
            }
            if (((hasPerm = player.hasPermission(ClanConfig.permIcon)) || ClanConfig.showHeadNoPex) && PositionConfig.reIconPos != -1) {
                lore = new ArrayList<String>();
                for (String s : ClanConfig.ownerSettingIconLore) {
                    lore.add(s);
                }
                type = "ovner";
                if (!hasPerm) {
                    type = "f";
                    lore.add(ClanConfig.noPex);
                }
                // The icon button shows the clan's current head rather than a configured texture.
                ItemStack head = HeadItems.createHead(ClanConfig.ownerSettingIconTitle, clan.getHead(), lore, type, "reico");
                inventory.setItem(PositionConfig.reIconPos + 17, head);
            }
            if (((hasPerm = player.hasPermission(ClanConfig.permDescription)) || ClanConfig.showHeadNoPex) && PositionConfig.reDesPos != -1) {
                lore = new ArrayList<String>();
                for (String s : ClanConfig.ownerSettingOpisLore) {
                    // Only a line that is exactly "<0>" is replaced; a line with <0> among other
                    // text is added unchanged.
                    if (s.equals("<0>")) {
                        // the placeholder line is replaced by the description wrapped into several lines
                        String opis = clan.getOpis();
                        // A null description adds nothing here, but an empty one still produces a
                        // line holding a single space.
                        if (opis == null) continue;
                        String line = "";
                        for (String word : opis.split(" ")) {
                            // Example with msgInfoLines 10 and "aa bbb cccc": " aa bbb" (7 chars,
                            // since 7+4 is not under 10), then "cccc". The first line keeps a
                            // leading space. A word of 10+ chars at the start makes a line of its
                            // own.
                            if (line.length() == 0 || line.length() + word.length() < ClanConfig.msgInfoLines) {
                                line = line + " " + word;
                                continue;
                            }
                            lore.add(ClanConfig.defaultColor + line);
                            line = word;
                        }
                        lore.add(ClanConfig.defaultColor + line);
                        continue;
                    }
                    lore.add(s);
                }
                type = "ovner";
                if (!hasPerm) {
                    type = "f";
                    lore.add(ClanConfig.noPex);
                }
                ItemStack head = HeadItems.createHead(ClanConfig.ownerSettingOpisTitle, ClanConfig.ownerSettingOpisHead, lore, type, "reopis");
                inventory.setItem(PositionConfig.reDesPos + 17, head);
            }
            if (PositionConfig.clanDeletePos != -1) {
                // owners get the delete button, other members the exit button
                ItemStack item = filler;
                // Level 3 is the owner level, as in Clan.getTypePlayer.
                if (clan.getClanPleyer(playerName).getLvl() == 3) {
                    if ((hasPerm = player.hasPermission(ClanConfig.permDelete)) || ClanConfig.showHeadNoPex) {
                        lore = new ArrayList<String>();
                        for (String s : ClanConfig.ownerSettingDelLore) {
                            lore.add(s);
                        }
                        type = "ovner";
                        if (!hasPerm) {
                            type = "f";
                            lore.add(ClanConfig.noPex);
                        }
                        item = HeadItems.createHead(ClanConfig.ownerSettingDelTitle, ClanConfig.ownerSettingDelHead, lore, type, "delete");
                    }
                } else if ((hasPerm = player.hasPermission(ClanConfig.permExit)) || ClanConfig.showHeadNoPex) {
                    lore = new ArrayList<String>();
                    for (String s : ClanConfig.openClanExitLore) {
                        lore.add(s);
                    }
                    type = "clanmenu";
                    if (!hasPerm) {
                        type = "f";
                        lore.add(ClanConfig.noPex);
                    }
                    item = ClanMenu2.createItem(Material.DARK_OAK_DOOR_ITEM, (short)0, ClanConfig.openClanExit, lore, 1, type, "exit");
                }
                inventory.setItem(PositionConfig.clanDeletePos + 17, item);
            }
            ClanMenu2.runSync(() -> {
                // The title check makes sure the built menu replaces only the loading menu, not
                // another chest the player opened in the meantime.
                if (player.getOpenInventory().getType() == InventoryType.CHEST && player.getOpenInventory().getTitle().equals(ClanConfig.loadMenuTitle)) {
                    player.openInventory(inventory);
                }
            });
        });
    }

    public static Inventory createListMenu(Player player) {
        // Reuses the title of whatever the player has open. When Main.enabled is set, the title is
        // cut to 32 characters before the 54-slot chest is created.
        String title = player.getOpenInventory().getTitle();
        if (Main.enabled && title.length() > 32) {
            title = title.substring(0, 32);
        }
        Inventory inventory = Bukkit.createInventory(null, 54, title);
        ArrayList<String> copy = new ArrayList<String>();
        copy.addAll(Main.headEntries);
        // Shuffles a copy so the shared headEntries list keeps its order, then keeps at most 52
        // entries.
        Collections.shuffle(copy);
        int count = copy.size();
        if (count > 52) {
            count = 52;
        }
        copy = new ArrayList<String>(copy.subList(0, count));
        // entries have the form price:name:texture
        for (String entry : copy) {
            String[] parts = entry.split(":", 3);
            // Entries without three colon-separated parts are skipped, and the split limit of 3
            // lets the texture itself contain colons.
            if (parts.length != 3) continue;
            String price = parts[0].trim();
            String name = parts[1].trim();
            String texture = parts[2].trim();
            String clickPrice = price;
            // The icon is free when economy is off, when the price is "0", or when the player has
            // the general icon permission or that permission suffixed with the icon name. In those
            // cases the lore shows partFree and the click value carries price 0.
            if (!ClanConfig.economyEnabled || price.equals("0") || player.hasPermission(ClanConfig.ecoIcon) || player.hasPermission(ClanConfig.ecoIcon + "." + name)) {
                price = ClanConfig.partFree;
                clickPrice = "0";
            }
            // The action value rebuilds price:name:texture using the price this player pays, and
            // addItem fills the first empty slots in order.
            inventory.addItem(HeadItems.createHead(name, texture, new ArrayList<String>(Arrays.asList(ClanConfig.defaultColor + price)), "ico", clickPrice + ":" + name + ":" + texture));
        }
        return inventory;
    }
}
