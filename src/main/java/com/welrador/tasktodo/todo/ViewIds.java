package com.welrador.tasktodo.todo;

/**
 * Ids of the views in activity_main that the animations look up through findCachedViewById.
 */
public final class ViewIds {
    public static final int itv_title = R.id.itv_title;
    public static final int layout_create_item = R.id.layout_create_item;
    public static final int rv_task = R.id.rv_task;
    public static final int rv_theme = R.id.rv_theme;
    public static final int rv_work = R.id.rv_work;
    public static final int spv_pull_layout_menu = R.id.spv_pull_layout_menu;
    public static final int spv_pull_layout_task = R.id.spv_pull_layout_task;
    public static final int spv_pull_layout_theme = R.id.spv_pull_layout_theme;
    public static final int spv_pull_layout_work = R.id.spv_pull_layout_work;

    private ViewIds() {
    }
}
