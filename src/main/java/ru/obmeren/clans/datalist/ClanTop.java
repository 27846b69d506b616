/*
 * Holds one clan's id, name, head texture and lore for a clan list. gethead turns them into a head
 * item through HeadItems.createHead, together with the caller's type and action.
 */
package ru.obmeren.clans.datalist;

import java.util.ArrayList;

import org.bukkit.inventory.ItemStack;

import ru.obmeren.clans.menu.HeadItems;

public class ClanTop {
	private int id;
	private String name;
	private String head;
	private ArrayList lore = new ArrayList();
	
	/**
	 * Stores the caller's lore list itself, replacing the empty default list.
	 */
	public ClanTop(int Id, String Name, String Head, ArrayList Lore) {
		this.id = Id;
		this.head = Head;
		this.lore = Lore;
		this.name = Name;
	}
	public int getId() {
		return id;
	}
	public String getName() {
		return name;
	}
	public String getHead() {
		return head;
	}
	public ArrayList getLore() {
		return lore;
	}
	@Override
	public ClanTop clone() {
		// The copy shares the same lore list; changes to one show in the other.
		return new ClanTop(id, name, head, lore);
	}
	public ItemStack gethead(String type, String action) {
		return HeadItems.createHead(name, head, lore, type, action);
	}
}
