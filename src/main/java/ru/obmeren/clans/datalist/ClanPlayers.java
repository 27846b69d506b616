package ru.obmeren.clans.datalist;

public class ClanPlayers {
    private String name = "";
    private double yp = 0.0;
    private int kill = 0;
    private int dead = 0;
    private int lvl = 0;
    private String head;

    public ClanPlayers(String Name, int Kill, int Dead, int Level, String way) {
        this.dead = Dead;
        this.head = way;
        this.kill = Kill;
        this.name = Name;
        this.lvl = Level;
        // The ratio is fixed at construction. With no deaths it is kills times two (5 kills give
        // 10.0); otherwise kills/deaths (6 kills, 4 deaths give 1.5).
        this.yp = (double)Dead == 0.0 ? (double)(Kill << 1) : (double)Kill / (double)Dead;
    }

    public int getLvl() {
        return this.lvl;
    }

    public void setLvl(int lvl) {
        this.lvl = lvl;
    }

    public String getName() {
        return this.name;
    }

    public double getYp() {
        return this.yp;
    }

    public int getKill() {
        return this.kill;
    }

    public int getDead() {
        return this.dead;
    }

    public String getHead() {
        return this.head;
    }
}
