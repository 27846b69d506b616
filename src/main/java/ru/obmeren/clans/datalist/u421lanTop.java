package ru.obmeren.clans.datalist;

import java.util.ArrayList;

import org.bukkit.inventory.ItemStack;

import ru.obmeren.clans.menu.HeadItems;

public class u421lanTop {
	private int id;
	private String name;
	private String head;
	private ArrayList lore = new ArrayList();
	
	public u421lanTop(int Id, String Name, String Head, ArrayList Lore) {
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
	public u421lanTop clone() {
		// The copy shares the same lore list; changes to one show in the other.
		return new u421lanTop(id, name, head, lore);
	}
	public ItemStack gethead(String type, String action) {
		return HeadItems.createHead(name, head, lore, type, action);
	}
}
