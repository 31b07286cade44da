package org.ixtenex.bean;

/**
 * One row of the catalogue's kind or tag table: id, Chinese name, English name, rank.
 */
public class CategoryItem {
    public int id;
    public String nameCn;
    public String nameEn;
    public int rank;

    public CategoryItem(int id, String nameCn, String nameEn, int rank) {
        this.id = id;
        this.nameCn = nameCn;
        this.nameEn = nameEn;
        this.rank = rank;
    }
}
