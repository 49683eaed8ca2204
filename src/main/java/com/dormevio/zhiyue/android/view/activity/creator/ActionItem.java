package com.dormevio.zhiyue.android.view.activity.creator;

/**
 * One entry of an ActionSheet: its label and the id that the chosen row's tag carries.
 */
public class ActionItem {

    private String name;
    /**
     * The id is fixed once built; only the label can change.
     */
    private final int id;

    public ActionItem(String name, int id) {
        this.name = name;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getId() {
        return id;
    }
}
