/*
 * Keeps two static lists of addon objects: every registered addon, and the subset currently
 * loaded. Registering and loading are separate steps. An addon goes through registerAddons, then
 * loadAddons, which calls its load hook. unRegisterAddons runs the unload hook first when the
 * addon is loaded. Lookups by name ignore case.
 */
package ru.obmeren.clans.addons;

import com.google.common.base.Preconditions;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.ChatColor;

import ru.obmeren.clans.Main;

public class API {
	
	private static ArrayList<addons> registeredAddons = new ArrayList<>();
	private static ArrayList<addons> loadedAddons = new ArrayList<>();
	
	public static void registerAddons(addons addons) {
		// Throws IllegalArgumentException when a registered addon already has this name ignoring
		// case, so "Shop" and "shop" cannot both register.
		Preconditions.checkArgument(!existsAddon(addons.getName()), addons.getName() + " already registered");
        if (!registeredAddons.contains(addons)) {
        	registeredAddons.add(addons);
        	Main.sendConsoleMessage(ChatColor.YELLOW + addons.getName() + " register!");
        }
	}
	
	public static void unRegisterAddons(addons addons) {
		unLoadAddons(addons);
        if (registeredAddons.contains(addons)) {
        	registeredAddons.remove(addons);
        	Main.sendConsoleMessage(ChatColor.YELLOW + addons.getName() + " unregister!");
        }
	}
	
	public static void loadAddons(addons addons) {
        if (!loadedAddons.contains(addons)) {
        	addons.load();
        	loadedAddons.add(addons);
        	Main.sendConsoleMessage(ChatColor.YELLOW + addons.getName() + " load");
        }
	}
	
	public static void unLoadAddons(addons addons) {
        if (loadedAddons.contains(addons)) {
        	addons.unload();
        	loadedAddons.remove(addons);
        }
	}
	
	/**
	 * Returns the field itself, so a caller that changes the list changes the loaded set directly.
	 */
	public static ArrayList getLoad() {
		return loadedAddons;
	}
	
	public static ArrayList<addons> getReg() {
		return registeredAddons;
	}
	
	public static List getUnload() {
		return registeredAddons.stream().filter(registered -> {
			if (loadedAddons.contains(registered)) {
				return false;
			}
				return true;
			}).collect(Collectors.toList());
	}
	
	/**
	 * Throws NoSuchElementException when no registered name matches; existsAddon is the check to
	 * call first.
	 */
	public static addons getAddon(String name) {
		return registeredAddons.stream().filter(registered -> {
			return registered.getName().equalsIgnoreCase(name);
			}).findFirst().get();
	}
	
	public static boolean existsAddon(String Name) {
		try {
		    registeredAddons.stream().filter(registered -> {
		        return registered.getName().equalsIgnoreCase(Name);
		    }).findFirst().get();
		    return true;
		} catch (Exception e) {
		    return false;
		}
	}
}
